/*
 * Walks external storage recursively on the AsyncTask background thread and sorts matching files
 * into three group objects by the end of their names. Each match becomes a child JunkInfo appended
 * to its group, whose size grows by the file's length, and it is passed to onJunkFound at once.
 * After the walk only non-empty groups reach onScanFinished, always in the order apk, log, temp.
 * The groups are fields and AsyncTask lets an instance execute only once, so each scan needs a new
 * task.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.security.hi.antivirus.cleanboost.junkcleaner.listener.JunkScanListener;
import com.security.hi.antivirus.cleanboost.junkcleaner.model.JunkInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks external storage for junk files: .apk, .log and .tmp/.temp. Each file goes to
 * onJunkFound; onScanFinished gets one result per kind found, holding its files as children and
 * their total size.
 */
public class OverallScanTask extends AsyncTask<Void, Void, Void> {
    private final JunkScanListener listener;
    private final JunkInfo apkFiles = new JunkInfo();
    private final JunkInfo logFiles = new JunkInfo();
    private final JunkInfo tmpFiles = new JunkInfo();

    public OverallScanTask(JunkScanListener junkScanListener) {
        this.listener = junkScanListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.listener.onBegin();
        // onBegin, onJunkFound and onScanFinished are all called from doInBackground, so they run
        // off the main thread.
        scan(Environment.getExternalStorageDirectory());
        ArrayList<JunkInfo> results = new ArrayList<>();
        for (JunkInfo kind : new JunkInfo[]{this.apkFiles, this.logFiles, this.tmpFiles}) {
            if (!kind.mChildren.isEmpty()) {
                results.add(kind);
            }
        }
        this.listener.onScanFinished(results);
        return null;
    }

    private void scan(File dir) {
        // listFiles returns null for unreadable folders and on I/O errors; such folders are
        // skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            // The first matching ending wins and matching is case-sensitive: "a.log.tmp" goes to
            // tmpFiles, "a.tmp.log" to logFiles, and "A.APK" is not counted.
            JunkInfo kind = name.endsWith(".apk") ? this.apkFiles : name.endsWith(".log") ? this.logFiles
                    : name.endsWith(".tmp") || name.endsWith(".temp") ? this.tmpFiles : null;
            if (kind == null) {
                continue;
            }
            JunkInfo junk = new JunkInfo();
            junk.name = file.getName();
            junk.mPackageName = file.getName();
            junk.mPath = file.getAbsolutePath();
            junk.mSize = file.length();
            junk.mIsVisible = true;
            kind.mChildren.add(junk);
            // The group's mSize is the running total of its children, e.g. apks of 3 MB and 5 MB
            // give 8 MB.
            kind.mSize += junk.mSize;
            this.listener.onJunkFound(junk);
        }
    }
}
