/*
 * Fetches the RSS feed in the background for an OnlineBookFragment. The constructor touches views,
 * so it runs on the UI thread; it gives the fragment a new empty books list and shows the progress
 * view. onPreExecute sets the progress text and arms the ten-second timeout. doInBackground parses
 * the feed into fragment.books and posts the shelf rebuild. onPostExecute saves the list as the
 * offline copy only while loadingFeed is still set and the list is non-empty.
 */
package evvevex;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tortedor.menbar.R;

import database.DatabaseHelper;
import model.BookItem;
import rss.RssParser;

import java.util.ArrayList;

class RssLoadTask extends AsyncTask<Void, Void, Void> {

    final OnlineBookFragment fragment;
    /** The feed. */
    String feedUrl;

    /**
     * Instantiates a new rss load task.
     *
     * @param feedUrl the url.
     */
    public RssLoadTask(OnlineBookFragment fragment, String  feedUrl) {

        this.fragment = fragment;
        fragment.books = new ArrayList<>();
        this.feedUrl = feedUrl;
        fragment.progressLayout.setVisibility(View.VISIBLE);
        fragment.scrollView.setVisibility(View.GONE);
    }

    protected Void fetchFeed(Void[] params) {
        try {
            // Any parse or network exception is only logged. books stays empty, so storeFeedItems
            // skips saving and the timeout shows the offline copy.
            ArrayList<BookItem> bookItems = RssParser.parse(feedUrl);
            fragment.books.clear();
            fragment.books.addAll(bookItems);
            // fetchFeed runs on the background thread, so the shelf rebuild is posted to the UI
            // thread.
            fragment.getActivity().runOnUiThread(new RefreshGridRunnable(this));
        } catch (Exception e) {
            Log.e("RSS ERROR", "Error loading RSS Feed Stream >> " + e.getMessage() + " //" + e.toString());
        }
        return null;
    }

    protected void storeFeedItems(Void result) {

        super.onPostExecute(result);
        Log.d("onPostExecute", "biron");
        if (fragment.loadingFeed && fragment.books.size() > 0) {
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.scrollView.setVisibility(View.VISIBLE);
            Log.d("onPostExecute", "to");
            DatabaseHelper dbHelper = new DatabaseHelper(fragment.getActivity());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The offline table is wiped and fully rewritten on each successful fetch, in one
            // transaction, so a row that fails part way leaves the stored copy as it was.
            db.beginTransaction();
            db.delete("offline_data_book_tbl", null, null);
            for (int i = 0; i < fragment.books.size(); i++) {
                // Titles are stored with HTML markup stripped; pubDate is kept raw alongside its
                // formatPubDate key.
                String title = Html.fromHtml(fragment.books.get(i).getTitle()).toString();
                String link = fragment.books.get(i).getLink();
                String pubDate = fragment.books.get(i).getPubDate();
                String localizedPubDate = fragment.formatPubDate(fragment.books.get(i).getPubDate());
                String cat = fragment.books.get(i).getCategory();
                String imageUrl = fragment.books.get(i).getImageUrl();
                String url = fragment.books.get(i).getUrl().toString();
                dbHelper.insertBook("offline_data_book_tbl", title, pubDate, localizedPubDate, link, fragment.books.get(i).getDescription(), imageUrl, url);
                Log.d("AddRowtable", i + "");
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
            dbHelper.close();
            fragment.loadingFeed = false;
        }
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return fetchFeed(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        storeFeedItems(aVoid);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        ((TextView) fragment.rootView.findViewById(R.id.txt_progress)).setText("در حال بارگذاری کتابها");
        fragment.getActivity().runOnUiThread(new DelayedUpdateRunnable(this));
    }


}
