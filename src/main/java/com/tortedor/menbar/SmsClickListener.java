package com.tortedor.menbar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The send dialog's SMS: an SMS carrying the name, address and message, then the dialog closes.
 */
class SmsClickListener implements View.OnClickListener {
    final ParentMailActivity activity;
    final Dialog dialog;

    SmsClickListener(ParentMailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // smsto: with no number lets the user choose the recipient. The text goes in sms_body, the
        // extra SMS apps read.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", activity.name + "\n" + activity.address + "\n" + activity.message);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
