/*
 * Static helpers: formatSize delegates to Android's Formatter, and the delete routines remove
 * files with File.delete without looking at its result.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;

import com.security.hi.antivirus.cleanboost.junkcleaner.model.JunkInfo;

import java.io.File;

/**
 * Sizes as text and the cleaning steps of the junk cleaner.
 */
public class JunkCleanUtils {

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Clears the caches an app may clear itself: its own internal and external cache folders
     * (other apps' caches only the system may clear). The caller then reports the end to its
     * handler (4353).
     */
    public static void cleanSystemCache(Handler handler) {
        // Both calls need AppContextHolder.context set; getExternalCacheDir may return null when
        // external storage is unavailable, and deleteContents accepts null.
        deleteContents(AppContextHolder.context.getCacheDir());
        deleteContents(AppContextHolder.context.getExternalCacheDir());
    }

    /**
     * Deletes the item's file when the item is checked, and likewise each of its children.
     */
    public static void deleteJunk(JunkInfo info) {
        // A parent with a null path is only walked for its children, and an unchecked parent still
        // lets its checked children be deleted.
        if (info.mChecked && info.mPath != null) {
            new File(info.mPath).delete();
        }
        if (info.mChildren != null) {
            for (JunkInfo child : info.mChildren) {
                deleteJunk(child);
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Contents go first because File.delete removes a folder only when it is empty; the
            // starting folder is kept, since only its entries are deleted.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
