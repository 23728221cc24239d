/*
 * Shows one article, the inherited currentItem, with title, date, HTML description and an optional
 * image, plus copy, share, favorite and open-image actions. parseDate formats the display date
 * and, as a side effect, sets imageFileName. That value is the key for both the local image path
 * and the favorites_tbl row, so onCreate calls parseDate before either is used. onResume reapplies
 * font, size, colour and visibility from the preferences each time the screen returns.
 * onFavoriteClick inserts or deletes the favorite row and flips isFavorite.
 */
package com.tortedor.menbar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.PersianDateConverter;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import com.bumptech.glide.Glide;

public class ContentActivity extends ParentActivity{

	private TextView titleView ,dateView ,  descriptionView; 
	private File imageFile;
	private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    
	private boolean initialized=true;
	private ImageView imgvArticle,favoriteIcon;
	private LinearLayout imageContainer;
	/**
	 * Set from the database in onCreate and flipped by onFavoriteClick, where it decides between
	 * inserting and deleting.
	 */
	private boolean isFavorite=false;
	/**
	 * Timestamp key built by parseDate; null until parseDate has run.
	 */
	private String imageFileName;
	
	@Override
	public String parseDate(String date) {
		// expects an RSS date such as "Day, dd Mon yyyy HH:mm:ss zone"
		
		 String[] parts = date.split(" ");
		 
		 Calendar cal=Calendar.getInstance();
		 int month=0;
		 
		 
		 // Maps the month name to a zero-based number, for example "Mar" gives 2; a name matching
		 // none of these leaves month at 0.
		 if (parts[2].equals("Jan")) {
			month=0;
		} 
		 
		 else if (parts[2].equals("Feb")) {
			month=1;
		} 
		 
		 else if (parts[2].equals("Mar")) {
				month=2;
			} 
		 
		 
		 else if (parts[2].equals("Apr")) {
				month=3;
			} 
		 
		 
		 else if (parts[2].equals("May")) {
				month=4;
			} 
		 
		 
		 else if (parts[2].equals("Jun")) {
				month=5;
			} 
		 
		 
		 else if (parts[2].equals("Jul")) {
				month=6;
			} 
		 
		 
		 else if (parts[2].equals("Aug")) {
				month=7;
		} 
		 else if (parts[2].equals("Sep")) {
				month=8;
			} 
		 
		 else if (parts[2].equals("Oct")) {
				month=9;
			} 
		 
		 else if (parts[2].equals("Nov")) {
				month=10;
			} 
		 
		 else if (parts[2].equals("Dec")) {
				month=11;
			} 
		 
		 
		 String[] time=parts[4].split(":");
		 
		 for (int i = 0; i < time.length; i++) {
			 Log.d("time", time[i]);
		}
		 
		 
		// Calendar months are zero-based, so "05 Mar 2021 09:07:03" sets 5 March 2021, 09:07:03 in
		// the device's default time zone.
		cal.set(Integer.parseInt(parts[3]),month,Integer.parseInt(parts[1]),Integer.parseInt(time[0]),Integer.parseInt(time[1]),Integer.parseInt(time[2]));
	
		
		
		// The same key as ParentActivity.parseDate: the zero-based month and the day padded to two
		// digits, so "05 Mar 2021 09:07:03" gives "20210205090703".
		imageFileName=parts[3]+""+String.format(Locale.US, "%02d%02d", month, Integer.parseInt(parts[1]))+""+time[0]+""+time[1]+""+time[2];
		
		Log.d("datename", imageFileName);
		
		return AppUtils.formatDate(cal.getTime());

		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		// Locks this screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		initialized=true;
		
		titleView=(TextView) findViewById(R.id.txt_title);
		dateView = (TextView) findViewById(R.id.txt_date);
		descriptionView = (TextView) findViewById(R.id.txt_desc);
		
		imgvArticle=(ImageView)findViewById(R.id.imageView1);
		favoriteIcon=(ImageView)findViewById(R.id.ImageView02);
		
		
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		

		titleView.setText(currentItem.getTitle());
		
		String language=preferences.getString("language", null);
		
		// also fills imageFileName
		parseDate(currentItem.getPubDate());
		
		// Persian shows parseDate's formatted date, Arabic passes the raw string to
		// PersianDateConverter, and English shows the raw pubDate left-aligned.
		if (language.equals("persian")) {
			dateView.setText(parseDate(currentItem.getPubDate()));
		}
		
		else if (language.equals("arabia")) {
			dateView.setText(PersianDateConverter.formatPersianDate(currentItem.getPubDate()));
		}
		
		else if (language.equals("english")) {
			descriptionView.setGravity(Gravity.LEFT);
			dateView.setGravity(Gravity.LEFT);
			dateView.setText(currentItem.getPubDate());
			
		}
		
		
		
		// The plain rendered description is replaced below when the intent carries a search term.
		descriptionView.setText(Html.fromHtml(currentItem.getDescription()));
		
		imageFile=new File(Environment.getExternalStorageDirectory()+"/Tortedor/"+imageFileName);
		
		String quest=getIntent().getStringExtra("subtext");
		
		// An empty "subtext" means no search term, so the description stays without highlights.
		if (!quest.equals("")) {
			
			// Matches case-insensitively and literally, and wraps each match, in its own letters, in
			// a red font tag; the match is put in unescaped, so HTML characters in it become markup.
			String textWithQuest=currentItem.getDescription().replaceAll("(?i)"+Pattern.quote(quest), "<font color='red'>$0</font>");
			descriptionView.setText(Html.fromHtml(textWithQuest));
		}
		
		// Makes links in the rendered description tappable.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		
		boolean showDate=preferences.getBoolean("date",false);
		
		// The date is hidden unless the "date" preference is true (default false); onResume
		// repeats this check and can show it again.
		if (!showDate) {
			dateView.setVisibility(View.GONE);
		}
		
		imageContainer=(LinearLayout)findViewById(R.id.lin_img);
				
				
				boolean isShowImage=preferences.getBoolean("picture",true);
				
				// The image section is hidden if pictures are turned off, if there is no URL, or
				// if the device is offline; otherwise Glide loads the URL into imgvArticle.
				if (!isShowImage || currentItem.getImageUrl()==null || currentItem.getImageUrl().equals("")) {
					
					imageContainer.setVisibility(View.GONE);
					
				}
				else{
					Log.d("file", "no");
			    if(!isOnline()){
			    	imageContainer.setVisibility(View.GONE);
			    }
			    
			    else{
			    	Glide.with(getApplicationContext()).load(currentItem.getImageUrl()).into(imgvArticle);
			    }
			    
				}

				// end show image or not
		
		
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getWritableDatabase();
		
		// Any row whose date ID equals imageFileName marks the article as a favorite; the key is
		// bound as a parameter, not concatenated.
		String selectQuery="select * from favorites_tbl where "+DatabaseHelper.COLUMN_DATE_ID+" = ?";
		
		Cursor cursor=database.rawQuery(selectQuery, new String[]{imageFileName});
		

		while (cursor.moveToNext()) {
			favoriteIcon.setImageResource(R.drawable.ic_like);
			isFavorite=true;
		}
		
		cursor.close();
		database.close();
		dbHelper.close();
		
		
		
	}
	
	
	@Override
	protected void onResume() {
		
		// The font file name comes from the "font" preference under assets/fonts, with BZar.ttf as
		// default; it is applied only when the language is not English.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/"+preferences.getString("font", "BZar.ttf"));
	
		
		// All three views share one size and colour from the preferences, with defaults 22 and
		// black.
		titleView.setTextSize( preferences.getInt("size",22));
		titleView.setTextColor(preferences.getInt("color", Color.parseColor("#000000")));
		dateView.setTextSize( preferences.getInt("size",22));
		dateView.setTextColor(preferences.getInt("color", Color.parseColor("#000000")));
		descriptionView.setTextSize( preferences.getInt("size",22));
		descriptionView.setTextColor(preferences.getInt("color", Color.parseColor("#000000")));
		
		String language=preferences.getString("language", null);
		
		if (!language.equals("english")) {
			titleView.setTypeface(fontFace);
			dateView.setTypeface(fontFace);
			descriptionView.setTypeface(fontFace);
			
		}
		
		boolean showDate=preferences.getBoolean("date",false);
		
		if (!showDate) {
			dateView.setVisibility(View.GONE);
		}
		
		
		else {
			dateView.setVisibility(View.VISIBLE);
		}
		
		
		boolean showImage=preferences.getBoolean("picture",true);
		
			// With pictures on, only a saved file at external storage /Tortedor/<imageFileName> is
			// decoded here; without one, the container keeps the state onCreate gave it.
			if (!showImage) {
				imageContainer.setVisibility(View.GONE);
			}
				
		else if (showImage) {
			if (imageFile.exists()) {
				imageContainer.setVisibility(View.VISIBLE);
				
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				
				imgvArticle.setImageBitmap(bitmap);

			}
			
		}

		// end show image or not

		
		super.onResume();
	}
	
	
	public void onBackClick(View v){
		finish();
	}
	
