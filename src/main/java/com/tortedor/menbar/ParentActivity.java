/*
 * Base activity that the app's screens extend. It builds a sliding side menu whose side and layout
 * follow the saved language, and it answers the menu's buttons by starting other activities or by
 * closing this one. It also offers shared helpers: loadItems reads database rows into the items
 * list, parseDate turns a space-separated date into a digit key, and normalizePersian rewrites
 * letter forms so text can be compared. currentItem is a static slot that other screens read, such
 * as ShowImageActivity for its image URL. applyFont runs last in setupSlidingMenu, after setMenu,
 * because the views it restyles are found by id in the attached layouts.
 */
package com.tortedor.menbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import com.tortedor.menbar.Gallery.GalleryActivity;
import com.tortedor.menbar.Setting.CustomSettingActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import database.DatabaseHelper;
import model.BookItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ParentActivity extends AppCompatActivity implements Animation.AnimationListener
{
/**
 * Filled only by loadItems, which appends and never creates the list, so a subclass must create it
 * before the first call.
 */
public ArrayList<BookItem> items;
	/**
	 * Null until setupSlidingMenu runs. onCloseClick and onMenuClick use it without a check, while
	 * onFinishClick and onExitClick check for null first.
	 */
	protected SlidingMenu slidingMenu;
	/**
	 * Static, so it is shared by every activity in the process. ShowImageActivity loads its image
	 * URL, which loadItems sets to an empty string rather than null when the column is empty.
	 */
	public static BookItem currentItem;
	/**
	 * Not assigned in this class; SearchActivity sets it in initViews before onProgress reads the
	 * language from it.
	 */
	SharedPreferences preferences;

	/**
	 * This field and dbHelper are created anew and closed on each loadItems call, so no connection
	 * stays open between calls.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * Starts false, so the first onFacilitiesClick shows the sub-items and the next one hides
	 * them.
	 */
	private boolean subItemsVisible = false;


	/**
	 * Only the value "persian" changes anything. It loads the bold font from assets once and
	 * applies that one Typeface to a fixed set of views found by id; any other language keeps the
	 * default typeface. Each id must exist in the current layout, because findViewById returns
	 * null for a missing one.
	 */
	private void applyFont(String language)
	{

		if (language.equals("persian"))
		{
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BTitrBd.ttf");
			TextView text1 = (TextView) findViewById(R.id.textView1);
			text1.setTypeface(font);
			Button button6 = (Button) findViewById(R.id.Button06);
			button6.setTypeface(font);
			Button button7 = (Button) findViewById(R.id.Button06);
			button7.setTypeface(font);
			Button button8 = (Button) findViewById(R.id.Button07);
			button8.setTypeface(font);
			Button button9 = (Button) findViewById(R.id.button3);
			button9.setTypeface(font);
			Button button10 = (Button) findViewById(R.id.button4);
			button10.setTypeface(font);
			Button button11 = (Button) findViewById(R.id.Button03);
			button11.setTypeface(font);
			Button button12 = (Button) findViewById(R.id.button08);
			button12.setTypeface(font);
			Button buttona = (Button) findViewById(R.id.Button05);
			buttona.setTypeface(font);


			Button button13 = (Button) findViewById(R.id.button1);
			button13.setTypeface(font);
			Button button14 = (Button) findViewById(R.id.Button01);
			button14.setTypeface(font);
			Button button11s = (Button) findViewById(R.id.Button11);
			button11s.setTypeface(font);
		}

	}

	// Expects day, month name, year and hh:mm:ss at positions 1 to 4 of the space-separated date
	public String parseDate(String datestring)
	{
		// With the expected format, dates[0] is never read, and tokens after dates[4] are ignored.
		String dates[] = datestring.split(" ");
		// A month name that is not recognised, including one written in another letter case,
		// leaves m at 0 and is treated as January.
		int m = 0;
		Calendar gcal = Calendar.getInstance();
		if (dates[2].equals("Jan"))
		{
			m = 0;
		} else if (dates[2].equals("Feb"))
		{
			m = 1;
		} else if (dates[2].equals("Mar"))
		{
			m = 2;
		} else if (dates[2].equals("Apr"))
		{
			m = 3;
		} else if (dates[2].equals("May"))
		{
			m = 4;
		} else if (dates[2].equals("Jun"))
		{
			m = 5;
		} else if (dates[2].equals("Jul"))
		{
			m = 6;
		} else if (dates[2].equals("Aug"))
		{
			m = 7;
		} else if (dates[2].equals("Sep"))
		{
			m = 8;
		} else if (dates[2].equals("Oct"))
		{
			m = 9;
		} else if (dates[2].equals("Nov"))
		{
			m = 10;
		} else if (dates[2].equals("Dec"))
		{
			m = 11;
		}
		// Seconds must be present: times[2] is read below, so a time of only hh:mm throws
		// ArrayIndexOutOfBoundsException.
		String times[] = dates[4].split(":");


		for (int i = 0; i < times.length; i++)
		{
			Log.d("time", times[i]);
		}
		// Integer.parseInt throws NumberFormatException if the year, the day or any time part is
		// not numeric.
		gcal.set(Integer.parseInt(dates[3]), m,
				Integer.parseInt(dates[1]), Integer.parseInt(times[0]),
				Integer.parseInt(times[1]), Integer.parseInt(times[2]));

		// The zero-based month and the day are padded to two digits, so "Mon 5 Mar 2021 07:04:09"
		// gives "20210205070409": every key has the same width and two dates never share one.
		String timestamp = dates[3] + String.format(Locale.US, "%02d%02d", m, Integer.parseInt(dates[1])) + times[0] + times[1] + times[2];
		Log.d("datenamew", timestamp);

		return timestamp;
	}


	/**
	 * Runs query as raw SQL and adds one BookItem per row to items, which must already be
	 * non-null.
	 */
	@SuppressLint("Range")
	protected void loadItems(String query, boolean showNetworkStatus)
	{
		// Opens a fresh helper and a writable database for this call. Both are closed at the end,
		// after the cursor.
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getWritableDatabase();

		// The query runs exactly as given, with no bound arguments, so the caller builds the whole
		// SQL string.
		Cursor cursor = database.rawQuery(query, null);


		if (cursor.getCount() < 0)
		{
			return;
		}
		// Rows are stepped by count. The first moveToNext moves from before the first row to row
		// 0.
		for (int i = 0; i < cursor.getCount(); i++)
		{

			cursor.moveToNext();


			BookItem item = new BookItem();
			// getColumnIndex returns -1 for a column that is not in the result, so the query must
			// select all of these columns.
			item.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_TITLE)));
			item.setLink(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_LINK)));
			item.setPubDate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_DATE)));
			item.setDescription(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_DESCRIPTION)));
			// A null image column becomes an empty string, so readers of getImageUrl get a
			// non-null value.
			item.setImageUrl((cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_IMAGE))==null?"":cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_IMAGE))));

			try
			{
				// A malformed URL column is logged. The item is still added, with its URL left
				// unset.
				item.setUrl(new URL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_URL))));
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			}


			items.add(item);


		}
		// An empty result shows a warning only when the caller asks for network status and the
		// device has no active network. With a network, or with showNetworkStatus false, nothing
		// is shown.
		if (cursor.getCount() == 0 && showNetworkStatus)
		{
			if (!isOnline())
				Toast.makeText(getApplicationContext(), getString(R.string.no_offline_data), Toast.LENGTH_LONG).show();
		}
		cursor.close();

		database.close();

		dbHelper.close();

		return;
	}

	/**
	 * GONE removes the button and the two views from layout, so they also take no space; all three
	 * ids must exist in the current layout.
	 */
	void hideButtons()
	{
		Button button = (Button) findViewById(R.id.Button01);
		View view8l = findViewById(R.id.View08);
		View view7l = findViewById(R.id.View07);


		button.setVisibility(View.GONE);


		view8l.setVisibility(View.GONE);
		view7l.setVisibility(View.GONE);
	}


	/**
	 * "english" opens the menu from the left with the English menu layout; every other value opens
	 * it from the right with the default layout. The language preference must already be saved, as
	 * SelectLanguageActvity does before it opens the first list.
	 */
	void setupSlidingMenu()
	{

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("language", null);

		slidingMenu = new SlidingMenu(this);
		if (language.equals("english"))
		{
			slidingMenu.setMode(SlidingMenu.LEFT);
		} else
		{
			slidingMenu.setMode(SlidingMenu.RIGHT);
		}
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content area and leaves the action bar in place.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		if (language.equals("english"))
		{
			slidingMenu.setMenu(R.layout.slidingmenu_en);
		} else
		{
			slidingMenu.setMenu(R.layout.slidingmenu);
		}


		applyFont(language);


	}


	public void onSearchClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), SearchActivity.class);
		startActivity(intent);
	}

	public void onGalleryClick(View v)
	{

		Intent intent = new Intent(this.getApplicationContext(), GalleryActivity.class)
				.putExtra("musicorclip", true);
		startActivity(intent);
	}

	/**
	 * Reuses MainActivity with the favorit extra set to true.
	 */
	public void onFavoritClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
		intent.putExtra("favorit", true);
		startActivity(intent);
	}

	/**
	 * Returns true whenever any active network exists, without checking that it is connected or
	 * reaches the internet.
	 */
	public boolean isOnline()
	{
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	// Maps Arabic letter forms to their Persian ones and strips diacritics
	public String normalizePersian(String str)
	{
		// Each pattern is a single literal character, so replaceAll acts as a plain replace. The
		// two-character alef and tanwin sequence is handled after the single-letter mappings.
		str = str.replaceAll("\u064a", "\u06cc");
		str = str.replaceAll("\u0643", "\u06a9");
		str = str.replaceAll("\u06c0", "\u0647");
		str = str.replaceAll("\u0629", "\u0647");
		str = str.replaceAll("\u0624", "\u0648");
		str = str.replaceAll("\u0625", "\u0627");
		str = str.replaceAll("\u0623", "\u0627");
		str = str.replaceAll("\u0622", "\u0627");
		str = str.replaceAll("\u0627\u064b", "\u0627");
		str = str.replaceAll("\u0621", "");
		str = str.replaceAll("\u064e", "");
		str = str.replaceAll("\u064f", "");
		str = str.replaceAll("\u0650", "");
		str = str.replaceAll("\u0651", "");
		// The pair is removed before its first mark is stripped alone on the next line. In the
		// other order, the pair's second mark would remain, because no later line removes it on
		// its own.
		str = str.replaceAll("\u064c\u064b", "");
		str = str.replaceAll("\u064c", "");
		str = str.replaceAll("\u064d", "");
		str = str.replaceAll("\u0652", "");
		return str;
	}

	/**
	 * Closes the menu without animation; slidingMenu must already be set.
	 */
	public void onCloseClick(View v)
	{
		slidingMenu.showContent(false);
	}

	/**
	 * Opens or closes the menu with animation, depending on its current state.
	 */
	public void onMenuClick(View v)
	{
		slidingMenu.toggle(true);
	}

	/**
	 * AboutActivity picks its page from the help extra. This class passes 1 here, 6 for references
	 * and 4 for help, and QuestionActivity passes 2.
	 */
	public void onAboutUsClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), AboutActivity.class);
		intent.putExtra("help", 1);
		startActivity(intent);
	}

	/**
	 * Shares a fixed message string, which includes a download link, through AppUtils.shareText.
	 */
	public void onInviteClick(View v)
	{
		AppUtils.shareText(this," \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0646\u0645\u0648\u0646\u0647 \u062f\u0631 \u0631\u0633\u0627\u0646\u0647 \u0631\u0627 \u0627\u0632 \u0644\u06cc\u0646\u06a9 \u0632\u06cc\u0631 \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f:\nhttps://www.media-app.example/app-resaneh.apk");

	}

	/**
	 * Closes the menu first, then ends only this activity. onExitClick instead uses
	 * finishAffinity, which also ends the activities below it in the task that share its affinity.
	 */
	public void onFinishClick(View v)
	{
		if (slidingMenu != null)
			slidingMenu.showContent(false);
		finish();
	}

	/**
	 * isinapp tells SelectLanguageActvity that it was opened from inside the app. This activity
	 * then finishes, so after a choice the language screen starts the top-level list afresh.
	 */
	public void onChangeLanguageClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), SelectLanguageActvity.class);
		intent.putExtra("isinapp", true);
		startActivity(intent);
		finish();
	}


	/**
	 * The chooser, titled with the moarefi string, makes the user pick the target app each time.
	 */
	public void onShareAppClick(View v)
	{
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_message) + "\nwww.media-app.example/app.apk");
		startActivity(Intent.createChooser(intent, getString(R.string.moarefi)));
	}

	public void onConnectUsClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), ConnectUsActivity.class);
		startActivity(intent);
	}


	public void onExitClick(View v)
	{
		if (slidingMenu != null)
			slidingMenu.showContent(false);
		finishAffinity();
	}

	/**
	 * These three callbacks are required by Animation.AnimationListener. onFacilitiesClick
	 * registers this activity as the listener, and the start, repeat and end events do no extra
	 * work.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	public void onReferencesClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), AboutActivity.class);
		intent.putExtra("help", 6);
		startActivity(intent);
	}


	/**
	 * WebViewActivity receives the page link, an empty pretitle and a title string.
	 */
	public void onSocialNetworksClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), WebViewActivity.class);
		intent.putExtra("link", "https://www.media-app.example/about/social-networks.html");
		intent.putExtra("pretitle", "");
		intent.putExtra("title", getString(R.string.social_network));
		startActivity(intent);
	}

	public void onOtherSoftwareClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), WebViewActivity.class);
		intent.putExtra("link", "https://www.media-app.example/about/other-software.html");
		intent.putExtra("pretitle", "");
		intent.putExtra("title", getString(R.string.other_software));
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public void onHelpClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), AboutActivity.class);
		intent.putExtra("help", 4);
		startActivity(intent);
	}
	/**
	 * Showing makes the sub-item layout visible and then plays the slide-down animation on it;
	 * hiding sets it to GONE at once, with no animation.
	 */
	public void onFacilitiesClick(View view)
	{
		Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		slideDownAnimation.setAnimationListener(this);
		slideUpAnimation.setAnimationListener(this);
		LinearLayout slideLayout = findViewById(R.id.linear_sub_items);
		if(!subItemsVisible)
		{
			slideLayout.setVisibility(View.VISIBLE);
			slideLayout.startAnimation(slideDownAnimation);
			subItemsVisible = true;
		}
		else
		{
			slideLayout.setVisibility(View.GONE);
			subItemsVisible = false;
		}
	}
	public void onSettingClick(View v)
	{
		Intent intent = new Intent(this.getApplicationContext(), CustomSettingActivity.class);
		startActivity(intent);
	}


}
