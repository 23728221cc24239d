/*
 * Runs a search on every text change, normalising the Persian text and passing itemId as a string.
 * Emptying the field clears the results and refreshes the adapter instead.
 */
package com.tortedor.menbar;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A single character is enough to search, so every keystroke starts a new query.
        if (s.length() >= 1) {
            String query = s.toString();
            activity.search(
                    activity.normalizePersian(query),
                    String.valueOf(activity.itemId)
            );
        } else {
            activity.results.clear();
            activity.resultAdapter.refresh();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
