/*
 * Timeout handler for a feed load. It always hides the progress view, and if the fetch has not yet
 * been saved it shows the offline copy instead.
 */
package evvevex;

import android.view.View;
import android.widget.Toast;

import com.tortedor.menbar.R;

class UpdateFailedRunnable implements Runnable {

    final DelayedUpdateRunnable parent;

    UpdateFailedRunnable(DelayedUpdateRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.task.fragment.progressLayout.setVisibility(View.GONE);
        parent.task.fragment.scrollView.setVisibility(View.VISIBLE);

        // Still set means storeFeedItems has not saved a non-empty result, whether the fetch is
        // pending, failed or came back empty. Clearing it here also stops a later onPostExecute
        // from saving.
        if (parent.task.fragment.loadingFeed)  {
            parent.task.fragment.loadingFeed = false;
            parent.task.fragment.progressLayout.setVisibility(View.GONE);
            parent.task.fragment.scrollView.setVisibility(View.VISIBLE);
            Toast.makeText(parent.task.fragment.getActivity(),
                    parent.task.fragment.getString(R.string.update_failed),
                    Toast.LENGTH_LONG).show();
            parent.task.fragment.loadOfflineBooks();
            parent.task.fragment.bookCount = parent.task.fragment.books.size();
            parent.task.fragment.fillShelves(parent.task.fragment.getRowCount(parent.task.fragment.getColumnCount()), parent.task.fragment.getColumnCount());
        }
    }
}
