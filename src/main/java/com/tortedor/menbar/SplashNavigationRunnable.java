/*
 * After the splash, opens EntryActivity at level 1 when the "isset" preference is true, or the
 * language selection otherwise. It then finishes the splash so Back does not return to it.
 */
package com.tortedor.menbar;

import android.content.Intent;

class SplashNavigationRunnable implements Runnable {
    final SplashAndWelcomeActivity activity;

    SplashNavigationRunnable(SplashAndWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.preferences.getBoolean("isset", false)) {
            activity.startActivity(
                    new Intent(activity.getApplicationContext(), EntryActivity.class).putExtra("level", 1)
            );
        } else {
            activity.startActivity(
                    new Intent(activity.getApplicationContext(), SelectLanguageActvity.class)
            );
        }
        activity.finish();
    }
}
