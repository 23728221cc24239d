/*
 * Offers up to three sub-lists for one gallery category and opens the chosen one in MusicActivity.
 * The category extra sets the button labels and background, and the saved language picks the
 * level-two table whose SUBID 4 rows are read into items. Each button maps the category to a fixed
 * row index. launchMusicActivity then adds the media flag and the table before starting. One
 * Intent, created at the end of onCreate, is reused by every click.
 */
package com.tortedor.menbar.Gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.CategoryItem;

public class SubGalleryActivity extends Activity{

	ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	SharedPreferences preferences;
	String table;
	Intent intent;
	
	/**
	 * 1 is clips, 2 audio, 3 pictures; 0, the default when the extra is missing, matches no case,
	 * so the buttons keep their layout text and clicks add no rss or id.
	 */
	int category = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subgallery);
		
		category = getIntent().getIntExtra("category", 0);
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);
		Button button3 = (Button) findViewById(R.id.button3);
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
		switch (category) {
		case 1:
			button1.setText(this.getString(R.string.ghadir_clips));
			button2.setText(this.getString(R.string.small_clips));
			button3.setText(this.getString(R.string.other_clips));
			layout.setBackgroundResource(R.drawable.ic_video);
			break;
			
		case 3:
			button1.setText(this.getResources().getString(R.string.ghadir_khom));
			button2.setText(this.getResources().getString(R.string.amir_ali));
			// Pictures have only two sub-lists, so the third button is hidden and onThreeClick has
			// no case 3.
			button3.setVisibility(View.GONE);
			layout.setBackgroundResource(R.drawable.ic_picture);
			break;
			
		case 2:
			button1.setText(this.getResources().getString(R.string.ghadir_studies));
			button2.setText(this.getResources().getString(R.string.ghadir_khom));
			button3.setText(this.getResources().getString(R.string.amir_ali));
			layout.setBackgroundResource(R.drawable.ic_music);
			break;
	
		}
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = preferences.getString("language", null);
		// English is routed past this screen by GalleryActivity, so only persian and arabia are
		// mapped to a table here.
		if (language.equals("persian")) {
			table = "leveltwo_fa_tbl";
		}else if (language.equals("arabia")) {
			table = "leveltwo_ar_tbl";
		}
		
		
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from " + table + " where SUBID = 4", null);
		

		// Rows are kept in query order; the click handlers use indices 0 to 7, so the table needs
		// at least eight SUBID 4 rows in the expected order.
		while (cursor.moveToNext()) {
			
			CategoryItem categoryItem = new CategoryItem();
			
			categoryItem.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			Log.d("NAME", "" + cursor.getString(cursor.getColumnIndex("NAME")));
			categoryItem.setRss(cursor.getString(cursor.getColumnIndex("RSS")));
			Log.d("rss", "" + cursor.getString(cursor.getColumnIndex("RSS")));
			categoryItem.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			categoryItem.setSubId(cursor.getInt(cursor.getColumnIndex("SUBID")));
			categoryItem.setUpToDate(cursor.getInt(cursor.getColumnIndex("UPTODATE")));
			
			items.add(categoryItem);
		}
		cursor.close();
		database.close();
		dbHelper.close();
		// Created once and reused; putExtra overwrites rss and id on each click, while the type
		// flag never changes because category is fixed for this activity.
		intent = new Intent(getApplicationContext(), MusicActivity.class);
		
	}
   
	/**
	 * The row index is 0, 3 or 6 for categories 1, 2 and 3; the second and third buttons add one
	 * and two, so category 2's third button opens row 5.
	 */
	public void onOneClick(View view) {
		
		switch (category) {
		case 1:
			intent.putExtra("rss", items.get(0).getRss());
			intent.putExtra("id", items.get(0).getId());
			break;
			
		case 2:
			intent.putExtra("rss", items.get(3).getRss());
			intent.putExtra("id", items.get(3).getId());
			break;
			
		case 3:
			intent.putExtra("rss", items.get(6).getRss());
			intent.putExtra("id", items.get(6).getId());
			break;
		
		}
		
		launchMusicActivity();

	}
	
	public void onTwoClick(View view) {
		
		switch (category) {
		case 1:
			intent.putExtra("rss", items.get(1).getRss());
			intent.putExtra("id", items.get(1).getId());
			break;
			
		case 2:
			intent.putExtra("rss", items.get(4).getRss());
			intent.putExtra("id", items.get(4).getId());
			break;
			
		case 3:
			intent.putExtra("rss", items.get(7).getRss());
			intent.putExtra("id", items.get(7).getId());
			break;
		}
		
		launchMusicActivity();

	}
	
	public void onThreeClick(View view) {
		
		switch (category) {
		case 1:
			intent.putExtra("rss", items.get(2).getRss());
			intent.putExtra("id", items.get(2).getId());
			break;
			
		case 2:
			intent.putExtra("rss", items.get(5).getRss());
			intent.putExtra("id", items.get(5).getId());
			break;
		
		}
		
		launchMusicActivity();
		
	}
	
	public void onFinishClick(View view) {
		finish();
	}
	
	/**
	 * Runs after a handler has set rss and id. For example, category 2 adds musicorclip true and
	 * then tbl, so MusicActivity shows an audio list for that row.
	 */
	private void launchMusicActivity() {
		
		switch (category) {
		case 1:
			intent.putExtra("musicorclip", false);
			break;
			
		case 2:
			intent.putExtra("musicorclip", true);
			break;
			
		case 3:
			intent.putExtra("photo", 3);
			break;
		}
		intent.putExtra("tbl", table);
		startActivity(intent);
	}
}
