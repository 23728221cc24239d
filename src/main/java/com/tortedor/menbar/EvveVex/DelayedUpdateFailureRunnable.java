/*
 * Runs ten seconds after a shelf load starts. If the activity's loading flag is still set, it
 * treats the load as failed, shows an update-failed toast and rebuilds the shelves from offline
 * books.
 */
package com.tortedor.menbar.EvveVex;

import android.widget.Toast;

import com.tortedor.menbar.R;

class DelayedUpdateFailureRunnable implements Runnable {
    final ScheduleFailureCheckRunnable parent;

    DelayedUpdateFailureRunnable(ScheduleFailureCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.progressDialog.dismiss();
        // saveItems clears loading after a successful save, so a load that finished in time skips
        // this branch. The dialog is dismissed either way.
        if (parent.task.activity.loading) {
            parent.task.activity.loading = false;
            parent.task.progressDialog.dismiss();
            Toast.makeText(parent.task.activity.getApplicationContext(), parent.task.activity.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
            parent.task.activity.loadOfflineBooks();
            parent.task.activity.bookCount = ShelfbooksActivity.books.size();

            parent.task.activity.showBookShelves(parent.task.activity.getRowCount(parent.task.activity.getColumnCount()), parent.task.activity.getColumnCount());
        }
    }
}
