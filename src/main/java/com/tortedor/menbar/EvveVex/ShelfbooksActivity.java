/*
 * Displays a category's books as rows of cover images on shelf backgrounds. onCreate sets up the
 * toolbar and reads the table, title part, feed URL and id from the intent. loadBooks then either
 * starts a ShelfbooksLoadTask on the feed URL while a network is active, or reads offline_data_tbl
 * rows matching BookCategoryActivity's static category ids into the static books list and lays
 * them out immediately. The grid's column count comes from the screen's diagonal and orientation,
 * and its row count from bookCount. Tapping a cover hands books and the cover's index to
 * BookActivity, and rotation reloads everything.
 */
package com.tortedor.menbar.EvveVex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortedor.menbar.CategoryListView;
import com.tortedor.menbar.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import database.DatabaseHelper;
import model.BookItem;
import com.bumptech.glide.Glide;

public class ShelfbooksActivity extends AppCompatActivity implements View.OnClickListener,Animation.AnimationListener{

	private boolean useCache 	 = true	;
	private boolean showProgress= true	;
	
	private String rssUrl		 	;
	
	boolean loading				 	;

	
	ActionBar actionBar;
	
	
	int bookId;
	/**
	 * Number of covers to lay out. It starts at 22 and the offline path replaces it with the
	 * list's size; showBookShelves reads this many entries from books.
	 */
	int bookCount=22;
	
	
	String tableName;
	
	/**
	 * Static list shared with BookActivity through onClick; loadOfflineBooks replaces it with a
	 * new list on each call.
	 */
	public static ArrayList<BookItem> books;
	

	private String titlePart		;
	
	ShelfbooksLoadTask loadTask		;
	
	


	
	/**
	 * Lays covers out row by row with one running index. Example: 22 books in 3 columns fill seven
	 * rows of 3, and the eighth row holds only index 21. books must have at least bookCount
	 * entries.
	 */
	final void showBookShelves(int rowCount,int columnCount){
	
		
		
		clearShelves();
		
		// A single Animation loaded from R.anim.in is started on every cover, with this activity
		// as its listener.
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in);
		animation.setAnimationListener(this);
		
		TableLayout tableLayout = (TableLayout) findViewById(R.id.tblLayout);
	
		
		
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
								.load(books.get(index).getImageUrl())
								.placeholder(R.drawable.ic_book)
			                    .centerCrop()
			                    .into(imageView);
					// The id is the book's position in books, which onClick passes to BookActivity
					// as index.
					imageView.setId(index);
					imageView.setOnClickListener(this);
					tableRow.addView(imageView,j);
					
