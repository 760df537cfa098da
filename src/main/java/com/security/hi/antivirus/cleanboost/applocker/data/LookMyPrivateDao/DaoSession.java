/*
 * Creates one LookMyPrivateDao on the given database when constructed and returns that same
 * instance every time it is asked.
 */
package com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivateDao;

import android.database.sqlite.SQLiteDatabase;

/**
 * A session on the intruder-record database.
 */
public class DaoSession {
    private final LookMyPrivateDao lookMyPrivateDao;

    public DaoSession(SQLiteDatabase db) {
        lookMyPrivateDao = new LookMyPrivateDao(db);
    }

    public LookMyPrivateDao getLookMyPrivateDao() {
        return lookMyPrivateDao;
    }
}
