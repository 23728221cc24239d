/*
 * Drives the category screens in Persian. It opens CategoryListView at level 1, taps rows and
 * follows each started intent into the next screen, checking row names, the selected-row statics
 * and the intents that leave the tree. It also checks the rows in other languages, the toasts
 * shown offline, the web page's progress, error and timeout handling under the paused main looper,
 * and the search screen's matching. Single tests switch the language or the network state through
 * Support.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.follow;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.ViewsHelper.press;
import static com.tortedor.menbar.ViewsHelper.rows;
import static com.tortedor.menbar.ViewsHelper.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortedor.menbar.EvveVex.SplashEvveVexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The category tree, the web page and the category search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class BrowseTest {

    @Before
    public void setUp() {
        // Each test starts in Persian; a test that needs another language switches after this.
        Support.language("persian");
    }

    /**
     * Named for reading: the screen built from a started intent is the next level of the tree.
     */
    private static CategoryListView level(Intent intent) {
        return follow(intent);
    }

    private static RecyclerView list(CategoryListView screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    @Test
    public void theTreeOpensLevelByLevelDownToAPage() {
        CategoryListView one = start(CategoryListView.class, new Intent().putExtra("level", 1));
        // Level 1 in Persian lists five rows, in this order.
        assertEquals(Arrays.asList("عقاید", "کتابخانه دیجیتال", "پرسش و پاسخ", "گالری", "پایگاه اینترنتی"), rows(list(one)));

        tapRow(list(one), 0);
        // Tapping a row records its index in a static field, which the back test below relies on.
        assertEquals(0, CategoryListView.selectedLevel1Index);
        CategoryListView two = level(started(one));
        // The next level's header shows the name of the tapped row.
        assertEquals("عقاید", ((TextView) two.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(Arrays.asList("امامت", "ولایت"), rows(list(two)));

        tapRow(list(two), 0);
        CategoryListView three = level(started(two));
        tapRow(list(three), 0);
        CategoryListView four = level(started(three));
        tapRow(list(four), 0);
        CategoryListView five = level(started(four));
        // Five levels down, the list holds a single row, and it opens a page rather than another
        // level.
        assertEquals(Arrays.asList("منابع"), rows(list(five)));
        tapRow(list(five), 0);
        Intent page = started(five);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.media-app.example/page/sources.html", page.getStringExtra("link"));
        // pretitle carries the parent level's name and title carries the tapped row's name; the
        // web screen joins the two.
        assertEquals("مبانی امامت", page.getStringExtra("pretitle"));
        assertEquals("منابع", page.getStringExtra("title"));
    }

    @Test
    public void specialRowsOpenTheLibraryAndTheQuestionForm() {
        CategoryListView one = start(CategoryListView.class, new Intent().putExtra("level", 1));
        tapRow(list(one), 1);
        // Row 1 leaves the tree for the library's splash screen instead of opening a deeper level.
        assertEquals(SplashEvveVexActivity.class.getName(), started(one).getComponent().getClassName());

        tapRow(list(one), 2);
        CategoryListView questions = level(started(one));
        tapRow(list(questions), 0);
        // Row 2 opens a further level whose first row opens the question form.
        assertEquals(QuestionActivity.class.getName(), started(questions).getComponent().getClassName());
    }

    @Test
    public void everyLanguageListsItsOwnRows() {
        Support.language("english");
        // English and Arabic show four rows each, in a different order from the five Persian rows.
        assertEquals(Arrays.asList("Beliefs", "Questions", "Website", "Gallery"),
                rows(list(start(CategoryListView.class, new Intent().putExtra("level", 1)))));
        Support.language("arabia");
        assertEquals(Arrays.asList("العقائد", "الأسئلة", "الموقع", "المعرض"),
                rows(list(start(CategoryListView.class, new Intent().putExtra("level", 1)))));
    }

    @Test
    public void backClearsTheParentLevelsSelection() {
        CategoryListView one = start(CategoryListView.class, new Intent().putExtra("level", 1));
        tapRow(list(one), 0);
        CategoryListView two = level(started(one));
        tapRow(list(two), 0);
        assertEquals(0, CategoryListView.selectedLevel2Index);
        CategoryListView three = level(started(two));

        // Back from level three clears only level two's index to -1 and leaves level one's.
        press(three, KeyEvent.KEYCODE_BACK);
        assertEquals(-1, CategoryListView.selectedLevel2Index);
        assertEquals(0, CategoryListView.selectedLevel1Index);
        press(two, KeyEvent.KEYCODE_BACK);
        // Back from level two then clears level one's index.
        assertEquals(-1, CategoryListView.selectedLevel1Index);
    }

    @Test
    public void offlineTheListTellsItShowsStoredContent() {
        Support.offline();
        start(CategoryListView.class, new Intent().putExtra("level", 1));
        // Offline, both the no-connection toast and the stored-content notice appear.
        assertTrue(ShadowToast.showedToast(context().getString(R.string.no_conection)));
        assertTrue(ShadowToast.showedToast(context().getString(R.string.offline_content)));
    }

    @Test
    public void theWebPageShowsProgressThenThePageOrTheError() {
        WebViewActivity web = start(WebViewActivity.class, new Intent()
                .putExtra("link", "https://www.media-app.example/page/velayat.html").putExtra("pretitle", "عقاید").putExtra("title", "ولایت"));
        assertEquals("https://www.media-app.example/page/velayat.html", shadowOf(web.webView).getLastLoadedUrl());
        // The header joins pretitle and title with a spaced hyphen.
        assertEquals("عقاید - ولایت", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        WebViewClient client = shadowOf(web.webView).getWebViewClient();

        // The client's callbacks are called directly, so the visibility after each step can be
        // checked.
        client.onPageStarted(web.webView, "https://www.media-app.example/page/velayat.html", null);
        assertEquals(View.VISIBLE, web.progressView.getVisibility());
        assertEquals(View.GONE, web.webView.getVisibility());
        client.onPageFinished(web.webView, "https://www.media-app.example/page/velayat.html");
        assertEquals(View.GONE, web.progressView.getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        // Ten seconds pass after a finished load with no error, so finishing stops the load timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, web.errorView.getVisibility());

        client.onPageStarted(web.webView, "https://www.media-app.example/page/velayat.html", null);
        // A failed load leaves the error shown even after onPageFinished follows.
        client.onReceivedError(web.webView, -2, "host lookup", "https://www.media-app.example/page/velayat.html");
        client.onPageFinished(web.webView, "https://www.media-app.example/page/velayat.html");
        assertEquals(View.VISIBLE, web.errorView.getVisibility());
        assertEquals(View.GONE, web.webView.getVisibility());
    }

    @Test
    public void aPageThatDoesNotLoadInTenSecondsShowsTheError() {
        WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("link", "https://www.media-app.example/x.html"));
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // The first page starts and finishes at 0 s, and the second starts at 1 s. If the first
        // page's timer still ran, it would fire at 10 s, before the 9999 ms check at 10.999 s. The
        // error appears only at 11 s, exactly ten seconds after the second start.
        client.onPageStarted(web.webView, "https://www.media-app.example/page/velayat.html", null);
        client.onPageFinished(web.webView, "https://www.media-app.example/page/velayat.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        client.onPageStarted(web.webView, "https://www.media-app.example/x.html", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_999));
        assertEquals(View.GONE, web.errorView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, web.errorView.getVisibility());
    }

    @Test
    public void theSearchOfALevelTwoListFindsItsNamesInArabicLettersToo() {
        CategoryListView books = start(CategoryListView.class, new Intent().putExtra("level", 2).putExtra("id", 2).putExtra("title", "کتابخانه دیجیتال"));
        books.findViewById(R.id.image_search).performClick();
        Intent searchIntent = started(books);
        // The search intent carries the level's id, 2.
        assertEquals(2, searchIntent.getIntExtra("id", 0));
        SearchActivity search = follow(searchIntent);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        EditText field = search.findViewById(R.id.edt_search);

        // The query uses the Arabic form of the kaf letter, yet both names, written with the
        // Persian form, match, so the search treats the two forms alike.
        field.setText("كتب");
        assertEquals(Arrays.asList("کتب عقاید", "کتب تاریخ"), rows(results));
        field.setText("تاریخ");
        // A word from the middle of a name also matches.
        assertEquals(Arrays.asList("کتب تاریخ"), rows(results));
        tapRow(results, 0);
        Intent deeper = started(search);
        assertEquals(CategoryListView.class.getName(), deeper.getComponent().getClassName());
        // A result opens the next level, 3, with the row's id, 4.
        assertEquals(3, deeper.getIntExtra("level", 0));
        assertEquals(4, deeper.getIntExtra("id", 0));

        field.setText("");
        // An empty query shows no results rather than every name.
        assertEquals(0, results.getAdapter().getItemCount());
    }
}
