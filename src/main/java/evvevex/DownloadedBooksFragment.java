/*
 * Shows the rows of download_book_tbl as shelves of cover images, rebuilt on view creation, on
 * orientation change and whenever the tab becomes visible. populateShelves reloads the list, sizes
 * the grid through the base class and gives each cover its book's index as view id. onClick hands
 * the whole list to BookActivity through a static field and passes that id as the index.
 */
package evvevex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.tortedor.menbar.EvveVex.BookActivity;
import com.tortedor.menbar.EvveVex.EvveVexActivity;
import com.tortedor.menbar.R;

import model.BookItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DownloadedBooksFragment extends BookFragmentBase {

    public ArrayList<BookItem> books;
    View rootView;

    /**
     * Each rebuild clears the table when found, re-queries, and sets bookCount before getRowCount
     * reads it. For example, 5 books in 2 columns give 3 rows, and the inner loop stops after the
     * fifth cover, so the last shelf holds one. All covers share one animation instance.
     */
    private void populateShelves() {
        TableLayout tbl = (TableLayout) this.rootView.findViewById(R.id.tblLayout);
        if (tbl != null) {
            clearShelves();
        }
        books = queryBooks("select * from download_book_tbl");
        int cellInRow = getColumnCount();

        bookCount = books.size();
        int rowCount = getRowCount(cellInRow);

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

            for (int j = 0; j < cellInRow && count < bookCount; j++) {

                ImageView imgButton = new ImageView(getActivity());

                Glide.with(getActivity())
                        .load(books.get(count).getImageUrl())
                        .placeholder(R.drawable.ic_book)
                        .centerCrop()
                        .into(imgButton);
                // The view id equals the book's position in books, which onClick passes to
                // BookActivity as the index.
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
        TableLayout tbl = (TableLayout) this.rootView
                .findViewById(R.id.tblLayout);
        tbl.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // The static list is set before the activity starts, so the activity reads the same list
        // the view ids index into.
        BookActivity.books = books;
        Intent intent = new Intent(getActivity(), BookActivity.class);
        intent.putExtra("index", v.getId());
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Column counts depend on orientation, so the shelves are rebuilt for the new width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            populateShelves();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_two, container,
                false);

        populateShelves();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until onCreateView, so a hint that arrives earlier only hides the
        // static refresh button in EvveVexActivity.
        if (isVisibleToUser) {
            Log.d("show", "show2");
            if (rootView != null) {
                populateShelves();
            }
            EvveVexActivity.refreshButton.setVisibility(View.GONE);
        }
    }

}
