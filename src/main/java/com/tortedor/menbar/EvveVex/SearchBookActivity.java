/*
 * Searches a book table named by the intent's tbl extra and shows the matches as cover images on
 * shelf rows. The search box's hint joins the search_in string and the hint extra, and a
 * SearchTextWatcher built on this activity is attached to it. searchBooks queries the rows whose
 * COLUMN_TEXT contains the text, loads them into the inherited items list, and rebuilds the grid.
 * Tapping a cover passes items to BookActivity along with the cover's index, issearch, and the
 * normalized search text.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.tortedor.menbar.ParentActivity;
import com.tortedor.menbar.R;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.BookItem;
import com.bumptech.glide.Glide;

public class SearchBookActivity extends ParentActivity implements View.OnClickListener{

	/**
	 * Number of covers fillShelves lays out; it is set from items' size after each search.
	 */
	int 						 bookCount			;
	
	private EditText 			 searchInput 		;
	
	String 						 tableName			;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_book);
		initViews();
		bindSearchWatcher();
	}
	
	final void searchBooks(String text){
		
		// The table name is read again on every search rather than once in onCreate.
		tableName = getIntent().getStringExtra("tbl");
		
		// single quotes are doubled so the search text cannot end the SQL literal
		String query = "select * from "+tableName+" where "+DatabaseHelper.COLUMN_TEXT+" like '%"+text.replace("'", "''")+"%'";
		// Example: the text O'Neil yields like '%O''Neil%', which matches any COLUMN_TEXT
		// containing O'Neil.
		Log.d("query",query);
		clearShelves();
		// items is emptied before loadItems, so bookCount counts only this search's results.
		items.clear();
		loadItems(query,false);
		bookCount=items.size();
		fillShelves(getRowCount(getColumnCount()), getColumnCount());
		
		
	}
	
	private void fillShelves(int rowCount,int columnCount){
		

		clearShelves();
	
		TableLayout tableLayout = (TableLayout) findViewById(R.id.tblLayout);
	
		
		
		// index runs across the whole grid, so each image's id is its position in items, which
		// onClick passes on as the book index.
		int index=0;
		
		for(int i=0;i<rowCount;i++){
			
			LinearLayout.LayoutParams rowParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			TableRow tableRow = new TableRow(this);
			
			tableRow.setId(i);
			tableRow.setGravity(Gravity.CENTER);
			tableRow.setLayoutParams(rowParameters);
			tableRow.setBackgroundResource(R.drawable.ic_shelf);
			
			
			for(int j=0;j<columnCount;j++){
				// Placement stops at bookCount, so the last row may be only partly filled.
				if(index<bookCount){
					ImageView imageView = new ImageView(this);
					Glide.with(this)
								.load(items.get(index).getImageUrl())
								.placeholder(R.drawable.ic_book)
			                    .centerCrop()
			                    .into(imageView);
					imageView.setId(index);
					imageView.setOnClickListener(this);
					tableRow.addView(imageView,j);
				
					index++;
				
				}
				
			}
	
			
			tableLayout.addView(tableRow, i);
			
		}
		
	}
	
	
	private void initViews() {
		
		// Orientation is locked to portrait, so getColumnCount takes its portrait branch here.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		searchInput = (EditText) findViewById(R.id.edt_search);
		searchInput.setHint(getString(R.string.search_in)+getIntent().getStringExtra("hint"));
		items = new ArrayList<BookItem>();
	}
	
	
	/** The search text as the books are searched for it and highlighted: in its Persian letter forms. */
	final String formatSubText(String text){
		return normalizePersian(text);
	}
	
	final void clearShelves(){
		
		TableLayout table=(TableLayout)findViewById(R.id.tblLayout);
		table.removeAllViews();
	}
	
	private void bindSearchWatcher() {
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	
	protected double getScreenDiagonal(){
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	    
    	// Physical size in inches on each axis, combined by Pythagoras. Example: 1080×1920 px at
    	// 480 dpi gives 2.25 and 4, so the diagonal is sqrt(5.0625 + 16) ≈ 4.59.
    	double x = Math.pow(dm.widthPixels/dm.xdpi,2);
    	double y = Math.pow(dm.heightPixels/dm.ydpi,2);
    	double screenInches = Math.sqrt(x+y);
    	
    	return screenInches;
    }
		
	
	/**
	 * Steps are whole inches. Example: 4.59 in portrait is above 4 and at most 5, so it gives 3
	 * columns; any diagonal over 9 gives 8.
	 */
	protected int getColumnCount(){
		
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
		
			if(getScreenDiagonal()<=4)return 2;
			if(getScreenDiagonal()<=5)return 3;
			if(getScreenDiagonal()<=6)return 4;
			if(getScreenDiagonal()<=7)return 5;
			if(getScreenDiagonal()<=8)return 6;
			if(getScreenDiagonal()<=9)return 7;
			if(getScreenDiagonal()<=10)return 8;
			if(getScreenDiagonal()>10)return 8;
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			if(getScreenDiagonal()<=4)return 4;
			if(getScreenDiagonal()<=5)return 6;
			if(getScreenDiagonal()<=6)return 8;
			if(getScreenDiagonal()<=7)return 10;
			if(getScreenDiagonal()<=8)return 12;
			if(getScreenDiagonal()<=9)return 14;
			if(getScreenDiagonal()>9 )return 16;
		}
		
		return 0;
	}
	
	/**
	 * Rounds up. Example: 10 matches in 3 columns give 3 full rows plus 1, so 4; zero matches give
	 * 0 rows. columnCount must be nonzero, or % throws ArithmeticException.
	 */
	protected int getRowCount(int columnCount){
		
		int allBook=bookCount;
		int mod=allBook%columnCount;
		int rowCount = allBook/columnCount;
		
		if(mod==0) return rowCount;
		
		return rowCount+1;
	}
	
	
	@Override
	public void onClick(View v) {
		
		// items is shared by reference through the static field; the tapped view's id is the
		// book's index in it.
		BookActivity.books=items;
		startActivity(new Intent(getApplicationContext(),
				BookActivity.class).putExtra("index", v.getId()).putExtra("issearch", true).putExtra("subtext",
						formatSubText(searchInput.getText().toString())));
		
	}
	
	
	
}
