/*
 * Robolectric tests for the sliding menu of CategoryListView, opened at level 2 with a Persian
 * title. Each test starts a new screen through screen() and acts on it by key presses or by
 * clicking views through their visible label with ViewsHelper.click. The tests then check whether
 * the menu is shown, which intent the screen started and with what extras, or whether the screen
 * is finishing. choose() starts a fresh screen for every action, so one action's intent or finish
 * never affects the next.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.ViewsHelper.click;
import static com.tortedor.menbar.ViewsHelper.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tortedor.menbar.Gallery.GalleryActivity;
import com.tortedor.menbar.Setting.CustomSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sliding menu of the category screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class MenuTest {

    @Before
    public void setUp() {
        // Menu entries are found by their Persian labels, so the app language must be Persian
        // before any screen starts.
        Support.language("persian");
    }

    private static CategoryListView screen() {
        return start(CategoryListView.class, new Intent().putExtra("level", 2).putExtra("id", 1).putExtra("title", "عقاید"));
    }

    /**
     * Starts a fresh screen, clicks the entry with the given label, and returns the intent that
     * click started.
     */
    private static Intent choose(String label) {
        CategoryListView screen = screen();
        click(screen, label);
        return started(screen);
    }

    @Test
    public void theMenuOpensClosesAndToggles() {
        CategoryListView screen = screen();
        // textView1 serves as the menu's marker view: it is not shown until the menu opens.
        View menu = screen.findViewById(R.id.textView1);
        assertFalse(menu.isShown());
        // press returns whether the screen handled the key; the menu key is handled and opens the
        // menu.
        assertTrue(press(screen, KeyEvent.KEYCODE_MENU));
        assertTrue(menu.isShown());
        // imageView14 toggles the menu: the first click closes it and the second reopens it, so
        // the close label can then be clicked.
        screen.findViewById(R.id.imageView14).performClick();
        assertFalse(menu.isShown());
        screen.findViewById(R.id.imageView14).performClick();
        click(screen, "بستن");
        assertFalse(menu.isShown());

        press(screen, KeyEvent.KEYCODE_MENU);
        // With the menu open, the back key is reported as unhandled, yet the menu closes and the
        // screen keeps running.
        assertFalse(press(screen, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShown());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachMenuActionOpensItsScreen() {
        String[][] screens = {{"جستجو", SearchActivity.class.getName()}, {"گالری", GalleryActivity.class.getName()},
                {"علاقه‌مندی‌ها", MainActivity.class.getName()}, {"تماس با ما", ConnectUsActivity.class.getName()},
                {"تنظیمات", CustomSettingActivity.class.getName()}};
        for (String[] pair : screens) {
            // pair[0] is passed as the assertion message, so a failure names the menu label whose
            // screen was wrong.
            assertEquals(pair[0], pair[1], choose(pair[0]).getComponent().getClassName());
        }
        // Gallery and favourites reuse general screens and select their mode through a boolean
        // extra.
        assertTrue(choose("گالری").getBooleanExtra("musicorclip", false));
        assertTrue(choose("علاقه‌مندی‌ها").getBooleanExtra("favorit", false));
        // About, sources and help all open the same help screen and differ only in the number
        // passed; the reader tests map each number to a text file.
        assertEquals(1, choose("درباره ما").getIntExtra("help", 0));
        assertEquals(6, choose("منابع").getIntExtra("help", 0));
        assertEquals(4, choose("راهنما").getIntExtra("help", 0));
        assertEquals("https://www.media-app.example/about/social-networks.html", choose("شبکه‌های اجتماعی").getStringExtra("link"));
        assertEquals("https://www.media-app.example/about/other-software.html", choose("سایر نرم‌افزارها").getStringExtra("link"));

        // Share and invite both start a chooser wrapping another intent; the share text starts
        // with share_message and the invite text ends with the download link.
        Intent share = choose("معرفی برنامه");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(context().getString(R.string.share_message)));
        Intent invite = choose("دعوت از دوستان");
        assertTrue(((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://www.media-app.example/app-resaneh.apk"));
    }

    @Test
    public void changeLanguageFinishAndExitLeaveTheScreen() {
        CategoryListView screen = screen();
        // Changing the language starts the language chooser flagged as in-app and finishes the
        // current screen.
        click(screen, "تغییر زبان");
        Intent languages = started(screen);
        assertEquals(SelectLanguageActvity.class.getName(), languages.getComponent().getClassName());
        assertTrue(languages.getBooleanExtra("isinapp", false));
        assertTrue(screen.isFinishing());

        // Back and exit both finish the screen; each label gets its own screen, since a finishing
        // screen cannot be clicked again.
        for (String label : new String[]{"بازگشت", "خروج"}) {
            CategoryListView other = screen();
            click(other, label);
            assertTrue(label, other.isFinishing());
        }
        // Choosing English in the chooser starts a new category screen whose labels are English.
        SelectLanguageActvity chooser = Support.follow(languages);
        click(chooser, "English");
        CategoryListView english = Support.follow(started(chooser));
        assertTrue(Support.texts(english).contains("Back"));
    }

    @Test
    public void facilitiesShowAndHideTheirPanel() {
        CategoryListView screen = screen();
        View panel = screen.findViewById(R.id.linear_sub_items);
        click(screen, "امکانات");
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(screen, "امکانات");
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void persianMenuTitlesGetTheTitleFont() {
        CategoryListView screen = screen();
        // Each of these title views in the Persian menu is expected to use the BTitrBd title font.
        for (int id : new int[]{R.id.textView1, R.id.button1, R.id.Button01, R.id.Button06, R.id.Button11}) {
            assertEquals("fonts/BTitrBd.ttf", shadowOf(((android.widget.TextView) screen.findViewById(id)).getTypeface())
                    .getFontDescription().getFamilyName());
        }
    }
}
