/*
 * Language picker. Each button stores its language code and an isset flag in the default shared
 * preferences, then opens the level 1 CategoryListView and finishes. The back key goes to that
 * same list when a language is already saved, and otherwise only closes this screen.
 */
package com.tortedor.menbar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

public class SelectLanguageActvity extends Activity
{
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlanguage_activity);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	
	private void saveLanguage(String lang)
	{
		// The two edits are applied separately. apply updates the in-memory values at once and
		// writes to disk in the background, so the next screen reads the new language.
		preferences.edit().putString("language", lang).apply();
		preferences.edit().putBoolean("isset", true).apply();
		Intent intent;
		if (!getIntent().getBooleanExtra("isinapp", false))
			 intent = new Intent(getApplicationContext(), CategoryListView.class).putExtra("level", 1);
		else
		{
			 intent = new Intent(getApplicationContext(), CategoryListView.class);
			intent.putExtra("level", 1);
		}
		startActivity(intent);
		finish();
	}
	public void onPersianClick(View v)
	{
		saveLanguage("persian");
	}

	public void onEnglishClick(View v)
	{
		saveLanguage("english");

	}
	public void onArabiaClick(View v)
	{
		saveLanguage("arabia");

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
           
        	// A saved language means setup is done, so back opens the level 1 list instead of only
        	// closing the screen.
        	if(preferences.getString("language", null)!=null)
        	{
        		Intent intent = new Intent(getApplicationContext(), CategoryListView.class);
        		 intent.putExtra("level", 1);
        		 startActivity(intent);
        		 finish();
        	}
        	else if(keyCode == KeyEvent.KEYCODE_BACK)
        		finish();
        }
        // The key event is still passed to the superclass after the checks above.
        return super.onKeyDown(keyCode, event);
    }
}
