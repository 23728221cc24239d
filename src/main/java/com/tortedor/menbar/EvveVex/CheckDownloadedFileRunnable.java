/*
 * Runnable that, once the given file exists, hides the download task's activity download image and
 * shows its library layout; a missing file changes nothing.
 */
package com.tortedor.menbar.EvveVex;

import android.view.View;

import java.io.File;

class CheckDownloadedFileRunnable implements Runnable{

	final DownloadBookTask downloadTask ;
	final File file ;
	
	CheckDownloadedFileRunnable(DownloadBookTask task,File f){
		
		this.file = f ;
		this.downloadTask = task ;
		
	}

	@Override
	public void run() {
		
		if(file.exists()){
			
			downloadTask.activity.downloadImage.setVisibility(View.GONE);
			downloadTask.activity.libraryLayout.setVisibility(View.VISIBLE);

		}
		
	}

}
