/*
 * Dismisses the dialog it was built with when the attached view is clicked; the stored activity
 * plays no part in the click.
 */
package com.tortedor.menbar.EvveVex;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final BookCategoryActivity activity;
    final Dialog dialog;

    DialogDismissListener(BookCategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
