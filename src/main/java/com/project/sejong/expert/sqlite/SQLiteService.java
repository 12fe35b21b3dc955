/*
 * Opens the app's SQLite database, creating the play list and record list tables on first use, and
 * reads and writes rows in it. open must run before any other method, because it builds the helper
 * and sets the database handle. That handle is a static field, so every instance uses the one most
 * recently opened, and close on any instance closes it for all. Reads return each row as a map
 * from column name to string value.
 */
package com.project.sejong.expert.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteService {

    private static final String DATABASE_NAME = "WendyPod.db";
    /**
     * Raising this number makes the helper call onUpgrade, which drops both tables and their data.
     */
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper databaseHelper;
    public static SQLiteDatabase sqLiteDatabase;
    private Context mContext;

    public SQLiteService(Context mContext) {
        this.mContext = mContext;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(TableCreator.MyPlayListInfo.Schema);
            sqLiteDatabase.execSQL(TableCreator.MyRecordListInfo.Schema);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TableCreator.MyPlayListInfo.TABLE_NAME);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TableCreator.MyRecordListInfo.TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

    public SQLiteService open() throws SQLException {
        databaseHelper = new DatabaseHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        return this;
    }

    public void create() {
        // Both schemas use create if not exists, so this only adds tables that are missing.
        databaseHelper.onCreate(sqLiteDatabase);
    }

    public void update() {
        // Drops both tables and recreates them empty; onUpgrade never reads the version arguments.
        databaseHelper.onUpgrade(sqLiteDatabase, DATABASE_VERSION, DATABASE_VERSION + 1);
    }

    public void close() {
        sqLiteDatabase.close();
    }

    /**
     * Each value is read with getString, so numbers come back as text. A name missing from the
     * result set gives column index -1, the read throws, and the rows collected so far are
     * returned.
     */
    public List<Map<Object, Object>> selectQuery(String query, List<String> columnList) {
        List<Map<Object, Object>> result = new ArrayList<Map<Object, Object>>();

        try {
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);

            while (cursor.moveToNext()) {
                Map<Object, Object> innerMap = new HashMap<Object, Object>();

                for (String columnName : columnList) {
                    innerMap.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                }

                result.add(innerMap);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("ERROR FOR SELECT", e.getMessage());
        }

        return result;
    }

    // Returns the most recently inserted row of the record list; the query argument is not used.
    public List<Map<Object, Object>> selectLastRecord(String query, List<String> columnList) {
        List<Map<Object, Object>> result = new ArrayList<Map<Object, Object>>();

        try {
            // AUTOINCREMENT keeps no increasing, so MAX(no) picks the newest row. An empty table
            // matches nothing and gives an empty list.
            Cursor cursor = sqLiteDatabase.query(TableCreator.MyRecordListInfo.TABLE_NAME,  null, TableCreator.MyRecordListInfo.COLUMN_NO + "=(SELECT MAX(" + TableCreator.MyRecordListInfo.COLUMN_NO + ") FROM " + TableCreator.MyRecordListInfo.TABLE_NAME + ")", null, null, null, null);

            while (cursor.moveToNext()) {
                Map<Object, Object> innerMap = new HashMap<Object, Object>();

                for (String columnName : columnList) {
                    innerMap.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                }

                result.add(innerMap);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("ERROR FOR SELECT", e.getMessage());
        }

        return result;
    }

    /**
     * Every value is stored through String.valueOf, so a null value becomes the text null. Returns
     * the new row id, or -1 when the insert fails.
     */
    public long insert(String tableName, Map<String, Object> items) {
        ContentValues initialValues = new ContentValues();

        for (Map.Entry<String, Object> data : items.entrySet()) {
            initialValues.put(data.getKey(), String.valueOf(data.getValue()));
        }

        return sqLiteDatabase.insert(tableName, null, initialValues);
    }

    public boolean updateColumn(String tableName, String no, Map<String, Object> items) {
        ContentValues initialValues = new ContentValues();

        for (Map.Entry<String, Object> data : items.entrySet()) {
            initialValues.put(data.getKey(), String.valueOf(data.getValue()));
        }

        // The play list's no column name is used for any table; the record list also names its key
        // no, so both tables work.
        return sqLiteDatabase.update(tableName, initialValues, TableCreator.MyPlayListInfo.COLUMN_NO + "=?", new String[]{no}) > 0;
    }

    public boolean deleteItem(String tableName, String no) {
        return sqLiteDatabase.delete(tableName, TableCreator.MyPlayListInfo.COLUMN_NO + "=?", new String[]{no}) > 0;
    }

    public void deleteAll(String tableName) {
        // A null where clause removes every row.
        sqLiteDatabase.delete(tableName, null, null);
    }

}
