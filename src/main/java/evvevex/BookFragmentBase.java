/*
 * Base class for the shelf fragments. It turns the rows of an SQL query into BookItem lists, sizes
 * a grid of book covers from the screen size and orientation, and builds date keys from RSS dates.
 * Subclasses set bookCount to their list size, take a column count from getColumnCount and pass it
 * to getRowCount, then lay out that many rows. The listener methods here do nothing. Because
 * clickListener points at this instance, taps on covers registered with it reach the subclass's
 * onClick.
 */
package evvevex;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import database.DatabaseHelper;
import model.BookItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BookFragmentBase extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Number of books that getRowCount divides into rows; subclasses overwrite it with their list
     * size before asking for a row count.
     */
    int bookCount = 22;
    /**
     * Set to this instance in the constructor, so dispatch delivers cover clicks to whichever
     * subclass overrides onClick.
     */
    BookFragmentBase clickListener;
    Animation itemAnimation;

    public BookFragmentBase() {

        this.clickListener = this;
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
    public void onClick(View v) {
    }

    // Converts an RSS pubDate into a digits-only string: year, zero-based month, day, hour, minute, second.
    protected String formatPubDate(String pubDate) {

        // Expects RSS date form: day name, day, three-letter month, year, time, zone; for example
        // "Tue, 05 Mar 2019 14:07:09 +0000" gives "20190205140709".
        String arrData[] = pubDate.split(" ");
        Calendar cal = Calendar.getInstance();
        // An unrecognised or differently cased month name leaves month at 0, so the date is keyed
        // as January.
        int month = 0;
        {
            if (arrData[2].equals("Jan")) {
                month = 0;
            } else if (arrData[2].equals("Feb")) {
                month = 1;
            } else if (arrData[2].equals("Mar")) {
                month = 2;
            } else if (arrData[2].equals("Apr")) {
                month = 3;
            } else if (arrData[2].equals("May")) {
                month = 4;
            } else if (arrData[2].equals("Jun")) {
                month = 5;
            } else if (arrData[2].equals("Jul")) {
                month = 6;
            } else if (arrData[2].equals("Aug")) {
                month = 7;
            } else if (arrData[2].equals("Sep")) {
                month = 8;
            } else if (arrData[2].equals("Oct")) {
                month = 9;
            } else if (arrData[2].equals("Nov")) {
                month = 10;
            } else if (arrData[2].equals("Dec")) {
                month = 11;
            }
        }
        // A pubDate with fewer than five space-separated fields throws
        // ArrayIndexOutOfBoundsException, and a time without three colon parts fails in the parse
        // below. Year, hour, minute and second go into the key as written; only month and day are
        // re-padded.
        String arrtime[] = arrData[4].split(":");

        for (int i = 0; i < arrtime.length; i++)
            Log.d("time", arrtime[i]);
        cal.set(Integer.parseInt(arrData[3]), month, Integer.parseInt(arrData[1]), Integer.parseInt(arrtime[0]),
                Integer.parseInt(arrtime[1]), Integer.parseInt(arrtime[2]));
        // The month and the day are padded to two digits, so every key has the same width.
        String dateKey = arrData[3] + String.format(Locale.US, "%02d%02d", month, Integer.parseInt(arrData[1])) + arrtime[0] + arrtime[1] + arrtime[2];
        Log.d("datenamew", dateKey);
        return dateKey;
    }

    /**
     * Runs the given SQL as is and maps each row to a BookItem through the DatabaseHelper column
     * names. The lint suppression covers getColumnIndex, which returns -1 for an absent column.
     * The cursor, database and helper are all closed before returning, so each call opens the
     * database anew.
     */
    @SuppressLint("Range")
    protected ArrayList<BookItem> queryBooks(String query) {

        Cursor cursor;
        int i;
        SQLiteDatabase db;
        DatabaseHelper dbHelper;
        ArrayList<BookItem> books = new ArrayList<>();

        dbHelper = new DatabaseHelper(getActivity());
        db = dbHelper.getWritableDatabase();
        cursor = db.rawQuery(query, null);
        // Moves the cursor once per counted row; an empty result gives an empty list, not null.
        for (i = 0; i < cursor.getCount(); i++) {

            String category;
            cursor.moveToNext();
            BookItem book = new BookItem();
            book.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_TITLE)));
            book.setLink(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_LINK)));
            book.setPubDate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_DATE)));
            book.setImageUrl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_IMAGE)));
            book.setDescription(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_DESCRIPTION)));

            category = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_CATEGORY));
            if (category == null) {
                category = "";
            }

            book.setCategory(category);

            // A stored URL that does not parse is only printed; the book is still added, without
            // setUrl having been called.
            try {
                book.setUrl(new URL(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_URL))));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            books.add(book);
        }

        cursor.close();
        db.close();
        dbHelper.close();

        return books;
    }

    /**
     * Pixels divided by the physical dots per inch on each axis give inches, and the diagonal
     * follows by Pythagoras. For example, 1080 by 1920 pixels at 480 dpi gives 2.25 and 4 inches,
     * and sqrt(5.0625 + 16) is about 4.59.
     */
    protected double getScreenDiagonalInches() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0D);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0D);
        return Math.sqrt(x + y);
    }

    // Books per shelf, chosen from screen size and orientation.
    protected int getColumnCount() {

        // Thresholds are diagonal inches. A 4.59-inch portrait screen passes the 4.5 test and
        // stops at the under-6 test, giving 3 columns; exactly 6.0 inches gives 4. An orientation
        // that is neither portrait nor landscape falls through to 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (getScreenDiagonalInches() <= 4.5D) {
                return 2;
            }
            if (getScreenDiagonalInches() < 6D) {
                return 3;
            }
            if (getScreenDiagonalInches() <= 6.5D) {
                return 4;
            }
            if (getScreenDiagonalInches() <= 7.5D) {
                return 5;
            }
            if (getScreenDiagonalInches() <= 8.5D) {
                return 6;
            }
            if (getScreenDiagonalInches() <= 9.5D) {
                return 7;
            }

            if (getScreenDiagonalInches() > 9.5D) {
                return 8;
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (getScreenDiagonalInches() <= 4.5D) {
                return 3;
            }

            if (getScreenDiagonalInches() <= 5.5D) {
                return 5;
            }
            if (getScreenDiagonalInches() <= 6.5D) {
                return 7;
            }
            if (getScreenDiagonalInches() <= 7.5D) {
                return 9;
            }
            if (getScreenDiagonalInches() <= 8.5D) {
                return 11;
            }
            if (getScreenDiagonalInches() <= 9.5D) {
                return 13;
            }
            if (getScreenDiagonalInches() > 9.5D) {
                return 15;
            }
        }
        return 0;
    }

    /**
     * Ceiling division of bookCount by cellInRow, so a partial last shelf still gets a row. 22
     * books at 3 per row is 7 full rows plus 1 book, giving 8; 0 books gives 0. cellInRow must be
     * positive, since 0 throws ArithmeticException.
     */
    protected int getRowCount(int cellInRow) {

        int remainder = bookCount % cellInRow;
        int rowCount = bookCount / cellInRow;
        if (remainder == 0) {
            return rowCount;
        } else {
            return ++rowCount;
        }
    }

}
