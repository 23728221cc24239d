/*
 * Shows the gallery's three entry icons and sends each tap to a media list. In onCreate the saved
 * language picks the Arabic or English icon images. Only for English does it also read every SUBID
 * 4 row of leveltwo_en_tbl into items, and the English branch of each click handler relies on
 * that, opening MusicActivity directly with row 0, 1 or 2. For any other language a tap opens
 * SubGalleryActivity with category 1, 2 or 3, and that screen picks the row.
 */
package com.tortedor.menbar.Gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.CategoryItem;

public class GalleryActivity extends Activity{
   
	ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
	DatabaseHelper dbHelper;
	SQLiteDatabase sqLiteDatabase;
	SharedPreferences preferences;
	String language;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Gives null when the key has never been set; the branches below test for "arabia" and
		// "english", and any other value keeps the layout's own icons and leaves items empty.
		language = preferences.getString("language", null);
		
		
		
		if (language.equals("arabia")) {
			ImageView clipIcon=(ImageView)findViewById(R.id.imageView2);
			clipIcon.setImageResource(R.drawable.ic_clip_ar);
			
			ImageView soundIcon=(ImageView)findViewById(R.id.imageView3);
			soundIcon.setImageResource(R.drawable.ic_sound_ar);
			
			ImageView pictureIcon=(ImageView)findViewById(R.id.imageView4);
			pictureIcon.setImageResource(R.drawable.ic_pic_ar);
			
		}else if(language.equals("english")){
			ImageView clipIcon=(ImageView)findViewById(R.id.imageView2);
			clipIcon.setImageResource(R.drawable.ic_clip_en);
			
			ImageView soundIcon=(ImageView)findViewById(R.id.imageView3);
			soundIcon.setImageResource(R.drawable.ic_sound_en);
			
			ImageView pictureIcon=(ImageView)findViewById(R.id.imageView4);
			pictureIcon.setImageResource(R.drawable.ic_pic_en);
			
			dbHelper= new DatabaseHelper(this);
			sqLiteDatabase= dbHelper.getWritableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery("select * from leveltwo_en_tbl where SUBID = 4", null);
			
			// Each row becomes one CategoryItem, and the handlers' fixed indices 0 to 2 point at
			// rows in the order the query returns them.
			while (cursor.moveToNext()) {
				CategoryItem categoryItem = new CategoryItem();
				
				categoryItem.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				categoryItem.setRss(cursor.getString(cursor.getColumnIndex("RSS")));
				categoryItem.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				categoryItem.setSubId(cursor.getInt(cursor.getColumnIndex("SUBID")));
				categoryItem.setUpToDate(cursor.getInt(cursor.getColumnIndex("UPTODATE")));
				
				items.add(categoryItem);
			}
			// The cursor, database and helper can be closed here because the rows are already
			// copied into items and nothing below reads the database.
			cursor.close();
			sqLiteDatabase.close();
			dbHelper.close();
		}
		
	}

	public void onClipClick(View view){
		Intent intent;
		if (language.equals("english")) {
			intent = new Intent(getApplicationContext(), MusicActivity.class);
			intent.putExtra("rss", items.get(0).getRss());
			intent.putExtra("id", items.get(0).getId());
			intent.putExtra("tbl", "leveltwo_en_tbl");
			// false marks a clip list; onMusicClick sends true, and onPosterClick sends no such
			// flag but photo 3, which MusicActivity reads as pictures.
			intent.putExtra("musicorclip", false);
		} else {
			// The category number chooses SubGalleryActivity's button labels and which rows its
			// buttons open: 1 clips, 2 audio, 3 pictures.
			intent = new Intent(getApplicationContext(), SubGalleryActivity.class).putExtra("category", 1);
		}
		
		startActivity(intent);
	}
	
	public void onMusicClick(View view){
		Intent intent;
		if (language.equals("english")) {
			intent = new Intent(getApplicationContext(), MusicActivity.class);
			intent.putExtra("rss", items.get(1).getRss());
			intent.putExtra("id", items.get(1).getId());
			intent.putExtra("tbl", "leveltwo_en_tbl");
			intent.putExtra("musicorclip", true);
		} else {
			intent = new Intent(getApplicationContext(), SubGalleryActivity.class).putExtra("category", 2);
		}
		startActivity(intent);
	}
	
	public void onPosterClick(View view){
		Intent intent;
		if (language.equals("english")) {
			intent = new Intent(getApplicationContext(), MusicActivity.class);
			intent.putExtra("rss", items.get(2).getRss());
			intent.putExtra("id", items.get(2).getId());
			intent.putExtra("tbl", "leveltwo_en_tbl");
			intent.putExtra("photo", 3);
		} else {
			intent = new Intent(getApplicationContext(), SubGalleryActivity.class).putExtra("category", 3);
		}
		
		startActivity(intent);
	}
	
	public void onFinishClick(View view) {
		finish();
	}
}
