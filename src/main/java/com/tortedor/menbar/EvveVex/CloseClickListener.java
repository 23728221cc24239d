/*
 * Click listener that closes the book screen by finishing the BookActivity it was built with.
 */
package com.tortedor.menbar.EvveVex;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

	final BookActivity bookActivity ;
	
	CloseClickListener(BookActivity activity){
		
		bookActivity = activity ;
		
	}
	

	@Override
	public void onClick(View v) {
		
		bookActivity.finish();
		
	}

}
