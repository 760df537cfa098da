/*
 * Stores scan results in a local SQLite database named scanner at schema version 1, with two
 * tables of text columns: lastScanresult gets one row per finished scan and lastScan one row per
 * package, keyed by package name. Each method opens its own readable or writable handle, runs one
 * query, insert or delete, and closes the handle before returning. Rows go in and come out as
 * LastScanResult and ScanInfo objects, and every value is held as text, including the isIgnored
 * and isRemoved flags.
 */
package com.security.hi.antivirus.cleanboost.antivirus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.security.hi.antivirus.cleanboost.antivirus.model.LastScanResult;
import com.security.hi.antivirus.cleanboost.antivirus.model.ScanInfo;

public class ScanDatabase extends SQLiteOpenHelper {
    public ScanDatabase(Context context) {
        super(context, "scanner", null, 1);
    }

    /**
     * Returns the lastScan row for the package as a ScanInfo, or null when no row matches; since
     * package_name is the key, at most one row can match.
     */
    public ScanInfo getScanInfo(String packageName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // String.valueOf turns a null packageName into the text null, so the lookup then only
        // matches a row with that literal name.
        Cursor cursor = readableDatabase.rawQuery("SELECT  * FROM lastScan where package_name = ?", new String[]{String.valueOf(packageName)});
        ScanInfo info = null;
        if (cursor.moveToFirst()) {
            info = new ScanInfo();
            info.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setVirus_desc(cursor.getString(cursor.getColumnIndex("virusdesc")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
            info.setIsRemoved(cursor.getString(cursor.getColumnIndex("isRemoved")));
            info.setIsIgnored(cursor.getString(cursor.getColumnIndex("isIgnored")));
        }
        cursor.close();
        readableDatabase.close();
        return info;
    }

    public void insertScanResult(LastScanResult lastScanResult) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("scan_time", lastScanResult.getTime());
        contentValues.put("virus_found", lastScanResult.getVirusFound());
        contentValues.put("numberAppScan", lastScanResult.getNoFilesScanned());
        // Each row gets a fresh autoincrement id, so every call adds to the history rather than
        // replacing an earlier scan.
        writableDatabase.insert("lastScanresult", null, contentValues);
        writableDatabase.close();
    }

    public void insertScanInfo(ScanInfo scanInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", scanInfo.getPackname());
        contentValues.put("name", scanInfo.getName());
        contentValues.put("filepath", scanInfo.getFilePath());
        contentValues.put("virusdesc", scanInfo.getVirus_desc());
        contentValues.put("isIgnored", scanInfo.getIsIgnored());
        contentValues.put("isRemoved", scanInfo.getIsRemoved());
        // package_name is the primary key, so inserting a package that is already present is
        // rejected; insert reports this by returning -1 instead of throwing, and the old row
        // stays.
        writableDatabase.insert("lastScan", null, contentValues);
        writableDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE lastScanresult(id INTEGER PRIMARY KEY AUTOINCREMENT,scan_time TEXT,virus_found TEXT,numberAppScan TEXT )");
        database.execSQL("CREATE TABLE lastScan(package_name TEXT PRIMARY KEY,name TEXT,filepath TEXT,virusdesc TEXT,isIgnored TEXT,isRemoved TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS ignoredResult");
        database.execSQL("DROP TABLE IF EXISTS lastScanresult");
        database.execSQL("DROP TABLE IF EXISTS lastScan");
        onCreate(database);
    }

    /**
     * Removes every per-package row the user has not ignored. The scan history in lastScanresult
     * is kept.
     */
    public void clearScanInfo() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // IS NOT is used rather than != so rows whose isIgnored is NULL are deleted too.
        writableDatabase.delete("lastScan", "isIgnored IS NOT ?", new String[]{"true"});
        writableDatabase.close();
    }
}
