/*
 * Shows a grid of book items for one category, or the favourites table when the "favorit" extra is
 * true. onCreate reads the table name and preferences, picks the English or default layout, and
 * then calls setupViews, which builds the flexbox list and maps the language to a numeric id.
 * After that, loadData chooses the source: the favourites table, a feed reload via LoadFeedTask,
 * or offline_data_tbl filtered by language and the five category levels held statically in
 * CategoryListView. Tapping an item stores it in ParentActivity.currentItem and opens
 * ContentActivity. The back key clears the deepest selected category level.
 */
package com.tortedor.menbar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

import app.util.ProgressListener;
import app.util.UniformSpacingDecoration;
import adapter.ResultsAdapter;
import database.DatabaseHelper;
import model.BookItem;
import rss.RssParser;

public class MainActivity extends ParentActivity implements ProgressListener {

    int pageIndex = 0;
    int categoryId;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    protected ResultsAdapter adapter;
    boolean needsUpdate;
    String tableName;
    /**
     * Stays 0 unless the language preference is "persian" (1), "arabia" (2) or "english" (3). This
     * number is the LANGUAGE filter in loadOfflineData.
     */
    int languageId = 0;

    @SuppressLint("Range")
    private void loadData() {
        // The favourites branch skips both the network check and the category lookup.
        if (!getIntent().getBooleanExtra("favorit", false)) {
            if (isOnline()) {
                // Online: reload from the feed unless the stored category is marked up to date
                DatabaseHelper helper = new DatabaseHelper(this);
                helper.open();
                SQLiteDatabase db = helper.getWritableDatabase();
                Cursor cursor = db.rawQuery("select * from " + tableName + " where ID = " + categoryId, null);
                // If no row matches categoryId, neither the feed task nor the offline load runs,
                // and the list stays empty.
                if (cursor.moveToNext()) {
                    // UPTODATE = 0 triggers a fresh feed load; any other value uses stored rows.
                    // For example, a row with UPTODATE 1 loads from offline_data_tbl even when
                    // online.
                    if (cursor.getInt(cursor.getColumnIndex("UPTODATE")) == 0) {
                        new LoadFeedTask(this).execute();
                        Log.d("is update ", "false");
                        Log.d("UPTODATE", "false" + cursor.getInt(cursor.getColumnIndex("UPTODATE")));
                    } else {
                        loadOfflineData();
                        Log.d("is update ", "true");
                    }
                }
                // The cursor, database and helper are closed in this order once the branch
                // decision is made.
                cursor.close();
                db.close();
                helper.close();
            } else
                loadOfflineData();
        } else {
            // Favourites have no feed, so the refresh control is hidden.
            ImageView imageView = findViewById(R.id.img_refresh);
            imageView.setVisibility(View.GONE);
            String sql = "select * from " + "favorites_tbl";
            loadItems(sql, false);
        }


    }

    private void setupViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read here so loadData, which runs after setupViews in onCreate, queries the right
        // category row.
        this.categoryId = getIntent().getIntExtra("id", 0);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        recyclerView = findViewById(R.id.recycler_view);
        this.items = new ArrayList<>();
        adapter = new ResultsAdapter(items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // Each item gets the same 36-unit spacing, and rows are centred by the flexbox manager.
        recyclerView.addItemDecoration(new UniformSpacingDecoration(36));
        ImageView searchImageView = findViewById(R.id.image_search);
        searchImageView.setImageResource(R.drawable.ic_search_);

        progressBar = findViewById(R.id.progressBar1);
        String language = this.preferences.getString("language", null);
        // setupViews relies on onCreate having loaded preferences first. For example, "english"
        // sets languageId to 3.
        if (language.equals("persian")) {
            languageId = 1;
        } else if (language.equals("arabia")) {
            languageId = 2;
        } else if (language.equals("english")) {
            languageId = 3;
        }

    }

    @Override
    public void onSearchClick(View v) {
        Intent intent = new Intent(this.getApplicationContext(), SearchActivity.class);
        /*
          check if the source is (favaorites) fecth the results from the favorites table and not from some other table
          */
        if (getIntent().getBooleanExtra("favorit", false)) {
            intent.putExtra("favorites", true);
        }

        intent.putExtra("titlepart", getIntent().getStringExtra("titlepart"));
        this.startActivity(intent);
    }

