package com.tortedor.menbar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

/**
 * Marks every category row stale (UPTODATE 0), so that each category's feed is read again on this
 * run instead of its stored copy.
 */
class UpdateCheckRunnable implements Runnable {
    final EntryActivity activity;

    UpdateCheckRunnable(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DatabaseHelper helper = new DatabaseHelper(activity);
        SQLiteDatabase database = helper.getWritableDatabase();
        // The category tables are the ones with an UPTODATE column.
        Cursor tables = database.rawQuery(
                "select name from sqlite_master where type = 'table' and sql like '%UPTODATE%'", null);
        ContentValues stale = new ContentValues();
        stale.put("UPTODATE", 0);
        // Table names come from sqlite_master, so a table added to database.sql with an UPTODATE
        // column is covered too.
        while (tables.moveToNext()) {
            // A null where-clause updates every row of the table.
            database.update(tables.getString(0), stale, null, null);
        }
        tables.close();
        database.close();
        helper.close();
    }
}
