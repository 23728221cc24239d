package com.tortedor.menbar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The send dialog's e-mail: a mail to the support address with the subject as its subject and
 * the name, address and message as its text, then the dialog closes.
 */
class EmailClickListener implements View.OnClickListener {
    final ParentMailActivity activity;
    final Dialog dialog;

    EmailClickListener(ParentMailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto: URI offers only mail apps. The recipient is carried in the
        // URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.recipient));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.title);
        intent.putExtra(Intent.EXTRA_TEXT, activity.name + "\n" + activity.address + "\n" + activity.message);
        // With no app to take the intent, startActivity throws ActivityNotFoundException and the
        // dialog stays open.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
