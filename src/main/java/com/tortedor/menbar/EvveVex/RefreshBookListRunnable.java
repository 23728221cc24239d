/*
 * Runs on the UI thread after a successful feed parse, storing the new book count and redrawing
 * the shelves with the activity's column count and the row count it derives from it.
 */
package com.tortedor.menbar.EvveVex;

class RefreshBookListRunnable implements Runnable {
    final ShelfbooksLoadTask task;

    RefreshBookListRunnable(ShelfbooksLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.bookCount = ShelfbooksActivity.books.size();
        task.activity.showBookShelves(task.activity.getRowCount(task.activity.getColumnCount()), task.activity.getColumnCount());
    }
}
