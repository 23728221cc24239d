package com.tortedor.menbar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The welcome text shown over the entry screen until it is dismissed once.
 */
public class WelcomActivity extends Activity {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // The default preferences, the same store SplashAndWelcomeActivity opens.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The dismiss listener gets the activity, and through it these preferences.
        findViewById(R.id.btn_welcome).setOnClickListener(new WelcomeDismissClickListener(this));
    }
}
