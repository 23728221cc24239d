/*
 * Drives the book screens under Robolectric with Persian selected and the fa qualifier. Each test
 * loads the library feed into the static BookActivity.books list, opens a screen by list index,
 * clicks its controls, and checks views, toasts, saved files and database rows. A download is
 * started by clicking the download image and awaited until its progress dialog closes, so the file
 * and table checks only run once the transfer is over. Support supplies the started intents, the
 * SQL row counts and the online or offline switch that the download and ripple tests rely on.
 */
package com.tortedor.menbar.EvveVex;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.count;
import static com.tortedor.menbar.Support.follow;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static com.tortedor.menbar.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tortedor.menbar.EvveVex.CustomWidgets.RippleViewCreator;
import com.tortedor.menbar.R;
import com.tortedor.menbar.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import rss.RssParser;

/** The book screen, its download, the reader, a shelf's book and the ripple. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class BookTest {

    /**
     * Feed parsed before every test. The tests rely on its order: index 0 is the PDF at
     * al-ghadir.pdf, index 1 the archive that unpacks to abaqat.pdf, and index 2 a file the
     * download rejects.
     */
    private static final String LIBRARY = "http://library.example/farsi/itemlist/category/2472-booksl.html";

    /**
     * Runs before each test, so every test starts online, in Persian, with a newly assigned books
     * list. A URL replaced by one test therefore does not carry into the next.
     */
    @Before
    public void setUp() {
        Support.language("persian");
        Support.online();
        BookActivity.books = RssParser.parse(LIBRARY);
    }

    /**
     * The index points into BookActivity.books, so setUp must have filled that list before any
     * screen is opened.
     */
    private static BookActivity book(int index) {
        return start(BookActivity.class, new Intent().putExtra("index", index));
    }

    /**
     * Where a finished download is expected: the given name inside the app folder on external
     * storage.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Tortedor/" + name);
    }

    /**
     * The progress dialog must be showing as soon as download is clicked. Its closing marks the
     * end of the transfer, whether it succeeded or failed, so callers can check results right
     * after this returns.
     */
    private static BookActivity downloaded(int index) {
        BookActivity screen = book(index);
        screen.downloadImage.performClick();
        assertTrue(screen.progressDialog.isShowing());
        waitFor(() -> !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void theBookShowsItsCoverTitleAndDescription() {
        BookActivity screen = book(0);
        assertEquals("الغدیر", ((TextView) screen.findViewById(R.id.txt_title_book)).getText().toString());
        assertEquals("کتاب الغدیر درباره واقعه غدیر.", ((TextView) screen.findViewById(R.id.txt_description_book)).getText().toString().trim());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.img_book_shelf)).getDrawable());
        assertEquals(View.VISIBLE, screen.downloadImage.getVisibility());

        // Opened with issearch and subtext, the description carries a ForegroundColorSpan. Its
        // first span must cover exactly the searched title and nothing around it.
        BookActivity found = start(BookActivity.class, new Intent().putExtra("index", 0).putExtra("issearch", true).putExtra("subtext", "الغدیر"));
        Spanned text = (Spanned) ((TextView) found.findViewById(R.id.txt_description_book)).getText();
        ForegroundColorSpan[] red = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals("الغدیر", text.subSequence(text.getSpanStart(red[0]), text.getSpanEnd(red[0])).toString());
    }

    @Test
    public void aDownloadedBookIsReadAndDeleted() {
        BookActivity screen = downloaded(0);
        // The saved name is the book's DATEINMillis value, the same value the table row is matched
        // on below, not the file name in the URL.
        File file = saved("20240010100000");
        // Equal length with the source file under stubs/data shows the whole body was written.
        assertEquals(new File("stubs/data/library.example/files/al-ghadir.pdf").length(), file.length());
        assertEquals(1, count("select * from download_book_tbl where DATEINMillis = '20240010100000'"
                + " and URL = 'http://library.example/files/al-ghadir.pdf'"));
        // On success, bookPdf shows the done text on a green background, the download control
        // hides and the library controls appear.
        assertEquals("کتاب مورد نظر دانلود شد.", screen.bookPdf.getText().toString());
        assertEquals(context().getColor(R.color.green), ((ColorDrawable) screen.bookPdf.getBackground()).getColor());
        assertEquals(View.GONE, screen.downloadImage.getVisibility());
        assertEquals(View.VISIBLE, screen.libraryLayout.getVisibility());

        // Show starts the reader. follow launches that started intent, and the reader's toast
        // reports 1/3.
        screen.showImage.performClick();
        follow(started(screen));
        assertEquals("1/3", ShadowToast.getTextOfLatestToast());

        // Delete removes both the file and every download row, and the screen switches back to
        // offering the download.
        screen.deleteImage.performClick();
        assertFalse(file.exists());
        assertEquals(0, count("select * from download_book_tbl"));
        assertEquals(View.VISIBLE, screen.downloadImage.getVisibility());
        assertEquals(View.GONE, screen.libraryLayout.getVisibility());

        // With the file gone, starting the reader directly ends in its not-found toast instead of
        // a position.
        start(PdfViewerActivity.class);
        assertEquals("کتاب مورد نظزر وجو ندارد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileOfAnotherKindFailsAndIsDeleted() {
        // The file at index 2 is not accepted, so the failure text is shown, the saved file is
        // removed again and download is offered once more.
        BookActivity screen = downloaded(2);
        assertEquals("دانلود نا موفق ، دوباره امتحان کنید.", screen.bookPdf.getText().toString());
        assertFalse(saved("20240012124500").exists());
        assertEquals(View.VISIBLE, screen.downloadImage.getVisibility());
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFile() throws Exception {
        // Points the first book at a local server from Support that breaks the transfer off. The
        // failure path then runs after part of the body has arrived.
        BookActivity.books.get(0).setUrl(new java.net.URL("http://localhost:" + Support.breakingServer() + "/files/al-ghadir.pdf"));
        BookActivity screen = downloaded(0);
        assertEquals("دانلود نا موفق ، دوباره امتحان کنید.", screen.bookPdf.getText().toString());
        // bookFile is the static file the screen was writing to; it must not outlive a broken
        // transfer.
        assertFalse(BookActivity.bookFile.exists());
    }

    @Test
    public void aRarIsUnpackedNextToItself() {
        BookActivity screen = downloaded(1);
        // An archive gets its own success text, and its content is unpacked next to it as
        // abaqat.pdf, the same size as the source PDF.
        assertEquals("کتاب مورد نظر دانلود و از حالت فشرده خارج شد.", screen.bookPdf.getText().toString());
        assertEquals(new File("stubs/data/library.example/files/al-ghadir.pdf").length(), saved("abaqat.pdf").length());
    }

    @Test
    public void offlineNothingIsDownloaded() {
        // Offline is set before the screen opens, so clicking download only toasts the
        // no-connection string and writes nothing.
        Support.offline();
        BookActivity screen = book(0);
        screen.downloadImage.performClick();
        assertEquals(context().getString(R.string.no_conection), ShadowToast.getTextOfLatestToast());
        assertFalse(saved("20240010100000").exists());
    }

    @Test
    public void aBookIsSharedAndMadeAFavouriteAndBack() {
        BookActivity screen = book(0);
        ImageButton favourite = screen.findViewById(R.id.img_favorite);
        // Favouriting toasts, switches the icon to ic_favoritee and inserts one row keyed by
        // DATEINMillis. A second screen for the same index reads that row and opens with the
        // filled icon.
        favourite.performClick();
        assertEquals("کتاب مورد نظر به کتابخانه شخصی اضافه شد", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favoritee, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(1, count("select * from favorites_book_tbl where DATEINMillis = '20240010100000'"));
        ImageButton again = book(0).findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_favoritee, shadowOf(again.getDrawable()).getCreatedFromResId());

        // The same button toggles back: it toasts the removal and deletes the row.
        favourite.performClick();
        assertEquals("کتاب مورد نظر از کتابخانه شخصی حذف شد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select * from favorites_book_tbl"));

        screen.findViewById(R.id.img_share).performClick();
        // Sharing goes through a chooser, so the text sits in its EXTRA_INTENT. The text must
        // start with the title, contain the description and end with the book page URL.
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("الغدیر") && text.contains("کتاب الغدیر درباره واقعه غدیر.")
                && text.trim().endsWith("http://library.example/book/al-ghadir.html"));
    }

    @Test
    public void aShelfBookIsShownSharedMadeAFavouriteAndClosed() {
        // BookShowActivity uses ShelfbooksActivity.books, filled here from another feed. Index 1
        // is the book checked below.
        ShelfbooksActivity.books = RssParser.parse("http://library.example/books/aghayed.rss");
        BookShowActivity screen = start(BookShowActivity.class, new Intent().putExtra("index", 1));
        assertEquals("کشف المراد", ((TextView) screen.findViewById(R.id.txt_title_book)).getText().toString());
        screen.findViewById(R.id.img_share).performClick();
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shelf screen shares only the title, a space and the page URL.
        assertEquals("کشف المراد http://library.example/book/kashf.html", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        ImageButton favourite = screen.findViewById(R.id.img_favorite);
        favourite.performClick();
        assertEquals(R.drawable.ic_favoritee, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        // The stored description is the feed text followed by two newlines. SQLite's char(10, 10)
        // builds them so the match is exact.
        assertEquals(1, count("select * from favorites_book_tbl where DATEINMillis = '20240016091000'"
                + " and URL = 'http://library.example/files/al-ghadir.pdf'"
                + " and DESCRIPTION = 'شرح تجرید الاعتقاد.' || char(10, 10)"));
        favourite.performClick();
        assertEquals(R.drawable.ic_unfavorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(0, count("select * from favorites_book_tbl"));

        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTouchRipplesAndThenClicksTheWrappedControl() {
        // Offline makes the forwarded click visible as the no-connection toast from the download
        // image.
        Support.offline();
        BookActivity screen = book(0);
        // The ripple is the download image's parent. Laying out the window gives it a size, so the
        // touch at 10,10 falls within it.
        RippleViewCreator ripple = (RippleViewCreator) screen.downloadImage.getParent();
        com.tortedor.menbar.ViewsHelper.layOut(screen.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // At 60 ms no toast exists yet, but by 560 ms in all it does. So the ripple passes the
        // click to the wrapped control only after a delay, not on ACTION_UP itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(context().getString(R.string.no_conection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readableFormatsAreKnownByTheirTail() {
        // Only the ending decides, and case is ignored: .pdf and .PDF pass, while a .rar name and
        // a bare DATEINMillis value with no extension fail.
        assertTrue(BookFormats.isCorrectTail("http://library.example/files/al-ghadir.pdf"));
        assertTrue(BookFormats.isCorrectTail("BOOK.PDF"));
        assertFalse(BookFormats.isCorrectTail("abaqat.rar"));
        assertFalse(BookFormats.isCorrectTail("20240010100000"));
    }
}
