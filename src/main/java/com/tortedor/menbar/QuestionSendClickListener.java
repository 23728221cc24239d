/*
 * Sends a question only when name, body and subject are all filled in. It passes the fields, the
 * chosen subject text and a fixed address to showContactDialog. Otherwise a toast asks the user to
 * fill in the fields.
 */
package com.tortedor.menbar;

import android.view.View;
import android.widget.Toast;

class QuestionSendClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    QuestionSendClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address field is optional. Subject index 0 counts as no choice, so with
        // selectedSubject 0 the toast is shown even if both texts are filled.
        if (!activity.nameField.getText().toString().equals("") &&
                !activity.bodyField.getText().toString().equals("") &&
                (activity.selectedSubject != 0)) {

            activity.showContactDialog(
                    activity.nameField.getText().toString(),
                    activity.addressField.getText().toString(),
                    activity.subjects[activity.selectedSubject],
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
