package evvevex;

import android.os.Handler;

/**
 * Schedules the load-timeout check ten seconds after the task starts.
 */
class DelayedUpdateRunnable implements Runnable {

    final RssLoadTask outer;

    DelayedUpdateRunnable(RssLoadTask rssloadtask) {

        super();
        outer = rssloadtask;
    }

    @Override
    public void run() {

        Handler myHandler = new Handler();
        // The handler is bound to the current thread's looper; this runs on the UI thread.
        myHandler.postDelayed(new UpdateFailedRunnable(this), 10000);
    }
}
