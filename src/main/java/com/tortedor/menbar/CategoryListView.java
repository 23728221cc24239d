/*
 * Shows one level of a category tree as a two-column grid, one activity instance per level. The
 * depth comes from the "level" extra (default 1). For deeper levels, the parent's ID and title
 * come from "id" and "title". setupViews reads the extras and builds the adapter over the
 * categories list, then loadItems refills that same list from an SQLite table picked by language
 * and level. Taps come back through onProgress, which opens a child level, a web view, a question
 * screen or a splash screen. Static per-level indexes keep the tapped position across instances,
 * and the back key clears the parent level's index.
 */
package com.tortedor.menbar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter2;
import com.tortedor.menbar.EvveVex.SplashEvveVexActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import database.DatabaseHelper;
import model.CategoryItem;
import app.util.AppUtils;
import app.util.GridSpacingDecoration;
import app.util.ProgressListener;

import java.util.ArrayList;

public class CategoryListView extends ParentActivity implements ProgressListener {

	private RecyclerView recyclerView;
	private CategoryAdapter2 adapter;
	private ArrayList<CategoryItem> categories;
	
	
	
	/**
	 * Position of the last tapped item in this instance; -1 until the first tap.
	 */
	public int selectedPosition=-1;
	
	private String selectedTitle; 
	private boolean dataLoaded=false;
	
	 DatabaseHelper databaseHelper;
	 SQLiteDatabase database;
	 /**
	  * Parent category ID, read from the "id" extra only when level is above 1, so it stays 0 at
	  * level 1; onSearchClick passes it on.
	  */
	 int subjectId;
	 
	 /**
	  * Chosen in loadItems; Persian has tables for levels 1 to 5, Arabic and English only for 1 to
	  * 3, so other combinations leave it null.
	  */
	 public String tableName=null;
	 
	 private int level;
	 String title="";
	 public CategoryItem selectedItem;
	 
