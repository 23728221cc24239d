/*
 * Shares the title and link of the book at position in ShelfbooksActivity.books as plain text
 * through the system chooser.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.text.Html;
import android.view.View;

class ShareBookClickListener implements View.OnClickListener {
    final BookShowActivity activity;
    final int position;

    ShareBookClickListener(BookShowActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String content = ShelfbooksActivity.books.get(position).getTitle() + "\n" +
                ShelfbooksActivity.books.get(position).getLink();

        Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("text/plain");
        // The text passes through Html.fromHtml, so markup in the title or link becomes styled
        // text, and the newline between them is treated as HTML whitespace.
        shareintent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        activity.startActivity(Intent.createChooser(shareintent, "اشتراک گذاری ..."));
    }
}
