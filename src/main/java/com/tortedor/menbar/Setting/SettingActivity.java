/*
 * Edits one display setting at a time, chosen by the "setting" extra: 1 is font, 2 is size and 3
 * is color. onCreate hides the other setting's controls and loads the stored values into the
 * preview text. The radio and slider handlers update the preview and a pending field: fontName,
 * fontSize or colorValue. Nothing reaches SharedPreferences until onSaveClick, which writes only
 * the field for the current type; cancel just finishes.
 */
package com.tortedor.menbar.Setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.tortedor.menbar.R;

public class SettingActivity extends Activity {

    /**
     * Any other value, including the default 0, hides no controls and makes onSaveClick save
     * nothing.
     */
    private int settingType;
    private SharedPreferences prefs;
    private String fontName;
    /**
     * Pending choices are written only by onSaveClick; colorValue stays null unless
     * initColorSetting or onColorClick sets it.
     */
    private String colorValue;
    TextView previewText;
    private Slider sizeSlider;
    /**
     * Pending text size in sp; SizeSliderListener also writes it as the slider moves.
     */
    int fontSize;


    private void initColorSetting() {

        String color = prefs.getString("color", "#000000");
        Log.d("color", color);
        // Only these four hex strings check a radio button; any other stored color leaves all of
        // them unchecked but still reaches the preview below if it parses.
        if (color.equals("#000000")) {
            ((RadioButton) findViewById(R.id.radioC0)).setChecked(true);
        } else if (color.equals("#006a1b")) {
            ((RadioButton) findViewById(R.id.radioC1)).setChecked(true);
        } else if (color.equals("#001b6a")) {
            ((RadioButton) findViewById(R.id.radioC2)).setChecked(true);
        } else if (color.equals("#800000")) {
            ((RadioButton) findViewById(R.id.radioC3)).setChecked(true);
        }


        // If Color.parseColor rejects the string, the preview color and colorValue are left
        // unchanged.
        try {
            previewText.setTextColor(Color.parseColor(color));
            colorValue = color;
        } catch (Exception e) {
            //Ignore
        }


    }


    private void initFontSetting() {

        // This local shadows the field; this.fontName is assigned only after the typeface loads.
        String fontName = prefs.getString("font", "BZar.ttf");
        if (fontName.equals("BZar.ttf")) {
            ((RadioButton) findViewById(R.id.radio0)).setChecked(true);
        } else if (fontName.equals("BKAMRANB.TTF")) {
            ((RadioButton) findViewById(R.id.radio1)).setChecked(true);
        } else if (fontName.equals("BYEKAN.TTF")) {
            ((RadioButton) findViewById(R.id.radio2)).setChecked(true);
        } else if (fontName.equals("BMitra.ttf")) {
            ((RadioButton) findViewById(R.id.radio3)).setChecked(true);
        } else if (fontName.equals("Nassim.ttf")) {
            ((RadioButton) findViewById(R.id.radio4)).setChecked(true);
        }

        // If the asset under fonts/ cannot be loaded, the exception is swallowed and the preview
        // keeps its current typeface.
        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            previewText.setTypeface(font);
            this.fontName = fontName;
        } catch (Exception e) {
            //Ignore
        }

    }

    private void initSizeSetting() {
        sizeSlider = (Slider) findViewById(R.id.sliderNumber);
        // 22 is the fallback when no size is saved; the slider, the preview and fontSize all start
        // from the same stored value.
        sizeSlider.setValue(prefs.getInt("size", 22));
        previewText.setTextSize(prefs.getInt("size", 22));
        fontSize = prefs.getInt("size", 22);


    }

    private void setSliderListener() {
        sizeSlider.setOnValueChangedListener(new SizeSliderListener(this));
    }

    public void onCancelClick(View view) {
        finish();

    }

    public void onColorClick(View view) {

        // Get the checked radio button
        int radioId = ((RadioGroup) view.getParent()).getCheckedRadioButtonId();

        // An id outside these cases leaves colorValue as it was.
        switch (radioId) {
            case R.id.radioC0:
                colorValue = "#000000";
                break;
            case R.id.radioC1:
                colorValue = "#006a1b";
                break;
            case R.id.radioC2:
                colorValue = "#001b6a";
                break;
            case R.id.radioC3:
                colorValue = "#800000";
                break;
        }
        previewText.setTextColor(Color.parseColor(colorValue));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = getIntent();
        // The value is 0 when the caller omits the extra.
        settingType = intent.getIntExtra("setting", 0);
        previewText = (TextView) findViewById(R.id.txt);
        sizeSlider = (Slider) findViewById(R.id.sliderNumber);
        fontSize = prefs.getInt("size", 22);
        switch (settingType) {

            case 1:// Font
                ((RadioGroup) findViewById(R.id.radioGroup01)).setVisibility(View.GONE);
                sizeSlider.setVisibility(View.GONE);
                initFontSetting();
                break;

            case 2:// Size

                ((RadioGroup) findViewById(R.id.radioGroup01)).setVisibility(View.GONE);
                ((RadioGroup) findViewById(R.id.radioGroup1)).setVisibility(View.GONE);
                initSizeSetting();
                setSliderListener();
                break;
            case 3:// Color

                ((RadioGroup) findViewById(R.id.radioGroup1)).setVisibility(View.GONE);
                sizeSlider.setVisibility(View.GONE);
                initColorSetting();
                break;
        }
        // These run after the switch for every type, so the preview always shows the saved size
        // and font. For type 1 the font is loaded twice, and the color editor's preview also gets
        // the saved size and font.
        initSizeSetting();
        initFontSetting();
    }

    public void onFontClick(View view) {


        // Get the checked radio button
        int radioId = ((RadioGroup) view.getParent()).getCheckedRadioButtonId();

        switch (radioId) {
            case R.id.radio0:
                fontName = "BZar.ttf";
                break;
            case R.id.radio1:
                fontName = "BKAMRANB.TTF";
                break;
            case R.id.radio2:
                fontName = "BYEKAN.TTF";
                break;
            case R.id.radio3:
                fontName = "BMitra.ttf";
                break;
            case R.id.radio4:
                fontName = "Nassim.ttf";
                break;
        }

        // If no case matched, fontName keeps the value from initFontSetting, so the preview simply
        // reloads that font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
        previewText.setTypeface(font);

    }

    public void onSaveClick(View view) {
        // Only the setting being edited is saved; pending values of the other types are discarded
        // when the activity finishes.
        switch (settingType) {
            case 1:
                prefs.edit().putString("font", fontName).apply();
                break;
            case 2:
                prefs.edit().putInt("size", fontSize).apply();
                break;
            case 3:
                prefs.edit().putString("color", colorValue).apply();
                break;
        }
        finish();


    }


}
