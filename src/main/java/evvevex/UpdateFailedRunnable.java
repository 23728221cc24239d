package evvevex;

import android.view.View;
import android.widget.Toast;

import com.tortedor.menbar.R;

/**
 * Runs ten seconds after loading starts; if the feed is still loading, it ends the wait and shows
 * stored books.
 */
class UpdateFailedRunnable implements Runnable {

    final DelayedUpdateRunnable outer;

    UpdateFailedRunnable(DelayedUpdateRunnable delayedupdaterunnable) {

        super();
        outer = delayedupdaterunnable;
    }

    @Override
    public void run() {

        outer.outer.fragment.progressLayout.setVisibility(View.GONE);
        outer.outer.fragment.scrollView.setVisibility(View.VISIBLE);

        // loadingFeed is cleared by a successful store, so a feed that finished in time skips the
        // fallback.
        if (outer.outer.fragment.loadingFeed)  {
            outer.outer.fragment.loadingFeed = false;
            outer.outer.fragment.progressLayout.setVisibility(View.GONE);
            outer.outer.fragment.scrollView.setVisibility(View.VISIBLE);
            Toast.makeText(outer.outer.fragment.getActivity(),
                    outer.outer.fragment.getString(R.string.update_failed),
                    Toast.LENGTH_LONG).show();
            outer.outer.fragment.loadOfflineBooks();
            // bookCount must match the reloaded list before row count is computed, or shelves
            // would index past the list.
            outer.outer.fragment.bookCount = outer.outer.fragment.books.size();
            outer.outer.fragment.fillShelves(outer.outer.fragment.getRowCount(outer.outer.fragment.getColumnCount()), outer.outer.fragment.getColumnCount());
        }
    }
}
