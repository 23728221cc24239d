/*
 * Closes the update's progress dialog. If the activity's isUpdating flag is still true, it clears
 * the flag, reports failure and falls back to the offline gallery.
 */
package com.tortedor.menbar.Gallery;

import android.widget.Toast;

import com.tortedor.menbar.R;

class UpdateTimeoutTask implements Runnable {

	final TimeoutStarter timeoutStarter;

	UpdateTimeoutTask(TimeoutStarter timeoutStarter) {
		this.timeoutStarter = timeoutStarter;
	}

	@Override
	public void run() {
		// The dialog is dismissed whether or not the update has already ended.
		timeoutStarter.updateTask.progressDialog.dismiss();
		// Still updating: give up and show the offline gallery instead.
		if (timeoutStarter.updateTask.activity.isUpdating) {
			timeoutStarter.updateTask.activity.isUpdating = false;
			timeoutStarter.updateTask.progressDialog.dismiss();
			Toast.makeText(timeoutStarter.updateTask.activity.getApplicationContext(), timeoutStarter.updateTask.activity.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
			timeoutStarter.updateTask.activity.loadOfflineGallery();
		}
	}

}
