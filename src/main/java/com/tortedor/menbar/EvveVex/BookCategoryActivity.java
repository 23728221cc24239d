/*
 * Lists the child categories of one parent, read from a level-specific SQLite table. The "level"
 * extra chooses the table and the "id" extra the parent row, matched on SUBID. setupListView reads
 * the level and attaches the adapter, and it must run before loadCategories, which fills the
 * shared categories list and refreshes the adapter. Taps are handled by
 * BookCategoryItemClickListener. A dialog appears when no network is active.
 */
package com.tortedor.menbar.EvveVex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortedor.menbar.R;

import database.DatabaseHelper;

import java.util.ArrayList;

public class BookCategoryActivity extends AppCompatActivity {

    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Stays null for any level outside 2 to 5, including the default level 1.
     */
    public String tableName = null;
    public model.CategoryItem currentCategory;
    public int selectedId = -1;

    private adapters.CategoryAdapter categoryAdapter;
    ArrayList<model.CategoryItem> categories;
    private ListView listView;
    int level;
    ActionBar actionBar;
    String categoryName;

    public static int defaultLevel = 1;
    public static int secondLevelId = -1;
    public static int thirdLevelId = -1;
    public static int fourthLevelId = -1;
    public static int fifthLevelId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );

        actionBar.setCustomView(
                getLayoutInflater().inflate(R.layout.custom_toolbar_book_category, null),
                params
        );


        ImageButton backBookCategoryButton = toolbar.findViewById(R.id.img_back);
        backBookCategoryButton.setOnClickListener(new BookCategoryBackListener(this));
        categories = new ArrayList();
        categoryAdapter = new adapters.CategoryAdapter(categories, this);
        // Order matters: setupListView sets level, which loadCategories needs to pick the table,
        // and the adapter must already exist when the list view is bound.
        setupListView();
        initDbHelper();
        loadCategories();


    }

    private void initDbHelper() {
        dbHelper = new DatabaseHelper(this);
    }

    /**
     * The Range lint warning is suppressed because getColumnIndex can return -1. Every level table
     * is read for the columns NAME, RSS, ID and UPTODATE.
     */
    @SuppressLint("Range")
    private void loadCategories() {
        switch (level) {
            case 2:
                tableName = "leveltwo_fa_tbl";
                break;
            case 3:
                tableName = "levelthree_fa_tbl";
                break;
            case 4:
                tableName = "levelfour_fa_tbl";
                break;
            case 5:
                tableName = "levelfive_fa_tbl";
                break;
            default:
                break;
        }

        // A missing "id" extra matches parent 0.
        final int id = getIntent().getIntExtra("id", 0);



        database = dbHelper.getWritableDatabase();

        // The id is an int and the table name comes from the fixed switch, so the built SQL is
        // predictable. For example, level 3 with id 7 gives "select * from levelthree_fa_tbl where
        // SUBID =7".
        String query = "select * from " + tableName + " where SUBID =" + id;

        Cursor cursor = database.rawQuery(query, null);

        // Clearing first means reloading replaces the rows instead of appending duplicates.
        categories.clear();

        while (cursor.moveToNext()) {

            model.CategoryItem categoryItem = new model.CategoryItem();
            categoryItem.setName(cursor.getString(cursor.getColumnIndex("NAME")));
            categoryItem.setRss(cursor.getString(cursor.getColumnIndex("RSS")));
            categoryItem.setId(cursor.getInt(cursor.getColumnIndex("ID")));
            categoryItem.setUpToDate(cursor.getInt(cursor.getColumnIndex("UPTODATE")));


            categories.add(categoryItem);
        }


        // The adapter holds the same list object, so notifying is enough to show the new rows.
        categoryAdapter.notifyDataSetChanged();

        // The cursor, database and helper are closed once all rows are copied into categories.
        cursor.close();
        database.close();
        dbHelper.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    private void setupListView() {
        // A missing "level" extra means level 1.
        level = getIntent().getIntExtra("level",1);
        Log.d("level", level + "");
        listView = findViewById(R.id.recycler_view);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(new BookCategoryItemClickListener(this));
        // Without a network, both a toast and a full-screen translucent, cancelable dialog appear.
        // Its button closes the dialog through DialogDismissListener, and its texts use the BYEKAN
        // font.
        if ( ! isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_conection), Toast.LENGTH_LONG).show();

            final Dialog dialogInternet = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialogInternet.setCancelable(true);
            dialogInternet.setContentView(R.layout.dialog_turn_on_internet);

            LinearLayout linearLayout = (LinearLayout) dialogInternet.findViewById(R.id.linear_dialog);
            Button btnDismiss = (Button) dialogInternet.findViewById(R.id.btn_rate);
            TextView txtDialog = (TextView) dialogInternet.findViewById(R.id.txt_dialog);
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/BYEKAN.TTF");
            txtDialog.setTypeface(type);
            btnDismiss.setTypeface(type);
            btnDismiss.setOnClickListener(new DialogDismissListener(this,dialogInternet));
            dialogInternet.show();
        }
    }

    /**
     * Only checks that an active network exists, without asking isConnected, unlike
     * EvveVexActivity.isNetworkConnected.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
