/*
 * Static holder for a Context that must be assigned before getString is called, or that call
 * throws NullPointerException.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.content.Context;

/** The application context for code that has none at hand (the junk scans). */
public class AppContextHolder {

    public static Context context;

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
