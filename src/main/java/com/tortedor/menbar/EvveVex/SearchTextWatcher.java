/*
 * Reruns SearchBookActivity's search on each text change by passing the field's current text
 * through formatSubText to searchBooks. The before and after callbacks do nothing.
 */
package com.tortedor.menbar.EvveVex;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the books again on every edit of SearchBookActivity's field.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchBookActivity activity;

    SearchTextWatcher(SearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the field's full text after the change, not only the part just typed.
        activity.searchBooks(activity.formatSubText(s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
