/*
 * Checks the layers the screens rest on: RssParser against the feeds served by Support.online, the
 * seeded database with DatabaseHelper's table creation and favorites insert, and
 * AppUtils.formatDate in the Persian calendar. Each test builds its own state, and the database
 * tests reach the tables through raw SQL.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import app.util.AppUtils;
import database.DatabaseHelper;
import model.BookItem;
import rss.RssParser;

/** The rules the screens rest on: the feed parser, the database and its seed, the Persian date. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void theParserReadsEveryFieldOfAnItem() {
        Support.online();
        ArrayList<BookItem> books = RssParser.parse("http://library.example/farsi/itemlist/category/2472-booksl.html?format=feed&type=rss");
        // The feed holds three items, and the first is checked field by field.
        assertEquals(3, books.size());
        BookItem book = books.get(0);
        assertEquals("الغدیر", book.getTitle());
        assertEquals("http://library.example/book/al-ghadir.html", book.getLink());
        assertEquals("Wed, 10 Jan 2024 10:00:00 +0000", book.getPubDate());
        // The description keeps its HTML markup as plain text.
        assertEquals("<p>کتاب <b>الغدیر</b> درباره واقعه غدیر.</p>", book.getDescription());
        assertEquals("تاریخ", book.getCategory());
        assertEquals("http://library.example/covers/book.png", book.getImageUrl());
        assertEquals("http://library.example/files/al-ghadir.pdf", book.getFileUrl());
        // An item without a version tag leaves the version null; the update feed's item carries
        // one.
        assertNull(book.getVersion());
        assertEquals("1.1", RssParser.parse("https://www.news-portal.example/app-update.html").get(0).getVersion());
    }

    @Test
    public void aFeedThatCanNotBeReadThrows() {
        Support.online();
        // A text file that is not XML and a missing feed both fail as runtime exceptions rather
        // than giving an empty list.
        assertThrows(RuntimeException.class, () -> RssParser.parse("http://library.example/files/notes.txt"));
        assertThrows(RuntimeException.class, () -> RssParser.parse("http://library.example/no-such-feed.rss"));
    }

    @Test
    public void theDatabaseIsSeededOnceAndItsTablesCreatedAgainOnlyWhenMissing() {
        DatabaseHelper helper = new DatabaseHelper(context());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Dropping the table first shows that createTables builds a missing table again.
        db.execSQL("drop table favorites_tbl");
        helper.createTables();
        helper.addFavorite("favorites_tbl", "t", "Tue, 05 Mar 2019 14:07:09 +0000", "2019205140709", "<b>d</b>", "d", "", "http://x.example/");
        assertEquals(1, count(db, "select * from favorites_tbl"));
        // Seed counts: five Persian level-1 rows, plus eight Persian and three English level-2
        // rows under parent 4.
        assertEquals(5, count(db, "select * from main_fa_tbl"));
        assertEquals(8, count(db, "select * from leveltwo_fa_tbl where SUBID = 4"));
        assertEquals(3, count(db, "select * from leveltwo_en_tbl where SUBID = 4"));
        Cursor library = db.rawQuery("select * from main_fa_tbl order by ID", null);
        library.moveToPosition(1);
        assertEquals(2, library.getInt(library.getColumnIndexOrThrow("ID")));
        // The row with ID 2 has a null RSS, which marks a parent row.
        assertNull(library.getString(library.getColumnIndexOrThrow("RSS")));
        library.close();
    }

    private static int count(SQLiteDatabase db, String query) {
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void datesAreWrittenInThePersianCalendar() {
        // GregorianCalendar months count from zero, so 11 is the twelfth month; days print with
        // two digits.
        assertEquals("21 آذر 1405", AppUtils.formatDate(new GregorianCalendar(2026, 11, 12).getTime()));
        assertEquals("01 فروردین 1404", AppUtils.formatDate(new GregorianCalendar(2025, 2, 21).getTime()));
        // These two lines sit on either side of the Persian new year: one day earlier gives the
        // last day of the previous year.
        assertEquals("30 اسفند 1403", AppUtils.formatDate(new GregorianCalendar(2025, 2, 20).getTime()));
        assertEquals("31 شهریور 1403", AppUtils.formatDate(new GregorianCalendar(2024, 8, 21).getTime()));
    }
}
