/*
 * A click listener that dismisses the activity's rateDialog, reading that field when the click
 * comes rather than when the listener is made.
 */
package com.tortedor.menbar;

import android.view.View;

/**
 * The update dialog's "no": closes it.
 */
class DialogCancelListener implements View.OnClickListener {
    final EntryActivity activity;

    DialogCancelListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
    }
}
