/*
 * Holds the table names, column names and create statements for the app's SQLite tables, plus
 * column lists to pass to SQLiteService reads. Each nested class describes one table. Its Schema
 * is the statement that creates the table, and getColumnList names the columns a read copies into
 * each row map.
 */
package com.project.sejong.expert.sqlite;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public final class TableCreator {
    //Table Column Infos, Table Name
    public static final class MyPlayListInfo implements BaseColumns {

        /**
         * Both tables call their key column no, which SQLiteService relies on when it updates or
         * deletes by number.
         */
        public static final String
                TABLE_NAME = "play_list",
                COLUMN_NO = "no",
                COLUMN_ID = "id",
                COLUMN_ALBUM_ID = "album_id",
                COLUMN_DURATION = "duration",
                COLUMN_TITLE = "title",
                COLUMN_SUB_TITLE = "sub_title",
                COLUMN_DATA_PATH = "data_path",
                COLUMN_DATA_SIZE = "data_size";

        /**
         * no is an autoincrement primary key, so its values rise and are not reused after deletes.
         * Every other column is text, so durations and sizes are stored as strings.
         */
        public static final String Schema =
                "create table if not exists " + TABLE_NAME + " (" +
                        "   " + COLUMN_NO + " integer primary key autoincrement," +
                        "   " + COLUMN_ID + " text," +
                        "   " + COLUMN_ALBUM_ID + " text," +
                        "   " + COLUMN_DURATION + " text," +
                        "   " + COLUMN_TITLE + " text," +
                        "   " + COLUMN_SUB_TITLE + " text," +
                        "   " + COLUMN_DATA_SIZE + " text," +
                        "   " + COLUMN_DATA_PATH + " text);";

        /**
         * This order differs from the schema, but reads look columns up by name, so the order does
         * not matter. Each call builds a new list.
         */
        public static List<String> getColumnList() {
            List<String> result = new ArrayList<String>();
            result.add(COLUMN_NO);
            result.add(COLUMN_ID);
            result.add(COLUMN_ALBUM_ID);
            result.add(COLUMN_TITLE);
            result.add(COLUMN_SUB_TITLE);
            result.add(COLUMN_DATA_PATH);
            result.add(COLUMN_DATA_SIZE);
            result.add(COLUMN_DURATION);
            return result;
        }
    }

    /**
     * Like the play list, it inherits _ID and _COUNT from BaseColumns, although no schema here has
     * an _id column.
     */
    public static final class MyRecordListInfo implements BaseColumns {

        public static final String
                TABLE_NAME = "record_list",
                COLUMN_NO = "no",
                COLUMN_TITLE = "title",
                COLUMN_BYTE = "byte",
                COLUMN_SECOND = "second",
                COLUMN_CREATE_TIME = "create_time",
                COLUMN_PATH = "path";

        /**
         * Same layout as the play list: an autoincrement no, and text for every other column,
         * including byte and second.
         */
        public static final String Schema =
                "create table if not exists " + TABLE_NAME + " (" +
                        "   " + COLUMN_NO + " integer primary key autoincrement," +
                        "   " + COLUMN_TITLE + " text," +
                        "   " + COLUMN_BYTE + " text," +
                        "   " + COLUMN_SECOND  + " text," +
                        "   " + COLUMN_CREATE_TIME + " text," +
                        "   " + COLUMN_PATH + " text);";


        /**
         * Passing this list to selectLastRecord copies every record column into the returned row.
         */
        public static List<String> getColumnList() {
            List<String> result = new ArrayList<String>();
            result.add(COLUMN_NO);
            result.add(COLUMN_TITLE);
            result.add(COLUMN_BYTE);
            result.add(COLUMN_SECOND);
            result.add(COLUMN_CREATE_TIME);
            result.add(COLUMN_PATH);
            return result;
        }
    }

    public static final class MyPlayerIndex implements BaseColumns {

        public static final String
                TABLE_NAME = "player_index",
                COLUMN_NO = "no",
                COLUMN_INDEX = "index";

        /**
         * Here no is a plain integer with no key, so several rows may share one number.
         */
        public static final String Schema =
                "create table if not exists " + TABLE_NAME + " (" +
                        "   " + COLUMN_NO + " integer," +
                        "   " + COLUMN_INDEX + " text);";


        /**
         * Each call returns a new list holding both column names.
         */
        public static List<String> getColumnList() {
            List<String> result = new ArrayList<String>();
            result.add(COLUMN_NO);
            result.add(COLUMN_INDEX);
            return result;
        }
    }
}
