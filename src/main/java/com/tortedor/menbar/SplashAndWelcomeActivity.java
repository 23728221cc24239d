/*
 * Shows the splash layout and loads the default shared preferences into a field. After
 * SPLASH_DELAY it runs a SplashNavigationRunnable that is given this activity.
 */
package com.tortedor.menbar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * The launcher: shows the splash, then SplashNavigationRunnable opens the next screen.
 */
public class SplashAndWelcomeActivity extends Activity {

    /**
     * In milliseconds, the unit postDelayed takes, so three seconds.
     */
    static final long SPLASH_DELAY = 3000;

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        new Handler().postDelayed(new SplashNavigationRunnable(this), SPLASH_DELAY);
    }
}
