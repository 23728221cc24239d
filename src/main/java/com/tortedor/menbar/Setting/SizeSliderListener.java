package com.tortedor.menbar.Setting;

import com.gc.materialdesign.views.n_2;

/**
 * Slider callback: updates the preview size live and keeps the value so Save can store it.
 */
class SizeSliderListener implements n_2 {
    SettingActivity settingActivity;

    SizeSliderListener(SettingActivity menbarSettingActivity) {
        this.settingActivity = menbarSettingActivity;
    }

    @Override
    public void a(int value) {
        settingActivity.previewText.setTextSize(value);
        settingActivity.fontSize = value;
    }


}
