/*
 * Wraps one private SharedPreferences file named RemoteConfig and turns string resource ids into
 * keys with Context.getString, so callers pass R.string ids. Getters read stored values directly,
 * while the int-keyed put methods only stage changes in the one shared editor. SharedPreferences
 * does not show staged values to getters until save() or apply() runs.
 */
package com.security.hi.antivirus.cleanboost.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's copy of the remote settings: preferences keyed by string resources. Every put goes
 * into one editor, which save() (or apply() on the returned editor) writes.
 */
public class RemoteConfig {

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * One editor for the object's whole life, so puts from separate calls pile up until the next
     * apply.
     */
    private final SharedPreferences.Editor editor;

    public RemoteConfig(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("RemoteConfig", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    private String key(int keyResId) {
        return context.getString(keyResId);
    }

    public SharedPreferences.Editor put(int keyResId, boolean value) {
        return editor.putBoolean(key(keyResId), value);
    }

    public SharedPreferences.Editor put(int keyResId, String value) {
        return editor.putString(key(keyResId), value);
    }

    public SharedPreferences.Editor put(int keyResId, int value) {
        return editor.putInt(key(keyResId), value);
    }

    public SharedPreferences.Editor putString(int keyResId, String value) {
        return put(keyResId, value);
    }

    // Takes the key itself and writes at once.
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        // Applying the shared editor here also writes any puts staged earlier through the
        // int-keyed methods.
        editor.putBoolean(key, value).apply();
        return editor;
    }

    public void save() {
        editor.apply();
    }

    public boolean getBoolean(int keyResId, boolean def) {
        return prefs.getBoolean(key(keyResId), def);
    }

    public int getInt(int keyResId, int def) {
        return prefs.getInt(key(keyResId), def);
    }

    // Null when unset.
    public String getString(int keyResId) {
        return prefs.getString(key(keyResId), null);
    }

    public String getString(int keyResId, String def) {
        return prefs.getString(key(keyResId), def);
    }

    // The stored value, else the string resource defResId.
    public String getStringOrResource(int keyResId, int defResId) {
        // The resource default is looked up on every call, even when a stored value exists.
        return prefs.getString(key(keyResId), context.getString(defResId));
    }
}
