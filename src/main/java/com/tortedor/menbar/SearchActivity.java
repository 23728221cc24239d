/*
 * Search screen over the level-two category table. SearchTextWatcher, built with this activity,
 * watches the search box. search reruns a LIKE query and refills results, the list that
 * CategoryAdapter2 shows in a two-column grid. onProgress, the ProgressListener callback, receives
 * a position in results, records the choice and opens the next screen: a deeper CategoryListView
 * for an item with no link, QuestionActivity for the ref marker, or WebViewActivity for a link.
 * level is set to 2 in initViews and not changed anywhere else in this class.
 */
package com.tortedor.menbar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter2;
import app.util.AppUtils;
import app.util.GridSpacingDecoration;
import app.util.ProgressListener;

import com.tortedor.menbar.EvveVex.SplashEvveVexActivity;

import database.DatabaseHelper;
import model.CategoryItem;

import java.util.ArrayList;

public class SearchActivity extends ParentActivity implements ProgressListener {
    private EditText searchBox;
    protected CategoryAdapter2 resultAdapter;
    ArrayList<CategoryItem> results;
    int itemId;
    String preTitle = "";

    /**
     * These slots are static, so the last chosen position per level outlives any one instance of
     * this activity. With level fixed at 2, only selectedIndexLevel2 is written here.
     */
    private static int selectedIndexLevel1 = -1;
    private static int selectedIndexLevel2 = -1;
    private static int selectedIndexLevel3 = -1;
    public static int selectedIndexLevel4 = -1;
    public static int selectedIndexLevel5 = -1;

    public CategoryItem selectedItem;
    public int selectedPosition = -1;
    private int level;
    private String selectedTitle;


    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Defaults to 0 when the starting intent has no id extra.
        itemId = this.getIntent().getIntExtra("id", 0);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        level = 2;
        searchBox = (EditText) findViewById(R.id.edt_search);
        AppUtils.focusAndShowKeyboard(getApplicationContext(),searchBox);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // This assignment has no effect because resultAdapter is still null here; the adapter is
        // set again below once results exists.
        recyclerView.setAdapter(resultAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The spacing decoration is set up for the same two columns as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 50, true));

        results = new ArrayList<>();
        resultAdapter = new CategoryAdapter2(results, this, 2);
        recyclerView.setAdapter(resultAdapter);
    }

    @SuppressLint("Range")
    final void search(String searchString, String subid) {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from leveltwo_fa_tbl where  SUBID = " + subid
                + " and " + DatabaseHelper.COLUMN_NAME + " like ?", new String[]{"%" + searchString + "%"});
        // Old results are cleared first, so each search replaces the list rather than adding to
        // it.
        results.clear();
        while (cursor.moveToNext()) {
            CategoryItem item = new CategoryItem();
            item.setName(cursor.getString(cursor.getColumnIndex("NAME")));
            item.setRss(cursor.getString(cursor.getColumnIndex("RSS")));
            item.setId(cursor.getInt(cursor.getColumnIndex("ID")));
            item.setSubId(cursor.getInt(cursor.getColumnIndex("SUBID")));
            item.setUpToDate(cursor.getInt(cursor.getColumnIndex("UPTODATE")));
            results.add(item);
        }
        // The adapter is notified once, after all rows are added.
        resultAdapter.notifyDataSetChanged();
        cursor.close();
        db.close();
        dbHelper.close();
    }

    private void setupSearchBox() {
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * position must be a valid index in results.
     */
    @Override
    public void onProgress(int position) {
        selectedItem = results.get(position);
        selectedTitle = results.get(position).getName();
        selectedPosition = position;
        switch (level) {
            case 1:
                selectedIndexLevel1 = position;
                break;
            case 2:
                selectedIndexLevel2 = position;
                break;
            case 3:
                selectedIndexLevel3 = position;
                break;
            case 4:
                selectedIndexLevel4 = position;
                break;
            case 5:
                selectedIndexLevel5 = position;
                break;
            default:
                break;
        }

        String rss = results.get(position).getRss();
        // preferences must already be set, which initViews does during onCreate.
        String language = preferences.getString("language", null);
        if (rss == null && position == 1 && level == 1 && language.equals("persian")) {
            Intent intent = new Intent(getApplicationContext(), SplashEvveVexActivity.class);
            startActivity(intent);
        }

        else if (rss == null || rss.equals("")) {

            Intent intent = new Intent(getApplicationContext(), CategoryListView.class);
            intent.putExtra("level", level + 1);
            intent.putExtra("id", results.get(position).getId());
            intent.putExtra("title", results.get(position).getName());

            if (level == 1 || level == 2) {
                intent.putExtra("id", results.get(position).getId());

            }
            intent.putExtra("titlepart", selectedTitle);

            startActivity(intent);


        } else if (rss.equals("ref") && level == 2) {
            Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
            startActivity(intent);
        } else {
            // Any other link is loaded in WebViewActivity with preTitle, which stays empty in this
            // class.
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("link", rss);
            intent.putExtra("pretitle", preTitle);
            intent.putExtra("title", results.get(position).getName());
            startActivity(intent);


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_search);
        initViews();
        setupSearchBox();
    }
}
