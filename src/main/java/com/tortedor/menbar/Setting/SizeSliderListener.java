/*
 * Slider callback for SettingActivity's size editor: each change resizes the preview text and
 * stores the value in fontSize, which onSaveClick saves.
 */
package com.tortedor.menbar.Setting;

import com.gc.materialdesign.views.Slider;

class SizeSliderListener implements Slider.OnValueChangedListener {
    SettingActivity settingActivity;

    SizeSliderListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onValueChanged(int value) {
        settingActivity.previewText.setTextSize(value);
        settingActivity.fontSize = value;
    }


}
