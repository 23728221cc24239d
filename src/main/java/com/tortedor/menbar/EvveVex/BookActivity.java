/*
 * Shows the detail screen for one entry of the static books list, picked by the "index" extra, and
 * decides which download controls to show. A book counts as downloaded when a file named after its
 * publication date exists in the Tortedor folder, and that same name is the key looked up in
 * favorites_book_tbl to set the favorite icon. When opened from a search, the description
 * highlights the search term. onResume then applies the font, size and colour saved in the default
 * preferences. The path of the file is kept in the static bookFile, which PdfViewerActivity reads.
 */
package com.tortedor.menbar.EvveVex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.github.junrar.Junrar;
import com.github.junrar.exception.RarException;
import com.tortedor.menbar.EvveVex.CustomWidgets.StatusButton;
import com.tortedor.menbar.ParentActivity;
import com.tortedor.menbar.R;

import database.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import com.bumptech.glide.Glide;

public class BookActivity extends ParentActivity {

    String bookFileName;
    DatabaseHelper dbHelper;
    boolean isFavorite = false;
    private String subText;

    /**
     * Static and filled outside this class; it must hold an entry at the "index" extra before this
     * screen starts, or onCreate fails on books.get(index).
     */
    public static ArrayList<model.BookItem> books;
    private TextView titleView;
    private TextView descriptionView;

    private boolean isSearch;
    ActionBar actionBar;
    ImageView showImage;
    int index;
    ImageView downloadImage;
    ImageView deleteImage;

    LinearLayout libraryLayout;
    boolean isDownloading = false;
    ProgressDialog progressDialog;
    StatusButton bookPdf;
    SQLiteDatabase database;

