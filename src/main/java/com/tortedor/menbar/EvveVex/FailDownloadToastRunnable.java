/*
 * Runnable that shows two long toasts on the download task's activity: first the failed-download
 * message, then the download guide. Because it makes Toasts, it has to run on a thread with a
 * Looper.
 */
package com.tortedor.menbar.EvveVex;

import android.widget.Toast;

import com.tortedor.menbar.R;

class FailDownloadToastRunnable implements Runnable{

	final DownloadBookTask downloadTask ;
	
	
	FailDownloadToastRunnable(DownloadBookTask task){
		
		this.downloadTask = task ;
		
	}

	@Override
	public void run() {
		
		Toast.makeText(downloadTask.activity.getApplicationContext(), downloadTask.activity.getString(R.string.fail_download_apk),Toast.LENGTH_LONG).show();
		Toast.makeText(downloadTask.activity.getApplicationContext(), downloadTask.activity.getString(R.string.download_guide),Toast.LENGTH_LONG).show();
		
	}

}
