/*
 * Acts as the app's home screen. On creation it applies the saved language, opens the welcome
 * screen while the "start" preference is unset, and starts two background checks when a network is
 * available. One check compares the installed versionName with the first item of a remote RSS
 * feed; if they differ, it shows a dialog on the UI thread whose yes button opens that item's
 * link. The background thread fills rssItems and the UI-thread dialog reads it. The back key shows
 * an animated exit confirmation instead of leaving at once.
 */
package com.tortedor.menbar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.util.AppUtils;
import model.BookItem;
import rss.RssParser;

public class EntryActivity extends ParentActivity {
    /**
     * Kept as a field so openUpdateLink can dismiss the same dialog that showUpdateDialog built.
     */
    Dialog rateDialog;
    private ProgressDialog progressDialog;
    /**
     * Written on the worker thread in fetchLatestVersion and read on the UI thread in
     * openUpdateLink. The dialog that reads it is shown only after a non-empty list was stored, so
     * get(0) has an item.
     */
    private ArrayList<BookItem> rssItems;

    /**
     * Returns without starting anything when offline. Otherwise the runnable gets this activity
     * and runs on its own thread, off the UI thread.
     */
    private void startRemoteSync() {
        Log.d("btii", "to");
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) return;
        Log.d("btii", "biron");