    /**
     * Static so PdfViewerActivity can open it; it is reassigned on every onCreate, so it points at
     * the book opened most recently.
     */
    public static File bookFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book);
        // A missing "index" extra defaults to 0, the first book in the list.
        index = getIntent().getIntExtra("index",0);
        // The name derived from the publication date serves both as the stored file name and as
        // the favorites key.
        bookFileName = parseDate(books.get(index).getPubDate());


        isSearch = getIntent().getBooleanExtra("issearch",false);
        subText = getIntent().getStringExtra("subtext");

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );

        actionBar.setCustomView(
                getLayoutInflater().inflate(R.layout.custom_toolbar_book, null),
                layoutParams
        );

        // These buttons belong to the custom view just placed on the action bar, which sits inside
        // the toolbar, so they are looked up there.
        ImageButton shareBookButton = toolbar.findViewById(R.id.img_share);
        shareBookButton.setOnClickListener(new ShareClickListener(this));

        ImageButton closeBookButton = toolbar.findViewById(R.id.img_back);
        closeBookButton.setOnClickListener(new CloseClickListener(this));

        ImageButton favoriteBookButton = toolbar.findViewById(R.id.img_favorite);
        favoriteBookButton.setOnClickListener(new FavoriteClickListener(this, favoriteBookButton));


        ImageView bookShelfImageView =findViewById(R.id.img_book_shelf);

        Glide.with(this)
                .load(books.get(index).getImageUrl())
                .placeholder(R.drawable.ic_book)
                .fitCenter()
                .into(bookShelfImageView);

        // The book counts as downloaded only if this file exists under the Tortedor folder in
        // external storage.
        bookFile = new File(Environment.getExternalStorageDirectory()+"/Tortedor/"+bookFileName);
        Log.d("filename", bookFileName);

        downloadImage = findViewById(R.id.img_download_book);
        showImage = findViewById(R.id.img_show_book);
        deleteImage = findViewById(R.id.img_delete_book);
        libraryLayout = findViewById(R.id.lin_layout_book);
        bookPdf = findViewById(R.id.bookPdf);
        // There are three cases. If the file exists, download is hidden and the read/delete layout
        // is shown. If there is no file URL, download is hidden as well, so neither control
        // appears. Otherwise visibility is left as it is.
        if (bookFile.exists()) {
            Log.d("filename", "yes");
            downloadImage.setVisibility(View.GONE);
            libraryLayout.setVisibility(View.VISIBLE);
        }
        else if (
                books.get(index).getFileUrl() == null ||
                        books.get(index).getFileUrl().equals("")
                )
        {
            downloadImage.setVisibility(View.GONE);
        }
        // The listeners are attached even to hidden views; each receives this activity to reach
        // its fields.
        downloadImage.setOnClickListener(new DownloadClickListener(this));
        showImage.setOnClickListener(new ReadClickListener(this));
        deleteImage.setOnClickListener(new DeleteDownloadClickListener(this));


        titleView = findViewById(R.id.txt_title_book);
        titleView.setText(books.get(index).getTitle());

        descriptionView =findViewById(R.id.txt_description_book);
        if (isSearch) {
            // With an empty search term the description is left unset. Example: the term "ab" on
            // "Abcab" gives <font color='red'>Ab</font>c<font color='red'>ab</font>, which
            // Html.fromHtml renders with both matches in red.
            if (!subText.equals("")) {
                Log.d("subText", subText);

                // Pattern.quote makes regex characters in the search term match literally; (?i)
                // ignores case, and $0 keeps each match's own letters.
                String originalText = books.get(index).getDescription();

                // Highlight the substring in the full text
                String highlightedText = originalText.replaceAll("(?i)" + Pattern.quote(subText), "<font color='red'>$0</font>");

                // Set the text in the TextView
                descriptionView.setText(Html.fromHtml(highlightedText));
            }
        } else {
            // The description is stored as HTML and is rendered rather than shown as raw tags.
            descriptionView.setText(Html.fromHtml(books.get(index).getDescription()));
        }
        // Makes links inside the rendered HTML description clickable.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());


        // Recomputes the same name as at the top of onCreate, from the same book.
        bookFileName = parseDate(books.get(index).getPubDate());
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // The parameterised query is used because the key is passed as an argument. Any matching
        // row marks the book as a favorite: the filled icon is shown and isFavorite is set.
        String query = "select * from favorites_book_tbl where " + DatabaseHelper.COLUMN_DATE_ID + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{bookFileName});
        if (cursor.moveToNext())
        {
            favoriteBookButton.setImageResource(R.drawable.ic_favoritee);
            isFavorite = true;
        }
        // Everything opened for this single lookup is closed here, so no database handle stays
        // open after onCreate.
        cursor.close();
        database.close();
        dbHelper.close();
    }

    /**
     * Only id 0 produces a dialog: a cancelable horizontal progress bar from 0 to 100 that is
     * shown at once and kept in progressDialog. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("دانلود کتاب");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                // If the dialog failed to show, a long toast with the updating_apk text appears
                // instead.
                if (!progressDialog.isShowing())
                    Toast.makeText(this.getApplicationContext(), getString(R.string.updating_apk), Toast.LENGTH_LONG).show();
                return progressDialog;
            default:
                return null;
        }
    }

    /** Unpacks a .rar book into the folder; false when it can't be read. */
    boolean unzip(String archive, File folder) {
        // Only IOException and RarException are caught; they are logged under "unrar" with the
        // archive path.
        try {
            Junrar.extract(new File(archive), folder);
            return true;
        } catch (IOException | RarException e) {
            Log.e("unrar", "Can not unpack " + archive, e);
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + preferences.getString("font", "BZar.ttf"));

        titleView.setTextSize(preferences.getInt("size", 22));
        titleView.setTextColor(preferences.getInt("color", Color.parseColor("#000000")));
        titleView.setTypeface(font);
        descriptionView.setTextSize(preferences.getInt("size", 22));
        descriptionView.setTextColor(preferences.getInt("color", Color.parseColor("#000000")));
        descriptionView.setTypeface(font);
        super.onResume();
    }


}
