/*
 * Arms a ten-second timeout by posting an UpdateFailedRunnable through a Handler on the thread
 * running it, the UI thread.
 */
package evvevex;

import android.os.Handler;

class DelayedUpdateRunnable implements Runnable {

    final RssLoadTask task;

    DelayedUpdateRunnable(RssLoadTask task) {

        this.task = task;
    }

    @Override
    public void run() {

        Handler myHandler = new Handler();
        myHandler.postDelayed(new UpdateFailedRunnable(this), 10000);
    }
}
