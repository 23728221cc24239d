/*
 * Lists the media of one category, either pictures or audio and clip files, and keeps that list
 * current. onCreate stores the extras, then initViews must run before checkUpdate because it
 * creates the adapter and the languageCode that loading uses. When online and the category's
 * UPTODATE is 0, an RssFeedTask fetches the feed; otherwise the list is filled from
 * offline_gallery_tbl. isUpdating is shared with the timeout task, and the static isMusic is read
 * by VideoActivity.
 */
package com.tortedor.menbar.Gallery;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tortedor.menbar.ParentActivity;
import com.tortedor.menbar.R;

import java.util.ArrayList;

import adapter.FileNames;
import adapter.PictureAdapter;
import database.DatabaseHelper;
import model.BookItem;

public class MusicActivity extends ParentActivity {
	
	String rss;
	int categoryId;
	int mediaType;
	/**
	 * Static, so it holds the value from the most recently created MusicActivity.
	 */
	public static boolean isMusic;
	boolean isUpdating;
	ListView listView;
	String table;
	int languageCode=0;
	protected FileNames musicAdapter;
	protected PictureAdapter pictureAdapter;
	SharedPreferences preferences;
	
	private void initViews() {
		setRequestedOrientation(
				           ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		listView = (ListView) findViewById(R.id.listView1);
		items = new ArrayList<BookItem>();
		ArrayAdapter arrayAdapter;
		if (mediaType == 3){
			pictureAdapter = new PictureAdapter(items, this);
			arrayAdapter = pictureAdapter;
		} else{
			musicAdapter = new FileNames(items, this);
			arrayAdapter = musicAdapter;
		}
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new MusicItemClickListener(this));
		LinearLayout layout = (LinearLayout) findViewById(R.id.lin_clipormusic);
		if(mediaType == 3){
			layout.setBackgroundResource(R.drawable.ic_picture);
		}else
		if (isMusic) {
			layout.setBackgroundResource(R.drawable.ic_music);
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = preferences.getString("language", null);
		// Maps the saved language to the LANGUAGE value of offline_gallery_tbl: persian 1, arabia
		// 2, english 3; any other value leaves 0.
		if (language.equals("persian")) {
			languageCode = 1;
		}else if (language.equals("arabia")) {
			languageCode = 2;
		}else if (language.equals("english")) {
			languageCode = 3;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true when the extra is absent, as with picture lists, where mediaType 3
		// decides the background instead.
		isMusic = getIntent().getBooleanExtra("musicorclip", true);
		rss = getIntent().getStringExtra("rss");
		categoryId = getIntent().getIntExtra("id", 0);
		table = getIntent().getStringExtra("tbl");
		// Only 3 selects pictures; a missing extra gives 0, and 0 or any other value uses the
		// file-name list.
		mediaType = getIntent().getIntExtra("photo",0);
		isUpdating = true;
		setContentView(R.layout.music_activity);
		initViews();
		checkUpdate();
	}
	
	private void checkUpdate(){
		if (isOnline()) {
			DatabaseHelper dbHelper = new DatabaseHelper(this);
			dbHelper.prepareDatabase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from " + table +" where ID = " + categoryId, null);
			// Only the first matching row is read; if no row has this ID, neither the feed fetch
			// nor the offline load runs.
			if (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("UPTODATE")) == 0) {
					new RssFeedTask(this).execute();
					Log.d("is update ", "false");
					Log.d("UPTODATE","false" +cursor.getInt(cursor.getColumnIndex("UPTODATE")));
				} else {
					loadOfflineGallery();
					Log.d("is update ", "true");
				}
			}
			cursor.close();
			db.close();
			dbHelper.close();
		} else {
			loadOfflineGallery();
		}
	}

	@SuppressWarnings("unchecked")
	void loadOfflineGallery(){
		
		// For example, language arabia and categoryId 7 give "... where LANGUAGE = 2 and
		// CATEGORY_ID = 7".
		String sql = "select * from offline_gallery_tbl where LANGUAGE = " + languageCode + " and CATEGORY_ID = "+categoryId;
		
		// The active adapter is cleared before loadItems and notified after it, so earlier entries
		// are dropped and the view redraws once.
		if(mediaType == 3){
			pictureAdapter.clear();
			loadItems(sql, true);
			pictureAdapter.notifyDataSetChanged();
		}else{
			musicAdapter.clear();
			loadItems(sql,true);
			musicAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back the shared player is reset and released before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (FileNames.mediaPlayer != null) {
					FileNames.mediaPlayer.reset();
					FileNames.mediaPlayer.release();
					FileNames.mediaPlayer = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("unchecked")
	public void onRefreshClick(View view) {
		if (isOnline()) {
			// Set back to true so UpdateTimeoutTask treats this new fetch as pending.
			isUpdating = true;
			if (mediaType == 3){
				pictureAdapter.clear();
			} else{ 
				musicAdapter.clear();
			}
			new RssFeedTask(this).execute();
		} else {
			// When offline, the two messages are joined into one toast and the stored gallery is
			// shown instead.
			Toast.makeText(getApplicationContext(), getString(R.string.no_conection) + getString(R.string.update_failed), Toast.LENGTH_LONG).show();
			loadOfflineGallery();
		}
	}
}
