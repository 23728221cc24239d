/*
 * Schedules an UpdateTimeoutTask 20 seconds later on a Handler bound to the calling thread's
 * looper.
 */
package com.tortedor.menbar.Gallery;

import android.os.Handler;

class TimeoutStarter implements Runnable {

	final RssFeedTask updateTask;

	TimeoutStarter(RssFeedTask updateTask) {
		this.updateTask = updateTask;
	}
	@Override
	public void run() {
		Handler timeout = new Handler();
		timeout.postDelayed(new UpdateTimeoutTask(this), 20000L);
	}

}
