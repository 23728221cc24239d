/*
 * Shows the same book detail layout for an entry of ShelfbooksActivity.books chosen by the "index"
 * extra, without any download controls. The share and favorite listeners get the index so they act
 * on the same entry. The favorite icon starts filled when favorites_book_tbl holds a row keyed by
 * the name parsed from the book's publication date. onResume uses fixed fonts and colours, while
 * only the text size comes from preferences.
 */
package com.tortedor.menbar.EvveVex;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tortedor.menbar.ParentActivity;
import com.tortedor.menbar.R;

import database.DatabaseHelper;

import com.bumptech.glide.Glide;

public class BookShowActivity extends ParentActivity {
    String bookFileName;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    boolean isFavorite = false;

    ActionBar actionBar;
    private TextView titleView;
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        // A missing "index" extra defaults to 0; the index is reused for every lookup in
        // ShelfbooksActivity.books.
        int index = getIntent().getIntExtra("index",0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            toolbar.setContentInsetsAbsolute(0, 0);

        }

        // intializing the actionBar
        actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Creating the LayoutParams
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );

        actionBar.setCustomView(
                getLayoutInflater().inflate(R.layout.custom_toolbar_book, null),
                layoutParams
        );
        // These buttons belong to the custom view set on the action bar inside the toolbar.
        ImageButton shareBookButton = toolbar.findViewById(R.id.img_share);
        shareBookButton.setOnClickListener(new ShareBookClickListener(this, index));

        ImageButton closeBookButton = toolbar.findViewById(R.id.img_back);
        closeBookButton.setOnClickListener(new BookShowCloseListener(this));
        ImageButton favoriteBookButton =  toolbar.findViewById(R.id.img_favorite);
        favoriteBookButton.setOnClickListener(new FavoriteClickListener2(this, favoriteBookButton, index));


        // Log.d throws on a null message, so the image URL is logged as a string even when missing.
        Log.d("ImgLink", "" + ShelfbooksActivity.books.get(index).getImageUrl());
        ImageView bookShelfImageView =findViewById(R.id.img_book_shelf);

        Glide.with(this)
                .load(ShelfbooksActivity.books.get(index).getImageUrl())
                .placeholder(R.drawable.ic_book)
                .fitCenter()
                .into(bookShelfImageView);

        titleView = findViewById(R.id.txt_title_book);
        descriptionView = findViewById(R.id.txt_description_book);

        // The movement method makes links in the HTML description clickable once it is rendered
        // below.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        titleView.setText(ShelfbooksActivity.books.get(index).getTitle());
        descriptionView.setText(Html.fromHtml(ShelfbooksActivity.books.get(index).getDescription()));


        // The same date-derived name keys the favorites table here as in BookActivity.
        bookFileName = parseDate(ShelfbooksActivity.books.get(index).getPubDate());
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        String query = "select * from favorites_book_tbl where " + DatabaseHelper.COLUMN_DATE_ID + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{bookFileName});
        // Any matching row marks the book as a favorite: the icon switches and isFavorite is set.
        if (cursor.moveToNext())
        {
            favoriteBookButton.setImageResource(R.drawable.ic_favoritee);
            isFavorite = true;
        }
        // All database objects are closed right after the single lookup.
        cursor.close();
        database.close();
        dbHelper.close();
    }

    @Override
    protected void onResume() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/IRYakoutBold_YasDL.com.ttf");
        titleView.setTypeface(titleFont);
        titleView.setTextSize(preferences.getInt("size", 22));
        titleView.setTextColor(Color.parseColor("#572300"));

        Typeface descriptionFont = Typeface.createFromAsset(getAssets(), "fonts/BHoma_0.ttf");
        descriptionView.setTypeface(descriptionFont);
        descriptionView.setTextSize(preferences.getInt("size", 22));
        descriptionView.setTextColor(Color.parseColor("#000000"));

        super.onResume();
    }


}
