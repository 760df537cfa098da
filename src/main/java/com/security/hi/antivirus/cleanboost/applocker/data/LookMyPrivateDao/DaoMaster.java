/*
 * Entry point to the intruder database: DevOpenHelper opens the SQLite file and builds the table
 * on first use. A DaoMaster wrapped around the opened database creates DaoSession objects that all
 * share that database.
 */
package com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivateDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the intruder-record database on plain SQLite and hands out sessions on it.
 */
public class DaoMaster {
    /**
     * Handed to SQLiteOpenHelper; raising it runs onUpgrade the next time an existing database is
     * opened.
     */
    public static final int SCHEMA_VERSION = 1;
    private final SQLiteDatabase db;

    public DaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    public DaoSession newSession() {
        return new DaoSession(db);
    }

    /** Creates the table on first open; a newer schema drops and re-creates it. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LookMyPrivateDao.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored intruder record is lost at this step; no row is carried over.
            db.execSQL("DROP TABLE IF EXISTS " + LookMyPrivateDao.TABLENAME);
            onCreate(db);
        }
    }
}
