/*
 * Click listener that removes a downloaded book. If the shared BookActivity.bookFile exists, it
 * deletes the file and the download_book_tbl row whose COLUMN_DATE_ID equals the activity's
 * bookFileName, then shows a Persian notice. With no file on disk, a click does nothing.
 */
package com.tortedor.menbar.EvveVex;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import database.DatabaseHelper;

class DeleteDownloadClickListener implements View.OnClickListener{
	
	final BookActivity bookActivity ;
	
	DeleteDownloadClickListener(BookActivity activity){
		
		bookActivity = activity ;
		
	}

	@Override
	public void onClick(View v) {
		
		if(BookActivity.bookFile.exists()){
			BookActivity.bookFile.delete();
			DatabaseHelper dbHelper = new DatabaseHelper(bookActivity);
			dbHelper.prepareDatabase();
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			database.delete("download_book_tbl", DatabaseHelper.COLUMN_DATE_ID+" = "+bookActivity.bookFileName, null);
			database.close();
			dbHelper.close();
			Toast.makeText(bookActivity.getApplicationContext(), "کتاب مورد نظر حذف شد", Toast.LENGTH_LONG).show();
			
			// Sets the views the opposite way to CheckDownloadedFileRunnable, so the download
			// image is offered again and the library layout is hidden.
			bookActivity.downloadImage.setVisibility(View.VISIBLE);
			bookActivity.libraryLayout.setVisibility(View.GONE);
			
			
			
		}
		
	}

}
