package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AssetReader;

/**
 * The app's one database. It is created on first use from the asset database.sql: the category
 * tables of each language with their seed rows, and the content tables that keep feeds, favourites
 * and downloads.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "menbar.db";
    private static final String SCHEMA_ASSET = "database.sql";

    public static final String COLUMN_NAME = "NAME";

    // Columns of the content tables.
    public static final String COLUMN_TITLE = "TITLE";
    public static final String COLUMN_LINK = "LINK";
    /** The RSS date string. */
    public static final String COLUMN_DATE = "DATE";
    /** The digits-only key made from the date (parseDate), which also names a downloaded book. */
    public static final String COLUMN_DATE_ID = "DATEINMillis";
    public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
    /** The description as plain text, for searching. */
    public static final String COLUMN_TEXT = "TEXT";
    public static final String COLUMN_IMAGE = "IMAGE";
    public static final String COLUMN_URL = "URL";
    public static final String COLUMN_CATEGORY = "CATEGORY";

    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the version leaves an existing database's
        // tables as they are.
        super(context, DATABASE_NAME, null, 1);
        // The application context, so a helper kept past an activity doesn't hold that activity.
        this.context = context.getApplicationContext();
    }

    /** The asset's statements, each ended by ';' (AssetReader joins its lines into one). */
    private String[] statements() {
        // The text is split on every ';', so a ';' inside a quoted value in the asset would cut
        // that statement in two.
        return AssetReader.readAsset(SCHEMA_ASSET, context).split(";");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : statements()) {
            // Blank pieces, such as the one after the last ';', are skipped.
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase open() {
        return getWritableDatabase();
    }

    public void prepareDatabase() {
        createTables();
    }

    /** Creates any table that is missing; the seed rows are written only when the database is new. */
    public void createTables() {
        // On first open this runs onCreate, so a new database already has its tables and seed rows
        // before the loop below.
        SQLiteDatabase db = getWritableDatabase();
        for (String statement : statements()) {
            // Only CREATE statements run again, so the seed inserts never repeat. Because of
            // trim(), leading line breaks don't hide one, and a lower-case "create" is not
            // matched. Tables that already exist need IF NOT EXISTS in the asset, or execSQL
            // throws.
            if (statement.trim().startsWith("CREATE")) {
                db.execSQL(statement);
            }
        }
    }

    private static ContentValues content(String title, String date, String dateId, String link,
                                         String description, String text, String image, String url) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_DATE_ID, dateId);
        values.put(COLUMN_LINK, link);
        values.put(COLUMN_DESCRIPTION, description);
        values.put(COLUMN_TEXT, text);
        values.put(COLUMN_IMAGE, image);
        values.put(COLUMN_URL, url);
        return values;
    }

    /** A book row of offline_data_book_tbl, favorites_book_tbl or download_book_tbl. */
    public long insertBook(String table, String title, String date, String dateId, String link,
                           String description, String image, String url) {
        // The description fills TEXT too, unchanged. insert returns the new row id, or -1 when the
        // row can't be written.
        return getWritableDatabase().insert(table,
                null, content(title, date, dateId, link, description, description, image, url));
    }

    /** A favourite book: its HTML description and the same as plain text. */
    public long insertFavorite(String table, String title, String date, String dateId,
                               String description, String text, String image, String url) {
        // No link is given, so LINK is stored as null.
        return getWritableDatabase().insert(table,
                null, content(title, date, dateId, null, description, text, image, url));
    }

    /** A favourite article of favorites_tbl. */
    public long addFavorite(String table, String title, String date, String dateId,
                            String description, String text, String image, String link) {
        // Articles have a link but no file, so URL is stored as null.
        return getWritableDatabase().insert(table,
                null, content(title, date, dateId, link, description, text, image, null));
    }

    /** A feed item of offline_data_tbl, under its language and the five selected category indexes. */
    public long insertOfflineBook(String table, int language, int categoryOne, int categoryTwo,
                                  int categoryThree, int categoryFour, int categoryFive, String title,
                                  String date, String dateId, String link, String description,
                                  String image, String url) {
        // Feed items keep their description as TEXT as well.
        ContentValues values = content(title, date, dateId, link, description, description, image, url);
        values.put("LANGUAGE", language);
        values.put("CATEGORY_ONE_ID", categoryOne);
        values.put("CATEGORY_TWO_ID", categoryTwo);
        values.put("CATEGORY_THREE_ID", categoryThree);
        values.put("CATEGORY_FOUR_ID", categoryFour);
        values.put("CATEGORY_FIVE_ID", categoryFive);
        // Returns the new row id, or -1 when the row can't be written.
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * A gallery item of offline_gallery_tbl, under its language and category. A gallery item's
     * link is its media file, so it is kept as the row's URL too.
     */
    public long insertItem(String table, int language, int categoryId, String title, String date,
                           String dateId, String description, String link, String image) {
        ContentValues values = content(title, date, dateId, link, description, description, image, link);
        values.put("LANGUAGE", language);
        values.put("CATEGORY_ID", categoryId);
        return getWritableDatabase().insert(table, null, values);
    }
}
