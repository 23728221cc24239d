/*
 * Posted to the UI thread after a fetch: sets bookCount from the fetched list, then rebuilds the
 * shelves at the current column count.
 */
package evvevex;

class RefreshGridRunnable implements Runnable {

    final RssLoadTask task;

    RefreshGridRunnable(RssLoadTask task) {

        this.task = task;
    }

    @Override
    public void run() {

        task.fragment.bookCount = task.fragment.books.size();
        task.fragment.fillShelves(task.fragment.getRowCount(task.fragment.getColumnCount()), task.fragment.getColumnCount());
    }
}
