/*
 * Keeps login records in one local SQLite table behind a single, lazily created instance.
 * getGreenDaoManager builds that instance with the application context on first use. addRecord
 * writes a row keyed by _id, replacing any row with the same key, and queryAll reads every row
 * back in ascending _id order.
 */
package com.sylarix.bodaxinyuan.loginrecord.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylarix.bodaxinyuan.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录记录数据库（SQLite）
 */
public class GreenDaoManager {

    private static final String DB_NAME = "login_record.db";
    private static final String TABLE = "LOGIN_RECORD";
    private static GreenDaoManager greenDaoManager;
    private final SQLiteOpenHelper helper;

    private GreenDaoManager(Context context) {
        // The database name and version 1 are fixed here. The file is opened only on the first
        // getWritableDatabase or getReadableDatabase call, not in this constructor.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file does not exist yet. Because _id is an INTEGER
                // PRIMARY KEY, a record whose id is null gets a key assigned by SQLite.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, NAME TEXT, PASSWORD TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so that two threads calling at once cannot each build their own instance.
     */
    public static synchronized GreenDaoManager getGreenDaoManager() {
        if (greenDaoManager == null) {
            greenDaoManager = new GreenDaoManager(MyApplication.getContext());
        }
        return greenDaoManager;
    }

    /**
     * 保存记录，id相同时覆盖
     */
    public void addRecord(LoginRecord record) {
        ContentValues values = new ContentValues();
        values.put("_id", record.id);
        values.put("NAME", record.name);
        values.put("PASSWORD", record.password);
        // With CONFLICT_REPLACE, saving id 5 twice leaves one row holding the second record's name
        // and password.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<LoginRecord> queryAll() {
        List<LoginRecord> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "NAME", "PASSWORD"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // The column indexes 0 to 2 follow the order of the projection array above, not
                // the table's order.
                records.add(new LoginRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return records;
    }
}