	/**
	 * Static, so every instance shares them: -1 means nothing is selected, and each
	 * selectedLevelNIndex holds the tapped position at depth N.
	 */
	public static int unselectedIndex=-1;	 
	public static int selectedLevel1Index=-1;
	public static int selectedLevel2Index=-1;
	public static int selectedLevel3Index=-1;
	public static int selectedLevel4Index=-1;
	public static int selectedLevel5Index=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setupViews must come first: it reads level, assigns preferences and creates categories
		// and adapter, all of which loadItems uses.
		setupViews();
		
		
		initDatabase();
		loadItems();
		
		
		setupSlidingMenu();
		
	
	}
	
	private void initDatabase(){
		databaseHelper = new DatabaseHelper(this);
	}
	
	@SuppressLint("Range")
	private void loadItems(){
		 Cursor cursor = null;
		
		String language=preferences.getString("language", null);
		
		if (language.equals("persian")) {
			switch (level) {
			case 1:
				tableName="main_fa_tbl";
				break;
			case 2:
				tableName="leveltwo_fa_tbl";
				break;
			case 3:
				tableName="levelthree_fa_tbl";
				break;
			case 4:
				tableName="levelfour_fa_tbl";
				break;
			case 5:
				tableName="levelfive_fa_tbl";
				break;

			default:
				break;
			}
		
			
		}
		
		else if (language.equals("arabia")) {
			switch (level) {
			case 1:
				tableName="main_ar_tbl";
				break;
			case 2:
				tableName="leveltwo_ar_tbl";
				break;
			case 3:
				tableName="levelthree_ar_tbl";
				break;
				
			default:
				break;
			}
		
			
		}
		else if (language.equals("english")) {
			switch (level) {
			case 1:
				tableName="main_en_tbl";
				break;
			case 2:
				tableName="leveltwo_en_tbl";
				break;
			case 3:
				tableName="levelthree_en_tbl";
				break;
				
			default:
				break;
			}
		
			
		}
		
		database = databaseHelper.getWritableDatabase();
		
		
		
		// Level 1 reads the whole table; deeper levels read only rows whose SUBID equals the
		// parent ID passed in the intent.
		if (level==1) {
			cursor = database.rawQuery(
					"select * from "+tableName,
					null);
			
			// Cleared before refilling so that a repeated load does not append duplicates.
			categories.clear();
			while (cursor.moveToNext()) {
				CategoryItem category = new CategoryItem();
				category.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				category.setRss(cursor.getString(cursor.getColumnIndex("RSS")));
				category.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				category.setUpToDate(cursor.getInt(cursor.getColumnIndex("UPTODATE")));
				categories.add(category);


			}
			
			
		}
		
		else if (level>1) {
			Intent intent=getIntent();
			 subjectId = intent.getIntExtra("id", 0);
			
			// Only level 2 is sorted by PRIORITY; levels 3 and up come in the order the database
			// returns them.
			if (level==2) {
				cursor = database.rawQuery(
						"select * from "+tableName+" where SUBID = "+subjectId+" ORDER BY PRIORITY ASC",
						null);
			}
			
			else {
				cursor = database.rawQuery(
						"select * from "+tableName+" where SUBID = "+subjectId,
						null);
			}
			
			categories.clear();
			while (cursor.moveToNext()) {
				CategoryItem category = new CategoryItem();
				category.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				category.setRss(cursor.getString(cursor.getColumnIndex("RSS")));
				category.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				category.setSubId(cursor.getInt(cursor.getColumnIndex("SUBID")));
				category.setUpToDate(cursor.getInt(cursor.getColumnIndex("UPTODATE")));
				categories.add(category);


			}
				
			
		}
		
		
		
		// The adapter holds this same list object, so one notify after the full rebuild refreshes
		// the grid.
		adapter.notifyDataSetChanged();
		// Everything is closed once the rows are copied into CategoryItem objects, so no cursor
		// stays open while the grid is shown.
		cursor.close();
		database.close();
		databaseHelper.close();
		
		
	}
	
	
	
	private void setupViews(){
		
		
		Intent intent=getIntent();
		level=intent.getIntExtra("level", 1);
		
		// preferences is the inherited field that loadItems and onProgress read, so it must be
		// assigned here before either runs.
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Runs before setContentView, so the layout is inflated after the language has been
		// applied.
		AppUtils.applyLanguage(preferences, this);
		setContentView(R.layout.activity_category_list_view);
		
		categories=new ArrayList<>();
	
		// The adapter gets the list that loadItems fills later, plus this activity as its listener
		// and the depth.
		adapter=new CategoryAdapter2(categories, this,level);
		
		
		LinearLayout linLevels=(LinearLayout)findViewById(R.id.lin_order_by);
		// Deeper levels show the parent's title; only level 1 shows the lin_order_by bar.
		if (level!=1) {
			title=getIntent().getStringExtra("title");
			
			TextView txtTitle=(TextView)findViewById(R.id.txt_title);
			txtTitle.setText(title);
			
			
		}
		
		else if (level==1) {
			linLevels.setVisibility(View.VISIBLE);
			
		}
		
		
		Log.d("leveeeeeeeeeel", level+"");
		
		// initializing views
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		
		
		recyclerView.setAdapter(adapter);

		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new GridSpacingDecoration(2, 50, true));
		
		
		ImageView imgRef=(ImageView)findViewById(R.id.img_refresh);
		imgRef.setVisibility(View.GONE);
		
		if (!isOnline()) {
			Toast.makeText(getApplicationContext(), getString(R.string.no_conection), Toast.LENGTH_LONG).show();
			Toast.makeText(getApplicationContext(), getString(R.string.offline_content), Toast.LENGTH_LONG).show();
		}
			
		ImageView searchImage=(ImageView)findViewById(R.id.image_search);
		
		// The search icon is usable only at level 2; INVISIBLE hides it but keeps its space in the
		// layout.
		if (level!=2) {
			
			searchImage.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onProgress(int position) {

		// Called with the tapped grid position; it records the choice here and in the static index
		// for this depth, then routes on the item's RSS link.
		selectedItem=categories.get(position);
		
		selectedTitle=categories.get(position).getName();
		
		selectedPosition=position;
		
		
		switch (level) {
		case 1:
			selectedLevel1Index=position;
			break;
		case 2:
			selectedLevel2Index=position;
			break;
		case 3:
			selectedLevel3Index=position;
			break;
		case 4:
			selectedLevel4Index=position;
			break;
		case 5:
			selectedLevel5Index=position;
			break;

		default:
			break;
		}
		
		String link=categories.get(position).getRss();
		
		String language=preferences.getString("language", null);
		
		Intent intent;
				
		// With no link, the item at position 1 of the Persian level-1 list opens the splash screen
		// instead of a child level.
		if (link==null && position==1 && level==1 && language.equals("persian")) {
			intent = new Intent(CategoryListView.this,SplashEvveVexActivity.class);
			startActivity(intent);
		}
		
		else if (link==null || link.equals("")) {
			
			Intent nextLevelIntent = new Intent(CategoryListView.this,CategoryListView.class);
	
			nextLevelIntent.putExtra("level", level+1);
			
			nextLevelIntent.putExtra("id", categories.get(position).getId());
			
			nextLevelIntent.putExtra("title", categories.get(position).getName());
	

			if (level==1 || level==2) {
				nextLevelIntent.putExtra("id", categories.get(position).getId());
			}
			
			
			// The child stores this item's name and passes it on to SearchActivity from
			// onSearchClick.
			nextLevelIntent.putExtra("titlepart", selectedTitle);
			

			
			startActivity(nextLevelIntent);
			
		} 
		
		else {
			
			// Link is non-null here. "ref" at level 2 opens the question screen; any other link
			// opens in the web view with this level's title as "pretitle".
			if (link.equals("ref") && level==2) {
				intent = new Intent(CategoryListView.this,QuestionActivity.class);
				startActivity(intent);
			}
			
			else {
				intent = new Intent(CategoryListView.this,WebViewActivity.class);
				intent.putExtra("link", link);
				intent.putExtra("pretitle", title);
				intent.putExtra("title", categories.get(position).getName());
				startActivity(intent);
			}
			
		}

		
		
	}
	
	
	public void onAddNewClick(View v){
		finish();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If the sliding menu is open, it is closed and the method returns before
			// super.onKeyDown, so the activity stays. Otherwise the parent index is reset and the
			// key falls through to super. For example, leaving level 3 sets selectedLevel2Index
			// back to -1.
			if (slidingMenu!=null) {
				if(slidingMenu.isMenuShowing()) {
	        		 slidingMenu.showContent(false);
	        		
	        		 Log.d("menu", "close");
	        		 
	        		 return false;
	        		 
	        		 }
	        			
			
			// going back clears the selection of the parent level
			switch (level) {
			case 1:
				
				break;
			case 2:
				selectedLevel1Index=unselectedIndex;
				break;
			case 3:
				selectedLevel2Index=unselectedIndex;
				break;
			case 4:
				selectedLevel3Index=unselectedIndex;
				break;
			case 5:
				selectedLevel4Index=unselectedIndex;
				break;

			default:
				break;
			}
			}
		 }
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens or closes the sliding menu and consumes the event.
			slidingMenu.toggle();
			return true;
		} else {
		    return super.onKeyDown(keyCode, event);
		}
	}
	

	
	@Override
	public void onSearchClick(View v){
		// Search is scoped to this level's parent ID and to the "titlepart" this instance received
		// from its parent.
		Intent intent = new Intent(getApplicationContext(),SearchActivity.class);
		intent.putExtra("id", subjectId);
		intent.putExtra("titlepart", getIntent().getStringExtra("titlepart"));
		
		startActivity(intent);
		
	}
	
	 	@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
}
