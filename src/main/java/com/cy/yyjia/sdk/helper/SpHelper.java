/*
 * Wraps one private SharedPreferences file: getInstance opens it by name, puts and removes write
 * through apply, and reads go straight to the file. Each getInstance call builds a new wrapper,
 * but wrappers opened with the same name share one file.
 */
package com.cy.yyjia.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file; missing strings read as "".
 */
public class SpHelper {
    private final SharedPreferences prefs;

    private SpHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SpHelper getInstance(Context context, String name) {
        return new SpHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
