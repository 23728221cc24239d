/*
 * Contact form screen. It picks its layout from the "language" preference, keeps the keyboard
 * hidden at start and binds the four text fields. It then hands this activity to a
 * SendClickListener on the send button. The help icon opens AboutActivity on help topic 3.
 */
package com.tortedor.menbar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class ConnectUsActivity extends ParentMailActivity {
	
	EditText nameField,addressField,subjectField,bodyField;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		String language=preferences.getString("language", null);
		
		
		// Only "english" gets connect_us_en; every other language value uses connectus.
		setContentView(language.equals("english")?R.layout.connect_us_en:R.layout.connectus);
			
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		nameField=(EditText)findViewById(R.id.edt_name1);
		addressField=(EditText)findViewById(R.id.edt_address1);
		subjectField=(EditText)findViewById(R.id.edt_subject1);
		bodyField=(EditText)findViewById(R.id.edt_body1);
		

		Button sendButton=(Button)findViewById(R.id.send1);
		// The listener receives the activity itself, not the field values.
		SendClickListener listener=new SendClickListener(this);
		
		sendButton.setOnClickListener(listener);
	
	
	}
	
	
	@Override
	public void onHelpClick(View v){
		Intent intent = new Intent(getApplicationContext(),AboutActivity.class);
		// Topic 3 opens help2.txt in Persian, help2_ar.txt in Arabic and help2_en.txt in English,
		// as mapped by AboutActivity.
		intent.putExtra("help", 3);
		startActivity(intent);
	}
}
