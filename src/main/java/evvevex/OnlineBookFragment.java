/*
 * Shows the books of an RSS feed as shelves of covers. It fetches with RssLoadTask when a network
 * is present and otherwise shows the copy kept in offline_data_book_tbl. onCreateView must bind
 * scrollView and progressLayout before loadFeed, because the task's constructor toggles them.
 * RssLoadTask, RefreshGridRunnable and UpdateFailedRunnable read and write this fragment's books,
 * bookCount and loadingFeed and call fillShelves. The fetched list, the timeout fallback and the
 * stored copy therefore all meet here.
 */
package evvevex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.tortedor.menbar.EvveVex.BookActivity;
import com.tortedor.menbar.EvveVex.EvveVexActivity;
import com.tortedor.menbar.R;

import model.BookItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OnlineBookFragment extends BookFragmentBase {

    View rootView;
    RssLoadTask feedTask;
    /**
     * True from the start of a fetch until storeFeedItems saves a non-empty result or the
     * ten-second timeout takes the offline path; whichever clears it first wins.
     */
    boolean loadingFeed;
    public ArrayList<BookItem> books;
    ScrollView scrollView;
    LinearLayout progressLayout;

    String feedUrl = "http://library.example/farsi/itemlist/category/2472-booksl.html?format=feed&type=rss";
    private boolean animateEntries = true;
    private boolean autoLoad = true;

    /**
     * Callers set bookCount from books first and get rowCount and cellInRow from getRowCount and
     * getColumnCount. Each cover's id is its index in books, used by onClick.
     */
    final void fillShelves(int rowCount, int cellInRow) {

        TableLayout tbl = (TableLayout)this.rootView.findViewById(R.id.tblLayout);
        if(tbl != null)
            clearShelves();
        itemAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in);
        itemAnimation.setAnimationListener(this);
        int count = 0;
        for (int i = 0; i < rowCount; i++) {

            LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TableRow tr = new TableRow(getActivity());
            tr.setId(i);
            tr.setGravity(Gravity.CENTER);
            tr.setLayoutParams(trParams);
            tr.setBackgroundResource(R.drawable.ic_shelf);

            // The count test ends the last shelf early; for example, 10 books at 4 per row give 3
            // rows holding 4, 4 and 2 covers.
            for (int j = 0; j < cellInRow && count < bookCount; j++) {

                ImageView imgButton = new ImageView(getActivity());

                Glide.with(getActivity())
                        .load(books.get(count).getImageUrl())
                        .placeholder(R.drawable.ic_book)
                        .centerCrop()
                        .into(imgButton);
                imgButton.setId(count);
                imgButton.setOnClickListener(clickListener);
                tr.addView(imgButton, j);
                imgButton.startAnimation(itemAnimation);
                count++;
            }

            tbl.addView(tr, i);
        }
    }

    private void clearShelves() {

        TableLayout tbl = (TableLayout)this.rootView.findViewById(R.id.tblLayout);
        tbl.removeAllViews();
    }

    /**
     * Replaces books with the stored copy and shows two long toasts; updating bookCount and the
     * shelves is left to the caller.
     */
    void loadOfflineBooks() {
        books = queryBooks("select * from offline_data_book_tbl");
        Toast.makeText(getActivity(), getString(R.string.no_conection), Toast.LENGTH_LONG).show();
        Toast.makeText(getActivity(), "کتب ویژه به صورت آفلاین در دسترس است", Toast.LENGTH_LONG).show();
        Log.d("_array.size1", Integer.toString(books.size()));
    }

    /**
     * False when detached from an activity or when no active network record exists. A non-null
     * record counts as available without any check that it is connected.
     */
    protected boolean isNetworkAvailable() {

        NetworkInfo netInfos = getActivity() != null
                ? ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()
                : null;

        if (netInfos == null) {
            return false;
        } else {
            return true;
        }
    }

    public void loadFeed() {

        // Online, RefreshGridRunnable fills the shelves once the fetch returns. Offline, the
        // progress view is hidden and the stored books are laid out at once.
        if (isNetworkAvailable()) {
            loadingFeed = true;
            feedTask = new RssLoadTask(this, feedUrl);
            feedTask.execute();
        } else {
            this.progressLayout.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            loadOfflineBooks();
            bookCount = books.size();
            fillShelves(getRowCount(getColumnCount()), getColumnCount());
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View v) {

        // books is null until a load path sets it, so earlier taps are ignored.
        if(books != null) {
            Intent intent;
            BookActivity.books = books;
            intent = new Intent(getActivity(), BookActivity.class);
            intent.putExtra("index", v.getId());
            startActivity(intent);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // Registers this instance in a static field of EvveVexActivity, replaced on each view
        // creation.
        EvveVexActivity.bookListFragment = this;
        scrollView = (ScrollView) rootView.findViewById(R.id.sclView);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.linprogress);
        loadFeed();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Unlike the other tabs, this one shows the shared refresh button and does not reload on
        // becoming visible.
        if (isVisibleToUser) {
            Log.d("show", "show1");
            EvveVexActivity.refreshButton.setVisibility(View.VISIBLE);
        }
    }

}