        Thread thread = new Thread(new UpdateCheckRunnable(this));
        thread.start();

    }

    /**
     * Uses the same offline gate as startRemoteSync, then runs fetchLatestVersion on a new thread,
     * because it does network parsing that must not run on the UI thread.
     */
    private void checkForUpdate() {
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) return;
        Thread thread = new Thread(this::fetchLatestVersion);
        thread.start();
    }

    private void openUpdateLink(View view) {
        // The feed link is passed through Html.fromHtml first so HTML entities in the feed text
        // become plain characters before Uri.parse; for example "&amp;" becomes "&".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Html.fromHtml(this.rssItems.get(0).getLink()).toString())));
        this.rateDialog.dismiss();
    }

    private void showUpdateDialog() {
        this.rateDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.rateDialog.setCancelable(true);
        this.rateDialog.setContentView(R.layout.dialog_rate);
        Button yesButton = (Button) this.rateDialog.findViewById(R.id.btn_rate);
        Button noButton = (Button) this.rateDialog.findViewById(R.id.btn_cancel);
        TextView textView = (TextView) this.rateDialog.findViewById(R.id.txt_dialog);
        // The typeface is loaded from assets on every call and applied to the message and both
        // buttons.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/BYEKAN.TTF");
        textView.setTypeface(font);
        yesButton.setTypeface(font);
        noButton.setTypeface(font);
        textView.setTextSize(15.0f);
        textView.setText(getString(R.string.update_apk));
        yesButton.setText(getString(R.string.yes));
        noButton.setText(getString(R.string.no));
        yesButton.setOnClickListener(this::openUpdateLink);
        noButton.setOnClickListener(new DialogCancelListener(this));
        this.rateDialog.show();
    }

    private void fetchLatestVersion() {
        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.d("version", versionName);
            this.rssItems = RssParser.parse("https://www.news-portal.example/app-update.html?format=feed&type=rss");
            if (this.rssItems.size() <= 0) return;
            // This is a plain string inequality, not a newer-than test: installed "1.2" with feed
            // "1.3" shows the dialog, and so would installed "1.3" with feed "1.2".
            if (!versionName.equals(this.rssItems.get(0).getVersion())) {
                // Dialogs must be created on the main thread, so the call is posted there from
                // this worker thread.
                this.runOnUiThread(this::showUpdateDialog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAboutUsClick(View view) {
        AppUtils.animateView(view, getApplicationContext());
        Intent intent = new Intent(this.getApplicationContext(), AboutActivity.class);
        // AboutActivity is opened with "help" = 1 here and 2 from onIntroductionSoftwareClick; the
        // value is the only difference between the two calls.
        intent.putExtra("help", 1);
        this.startActivity(intent);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onConnectUsClick(View view) {
        AppUtils.animateView(view, getApplicationContext());
        startActivity(new Intent(this.getApplicationContext(), ConnectUsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        AppUtils.applyLanguage(preferences, this);
        setContentView(R.layout.activity_entry);
        // The default is false, so the welcome screen opens on every creation until other code
        // stores "start" as true.
        if (!preferences.getBoolean("start", false)) {
            startActivity(new Intent(this.getApplicationContext(), WelcomActivity.class));
        }
        // Stores true only when the flag is not already set; nothing in this class reads it back.
        if (!preferences.getBoolean("new_version_alert", false)) {
            preferences.edit().putBoolean("new_version_alert", true).apply();
        }
        // Both checks run on every onCreate, including when the activity is recreated.
        this.checkForUpdate();
        startRemoteSync();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialog id 0 is built here; any other id yields no dialog.
        if (id != 0) {
            return null;
        }

        // A determinate horizontal bar with max 100, so callers report progress as a percentage.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.download_apk));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.show();
        if (!progressDialog.isShowing()) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.updating_apk), Toast.LENGTH_LONG).show();
        }
        return progressDialog;
    }

    /**
     * The fade animation starts, but the category screen opens immediately with "level" = 1.
     */
    public void onEntryClick(View view) {//---------------------------------------------Entry Activity
        view.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade));
        startActivity(new Intent(this.getApplicationContext(), CategoryListView.class).putExtra("level", 1));
    }

    public void onIntroductionSoftwareClick(View view) {
        AppUtils.animateView(view, getApplicationContext());
        Intent intent = new Intent(this.getApplicationContext(), AboutActivity.class);
        intent.putExtra("help", 2);
        this.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit prompt reuses the update dialog layout and only swaps its message text.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Animation showAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.in);
            Animation dismissAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.inback);
            Animation exitAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.in_down);
            // Only the show and dismiss animations report to this activity's empty callbacks; the
            // exit animation has no listener.
            showAnimation.setAnimationListener(this);
            dismissAnimation.setAnimationListener(this);
            Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_rate);
            LinearLayout layout = dialog.findViewById(R.id.linear_dialog);
            Button yesButton = dialog.findViewById(R.id.btn_rate);
            Button noButton = dialog.findViewById(R.id.btn_cancel);
            TextView txv_msg = dialog.findViewById(R.id.txt_dialog);
            Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/BYEKAN.TTF");
            txv_msg.setTypeface(font);
            yesButton.setTypeface(font);
            noButton.setTypeface(font);
            txv_msg.setText(getString(R.string.exit_message));
            yesButton.setText(getString(R.string.yes));
            noButton.setText(getString(R.string.no));
            // Yes plays the exit animation and finishes after 900 ms. No plays the dismiss
            // animation and closes only the dialog after 800 ms.
            yesButton.setOnClickListener(v -> animateAndExit(layout, exitAnimation, dialog, v));
            noButton.setOnClickListener(v -> animateAndDismiss(layout, dismissAnimation, dialog, v));
            dialog.show();
            layout.startAnimation(showAnimation);
        }
        // Every key, including back, is still passed to the superclass after the dialog is shown.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Handler is created on the calling thread, which is the UI thread when a click triggers
     * it. The dismiss therefore runs there 800 ms later, after the layout animation has had time
     * to play.
     */
    private static void animateAndDismiss(LinearLayout layout, Animation animation, Dialog dialog, View view) {
        layout.startAnimation(animation);
        new Handler().postDelayed(dialog::dismiss, 800);
    }

    private void animateAndExit(LinearLayout layout, Animation animation, Dialog dialog, View v) {
        layout.startAnimation(animation);
        new Handler().postDelayed(() -> exit(dialog), 900);
    }

    /**
     * The dialog is dismissed before finish() so it is not left attached to a finishing activity.
     */
    private void exit(Dialog dialog) {
        dialog.dismiss();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is reapplied on each resume so a change made in another screen takes effect
        // when the user returns.
        AppUtils.applyLanguage(preferences, this);
    }


}
