/*
 * Once, when the application process starts, the SERIF typeface is replaced app-wide with a
 * bundled font asset.
 */
package com.tortedor.menbar;

import android.app.Application;

import app.util.FontReplacer;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FontReplacer.overrideFont(getApplicationContext(), "SERIF", "fonts/IRYakoutBold_YasDL.com.ttf");//customize font in app
    }
}
