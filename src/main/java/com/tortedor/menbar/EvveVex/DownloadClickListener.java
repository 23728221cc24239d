/*
 * Click listener that starts a download only while BookActivity.bookFile is absent. When a network
 * is active, it sets the activity's isDownloading flag and runs a DownloadBookTask on the current
 * book's file URL; with no network, it shows the no-connection toast.
 */
package com.tortedor.menbar.EvveVex;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tortedor.menbar.R;

class DownloadClickListener implements View.OnClickListener{
	
	final BookActivity bookActivity ;
	
	
	DownloadClickListener(BookActivity activity){
		
		this.bookActivity = activity ;
		
		
	}

	@Override
	public void onClick(View v) {

		if(!BookActivity.bookFile.exists()){
				
			Log.d("file", "no");
				
			if(bookActivity.isOnline()){
			
				bookActivity.isDownloading=true;
				DownloadBookTask downloadTask = new DownloadBookTask(bookActivity);
				// Html.fromHtml turns HTML entities in the stored URL, such as &amp;, into plain
				// characters before the string is handed to the task.
				downloadTask.execute(Html.fromHtml(BookActivity.books.get(bookActivity.index).getFileUrl()).toString());
			}
			else {
				Toast.makeText(bookActivity.getApplicationContext(), bookActivity.getString(R.string.no_conection), Toast.LENGTH_LONG).show();
			}
		
		}
			
	}

}
