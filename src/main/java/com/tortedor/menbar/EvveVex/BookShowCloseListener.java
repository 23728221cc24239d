/*
 * Closes the book display screen when the attached view is clicked, returning to the screen
 * beneath it.
 */
package com.tortedor.menbar.EvveVex;

import android.view.View;

class BookShowCloseListener implements View.OnClickListener {
    final BookShowActivity activity;

    BookShowCloseListener(BookShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
