/*
 * Toggles the shown book in and out of the favorites table when the favorite button is tapped,
 * with the activity's isFavorite flag choosing the branch. Adding copies the book at position in
 * ShelfbooksActivity.books into favorites_book_tbl. Removing deletes the rows whose date-id column
 * equals the activity's bookFileName. Each click opens its own helper and database and closes both
 * at the end.
 */
package com.tortedor.menbar.EvveVex;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tortedor.menbar.R;

import database.DatabaseHelper;

class FavoriteClickListener2 implements View.OnClickListener {
    final BookShowActivity activity;
    final ImageButton favoriteButton;
    final int position;

    FavoriteClickListener2(BookShowActivity activity, ImageButton favoriteButton, int position) {
        this.activity = activity;
        this.favoriteButton = favoriteButton;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Perform action on click
        activity.dbHelper = new DatabaseHelper(activity);
        activity.dbHelper.open();
        activity.database = activity.dbHelper.getWritableDatabase();
        // The flag decides the branch without a table lookup. It is flipped along with the icon,
        // so the next click undoes this one.
        if (!activity.isFavorite) {
            favoriteButton.setImageResource(R.drawable.ic_favoritee);
            activity.isFavorite = true;
            // The description is stored as plain text after HTML is stripped, and the date goes in
            // both as given and as parsed by the activity.
            activity.dbHelper.insertBook("favorites_book_tbl", ShelfbooksActivity.books.get(position).getTitle(),
                    ShelfbooksActivity.books.get(position).getPubDate(), activity.parseDate(ShelfbooksActivity.books.get(position).getPubDate()),
                    ShelfbooksActivity.books.get(position).getLink(), Html.fromHtml(ShelfbooksActivity.books.get(position).getDescription()).toString(),
                    ShelfbooksActivity.books.get(position).getImageUrl(), ShelfbooksActivity.books.get(position).getUrl().toString());
            Toast.makeText(activity.getApplicationContext(), "کتاب مورد نظر به کتابخانه شخصی اضافه شد", Toast.LENGTH_LONG).show();
        } else {
            favoriteButton.setImageResource(R.drawable.ic_unfavorite);
            activity.isFavorite = false;
            // The value is bookFileName, matched against COLUMN_DATE_ID, so every favorite row
            // holding that value is removed.
            activity.database.delete("favorites_book_tbl", DatabaseHelper.COLUMN_DATE_ID + " = ?", new String[]{activity.bookFileName});
            Toast.makeText(activity.getApplicationContext(), "کتاب مورد نظر از کتابخانه شخصی حذف شد", Toast.LENGTH_LONG).show();
        }

        activity.database.close();
        activity.dbHelper.close();
    }
}
