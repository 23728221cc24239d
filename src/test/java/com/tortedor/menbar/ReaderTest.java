/*
 * Robolectric tests for a category's feed list (MainActivity), the article reader
 * (ContentActivity), favourites and the help texts, in a Persian setup. feedList sets the static
 * category indexes before starting the list, and read puts the article into the static
 * ParentActivity.currentItem before starting the reader, because the reader's intent carries only
 * the search text. article parses FEED and takes its first item, and preferences written through
 * prefs() before a start decide the date, picture, font, size and colour the reader shows. Tests
 * then check laid-out rows, stored row counts, toasts, spans, drawables and started intents.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.count;
import static com.tortedor.menbar.Support.follow;
import static com.tortedor.menbar.Support.prefs;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.Support.waitFor;
import static com.tortedor.menbar.ViewsHelper.rows;
import static com.tortedor.menbar.ViewsHelper.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.AssetReader;
import model.BookItem;
import rss.RssParser;

/** The favourites, a category's feed list, the reader and the help texts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class ReaderTest {

    private static final String FEED = "http://www.news-portal.example/feed/news.rss";

    @Before
    public void setUp() {
        Support.language("persian");
        Support.online();
    }

    private static MainActivity feedList() {
        // These static indexes are what the stored rows carry as CATEGORY_ONE_ID 0 and
        // CATEGORY_TWO_ID 1, which the count in the first test checks.
        CategoryListView.selectedLevel1Index = 0;
        CategoryListView.selectedLevel2Index = 1;
        return start(MainActivity.class, new Intent().putExtra("tbl", "leveltwo_fa_tbl").putExtra("id", 2).putExtra("rss", FEED));
    }

    private static ContentActivity read(BookItem item) {
        ParentActivity.currentItem = item;
        return start(ContentActivity.class, new Intent().putExtra("subtext", ""));
    }

    private static BookItem article() {
        // Parses the feed and returns its first item; an empty feed would make get(0) throw.
        return RssParser.parse(FEED).get(0);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aStaleCategoryReadsItsFeedStoresItAndThenShowsTheStoredRows() {
        MainActivity list = feedList();
        // Polls until the feed load has filled items; the three titles appear in feed order.
        waitFor(() -> list.items.size() == 3);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("غدیر در تاریخ", "خطبه غدیر", "امامت در قرآن"), rows(rows));
        assertEquals(3, count("select * from offline_data_tbl where LANGUAGE = 1 and CATEGORY_ONE_ID = 0 and CATEGORY_TWO_ID = 1 and CATEGORY_THREE_ID = -1"));
        assertEquals(1, count("select * from leveltwo_fa_tbl where ID = 2 and UPTODATE = 1"));
        assertTrue(ViewsHelper.press(list, KeyEvent.KEYCODE_MENU));
        assertTrue(list.findViewById(R.id.textView1).isShown());

        // A second list for the same category has its three items with no wait, matching the
        // stored rows after the category row was marked up to date.
        MainActivity again = feedList();
        assertEquals(3, again.items.size());
        tapRow(again.findViewById(R.id.recycler_view), 1);
        assertEquals(ContentActivity.class.getName(), started(again).getComponent().getClassName());
        assertEquals("خطبه غدیر", ParentActivity.currentItem.getTitle());
        assertEquals("Fri, 12 Dec 2025 08:15:30 +0000", ParentActivity.currentItem.getPubDate());

        Support.offline();
        MainActivity offline = feedList();
        assertEquals(3, offline.items.size());
        // Refreshing offline shows the no-connection and update-failed texts joined in one toast
        // and keeps the three items.
        offline.onRefreshClick(null);
        assertEquals(context().getString(R.string.no_conection) + context().getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(3, offline.items.size());
    }

    @Test
    public void refreshReadsTheFeedAgain() {
        MainActivity list = feedList();
        waitFor(() -> list.items.size() == 3);
        // The refresh empties items at once, before the reload fills it again; the stored count
        // stays at three, so the reload replaces the rows instead of adding to them.
        list.onRefreshClick(null);
        assertEquals(0, list.items.size());
        waitFor(() -> list.items.size() == 3);
        assertEquals(3, count("select * from offline_data_tbl"));
    }

    @Test
    public void theReaderShowsTheArticleWithItsPersianDate() {
        // With the date preference on, the Persian reader shows a converted date instead of the
        // feed's raw date text.
        prefs().edit().putBoolean("date", true).commit();
        ContentActivity reader = read(article());
        assertEquals("غدیر در تاریخ", text(reader, R.id.txt_title));
        assertEquals("14 اسفند 1397", text(reader, R.id.txt_date));
        assertEquals("روز غدیر در سال دهم هجری است.", text(reader, R.id.txt_desc).trim());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.lin_img).getVisibility());

        // Turning the date and picture preferences off hides both the date line and the image
        // container.
        prefs().edit().putBoolean("date", false).putBoolean("picture", false).commit();
        ContentActivity plain = read(article());
        assertEquals(View.GONE, plain.findViewById(R.id.txt_date).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.lin_img).getVisibility());
    }

    @Test
    public void arabicAndEnglishDatesFollowTheirLanguage() {
        prefs().edit().putBoolean("date", true).commit();
        Support.language("arabia");
        // Arabic shows a weekday with a converted date, while English shows the feed's date text
        // unchanged.
        assertEquals("الثُلاثاء, 28 جمادی\u200cالثانی 1440", text(read(article()), R.id.txt_date));
        Support.language("english");
        assertEquals("Tue, 05 Mar 2019 14:07:09 +0000", text(read(article()), R.id.txt_date));
    }

    @Test
    public void offlineTheImageIsNotFetched() {
        // Offline, the image is not fetched and its container is hidden even with default
        // preferences.
        Support.offline();
        assertEquals(View.GONE, read(article()).findViewById(R.id.lin_img).getVisibility());
    }

    @Test
    public void theSearchedTextIsMarkedInRed() {
        ParentActivity.currentItem = article();
        // The search text passed as subtext is marked in the description by one
        // ForegroundColorSpan covering exactly that word.
        ContentActivity reader = start(ContentActivity.class, new Intent().putExtra("subtext", "غدیر"));
        Spanned body = (Spanned) ((TextView) reader.findViewById(R.id.txt_desc)).getText();
        ForegroundColorSpan[] red = body.getSpans(0, body.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("غدیر", body.subSequence(body.getSpanStart(red[0]), body.getSpanEnd(red[0])).toString());
    }

    @Test
    public void theReaderTakesTheSavedFontSizeAndColour() {
        prefs().edit().putInt("size", 30).putInt("color", Color.parseColor("#800000")).putString("font", "BMitra.ttf").commit();
        ContentActivity reader = read(article());
        TextView title = reader.findViewById(R.id.txt_title);
        // The size preference is in scaled pixels, so the expected text size is 30 *
        // scaledDensity; with a density of 1.5 that is 45 px, compared with a 0.01 tolerance for
        // float rounding.
        assertEquals(30 * reader.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#800000"), title.getCurrentTextColor());
        // The font preference holds a file name, which the reader loads from the fonts/ folder.
        assertEquals("fonts/BMitra.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void aFavouriteIsAddedListedOpenedAndRemoved() {
        ContentActivity reader = read(article());
        ImageView heart = reader.findViewById(R.id.ImageView02);
        // Clicking the heart sets the liked drawable and stores one favourites row keyed by the
        // article's DATEINMillis value.
        heart.performClick();
        assertEquals(R.drawable.ic_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(1, count("select * from favorites_tbl where DATEINMillis = '20190205140709'"));

        // The favorit extra makes MainActivity list favourites_tbl instead of a feed, and opening
        // a row shows the heart already liked.
        MainActivity favourites = start(MainActivity.class, new Intent().putExtra("favorit", true));
        RecyclerView rows = favourites.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("غدیر در تاریخ"), rows(rows));
        ViewsHelper.press(favourites, KeyEvent.KEYCODE_MENU);
        tapRow(rows, 0);
        ContentActivity again = follow(started(favourites));
        assertEquals("غدیر در تاریخ", text(again, R.id.txt_title));
        ImageView liked = again.findViewById(R.id.ImageView02);
        assertEquals(R.drawable.ic_like, shadowOf(liked.getDrawable()).getCreatedFromResId());

        // A second click on the heart unlikes it and deletes the row, leaving favourites_tbl
        // empty.
        liked.performClick();
        assertEquals(R.drawable.ic_unlike, shadowOf(liked.getDrawable()).getCreatedFromResId());
        assertEquals(0, count("select * from favorites_tbl"));
    }

    @Test
    public void copyShareAndTheImage() {
        ContentActivity reader = read(article());
        // Copy puts the title, a newline and the description on the clipboard; share sends the
        // title, a newline and the article link.
        reader.onCopyClick(null);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("غدیر در تاریخ\nروز غدیر در سال دهم هجری است.", clipboard.getText().toString().trim());
        assertEquals(context().getString(R.string.copytoclipboard), ShadowToast.getTextOfLatestToast());

        reader.onShareClick(null);
        Intent share = started(reader).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("غدیر در تاریخ\nhttp://www.news-portal.example/articles/ghadir-history.html", share.getStringExtra(Intent.EXTRA_TEXT));

        reader.findViewById(R.id.imageView1).performClick();
        assertEquals(ShowImageActivity.class.getName(), started(reader).getComponent().getClassName());
    }

    @Test
    public void helpShowsTheTextOfItsNumberAndLanguage() {
        // Column index is the help number, so numbers 1 to 6 select one asset per language; 5 and
        // 6 both select the references file.
        String[][] files = {{"persian", "about.txt", "intro.txt", "help1.txt", "help2.txt", "references.txt", "references.txt"},
                {"arabia", "about_ar.txt", "help1_ar.txt", "help2_ar.txt", "help_main_ar.txt", "references_ar.txt", "references_ar.txt"},
                {"english", "about_en.txt", "help1_en.txt", "help2_en.txt", "help_main_en.txt", "references_en.txt", "references_en.txt"}};
        for (String[] language : files) {
            Support.language(language[0]);
            for (int help = 1; help < language.length; help++) {
                AboutActivity about = start(AboutActivity.class, new Intent().putExtra("help", help));
                // The expected text is the asset rendered through Html.fromHtml, so the screen
                // must show rendered text rather than raw markup; the file name serves as the
                // failure message.
                String expected = android.text.Html.fromHtml(AssetReader.readAsset(language[help], context())).toString();
                assertEquals(language[help], expected, text(about, R.id.txt_log));
            }
        }
    }
}
