/*
 * Drives the first screens through Robolectric. The splash screen, after its delay, opens the
 * language screen or, once a language is set, the entry screen. Each language button stores its
 * code and opens level one, and what back does on the language screen depends on whether a
 * language is stored. Preferences are written with commit before a screen starts so that it reads
 * them, and started() takes each launched intent off Robolectric's queue.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.prefs;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.Support.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher, the language screen and the app font. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The README's start: the launcher intent, past the splash delay, prints what shows. */
    @Test
    public void launchShowsTheLanguageScreenOnAFreshInstall() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashAndWelcomeActivity splash = start(SplashAndWelcomeActivity.class, launcher);
        System.out.println("Screen: SplashAndWelcomeActivity " + texts(splash));
        // Before the delay has passed, nothing has been launched.
        assertNull(started(splash));

        // Advances the paused main looper's clock by exactly the delay, which runs the splash
        // screen's delayed launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAndWelcomeActivity.SPLASH_DELAY));
        Intent next = started(splash);
        assertEquals(SelectLanguageActvity.class.getName(), next.getComponent().getClassName());
        // The splash screen finishes itself as it hands over.
        assertTrue(splash.isFinishing());
        SelectLanguageActvity languages = Support.follow(next);
        System.out.println("Screen: SelectLanguageActvity " + texts(languages));
        // A fresh language screen shows exactly three visible, non-empty texts.
        assertEquals(3, texts(languages).size());
    }

    @Test
    public void launchOpensTheEntryScreenOnceALanguageIsSet() {
        prefs().edit().putBoolean("isset", true).commit();
        SplashAndWelcomeActivity splash = start(SplashAndWelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAndWelcomeActivity.SPLASH_DELAY));
        Intent next = started(splash);
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 would show that the level extra is missing.
        assertEquals(1, next.getIntExtra("level", 0));
    }

    @Test
    public void eachLanguageButtonSavesItAndOpensLevelOne() {
        String[][] buttons = {{"فارسی", "persian"}, {"English", "english"}, {"العربية", "arabia"}};
        for (String[] button : buttons) {
            // Each button gets a fresh screen, since the last one finished. Preferences carry over
            // between rounds, so each round's values overwrite the last.
            SelectLanguageActvity languages = start(SelectLanguageActvity.class);
            ViewsHelper.click(languages, button[0]);
            assertEquals(button[1], prefs().getString("language", null));
            assertTrue(prefs().getBoolean("isset", false));
            Intent next = started(languages);
            assertEquals(CategoryListView.class.getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("level", 0));
            assertTrue(languages.isFinishing());
        }
    }

    @Test
    public void backGoesToTheListOnlyWithALanguageStored() {
        SelectLanguageActvity fresh = start(SelectLanguageActvity.class);
        // onKeyDown is called directly instead of dispatching the key through the window.
        fresh.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no language stored, back only finishes the screen.
        assertNull(started(fresh));
        assertTrue(fresh.isFinishing());

        prefs().edit().putString("language", "english").commit();
        SelectLanguageActvity again = start(SelectLanguageActvity.class);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With a language stored, back opens the category list instead.
        assertEquals(CategoryListView.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void theAppReplacesTheSerifFontWithItsOwn() {
        // MyApp.onCreate ran before the test, as when the app starts.
        assertEquals("fonts/IRYakoutBold_YasDL.com.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
    }
}
