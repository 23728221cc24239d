/*
 * Click listener that starts PdfViewerActivity from the BookActivity it holds, using an intent
 * that carries no extras.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.view.View;

class ReadClickListener implements View.OnClickListener{

	final BookActivity bookActivity ;
	
	ReadClickListener(BookActivity activity){
		
		this.bookActivity = activity ;
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		bookActivity.startActivity(new Intent(bookActivity.getApplicationContext(),PdfViewerActivity.class));
		
	}

}
