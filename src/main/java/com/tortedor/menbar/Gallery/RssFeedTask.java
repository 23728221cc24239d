/*
 * Loads an RSS feed for MusicActivity in the background and caches it in the offline table.
 * onPreExecute shows a progress dialog and starts the timeout. doInBackground parses activity.rss
 * and replaces activity.items only while the activity is updating. onPostExecute then replaces the
 * cached rows for the current language and category and marks that category as up to date. The
 * isUpdating flag, the item list and the ids are shared fields of the activity.
 */
package com.tortedor.menbar.Gallery;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.BookItem;
import rss.RssParser;

class RssFeedTask extends AsyncTask<Void, Void, Void> {
    Dialog progressDialog;
    MusicActivity activity;

    RssFeedTask(MusicActivity musicActivity) {
        activity = musicActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // onPreExecute already runs on the UI thread, so runOnUiThread runs TimeoutStarter at once
        // rather than queueing it.
        activity.runOnUiThread(new TimeoutStarter(this));

    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {

            ArrayList<BookItem> itemsTemp =
                    RssParser.parse(activity.rss);

            if (activity.isUpdating) {
                // An empty parse keeps the previous items, so onPostExecute stores the items the
                // activity already had again instead of clearing the cache.
                if (itemsTemp.size() >= 1) {
                    activity.items = itemsTemp;
                    activity.runOnUiThread(new AdapterRefreshTask(this));
                }
            }


        } catch (Exception e) {
            // A failed load ends as cancelled: onPostExecute does not run, so the items the
            // activity already held are neither stored again nor marked up to date, and the
            // timeout shows the stored rows.
            Log.e("RSS ERROR", "Error loading RSS Feed Stream >> " + e.getMessage() + " //" + e.toString());
            cancel(false);
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.d("onPostExecute", "biron");
        // Both conditions must hold; otherwise the dialog stays open and the database is not
        // touched.
        if (activity.isUpdating && activity.items.size() > 0) {
            progressDialog.dismiss();
            Log.d("onPostExecute", "to");
            DatabaseHelper myDb = new DatabaseHelper(activity);
            SQLiteDatabase writableDatabase = myDb.getWritableDatabase();
            // Only rows for this language and category are removed, so rows cached for other
            // categories survive the reinsert.
            writableDatabase.delete("offline_gallery_tbl", "LANGUAGE = " + activity.languageCode + " and CATEGORY_ID = " + activity.categoryId, null);
            for (int i = 0; i < activity.items.size(); i++) {
                myDb.insertItem("offline_gallery_tbl", activity.languageCode, activity.categoryId, activity.items.get(i).getTitle(), activity.items.get(i).getPubDate(), activity.parseDate(activity.items.get(i).getPubDate()),
                        activity.items.get(i).getDescription(), activity.items.get(i).getLink(), activity.items.get(i).getImageUrl().toString());
                activity.isUpdating = false;
            }
            ContentValues cv = new ContentValues();
            cv.put("UPTODATE", 1);
            SQLiteDatabase db = myDb.getWritableDatabase();
            db.update(activity.table, cv, "ID = " + activity.categoryId, null);
            db.close();
            myDb.close();

        }

    }


}