	public void onCopyClick(View v){
		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		// Concatenation turns the fromHtml results into plain strings, so the clipboard gets the
		// title and description without formatting, joined by a newline.
		clipboard.setText(Html.fromHtml(currentItem.getTitle())+"\n"+Html.fromHtml(currentItem.getDescription()));
		
		
		Toast.makeText(getApplicationContext(), getString(R.string.copytoclipboard), Toast.LENGTH_LONG).show();
		
	}
	
	
	
	
	public void onFavoriteClick(View v){
		
		dbHelper = new DatabaseHelper(this);
		dbHelper.createTables();
		
		
		database = dbHelper.getWritableDatabase();
		
		
		if (!isFavorite) {
			
			favoriteIcon.setImageResource(R.drawable.ic_like);
			isFavorite=true;
			
			// super.parseDate calls ParentActivity's version, which leaves imageFileName
			// untouched; per the key comment in parseDate, it yields the same value that the
			// delete below and the onCreate lookup use.
			dbHelper.addFavorite("favorites_tbl",currentItem.getTitle(),currentItem.getPubDate(),super.parseDate(currentItem.getPubDate()), currentItem.getDescription(), Html.fromHtml(currentItem.getDescription()).toString(), currentItem.getImageUrl(),currentItem.getLink().toString());
			
		}
		
		else {
			
			
		favoriteIcon.setImageResource(R.drawable.ic_unlike);
		isFavorite=false;
		
		
		String whereClause = DatabaseHelper.COLUMN_DATE_ID+" = ?";
		// Deletes by imageFileName, the same key onCreate used to find the favorite.
		database.delete("favorites_tbl", whereClause, new String[]{imageFileName});
			
		}
		
		database.close();
		dbHelper.close();
		
	}
	
	
	public void onShareClick(View v){
		// The shared text is the title and link on two lines, sent through a chooser titled with
		// the share string.
		String body=currentItem.getTitle()+"\n"+currentItem.getLink();
		
		
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		intent.putExtra(Intent.EXTRA_TEXT, body);
		
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
		
	}
	
	
	public void onOpenImageClick(View v){
		
		// With no image URL the tap does nothing; otherwise ShowImageActivity opens with no
		// extras.
		if (currentItem.getImageUrl()==null || currentItem.getImageUrl().equals("")) {
			
		}
		
		else{
			Intent intent = new Intent(getApplicationContext(),ShowImageActivity.class);
				
				startActivity(intent);
			
		}
		
	}
}
