package evvevex;

/**
 * Redraws the shelves from the freshly fetched books on the UI thread.
 */
class RefreshGridRunnable implements Runnable {

    final RssLoadTask outer;

    RefreshGridRunnable(RssLoadTask rssloadtask) {

        super();
        outer = rssloadtask;
    }

    @Override
    public void run() {

        outer.fragment.bookCount = outer.fragment.books.size();
        outer.fragment.fillShelves(outer.fragment.getRowCount(outer.fragment.getColumnCount()), outer.fragment.getColumnCount());
    }
}
