/*
 * Runnable that shows a Persian long toast on the download task's activity and then clears that
 * activity's isDownloading flag.
 */
package com.tortedor.menbar.EvveVex;

import android.widget.Toast;

class ShowDownloadingToastRunnable implements Runnable{
	
	final DownloadBookTask downloadTask ;
	
	
	ShowDownloadingToastRunnable(DownloadBookTask task){
		
		downloadTask = task ;
		
	}

	@Override
	public void run() {
		
		Toast.makeText(downloadTask.activity.getApplicationContext(), "دانلود کتاب در حال انجام است ...",Toast.LENGTH_LONG).show();
		
		downloadTask.activity.isDownloading=false;
		
	}

}
