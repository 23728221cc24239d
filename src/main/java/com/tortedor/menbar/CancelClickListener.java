package com.tortedor.menbar;

import android.app.Dialog;
import android.view.View;

/**
 * The send dialog's cancel: closes it and sends nothing.
 */
class CancelClickListener implements View.OnClickListener {
    final ParentMailActivity activity;
    final Dialog dialog;

    CancelClickListener(ParentMailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog is all this does; no intent is started.
        dialog.dismiss();
    }
}