					imageView.startAnimation(animation);
					index++;
				
				}
				
			}
	
			tableLayout.addView(tableRow, i);
			
		}
		
	}
	
	
	/**
	 * Removes every row so a new layout never stacks on top of the old one.
	 */
	private void clearShelves(){
		
		TableLayout table=(TableLayout)findViewById(R.id.tblLayout);
		table.removeAllViews();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shelfsbooks);
		
		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		 if (toolbar != null) {
	            setSupportActionBar(toolbar);
	            toolbar.setContentInsetsAbsolute(0, 0);
	        }
	        actionBar = getSupportActionBar();
	        actionBar.setDisplayShowTitleEnabled(false);
	        actionBar.setDisplayShowCustomEnabled(true);
	        
		 	ActionBar.LayoutParams params = new ActionBar.LayoutParams(
		 			ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		 	// The toolbar shows the inflated custom_toolbar_book_category layout, which holds
		 	// img_back; its listener is attached through the toolbar below.
		 	actionBar.setCustomView(getLayoutInflater().inflate(
                    R.layout.custom_toolbar_book_category,null), params);

	        
	        ImageButton backButton = (ImageButton)toolbar.findViewById(R.id.img_back);
	    	backButton.setOnClickListener(new ShelfbooksBackClickListener(this));
		 
		
		
		// An absent string extra leaves the field null; a missing id defaults to 0.
		tableName=getIntent().getStringExtra("tbl");
		titlePart=getIntent().getStringExtra("titlepart");
		rssUrl=getIntent().getStringExtra("rss");
			
		bookId = getIntent().getIntExtra("id", 0);
		
					
		loading=true;
		loadBooks();
	}
	
	
	/**
	 * Expects a date of the form "Day, 05 Jan 2020 10:20:30 ..." split on spaces: day at index 1,
	 * month name at 2, year at 3, time at 4. Builds the key by joining year, zero-based month and
	 * day (each padded to two digits), hour, minute and second without separators. Example:
	 * "Mon, 05 Jan 2020 10:20:30" gives "20200005102030". A month name it does not know is treated
	 * as January.
	 */
	protected String toDateKey(String date){
		
		int month=0;
		
		String[] part = date.split(" ");
		
		Calendar cal=Calendar.getInstance();
		
		if(part[2].equals("Jan"))month=0;
		else if(part[2].equals("Feb"))month=1;
		else if(part[2].equals("Mar"))month=2;
		else if(part[2].equals("Apr"))month=3;
		else if(part[2].equals("May"))month=4;
		else if(part[2].equals("Jun"))month=5;
		else if(part[2].equals("Jul"))month=6;
		else if(part[2].equals("Aug"))month=7;
		else if(part[2].equals("Sep"))month=8;
		else if(part[2].equals("Oct"))month=9;
		else if(part[2].equals("Nov"))month=10;
		else if(part[2].equals("Dec"))month=11;
		
		
		String []time = part[4].split(":");
		
		for(int i=0;i<time.length;i++){
			Log.d("time",time[i]);
		}
		// The Calendar is filled but the returned key is built from the string parts. Non-numeric
		// fields throw NumberFormatException, and fewer than five space-separated parts throw
		// ArrayIndexOutOfBoundsException.
		cal.set(Integer.parseInt(part[3]), month, Integer.parseInt(part[1]), 
				Integer.parseInt(time[0]),Integer.parseInt(time[1]),Integer.parseInt(time[2]));
		
		
		// Time parts are copied without padding. Example: "Mon, 5 Jan 2020 9:05:00" gives "2020" +
		// "0005" + "9" + "05" + "00", which is "2020000590500".
		String dateName = part[3]+String.format(Locale.US, "%02d%02d", month, Integer.parseInt(part[1]))+time[0]+time[1]+time[2];		
		
		Log.d("datenamew",dateName);
		return dateName;
	}
	
	
	@Override
	public void onAnimationEnd(Animation v) {
		
	}

	@Override
	public void onAnimationRepeat(Animation v) {
		
	}

	@Override
	public void onAnimationStart(Animation v) {
		
	}

	
	void loadOfflineBooks(){
		
		// The filter uses the five static category levels of BookCategoryActivity, concatenated as
		// numbers, with LANGUAGE fixed at 1.
		String query = "select * from offline_data_tbl " +
				"where LANGUAGE = 1 and " +
				"CATEGORY_ONE_ID = "+BookCategoryActivity.defaultLevel+ " and " +
				"CATEGORY_TWO_ID = "+BookCategoryActivity.secondLevelId
				+" and"+
				" CATEGORY_THREE_ID = "+BookCategoryActivity.thirdLevelId
				+" and"+
				" CATEGORY_FOUR_ID = "+BookCategoryActivity.fourthLevelId
				+" and"+
				" CATEGORY_FIVE_ID = "+BookCategoryActivity.fifthLevelId;

	
		clearShelves();

		// books is replaced before querying, so an empty result leaves an empty list rather than
		// the previous books.
		books = new ArrayList<BookItem>();
		
		queryBooks(query);

	
	}
	
	
	@SuppressLint("Range")
	protected void queryBooks(String query){
		
		// Opens its own helper and database; the cursor, the database and then the helper are
		// closed after the loop.
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		SQLiteDatabase database = db.getWritableDatabase();
		
		Cursor bookCursor = database.rawQuery(query, null);
		BookItem item;
		
	
		
		// The cursor starts before the first row, so one moveToNext per counted row reads each row
		// exactly once.
		for(int i=0;i<bookCursor.getCount();i++){
			
			bookCursor.moveToNext();
			
			
			item = new BookItem();

			
			item.setTitle(bookCursor.getString(bookCursor.getColumnIndex(DatabaseHelper.COLUMN_TITLE)));
			
			item.setLink(bookCursor.getString(bookCursor.getColumnIndex(DatabaseHelper.COLUMN_LINK)));
			item.setPubDate(bookCursor.getString(bookCursor.getColumnIndex(DatabaseHelper.COLUMN_DATE)));
			
			item.setDescription(bookCursor.getString(bookCursor.getColumnIndex(DatabaseHelper.COLUMN_DESCRIPTION)));



			String imagePath = bookCursor.getString(bookCursor.getColumnIndex(DatabaseHelper.COLUMN_IMAGE));

			// A null image column becomes an empty string, so every item gets a non-null image
			// URL.
			if(imagePath==null){

				imagePath="";
			}


			item.setImageUrl(imagePath);



			// A value that new URL rejects is printed as a stack trace, and the item is still
			// added with its URL unset.
			try {
				item.setUrl(new URL(bookCursor.getString(bookCursor.getColumnIndex(DatabaseHelper.COLUMN_URL))));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			
			books.add(item);
		
		}
		
		bookCursor.close();
		database.close();
		db.close();
		
		
		
		
	}
	
	
	
	/**
	 * Physical diagonal in inches: pixels divided by dpi on each axis, then Pythagoras. Example:
	 * 1080×1920 px at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59.
	 */
	protected double getScreenDiagonal(){
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	    
	    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    double screenInches = Math.sqrt(x+y);
	    	
	    return screenInches;
	}
			
	    
    /**
     * Landscape gets roughly twice the columns of portrait. Example: 4.59 in portrait is above 4.5
     * and below 6, so it gives 3 columns. The second test is strict, so exactly 6.0 gives 4. An
     * orientation other than portrait or landscape gives 0.
     */
    protected int getColumnCount(){
    		
    	if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
    		
    		double diagonal = getScreenDiagonal();
    			
			if(diagonal<=4.5)return 2;
			if(diagonal<6)return 3;
			if(diagonal<=6.5)return 4;
			if(diagonal<=7.5)return 5;
			if(diagonal<=8.5)return 6;
			if(diagonal<=9.5)return 7;
			if(diagonal>9.5)return 8;
			
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				
			double diagonal = getScreenDiagonal();
			if(diagonal<=4.5)return 3;
			if(diagonal<=5.5)return 5;
			if(diagonal<=6.5)return 7;
			if(diagonal<=7.5)return 9;
			if(diagonal<=8.5)return 11;
			if(diagonal<=9.5)return 13;
			if(diagonal>9.5 )return 15;
			
		}
    	return 0;
    }
    	
    /**
     * Ceiling of bookCount / columnCount. Example: 22 books in 3 columns give 7 full rows plus 1
     * for the remainder, so 8. columnCount must be nonzero, or % throws ArithmeticException.
     */
    protected int getRowCount(int columnCount){
    
    	int allBook=bookCount;
    	int mod=allBook%columnCount;
    	int rowCount = allBook/columnCount;
        
    	if(mod==0) return rowCount;
        
    	return rowCount+1;
    }
    
    
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //Any active network counts as online
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
    

	public void loadBooks(){
			
		 
		
		 
		if(isOnline()){
	
			// The task receives this activity and rssUrl; the shelves are not built on this path
			// within this method.
			loading=true;
			loadTask = new ShelfbooksLoadTask(this,rssUrl);
			loadTask.execute();
	
		}
			
		
		else {
			
		
			
			
			// The offline path is synchronous: rows are read, bookCount is set from their number,
			// and the grid is built immediately.
			loadOfflineBooks();
			
			bookCount=books.size();
			
			showBookShelves(getRowCount(getColumnCount()), getColumnCount());

		}

	}
	
	
	@Override
	public void onClick(View v) {
		
		
		// books is shared by reference through the static field; the tapped view's id is the
		// book's index in it.
		BookActivity.books = books;
		startActivity(new Intent(getApplicationContext(),
		BookActivity.class).putExtra("index", v.getId()));

		
		
	}
	



	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_UNDEFINED: break;
		// Portrait and landscape both clear and reload, so the column count is recomputed for the
		// new orientation; when online, this starts a new load task.
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_LANDSCAPE:
				clearShelves();
				loadBooks(); break;
		
		}
	}
	
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
		 
		 if(keyCode==KeyEvent.KEYCODE_BACK){

			 // Back clears only the deepest library category id that is still selected, one level
			 // per press; these ids key the shelf's stored rows.
			 if(BookCategoryActivity.fifthLevelId!=-1){
       	  
				 BookCategoryActivity.fifthLevelId=CategoryListView.unselectedIndex;
			 }
			 else if(BookCategoryActivity.fourthLevelId!=-1){
       	  
				 BookCategoryActivity.fourthLevelId=CategoryListView.unselectedIndex;
			 }
			 else if(BookCategoryActivity.thirdLevelId!=-1){
       	  
				 BookCategoryActivity.thirdLevelId=CategoryListView.unselectedIndex;
			 }
			 else  if(BookCategoryActivity.secondLevelId!=-1){
		       	  
				 BookCategoryActivity.secondLevelId=CategoryListView.unselectedIndex;
			 }

			
				
		}
		
		 
		 // The key still goes to the default handling after any category id is cleared.
		 return super.onKeyDown(keyCode, event);
	 }
	 

}
