/*
 * A singleton over the private ivy_store preferences file, fetched from the application on every
 * call. putString uses apply, which updates memory at once and writes to disk later, so a get
 * right after it sees the new value.
 */
package com.talvavia.ivy.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.ivy.IvyApplication;

/** The Flutter version's native settings, one shared-preferences file. */
public class PrefsStore {
    private static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return IvyApplication.getInstance().getSharedPreferences("ivy_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
