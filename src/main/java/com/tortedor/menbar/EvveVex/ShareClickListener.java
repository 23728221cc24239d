/*
 * Click listener that shares the current book as plain text. It joins the title, description and
 * link with newlines, strips the markup with Html.fromHtml, and offers the text through the system
 * chooser under a Persian title.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.text.Html;
import android.view.View;

class ShareClickListener implements View.OnClickListener{
	
	final BookActivity bookActivity ;
	
	ShareClickListener(BookActivity activity){
		
		bookActivity = activity ;
		
	}
	

	@Override
	public void onClick(View v) {
		
		String message = BookActivity.books.get(bookActivity.index).getTitle()+"\n"+
				BookActivity.books.get(bookActivity.index).getDescription()+"\n"+
				BookActivity.books.get(bookActivity.index).getLink();
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND) ;
		shareIntent.setType("text/plain") ;
		shareIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(message));
		bookActivity.startActivity(Intent.createChooser(shareIntent,"اشتراک گذاری ..."));
		
	}

}
