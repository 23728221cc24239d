/*
 * Base for screens that send a message. showContactDialog stores the name, address, title, message
 * and recipient in fields, then opens a translucent, cancelable dialog with SMS, email and cancel
 * buttons. Each button gets a listener built from this activity and the dialog, so the listener
 * can read those fields and close the dialog. An empty title is replaced by the connectus string,
 * and title must not be null.
 */
package com.tortedor.menbar;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class ParentMailActivity  extends ParentActivity {

    String title;
    String address;
    String message;
    String recipient;
    String name;

    private void showSendDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_send);
        Button sms = (Button) dialog.findViewById(R.id.btn_sms);
        Button mail = (Button) dialog.findViewById(R.id.btn_email);
        Button no = (Button) dialog.findViewById(R.id.btn_no);
        TextView txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialogb);
        // The font is loaded from assets each time the dialog opens and is applied only to the
        // dialog's text view.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/BYEKAN.TTF");
        txt_dialog.setTypeface(type);

        sms.setOnClickListener(new SmsClickListener(ParentMailActivity.this,dialog));
        mail.setOnClickListener(new EmailClickListener(ParentMailActivity.this,dialog));
        no.setOnClickListener(new CancelClickListener(ParentMailActivity.this,dialog));
        dialog.show();
    }
    protected void showContactDialog(String name, String address, String title, String message,String recipient) {
        this.name = name;
        this.title = title.equals("") ? getString(R.string.connectus) : title;
        this.address = address;
        this.message = message;
        this.recipient = recipient;
        showSendDialog();
    }
}
