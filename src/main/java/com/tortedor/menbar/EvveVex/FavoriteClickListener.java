/*
 * Click listener that toggles whether the current book is stored in favorites_book_tbl. Each click
 * builds a new DatabaseHelper and writable database and keeps them in the activity's fields. It
 * then flips bookActivity.isFavorite, swaps the button icon, and either inserts the book or
 * deletes its row, showing a Persian toast either way.
 */
package com.tortedor.menbar.EvveVex;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tortedor.menbar.R;

import database.DatabaseHelper;

class FavoriteClickListener implements View.OnClickListener{

	
	final BookActivity bookActivity ;
	final ImageButton favoriteButton ;
	
	
	FavoriteClickListener(BookActivity activity,ImageButton imageButton){
		
		this.bookActivity = activity ;
		
		this.favoriteButton = imageButton ;
	}
	
	
	
	
	@Override
	public void onClick(View v) {

			// A fresh helper is made on every click because both objects are closed at the end of
			// the previous click.
			bookActivity.dbHelper = new DatabaseHelper(bookActivity);
			bookActivity.dbHelper.prepareDatabase();
			bookActivity.database=bookActivity.dbHelper.getWritableDatabase();
		
			
			
			if(!bookActivity.isFavorite){
				favoriteButton.setImageResource(R.drawable.ic_favoritee);
				 bookActivity.isFavorite=true;

				// The inserted values all come from BookActivity.books at the activity's index:
				// title, raw pub date and its parsed form, description as HTML and as plain text,
				// image URL, and the URL as a string.
				bookActivity.dbHelper.insertFavorite("favorites_book_tbl", 
						BookActivity.books.get(bookActivity.index).getTitle()
						, BookActivity.books.get(bookActivity.index).getPubDate(),
						 bookActivity.parseDate(BookActivity.books.get(bookActivity.index).getPubDate()),
						 BookActivity.books.get(bookActivity.index).getDescription(), 
						 Html.fromHtml(BookActivity.books.get(bookActivity.index).getDescription()).toString(),
						 BookActivity.books.get(bookActivity.index).getImageUrl(), 
						 BookActivity.books.get(bookActivity.index).getUrl().toString());

				Toast.makeText(bookActivity.getApplicationContext(), "کتاب مورد نظر به کتابخانه شخصی اضافه شد", Toast.LENGTH_LONG).show();

			
			}
			else{
				favoriteButton.setImageResource(R.drawable.ic_unfavorite);
				bookActivity.isFavorite=false;
				// Deletes by matching COLUMN_DATE_ID to bookFileName, which is put into the SQL
				// without quotes.
				bookActivity.database.delete("favorites_book_tbl", DatabaseHelper.COLUMN_DATE_ID+" = "+
				bookActivity.bookFileName,null);
				Toast.makeText(bookActivity.getApplicationContext(), "کتاب مورد نظر از کتابخانه شخصی حذف شد", Toast.LENGTH_LONG).show();
			}
			
			
			
			// Both branches reach these closes, so after every click the activity's database and
			// dbHelper fields refer to closed objects.
			bookActivity.database.close();
			bookActivity.dbHelper.close();
				
		
	}

}
