/*
 * Reads and writes the hashed pattern under the key lock_pattern in the app_lock preferences file,
 * the same file AppLockPrefs uses. Only the hash is written, and a check hashes the attempt the
 * same way and compares the strings.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;

import java.util.List;

/**
 * Stores the lock pattern as the MD5 of its cell indices (row * 3 + column, in drawing order).
 */
public class LockPatternUtils {
    private final SharedPreferences prefs;

    public LockPatternUtils(Context context) {
        prefs = context.getSharedPreferences(AppLockPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String patternToHash(List<LockPatternView.PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.PatternCell cell : pattern) {
            // Each cell adds one digit 0-8, e.g. across the top row and then down the right column
            // gives "01258".
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return Md5Hex.md5(sb.toString());
    }

    public boolean savedPatternExists() {
        return !prefs.getString("lock_pattern", "").equals("");
    }

    public boolean checkPattern(List<LockPatternView.PatternCell> pattern) {
        // A null or empty attempt fails even when no pattern is saved, because it is never
        // compared with the empty default.
        return pattern != null && !pattern.isEmpty() && patternToHash(pattern).equals(prefs.getString("lock_pattern", ""));
    }

    public void saveLockPattern(List<LockPatternView.PatternCell> pattern) {
        prefs.edit().putString("lock_pattern", patternToHash(pattern)).apply();
    }
}
