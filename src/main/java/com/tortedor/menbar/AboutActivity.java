/*
 * Shows a help or information text chosen by the launching intent's "help" number and the
 * "language" preference. loadHelpContent maps the two to an asset file name, reads that asset and
 * renders it as HTML in txt_log. onCreate must set the layout first, because that text view is
 * looked up inside loadHelpContent.
 */
package com.tortedor.menbar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import app.util.AssetReader;

public class AboutActivity extends ParentActivity {
	
	private void loadHelpContent(){

		
		String helpFile=null;
		
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		TextView txtLog=(TextView)findViewById(R.id.txt_log);
		
		Intent intent=getIntent();
		// 0 is the value when the extra is absent, and it matches no case in any language, so
		// helpFile keeps its null start value.
		int help=intent.getIntExtra("help", 0);
		
		String language=preferences.getString("language", null);
		
		
		if (language.equals("persian")) {
			switch (help) {
			case 1: //about
				helpFile="about.txt";
				break;
			case 2: //intro
				helpFile="intro.txt";
				break;
			case 3: //help1
				helpFile="help1.txt";
				break;
			case 4: //help2
				helpFile="help2.txt";
				break;
			// Extras 5 and 6 both open the references text; with the same number Arabic and
			// English can open different topics.
			case 5:
			case 6: //references
				helpFile="references.txt";
				break;
			default:
				break;
			}
			
		}
		
		else if (language.equals("arabia")) {
			switch (help) {
			// The Arabic numbering differs from the Persian one, where 2 is the intro and 3 and 4
			// are help1 and help2; here 2 and 3 are help1 and help2 and 4 is the main help.
			case 1:
				helpFile="about_ar.txt";
				break;
			case 2:
				helpFile="help1_ar.txt";
				break;
			case 3:
				helpFile="help2_ar.txt";
				break;
			case 4:
				helpFile="help_main_ar.txt";
				break;
			case 5:
			case 6:
				helpFile="references_ar.txt";
				break;
				
			default:
				break;
			}
		
			
		}
		else if (language.equals("english")) {
			// Only English text is forced to left alignment; the other languages keep the gravity
			// set in the layout.
			txtLog.setGravity(Gravity.LEFT);
			switch (help) {
			case 1:
				helpFile="about_en.txt";
				break;
			case 2:
				helpFile="help1_en.txt";
				break;
			case 3:
				helpFile="help2_en.txt";
				break;
			case 4:
				helpFile="help_main_en.txt";
				break;
			case 5:
			case 6:
				helpFile="references_en.txt";
				break;
				
			default:
				break;
			}
		}
		

		// The asset text is parsed with Html.fromHtml, so markup in the help files formats the
		// view.
		txtLog.setText(Html.fromHtml(AssetReader.readAsset(helpFile,getApplicationContext())));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		loadHelpContent();
	
	
	}

}
