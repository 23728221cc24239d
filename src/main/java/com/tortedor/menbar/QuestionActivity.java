/*
 * Question form screen. onCreate picks the English layout or the other one from the saved
 * language, finds the name, address and body fields, and fills a five-entry subject spinner. It
 * then gives the send button to QuestionSendClickListener, built with this activity, which can
 * reach these fields and selectedSubject. The contact dialog comes from ParentMailActivity and the
 * menu handlers from ParentActivity; only the help page number is overridden.
 */
package com.tortedor.menbar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class QuestionActivity extends ParentMailActivity implements AdapterView.OnItemSelectedListener {
    private Spinner subject;

    EditText nameField;
    EditText addressField;
    EditText bodyField;

    /**
     * Index 0 holds the select-a-subject prompt, so selectedSubject 0 means no subject was chosen;
     * indexes 1 to 4 are real subjects.
     */
    String[] subjects = new String[5];
    int selectedSubject = 0;

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        selectedSubject = position;
        // Selecting the position that is already selected fires no new selection event, so this
        // call does not loop back into the listener.
        subject.setSelection(position);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lng = preferences.getString("language", null);
        if (lng.equals("english")) {
            setContentView(R.layout.question_en);
        } else {
            // Every language other than "english", including persian and arabia, uses this layout.
            setContentView(R.layout.activity_main);
        }


        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        nameField = (EditText) findViewById(R.id.edt_name);
        addressField = (EditText) findViewById(R.id.edt_address);
        bodyField = (EditText) findViewById(R.id.edt_body);
        subjects[0] = getString(R.string.selectsubject);
        subjects[1] = getString(R.string.amir);
        subjects[2] = getString(R.string.vaghe_ghadir);
        subjects[3] = getString(R.string.velayat_ahlebayt);
        subjects[4] = getString(R.string.emamat_velayat);
        subject = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, subjects);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subject.setAdapter(adapter);
        subject.setOnItemSelectedListener(this);
        Button sendbutton = (Button) findViewById(R.id.send);
        sendbutton.setOnClickListener(new QuestionSendClickListener(this));
    }

    /**
     * Opens help page 2 instead of the page 4 used by ParentActivity.
     */
    @Override
    public void onHelpClick(View v) {
        Intent intent = new Intent(this.getApplicationContext(), AboutActivity.class);
        intent.putExtra("help", 2);
        startActivity(intent);
    }
}
