/*
 * Posted to the UI thread when a shelf load starts, it schedules the failure check ten seconds
 * later on that thread's looper.
 */
package com.tortedor.menbar.EvveVex;

import android.os.Handler;

class ScheduleFailureCheckRunnable implements Runnable {

    final ShelfbooksLoadTask task;

    ScheduleFailureCheckRunnable(ShelfbooksLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new DelayedUpdateFailureRunnable(this), 10000);
    }
}
