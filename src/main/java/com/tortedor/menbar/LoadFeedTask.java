/*
 * Runs the feed fetch through AsyncTask. The progress bar shows first, fetchRssItems runs on a
 * background thread, and the result is handled back on the UI thread. A feed with items replaces
 * the contents of activity.items in place. Only while needsUpdate is set does it also rewrite the
 * stored copy for the current language and category path. That path comes from CategoryListView's
 * static fields, read when onPostExecute runs, not when the task starts.
 */
package com.tortedor.menbar;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.BookItem;

/**
 * Reads MainActivity's category feed in the background and shows it. The items are stored in
 * offline_data_tbl under the language and the selected category levels, and the category row is
 * marked up to date. A feed that can't be read shows the stored rows instead.
 */
class LoadFeedTask extends AsyncTask<Void, Void, ArrayList<BookItem>> {
    final MainActivity activity;

    LoadFeedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<BookItem> doInBackground(Void... params) {
        // Only RuntimeExceptions are caught here; they become null, which onPostExecute treats
        // like an empty feed.
        try {
            return activity.fetchRssItems();
        } catch (RuntimeException e) {
            Log.e("RSS ERROR", "Error loading RSS Feed Stream >> " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<BookItem> feed) {
        activity.progressBar.setVisibility(View.GONE);
        // A failed fetch (null) and an empty feed both fall back to the stored rows and leave
        // needsUpdate unchanged.
        if (feed == null || feed.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
            activity.loadOfflineData();
            return;
        }
        activity.items.clear();
        activity.items.addAll(feed);
        activity.adapter.refresh();
        // The items are replaced before this check, so a fresh feed is shown even when the stored
        // copy is not rewritten.
        if (!activity.needsUpdate) {
            return;
        }
        DatabaseHelper helper = new DatabaseHelper(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] path = {String.valueOf(activity.languageId),
                String.valueOf(CategoryListView.selectedLevel1Index), String.valueOf(CategoryListView.selectedLevel2Index),
                String.valueOf(CategoryListView.selectedLevel3Index), String.valueOf(CategoryListView.selectedLevel4Index),
                String.valueOf(CategoryListView.selectedLevel5Index)};
        // Old rows for exactly this language and five-index path are deleted first, so rewriting
        // the feed does not duplicate stored items. The path array follows the placeholders'
        // order.
        db.delete("offline_data_tbl", "LANGUAGE = ? and CATEGORY_ONE_ID = ? and CATEGORY_TWO_ID = ? and "
                + "CATEGORY_THREE_ID = ? and CATEGORY_FOUR_ID = ? and CATEGORY_FIVE_ID = ?", path);
        for (BookItem item : feed) {
            helper.insertOfflineBook("offline_data_tbl", activity.languageId,
                    CategoryListView.selectedLevel1Index, CategoryListView.selectedLevel2Index,
                    CategoryListView.selectedLevel3Index, CategoryListView.selectedLevel4Index,
                    CategoryListView.selectedLevel5Index, item.getTitle(), item.getPubDate(),
                    activity.parseDate(item.getPubDate()), item.getLink(), item.getDescription(),
                    item.getImageUrl(), item.getFileUrl());
        }
        ContentValues values = new ContentValues();
        values.put("UPTODATE", 1);
        // Marks the category's own row in tableName with UPTODATE 1, the flag that
        // UpdateCheckRunnable resets to 0.
        db.update(activity.tableName, values, "ID = ?", new String[]{String.valueOf(activity.categoryId)});
        db.close();
        helper.close();
        // Cleared last, after the rows and the mark are written, so this activity does not store a
        // later feed again until needsUpdate is set anew.
        activity.needsUpdate = false;
    }
}
