/*
 * Maps LookMyPrivate objects to rows by hand, using ContentValues and a Cursor. toValues turns an
 * entity into column values, insert and insertOrReplace write them and copy the row id back into
 * the entity, and loadAll reads every row into new entities ordered by id.
 */
package com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivateDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes LookMyPrivate rows in the LOOK_MY_PRIVATE table.
 */
public class LookMyPrivateDao {
    public static final String TABLENAME = "LOOK_MY_PRIVATE";
    private final SQLiteDatabase db;

    public LookMyPrivateDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Package-private, so only DaoMaster's helper creates the table; IF NOT EXISTS makes a
     * repeated call harmless.
     */
    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " LOOK_DATE INTEGER, RESOLVER TEXT, PIC_PATH TEXT)");
    }

    private ContentValues toValues(LookMyPrivate entity) {
        ContentValues values = new ContentValues();
        // A null id is left out so AUTOINCREMENT picks the next one. A set id is written as is,
        // which lets insertOrReplace overwrite the row with that id.
        if (entity.getId() != null) {
            values.put("_id", entity.getId());
        }
        // A null date leaves LOOK_DATE as SQL NULL, which loadAll turns back into a null date.
        if (entity.getLookDate() != null) {
            values.put("LOOK_DATE", entity.getLookDate().getTime());
        }
        values.put("RESOLVER", entity.getResolver());
        values.put("PIC_PATH", entity.getPicPath());
        return values;
    }

    /** Inserts the row and gives the entity its new id. */
    public long insert(LookMyPrivate entity) {
        // SQLiteDatabase.insert returns -1 when the insert fails, and that value is stored as the
        // entity's id as well.
        long id = db.insert(TABLENAME, null, toValues(entity));
        entity.setId(id);
        return id;
    }

    public long insertOrReplace(LookMyPrivate entity) {
        // CONFLICT_REPLACE removes a row with the same _id before inserting, so an entity whose id
        // already exists replaces that row.
        long id = db.insertWithOnConflict(TABLENAME, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        entity.setId(id);
        return id;
    }

    public void deleteAll() {
        db.delete(TABLENAME, null, null);
    }

    public List<LookMyPrivate> loadAll() {
        List<LookMyPrivate> list = new ArrayList<>();
        // The column indexes read below follow the order of this projection: 0 _id, 1 LOOK_DATE, 2
        // RESOLVER, 3 PIC_PATH.
        Cursor cursor = db.query(TABLENAME, new String[]{"_id", "LOOK_DATE", "RESOLVER", "PIC_PATH"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LookMyPrivate entity = new LookMyPrivate();
                entity.setId(cursor.getLong(0));
                entity.setLookDate(cursor.isNull(1) ? null : new Date(cursor.getLong(1)));
                entity.setResolver(cursor.getString(2));
                entity.setPicPath(cursor.getString(3));
                list.add(entity);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
