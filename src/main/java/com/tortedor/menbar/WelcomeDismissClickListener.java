/*
 * Records the "start" flag with an asynchronous apply, hides the welcome layout and closes the
 * welcome screen.
 */
package com.tortedor.menbar;

import android.view.View;
import android.widget.LinearLayout;

class WelcomeDismissClickListener implements View.OnClickListener {
    final WelcomActivity activity;

    WelcomeDismissClickListener(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.preferences.edit().putBoolean("start", true).apply();
        LinearLayout welcomeLayout = activity.findViewById(R.id.lin_welcom);
        welcomeLayout.setVisibility(View.GONE);
        activity.finish();
    }
}
