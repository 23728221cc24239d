package com.tortedor.menbar;

import android.view.View;
import android.widget.Toast;

/**
 * The contact form's send: needs a name and a message, then opens the send dialog. An empty
 * subject takes the dialog's default title.
 */
class SendClickListener implements View.OnClickListener {
    final ConnectUsActivity activity;

    SendClickListener(ConnectUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only name and message are required; address and subject may be empty.
        if (!activity.nameField.getText().toString().equals("") &&
                !activity.bodyField.getText().toString().equals("")) {
            // The support address is handed to the dialog as the recipient.
            activity.showContactDialog(
                    activity.nameField.getText().toString(),
                    activity.addressField.getText().toString(),
                    activity.subjectField.getText().toString(),
                    activity.bodyField.getText().toString(),
                    "support@mail.example"
            );
        } else {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.fill_field),
                    Toast.LENGTH_LONG
            ).show();
        }
    }
}
