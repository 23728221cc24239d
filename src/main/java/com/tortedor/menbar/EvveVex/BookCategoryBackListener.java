/*
 * Closes the book category screen when the attached view is clicked, returning to the screen
 * beneath it.
 */
package com.tortedor.menbar.EvveVex;

import android.view.View;

class BookCategoryBackListener implements View.OnClickListener {
    final BookCategoryActivity activity;

    BookCategoryBackListener(BookCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
