/*
 * Looks up file MD5 hashes in the table datable of antivirus.db, a database file in the app's
 * files directory. Each call opens that file read-only and closes it again, so the file must
 * already be there, because it is not created. A hash counts as known when at least one row has
 * that md5 value.
 */
package com.security.hi.antivirus.cleanboost.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class VirusChecker {
    public static boolean isVirus(String md5, Context context) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/antivirus.db", null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select * from datable where md5=?", new String[]{md5});
        boolean found = cursor.moveToNext();
        cursor.close();
        database.close();
        return found;
    }

    public static String getVirusDesc(String md5, Context context) {
        String desc;
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/antivirus.db", null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select * from datable where md5=?", new String[]{md5});
        // Only the first matching row is read and logged; with no match the empty string is
        // returned.
        if (cursor.moveToNext()) {
            desc = cursor.getString(cursor.getColumnIndex("desc"));
            Log.i("TAG", "Virus Desc===>" + desc);
        } else {
            desc = "";
        }
        cursor.close();
        database.close();
        return desc;
    }
}
