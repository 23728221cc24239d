/*
 * Menu screen for display settings, backed by the default SharedPreferences. The date and picture
 * checkboxes load from prefs and are written back on each click. The color button opens a picker
 * whose choice is stored as an int under "color". The font and size buttons open SettingActivity
 * with a "setting" extra of 1 or 2, which selects the editor it shows. When the stored language is
 * english, the font button and its divider are hidden.
 */
package com.tortedor.menbar.Setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tortedor.menbar.R;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorSelectListener;

public class CustomSettingActivity extends Activity implements ColorSelectListener {

    private SharedPreferences prefs;
    private CheckBox pictureCheckBox;
    private CheckBox dateCheckBox;
    int selectedColor;
    private Intent settingIntent;

    @Override
    public void onColorSelected(int selectedColor) {
        Toast.makeText(getApplicationContext(), getString(R.string.colorselected),
                Toast.LENGTH_LONG).show();
        // apply() updates prefs in memory at once and writes to disk in the background; nothing on
        // this screen is redrawn.
        prefs.edit().putInt("color", selectedColor).apply();
    }

    public void onColorSettingClick(View view) {

        // The picker opens on the saved color, or on black when none has been saved.
        selectedColor = prefs.getInt("color", Color.parseColor("#000000"));
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, selectedColor, this);
        colorPickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingselect);
        // One Intent serves both editor buttons; putExtra overwrites "setting" on each click, so
        // the button pressed decides the mode.
        settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Button fontSettingButton = (Button) findViewById(R.id.btn_font);
        View fontDivider = findViewById(R.id.View04);
        String language = prefs.getString("language", null);
        if (language.equals("english")) {
            fontSettingButton.setVisibility(View.GONE);
            fontDivider.setVisibility(View.GONE);
        }
        dateCheckBox = (CheckBox) findViewById(R.id.chb_date);
        dateCheckBox.setChecked(prefs.getBoolean("date", false));
        pictureCheckBox = (CheckBox) findViewById(R.id.chb_pic);
        // When nothing has been saved, date defaults to off and picture to on; the click handlers
        // log using the same defaults.
        pictureCheckBox.setChecked(prefs.getBoolean("picture", true));
    }

    public void onDateSettingClick(View view) {
        // The checkbox has already toggled when its click handler runs, so isChecked() returns the
        // new state.
        prefs.edit().putBoolean("date", dateCheckBox.isChecked()).apply();
        Log.d("date", prefs.getBoolean("date", false) + "");

    }

    public void onFinishSettingClick(View view) {
        finish();

    }


    public void onFontSettingClick(View view) {
        settingIntent.putExtra("setting", 1);
        startActivity(settingIntent);


    }


    public void onPictureSettingClick(View view) {
        prefs.edit().putBoolean("picture", pictureCheckBox.isChecked()).apply();
        Log.d("picture", prefs.getBoolean("picture", true) + "");

    }

    public void onSizeSettingClick(View view) {
        settingIntent.putExtra("setting", 2);
        startActivity(settingIntent);


    }


}
