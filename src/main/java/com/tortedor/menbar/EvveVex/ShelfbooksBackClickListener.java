/*
 * Closes the book shelf screen when the attached view is clicked, returning to the screen beneath
 * it.
 */
package com.tortedor.menbar.EvveVex;

import android.view.View;

class ShelfbooksBackClickListener implements View.OnClickListener {
    final ShelfbooksActivity activity;

    ShelfbooksBackClickListener(ShelfbooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