    //-------------------------------------- Rss Section
    final ArrayList<BookItem> fetchRssItems() {
        // The feed address comes from the "rss" extra of the launching intent.
        return RssParser.parse(getIntent().getStringExtra("rss"));
    }

    void loadOfflineData() {
        // The query uses the five selected category indexes from CategoryListView plus languageId.
        // For example, language 3 with levels 2,5,-1,-1,-1 returns rows whose later levels are
        // stored as -1.
        String sql = "select * from offline_data_tbl" +
                " where LANGUAGE = " + languageId +
                " and CATEGORY_ONE_ID = " + CategoryListView.selectedLevel1Index +
                " and CATEGORY_TWO_ID = " + CategoryListView.selectedLevel2Index +
                " and CATEGORY_THREE_ID = " + CategoryListView.selectedLevel3Index +
                " and CATEGORY_FOUR_ID = " + CategoryListView.selectedLevel4Index +
                " and CATEGORY_FIVE_ID = " + CategoryListView.selectedLevel5Index;
        // The adapter is cleared before loading and refreshed after, so the rows are replaced
        // rather than appended.
        adapter.clear();
        loadItems(sql, true);
        adapter.refresh();
    }

    @Override
    public void onProgress(int itemPosition) {
        // The tapped item is stored in the shared static field before ContentActivity starts, and
        // the intent carries only an empty "subtext".
        ParentActivity.currentItem = items.get(itemPosition);
        Intent intent = new Intent(this.getApplicationContext(), ContentActivity.class);
        intent.putExtra("subtext", "");
        this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before loadData, which puts tableName into its SQL.
        this.tableName = getIntent().getStringExtra("tbl");
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The language preference is read before setupViews, and it chooses between the English
        // and default layouts.
        setContentView(this.preferences.getString("language", null).equals("english") ? R.layout.activity_category_list_view_en : R.layout.activity_category_list_view);
        this.needsUpdate = true;
        setupViews();
        if (!getIntent().getBooleanExtra("favorit", false)) {
            // Only the category view gets the sliding menu, so slidingMenu can be null in
            // favourites mode, which onKeyDown checks.
            setupSlidingMenu();
            hideButtons();
        } else {
            findViewById(R.id.imageView14).setVisibility(View.GONE);
        }
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the menu open, back only closes it and returns false without reaching the
            // superclass.
            if (slidingMenu != null) {
                if (slidingMenu.isMenuShowing()) {
                    this.slidingMenu.showContent(false);
                    Log.d("menu", "close");
                    return false;
                }
                // Clears the deepest level still set, checked from 5 down to 1. For example,
                // levels 1 and 2 set with 3 to 5 at -1 resets level 2 only, so CategoryListView
                // steps back one level.
                if (CategoryListView.selectedLevel5Index != -1) {
                    CategoryListView.selectedLevel5Index = CategoryListView.unselectedIndex;
                } else if (CategoryListView.selectedLevel4Index != -1) {
                    CategoryListView.selectedLevel4Index = CategoryListView.unselectedIndex;
                } else if (CategoryListView.selectedLevel3Index != -1) {
                    CategoryListView.selectedLevel3Index = CategoryListView.unselectedIndex;
                } else if (CategoryListView.selectedLevel2Index != -1) {
                    CategoryListView.selectedLevel2Index = CategoryListView.unselectedIndex;
                } else if (CategoryListView.selectedLevel1Index != -1) {
                    CategoryListView.selectedLevel1Index = CategoryListView.unselectedIndex;
                }
            }
        }
        // The menu key toggles the sliding menu and consumes the event only when the menu exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && slidingMenu != null) {
            this.slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRefreshClick(View v) {
        // With no connection the stored rows are shown again; loadOfflineData clears the adapter
        // itself as well.
        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_conection) + getString(R.string.update_failed), Toast.LENGTH_LONG).show();
            adapter.clear();
            loadOfflineData();
        } else {
            // The flag is raised before the feed task starts so the reload is treated as an
            // update.
            needsUpdate = true;
            adapter.clear();
            new LoadFeedTask(this).execute();
        }
    }
}
