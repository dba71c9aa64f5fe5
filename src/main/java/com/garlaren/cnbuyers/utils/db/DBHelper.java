/*
 * Opens one SQLite file with three tables and offers raw selects, filtered reads, batch inserts
 * and table wipes over it. getInstance shares one helper per application context and builds it on
 * first use. onCreate makes the tables, and onUpgrade reruns it, which only adds tables that are
 * missing. findDbByWhere copies each matching row into a ContentValues and checks the table's
 * columns through hasColumn to choose the sort order.
 */
package com.garlaren.cnbuyers.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the area list (AreaTable, loaded from assets/area.json), the picked
 * locations (HistoryLocationTable) and the search history (history_search, see
 * bean.HistorySearchTable).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cnbuyers.db";
    /**
     * Raising this makes SQLite call onUpgrade, which creates missing tables but never changes the
     * columns of existing ones.
     */
    private static final int DB_VERSION = 1;
    private static DBHelper instance;

    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A helper built for another application context is replaced. Otherwise every caller gets
        // the same helper, and so the same open database.
        if (instance == null || instance.appContext != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    private final Context appContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade rerun all three statements without failing on tables that
        // already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS AreaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Level INTEGER, Name TEXT, ParentId INTEGER, RegionId INTEGER, Spell TEXT, Time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS HistoryLocationTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " UserName TEXT, Province TEXT, City TEXT, District TEXT, ProvinceId INTEGER, CityId INTEGER,"
                + " DistrictId INTEGER, LocationType INTEGER, Lng REAL, Lat REAL, DetailAddress TEXT,"
                + " PutRegionalType INTEGER, Time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS history_search (history_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Runs a select; the caller closes the cursor. */
    public Cursor query(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    /** Rows of the table whose column equals value, newest first when the table has a Time column. */
    public List<ContentValues> findDbByWhere(String table, String value, String column) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // Only the value is bound as a ? argument; table and column are pasted into the SQL as
        // they are. Tables with a Time column, such as AreaTable, come newest first, while
        // history_search has no Time column and comes in no set order.
        Cursor cursor = getReadableDatabase().query(table, null, column + "=?", new String[]{value},
                null, null, hasColumn(table, "Time") ? "Time DESC" : null);
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Inserts all rows in one transaction. */
    public void batchInsert(String table, List<ContentValues> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // db.insert returns -1 instead of throwing when a row fails, so that row is skipped while
        // the others still commit together at the end.
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes every row of the table. */
    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    private boolean hasColumn(String table, String column) {
        Cursor c = getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }
}
