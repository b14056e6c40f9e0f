/*
 * Every method fetches the same "ivy_prefs" SharedPreferences from the application, so all callers
 * share one file. Writes go through apply, which updates memory at once and saves in the
 * background; clear uses commit, which writes before it returns.
 */
package lib.app.core.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.ivy.app.IvyApplication;

/**
 * The app's settings, one shared-preferences file.
 */
public final class Prefs {
    private static final Prefs INSTANCE = new Prefs();

    public static Prefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return IvyApplication.getInstance().getSharedPreferences("ivy_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores a boolean, whole number or text under the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Integer and Long are stored as different types, so a value saved with put(key, 5) must
        // be read with getInt, and reading it with getLong throws ClassCastException. Anything
        // else, null and doubles included, is stored as text from String.valueOf, so null becomes
        // "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Forgets every setting. */
    public void clear() {
        prefs().edit().clear().commit();
    }
}
