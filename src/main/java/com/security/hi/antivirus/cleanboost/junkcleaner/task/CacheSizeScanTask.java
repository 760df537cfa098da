/*
 * Measures the cache size of every non-system installed app on a background thread and reports
 * each package, then the final list, through a JunkScanListener. doInBackground collects the user
 * apps, fixes totalCount, stores each label and calls queryCacheSize per package. Below API 26, a
 * hidden PackageManager method delivers results asynchronously to StatsObserver; from API 26,
 * StorageStatsManager answers synchronously. Both paths share completedCount, junkItems and
 * totalSize, and whichever result makes completedCount equal totalCount triggers onScanFinished.
 * Listener callbacks run on the worker or binder threads, never on the main thread.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner.task;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;

import com.security.hi.antivirus.cleanboost.util.AppContextHolder;
import com.security.hi.antivirus.cleanboost.junkcleaner.listener.JunkScanListener;
import com.security.hi.antivirus.cleanboost.junkcleaner.model.JunkInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheSizeScanTask extends AsyncTask<Void, Void, Void> {
    /**
     * completedCount and totalCount decide completion: onScanFinished fires when the number of
     * finished packages equals the number of user apps.
     */
    public int completedCount;
    /**
     * Sums only positive cache sizes. For example, caches of 0, 2048 and 4096 bytes give 6144,
     * with two entries in junkItems.
     */
    public long totalSize = 0;
    public JunkScanListener listener;
    public ArrayList<JunkInfo> junkItems;
    public int totalCount;
    /**
     * Maps package name to display label. Both result paths read it, and a package with no entry
     * gets a null name in its JunkInfo.
     */
    public HashMap<String, String> appLabels;

    public CacheSizeScanTask(JunkScanListener junkScanListener) {
        this.listener = junkScanListener;
    }

    @Override
    public Void doInBackground(Void... params) {
        // onBegin runs on the worker thread, so a listener that touches views must switch threads
        // itself.
        this.listener.onBegin();
        PackageManager packageManager = AppContextHolder.context.getPackageManager();
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(256);
        List<ApplicationInfo> userApps = new ArrayList<>();
        for (int i = 0; i < applications.size(); i++) {
            ApplicationInfo applicationInfo = applications.get(i);
            // user-installed apps only (skip FLAG_SYSTEM)
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                userApps.add(applicationInfo);
            }
        }
        IPackageStatsObserver.Stub observer = new StatsObserver();
        // Counters and collections are reset before the loop. If no user app is found, totalCount
        // is 0, the loop never runs, and neither onJunkFound nor onScanFinished is called.
        this.completedCount = 0;
        this.totalCount = userApps.size();
        this.junkItems = new ArrayList<JunkInfo>();
        this.appLabels = new HashMap<String, String>();
        for (int j = 0; j < this.totalCount; j++) {
            try {
                // Each query waits 5 ms first, so 200 apps add about one second of sleep; an
                // interruption is only logged and the loop goes on.
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ApplicationInfo applicationInfo = userApps.get(j);
            // The label is stored before the query because both result paths look up names in
            // appLabels by package name. Below API 26 the observer reads it on binder threads,
            // so the write holds the observer's lock.
            synchronized (observer) {
                this.appLabels.put(applicationInfo.packageName, packageManager.getApplicationLabel(applicationInfo).toString());
            }
            queryCacheSize(applicationInfo.packageName, observer);
        }
        return null;
    }

    public void queryCacheSize(String packageName, IPackageStatsObserver.Stub observer) {
        StorageStatsManager storageStatsManager;
        PackageManager packageManager;
        try {
            packageManager = AppContextHolder.context.getPackageManager();
            // The reflective lookup runs only below API 26, where the hidden method is called. If it
            // throws, the package returns here uncounted.
            Method getPackageSizeInfo = Build.VERSION.SDK_INT < 26 ? packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class) : null;
            // Before API 26 the hidden method reports through the observer; later versions use StorageStatsManager
            if (Build.VERSION.SDK_INT < 26) {
                getPackageSizeInfo.invoke(packageManager, packageName, observer);
                return;
            } else {
                // On API 26+ the package is counted before its query, so the finish check still
                // runs if the lookup or the stats query throws. Example: with three apps and the
                // third failing, completedCount reaches 3 in the catch block, and onScanFinished
                // receives whatever junkItems holds.
                this.completedCount++;
                storageStatsManager = (StorageStatsManager) AppContextHolder.context.getSystemService(Context.STORAGE_STATS_SERVICE);
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return;
        }
        try {
            ApplicationInfo applicationInfo = AppContextHolder.context.getPackageManager().getApplicationInfo(packageName, 0);
            // The query uses the app's storage volume and uid, and only the cache byte count is
            // taken from the result.
            long cacheBytes = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, applicationInfo.uid).getCacheBytes();
            JunkInfo junkInfo = new JunkInfo();
            junkInfo.mPackageName = applicationInfo.packageName;
            junkInfo.name = this.appLabels.get(junkInfo.mPackageName);
            junkInfo.mSize = cacheBytes;
            junkInfo.mIsChild = false;
            junkInfo.mIsVisible = true;
            if (junkInfo.mSize > 0) {
                this.junkItems.add(junkInfo);
                this.totalSize += junkInfo.mSize;
            }
            // Called for every package measured without error, including zero-size ones that were
            // not added to junkItems.
            this.listener.onJunkFound(junkInfo);
            if (this.completedCount == this.totalCount) {
                this.listener.onScanFinished(this.junkItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.completedCount == this.totalCount) {
                this.listener.onScanFinished(this.junkItems);
            }
        }
    }

    private class StatsObserver extends IPackageStatsObserver.Stub {
        // Binder threads call this concurrently; one at a time keeps the count, list and finish
        // check whole.
        @Override
        public synchronized void onGetStatsCompleted(PackageStats packageStats, boolean success) {
            // Counted before success is checked, so failed or null results still move the scan
            // toward completion.
            CacheSizeScanTask.this.completedCount++;
            if (packageStats != null && success) {
                JunkInfo junkInfo = new JunkInfo();
                junkInfo.mPackageName = packageStats.packageName;
                junkInfo.name = CacheSizeScanTask.this.appLabels.get(junkInfo.mPackageName);
                // Internal and external cache are added, e.g. 1000 + 500 gives 1500 bytes.
                junkInfo.mSize = packageStats.cacheSize + packageStats.externalCacheSize;
                junkInfo.mIsChild = false;
                junkInfo.mIsVisible = true;
                if (junkInfo.mSize > 0) {
                    CacheSizeScanTask.this.junkItems.add(junkInfo);
                    CacheSizeScanTask.this.totalSize += junkInfo.mSize;
                }
                CacheSizeScanTask.this.listener.onJunkFound(junkInfo);
            }
            if (CacheSizeScanTask.this.completedCount == CacheSizeScanTask.this.totalCount) {
                CacheSizeScanTask.this.listener.onScanFinished(CacheSizeScanTask.this.junkItems);
            }
        }
    }
}
