/*
 * Loads a category's books from an RSS feed and caches them for offline use. onPreExecute shows a
 * cancelable progress dialog and arms a ten-second failure check. doInBackground parses the feed
 * into the static ShelfbooksActivity.books and posts a shelf redraw. onPostExecute then, only
 * while the activity's loading flag is still set and books were found, replaces the cached rows,
 * marks the category up to date and clears loading. The loading flag is shared with
 * DelayedUpdateFailureRunnable: whichever side clears it first wins, and the other skips its work.
 */
package com.tortedor.menbar.EvveVex;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.BookItem;
import rss.RssParser;

class ShelfbooksLoadTask extends AsyncTask<Void, Void, Void> {
    Dialog progressDialog;
    final ShelfbooksActivity activity;
    String rssUrl;


    /**
     * Installs a new empty static list at construction, so screens reading
     * ShelfbooksActivity.books see it empty until the parse finishes.
     */
    public ShelfbooksLoadTask(ShelfbooksActivity activity, String url) {
        this.activity = activity;
        ShelfbooksActivity.books = new ArrayList<BookItem>();
        this.rssUrl = url;
    }

    protected Void fetchRssItems(Void... sUrl) {

        try {

            // The feed is parsed before the shared list is touched, so a failed parse leaves the
            // list empty and posts no redraw.
            ArrayList<BookItem> temp = RssParser.parse(rssUrl);

            // The list is filled in place, keeping the object the constructor installed.
            ShelfbooksActivity.books.clear();
            ShelfbooksActivity.books.addAll(temp);
            activity.runOnUiThread(new RefreshBookListRunnable(this));
        } catch (Exception e) {
            // A failure is only logged. loading stays set, so the delayed failure check later
            // falls back to offline books.
            Log.e("RSS ERROR", "Error loading RSS Feed Stream >> " + e.getMessage() + " //" + e.toString());
        }

        return null;

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        progressDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progressdialog);
        TextView text = (TextView) progressDialog.findViewById(R.id.txt_progress);
        text.setText("در حال بارگذاری کتابها");
        progressDialog.setCancelable(true);
        progressDialog.show();

        // onPreExecute runs on the UI thread, so the Handler created by the failure check is bound
        // to that thread.
        activity.runOnUiThread(new ScheduleFailureCheckRunnable(this));

    }

    @Override
    protected Void doInBackground(Void... params) {

        return fetchRssItems(params);

    }

    /**
     * Runs on the UI thread after the background parse. An empty result keeps loading set and
     * leaves the dialog open for the failure check to handle.
     */
    protected void saveItems(Void unused) {

        super.onPostExecute(unused);
        Log.d("onPostExecute", "biron");

        if (activity.loading && ShelfbooksActivity.books.size() > 0) {
            progressDialog.dismiss();

            Log.d("onPostExecute", "to");
            DatabaseHelper dbhelper = new DatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            // All earlier rows for this category path are deleted before the new ones are
            // inserted, so repeated loads do not pile up duplicates. The delete, the insert and
            // the offline query all key the rows by BookCategoryActivity's level ids.
            db.delete("offline_data_tbl", "LANGUAGE = " + 1 + " and CATEGORY_ONE_ID = " + BookCategoryActivity.defaultLevel + " and CATEGORY_TWO_ID = " + BookCategoryActivity.secondLevelId + " and CATEGORY_THREE_ID = " + BookCategoryActivity.thirdLevelId + " and CATEGORY_FOUR_ID = " + BookCategoryActivity.fourthLevelId + " and CATEGORY_FIVE_ID = " + BookCategoryActivity.fifthLevelId, null);
            // Each book becomes one row keyed by language 1 and the five level ids. Its pubDate is
            // stored both as given and as the key from activity.toDateKey.
            for (int i = 0; i < ShelfbooksActivity.books.size(); i++) {
                String description = Html.fromHtml(ShelfbooksActivity.books.get(i).getDescription()).toString();
                dbhelper.insertOfflineBook("offline_data_tbl", 1, BookCategoryActivity.defaultLevel, BookCategoryActivity.secondLevelId, BookCategoryActivity.thirdLevelId, BookCategoryActivity.fourthLevelId, BookCategoryActivity.fifthLevelId, ShelfbooksActivity.books.get(i).getTitle(), ShelfbooksActivity.books.get(i).getPubDate(), activity.toDateKey(ShelfbooksActivity.books.get(i).getPubDate()), ShelfbooksActivity.books.get(i).getLink(), description, ShelfbooksActivity.books.get(i).getImageUrl(), ShelfbooksActivity.books.get(i).getUrl().toString());
                Log.d("AddRowtable", i + "");
            }
            ContentValues values = new ContentValues();
            values.put("UPTODATE", 1);
            // After the new rows are saved, the category row selected by activity.bookId in
            // activity.tableName is marked up to date.
            db.update(activity.tableName, values, " ID = " + activity.bookId, null);
            db.close();
            dbhelper.close();
            // Clearing loading here is what makes the pending failure check skip its offline
            // fallback.
            activity.loading = false;
        }
    }

    @Override
    protected void onPostExecute(Void unused) {

        saveItems(unused);

    }

}
