/*
 * Robolectric tests that drive the digital library in a Persian setup: the splash, the three-tab
 * main screen, the category lists, the category shelves and the per-tab search. Each test starts
 * activities through the Support helpers, idles the main looper or polls with waitFor, and then
 * checks shelf layouts, started intents, database row counts and toasts. The shelves helper
 * reduces a shelf to the number of covers in each table row, so [2, 1] means a row of two covers
 * followed by a row of one. The screens keep state in static fields such as
 * BookCategoryActivity.secondLevelId, BookActivity.books and EvveVexActivity.bookListFragment, so
 * setUp resets what it can and tearDown releases Support after every test.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.count;
import static com.tortedor.menbar.Support.follow;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tortedor.menbar.EvveVex.BookActivity;
import com.tortedor.menbar.EvveVex.BookCategoryActivity;
import com.tortedor.menbar.EvveVex.EvveVexActivity;
import com.tortedor.menbar.EvveVex.SearchBookActivity;
import com.tortedor.menbar.EvveVex.ShelfbooksActivity;
import com.tortedor.menbar.EvveVex.SplashEvveVexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;
import evvevex.FavoriteBooksFragment;

/** The digital library's tabs, categories, shelves and book search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class LibraryTest {

    /**
     * Feed read by the timeout and rotation test through a category shelf; like the special tab,
     * it lays out as two rows, two covers and then one.
     */
    private static final String LIBRARY = "http://library.example/farsi/itemlist/category/2472-booksl.html?format=feed&type=rss";
    /**
     * Handed to Support.holdTasks by the timeout tests; nothing in the tests reads it directly.
     */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() {
        Support.language("persian");
        Support.online();
        // The field is static, so a value from an earlier test, such as the 0 that shelf() or a
        // category tap leaves behind, would otherwise carry over; -1 is the same value the stored
        // rows carry as CATEGORY_THREE_ID when no third level is chosen.
        BookCategoryActivity.secondLevelId = -1;
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so whatever Support set up is let go
        // before the next test starts.
        Support.release();
    }

    /** The covers on the shelves, row by row. */
    static List<Integer> shelves(View root) {
        TableLayout table = root.findViewById(R.id.tblLayout);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(((TableRow) table.getChildAt(i)).getChildCount());
        }
        return rows;
    }

    /**
     * Indexes the same table that shelves reads, so row and column must lie inside the list
     * shelves returns; otherwise getChildAt returns null and the click throws.
     */
    static void tapCover(View root, int row, int column) {
        ((TableRow) ((TableLayout) root.findViewById(R.id.tblLayout)).getChildAt(row)).getChildAt(column).performClick();
    }

    private static EvveVexActivity library() {
        // Lays out the decor view and idles the main looper, so the pager's fragments have views
        // and any posted work has run before a test reads the shelves.
        EvveVexActivity library = start(EvveVexActivity.class);
        ViewsHelper.layOut(library.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return library;
    }

    /**
     * Reads the static fragment field on each call, so it returns the view of whichever library
     * screen set the field last.
     */
    private static View special() {
        return EvveVexActivity.bookListFragment.getView();
    }

    @Test
    public void theSplashFadesThenOpensTheLibraryWithThreeTabs() {
        SplashEvveVexActivity splash = start(SplashEvveVexActivity.class);
        // Moves the clock past the splash's timed step, after which the splash must have started
        // the library and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        Intent next = started(splash);
        assertEquals(EvveVexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // follow turns the started intent into a running activity, so the tab check runs on the
        // screen the splash opened.
        EvveVexActivity library = follow(next);
        TabLayout tabs = library.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The first tab's text is the Persian label because both the qualifiers and
        // Support.language select Persian.
        assertEquals("کتب ویژه", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void specialBooksComeFromTheFeedAndAreStored() {
        EvveVexActivity library = library();
        // Polls until the feed has been parsed and laid out; [2, 1] is three books, which matches
        // the three rows stored in offline_data_book_tbl.
        waitFor(() -> shelves(special()).size() == 2);
        assertEquals(List.of(2, 1), shelves(special()));
        assertEquals(3, count("select * from offline_data_book_tbl"));
        assertEquals(View.VISIBLE, library.findViewById(R.id.img_refresh).getVisibility());

        // With two covers per portrait row, a cover's index is row * 2 + column, so row 1, column
        // 0 gives index 2, the third book.
        tapCover(special(), 1, 0);
        Intent book = started(library);
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(2, book.getIntExtra("index", -1));
        assertEquals("یادداشت‌ها", BookActivity.books.get(2).getTitle());

        // A refresh while online reloads the feed and lays out the same two rows again; once
        // offline, the same button only shows the toast asking for a connection.
        library.findViewById(R.id.img_refresh).performClick();
        waitFor(() -> shelves(special()).size() == 2);
        Support.offline();
        library.findViewById(R.id.img_refresh).performClick();
        assertEquals("جهت بروز رسانی کتابها،دستگاه خود را به اینترنت متصل کنید!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOrAfterTenSecondsTheStoredBooksShow() {
        library();
        waitFor(() -> shelves(special()).size() == 2);

        // With the tasks held, the second library's feed load never completes, so after ten idle
        // seconds the screen falls back on the rows stored by the first load and shows both the
        // update_failed toast and the offline notice.
        Support.holdTasks(held);
        library();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ShadowToast.showedToast(context().getString(R.string.update_failed)));
        assertTrue(ShadowToast.showedToast("کتب ویژه به صورت آفلاین در دسترس است"));
        assertEquals(List.of(2, 1), shelves(special()));

        Support.offline();
        // Clears earlier toasts so showedToast below checks only the toast from the offline
        // screen.
        ShadowToast.reset();
        EvveVexActivity offline = library();
        assertEquals(List.of(2, 1), shelves(special()));
        assertTrue(ShadowToast.showedToast(context().getString(R.string.no_conection)));
        tapCover(special(), 0, 0);
        // Title and description of the opened book come from the stored rows, so an offline copy
        // keeps the full book details and not just the cover.
        BookActivity book = follow(started(offline));
        assertEquals("الغدیر", ((TextView) book.findViewById(R.id.txt_title_book)).getText().toString());
        assertEquals("کتاب الغدیر درباره واقعه غدیر.", ((TextView) book.findViewById(R.id.txt_description_book)).getText().toString().trim());
    }

    @Test
    public void theOtherTabsShowFavouriteAndDownloadedBooks() {
        DatabaseHelper helper = new DatabaseHelper(context());
        // One favourite and two downloads are stored before the library starts, so the favourites
        // tab should show one cover and the downloads tab one row of two.
        helper.insertFavorite("favorites_book_tbl", "الغدیر", "Wed, 10 Jan 2024 10:00:00 +0000", "20240101000000", "<p>d</p>", "d",
                "http://library.example/covers/book.png", "http://library.example/files/al-ghadir.pdf");
        helper.insertBook("download_book_tbl", "الغدیر", "Wed, 10 Jan 2024 10:00:00 +0000", "20240101000000", "l", "d", "i", "u");
        helper.insertBook("download_book_tbl", "یادداشت‌ها", "Fri, 12 Jan 2024 12:45:00 +0000", "20240012124500", "l", "d", "i", "u");
        EvveVexActivity library = library();
        ViewPager pager = library.findViewById(R.id.viewpager);
        // Changing the pager page needs another layout and idle before the newly selected tab's
        // fragment has a view to inspect.
        pager.setCurrentItem(1);
        ViewsHelper.layOut(library.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh button shows only on the special tab and is gone once another tab is
        // selected.
        assertEquals(View.GONE, library.findViewById(R.id.img_refresh).getVisibility());
        // Takes the fragment at index 1 of the manager's list, relying on that order matching the
        // tab order.
        View favourites = library.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(List.of(1), shelves(favourites));

        pager.setCurrentItem(2);
        ViewsHelper.layOut(library.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        View downloads = library.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals(List.of(2), shelves(downloads));
        // Row 0, column 1 is the second download, so the intent carries index 1 and
        // BookActivity.books holds the downloads in insertion order.
        tapCover(downloads, 0, 1);
        assertEquals(1, started(library).getIntExtra("index", -1));
        assertEquals("یادداشت‌ها", BookActivity.books.get(1).getTitle());
    }

    @Test
    public void aLibraryOpenedOnTheFavouritesTabFillsItsShelves() {
        new DatabaseHelper(context()).insertFavorite("favorites_book_tbl", "الغدیر", "Wed, 10 Jan 2024 10:00:00 +0000", "20240010100000", "<p>d</p>", "d",
                "http://library.example/covers/book.png", "http://library.example/files/al-ghadir.pdf");
        // The pager is set to the favourites page after create but before start and resume, so
        // that tab is the first one shown rather than reached by swiping.
        ActivityController<EvveVexActivity> controller = Robolectric.buildActivity(EvveVexActivity.class).create();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        EvveVexActivity library = controller.start().postCreate(null).resume().visible().get();
        ViewsHelper.layOut(library.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by type instead of by index, since this start-up order is not
        // assumed to keep the tab order in the manager's list.
        View favourites = library.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FavoriteBooksFragment).findFirst().get().getView();
        assertEquals(List.of(1), shelves(favourites));
    }

    @Test
    public void categoriesLeadToDeeperLevelsOrToShelves() {
        EvveVexActivity library = library();
        // The button with id img_downloads opens the category screen at level 2 with id 2, which
        // lists two entries.
        library.findViewById(R.id.img_downloads).performClick();
        Intent open = started(library);
        assertEquals(2, open.getIntExtra("level", 0));
        assertEquals(2, open.getIntExtra("id", 0));
        BookCategoryActivity categories = follow(open);
        ListView list = categories.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is an entry with children, so it opens another category screen one level
        // deeper (level 3, id 4), while position 0 opens a shelf directly.
        list.performItemClick(null, 1, 1);
        Intent deeper = started(categories);
        assertEquals(BookCategoryActivity.class.getName(), deeper.getComponent().getClassName());
        assertEquals(3, deeper.getIntExtra("level", 0));
        assertEquals(4, deeper.getIntExtra("id", 0));
        BookCategoryActivity history = follow(deeper);
        ((ListView) history.findViewById(R.id.recycler_view)).performItemClick(null, 0, 0);
        ShelfbooksActivity islam = follow(started(history));
        waitFor(() -> shelves(islam.getWindow().getDecorView()).equals(List.of(1)));
        ViewsHelper.press(islam, KeyEvent.KEYCODE_BACK);

        // list still belongs to the first category screen, so this tap starts its intent from
        // categories and not from the deeper screens.
        list.performItemClick(null, 0, 0);
        Intent shelf = started(categories);
        assertEquals(ShelfbooksActivity.class.getName(), shelf.getComponent().getClassName());
        assertEquals("http://library.example/books/aghayed.rss", shelf.getStringExtra("rss"));
        assertEquals("leveltwo_fa_tbl", shelf.getStringExtra("tbl"));
        assertEquals(3, shelf.getIntExtra("id", 0));
        // Tapping a level-2 entry stores its value in the static secondLevelId; the stored shelf
        // rows then carry it as CATEGORY_TWO_ID, with CATEGORY_THREE_ID left at -1.
        assertEquals(0, BookCategoryActivity.secondLevelId);
        ShelfbooksActivity aghayed = follow(shelf);
        waitFor(() -> shelves(aghayed.getWindow().getDecorView()).equals(List.of(2)));
        assertEquals(2, count("select * from offline_data_tbl where CATEGORY_TWO_ID = 0 and CATEGORY_THREE_ID = -1"));
    }

    @Test
    public void offlineTheCategoriesAskForTheInternetAndStillList() {
        Support.offline();
        // Offline, the category screen first shows a dialog; pressing btn_rate closes it, and the
        // list still has its two entries, so listing does not depend on being online.
        BookCategoryActivity categories = start(BookCategoryActivity.class, new Intent().putExtra("level", 2).putExtra("id", 2));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_rate).performClick();
        assertFalse(ask.isShowing());
        assertEquals(2, ((ListView) categories.findViewById(R.id.recycler_view)).getAdapter().getCount());
    }

    /**
     * Sets secondLevelId the way a tap on the first level-2 entry would, so the rows the shelf
     * stores get CATEGORY_TWO_ID 0, as the counts below expect.
     */
    private static ShelfbooksActivity shelf(String rss) {
        BookCategoryActivity.secondLevelId = 0;
        return start(ShelfbooksActivity.class, new Intent().putExtra("rss", rss).putExtra("tbl", "leveltwo_fa_tbl").putExtra("id", 3));
    }

    @Test
    public void aCategoryShelfReadsItsFeedStoresItAndOpensABook() {
        ShelfbooksActivity shelf = shelf("http://library.example/books/aghayed.rss");
        View root = shelf.getWindow().getDecorView();
        waitFor(() -> shelves(root).equals(List.of(2)));
        // Both parsed books are stored for Persian (LANGUAGE 1) under the category ids, and the
        // level-two table marks row 3 as up to date.
        assertEquals(2, count("select * from offline_data_tbl where LANGUAGE = 1 and CATEGORY_ONE_ID = 1 and CATEGORY_TWO_ID = 0"));
        assertEquals(1, count("select * from leveltwo_fa_tbl where ID = 3 and UPTODATE = 1"));
        tapCover(root, 0, 1);
        assertEquals(1, started(shelf).getIntExtra("index", -1));
        // The book screen receives the shelf's own list object, so index 1 from the tap refers to
        // the same book on both screens.
        assertSame(ShelfbooksActivity.books, BookActivity.books);

        Support.offline();
        ShelfbooksActivity offline = shelf("http://library.example/books/aghayed.rss");
        // Offline, the shelf shows the stored rows at once with no wait, and the opened book still
        // shows its download button.
        assertEquals(List.of(2), shelves(offline.getWindow().getDecorView()));
        tapCover(offline.getWindow().getDecorView(), 0, 1);
        assertEquals(View.VISIBLE, ((BookActivity) follow(started(offline))).findViewById(R.id.img_download_book).getVisibility());
    }

    @Test
    public void aShelfThatTimesOutShowsTheStoredBooksAndRotationLaysThemOutAgain() {
        ShelfbooksActivity first = shelf(LIBRARY);
        waitFor(() -> shelves(first.getWindow().getDecorView()).equals(List.of(2, 1)));

        // The reload is stalled, so after ten idle seconds the shelf shows update_failed and falls
        // back on the two rows stored by the first load.
        Support.holdTasks(held);
        ShelfbooksActivity stalled = shelf(LIBRARY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(context().getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(2, 1), shelves(stalled.getWindow().getDecorView()));

        Support.offline();
        // After switching to landscape and passing the new configuration in, the same three books
        // are laid out again as one row of three, so the covers per row follow the orientation.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(stalled.getResources().getConfiguration());
        stalled.onConfigurationChanged(landscape);
        assertEquals(List.of(3), shelves(stalled.getWindow().getDecorView()));
    }

    @Test
    public void theSearchOfATabRequeriesOnEveryEdit() {
        EvveVexActivity library = library();
        waitFor(() -> shelves(special()).size() == 2);
        library.findViewById(R.id.img_search).performClick();
        Intent open = started(library);
        // Search is opened with the special tab's table name, so it searches offline_data_book_tbl
        // and its hint names that tab.
        assertEquals("offline_data_book_tbl", open.getStringExtra("tbl"));
        SearchBookActivity search = follow(open);
        EditText field = search.findViewById(R.id.edt_search);
        assertEquals("جستجو در کتب ویژه", field.getHint().toString());
        View root = search.getWindow().getDecorView();

        // Each setText reruns the query at once with no wait: one letter matches all three books,
        // a longer word matches one, and a query containing an apostrophe yields an empty shelf
        // rather than an error.
        field.setText("ا");
        assertEquals(List.of(2, 1), shelves(root));
        field.setText("غدير");
        assertEquals(List.of(1), shelves(root));
        field.setText("غدیر'");
        assertEquals(List.of(), shelves(root));
        field.setText("غدیر");
        tapCover(root, 0, 0);
        Intent book = started(search);
        // The book intent flags a search and passes the query as subtext; index 0 points into
        // BookActivity.books, which now holds the search results instead of the tab's books.
        assertTrue(book.getBooleanExtra("issearch", false));
        assertEquals("غدیر", book.getStringExtra("subtext"));
        assertEquals(0, book.getIntExtra("index", -1));
        assertEquals("Wed, 10 Jan 2024 10:00:00 +0000", BookActivity.books.get(0).getPubDate());
        BookActivity found = follow(book);
        assertEquals("الغدیر", ((TextView) found.findViewById(R.id.txt_title_book)).getText().toString());
    }
}
