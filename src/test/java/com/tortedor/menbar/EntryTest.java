/*
 * Covers the screens at app start. It checks the welcome, shown until its button stores the start
 * flag; the entry buttons and their intents; the exit question on back; the update offer driven by
 * the update feed's version; and the reset of every category's UPTODATE flag when online.
 * Background work is awaited with Support.waitFor, and dialog delays with the paused main looper.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.prefs;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import database.DatabaseHelper;

/** The welcome screen, the entry screen, the update check and the remote sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class EntryTest {

    @Before
    public void setUp() {
        Support.language("persian");
    }

    private static Dialog updateDialog(EntryActivity entry) {
        // rssItems is read by reflection; it becomes non-null once the worker has read the update
        // feed.
        waitFor(() -> ReflectionHelpers.getField(entry, "rssItems") != null);
        // The worker posts the dialog just after it stores the feed: give it a moment.
        long settled = System.currentTimeMillis() + 300;
        // Waits up to 300 ms for a dialog; a null return means none was offered.
        waitFor(() -> entry.rateDialog != null || System.currentTimeMillis() > settled);
        return entry.rateDialog;
    }

    @Test
    public void theWelcomeShowsUntilItIsDismissed() {
        Support.offline();
        // A false start flag makes the entry screen open the welcome first.
        prefs().edit().putBoolean("start", false).commit();
        EntryActivity entry = start(EntryActivity.class);
        Intent welcome = started(entry);
        assertEquals(WelcomActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomActivity screen = Support.follow(welcome);
        screen.findViewById(R.id.btn_welcome).performClick();
        // The button stores the flag and closes the welcome.
        assertTrue(prefs().getBoolean("start", false));
        assertTrue(screen.isFinishing());

        // With the flag stored, a new entry screen starts nothing.
        assertNull(started(start(EntryActivity.class)));
    }

    @Test
    public void theEntryButtonsOpenTheirScreens() {
        Support.offline();
        EntryActivity entry = start(EntryActivity.class);
        // Buttons are found by their Persian labels, and each click starts one intent.
        ViewsHelper.click(entry, "ورود به برنامه");
        Intent list = started(entry);
        assertEquals(CategoryListView.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("level", 0));
        ViewsHelper.click(entry, "درباره ما");
        // The two help buttons differ only by the help extra, 1 or 2.
        assertEquals(1, started(entry).getIntExtra("help", 0));
        ViewsHelper.click(entry, "معرفی نرم‌افزار");
        assertEquals(2, started(entry).getIntExtra("help", 0));
        ViewsHelper.click(entry, "تماس با ما");
        assertEquals(ConnectUsActivity.class.getName(), started(entry).getComponent().getClassName());

        Support.language("english");
        // In English, the button carries an English label and must still be found.
        ViewsHelper.click(start(EntryActivity.class), "Enter the app");
    }

    @Test
    public void backAsksBeforeLeaving() {
        Support.offline();
        EntryActivity entry = start(EntryActivity.class);
        // Back is sent straight to onKeyDown to raise the exit question.
        entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.exit_message), ((TextView) ask.findViewById(R.id.txt_dialog)).getText().toString());
        ask.findViewById(R.id.btn_cancel).performClick();
        // The dialog closes after a delay, so the looper runs 800 ms before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(ask.isShowing());
        // Cancel keeps the activity, and the same question is asked on the next back.
        assertFalse(entry.isFinishing());

        entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog again = ShadowDialog.getLatestDialog();
        // The rate button here means yes: it closes the dialog and finishes the activity.
        again.findViewById(R.id.btn_rate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(again.isShowing());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aNewerVersionInTheUpdateFeedOffersIt() {
        Support.online();
        EntryActivity entry = start(EntryActivity.class);
        Dialog update = updateDialog(entry);
        assertTrue(update.isShowing());
        // The installed version is not the feed's 1.1, so the update message shows.
        assertEquals(context().getString(R.string.update_apk), ((TextView) update.findViewById(R.id.txt_dialog)).getText().toString());

        // Yes opens the APK link with ACTION_VIEW and closes the dialog.
        update.findViewById(R.id.btn_rate).performClick();
        Intent open = started(entry);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.media-app.example/app.apk", open.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void noClosesTheUpdateDialog() {
        Support.online();
        Dialog update = updateDialog(start(EntryActivity.class));
        update.findViewById(R.id.btn_cancel).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        Support.online();
        // Setting the installed version to the feed's 1.1 must keep the dialog from showing.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.1";
        assertNull(updateDialog(start(EntryActivity.class)));
    }

    @Test
    public void onlineEveryCategoryRowIsMarkedStale() {
        Support.online();
        SQLiteDatabase db = new DatabaseHelper(context()).getWritableDatabase();
        // One Persian level-2 table and one English main table are marked up to date first, so the
        // reset must reach both languages and both levels.
        db.execSQL("update leveltwo_fa_tbl set UPTODATE = 1");
        db.execSQL("update main_en_tbl set UPTODATE = 1");
        start(EntryActivity.class);
        // The reset runs in the background, so the test polls until no row in either table is
        // marked 1.
        waitFor(() -> {
            Cursor stale = db.rawQuery("select (select count(*) from leveltwo_fa_tbl where UPTODATE = 1)"
                    + " + (select count(*) from main_en_tbl where UPTODATE = 1)", null);
            stale.moveToFirst();
            int left = stale.getInt(0);
            stale.close();
            return left == 0;
        });
    }
}
