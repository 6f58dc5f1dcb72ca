// Stand-in for MMKV (com.tencent.mmkv: its native library cannot load on the JVM): the same key-value API,
// each MMKV id kept in its own SharedPreferences file. initialize(context) must be called first, as with MMKV.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Map;
import java.util.Set;

/**
 * Every encode and put commits synchronously through SharedPreferences, so each write waits on
 * disk, unlike MMKV's memory-mapped writes.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) { this.prefs = prefs; }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The returned path is MMKV's usual root directory, but this stub neither creates it nor
        // stores anything there.
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Ignored here; MMKV passes the level to its native logger.
     */
    public static void setLogLevel(MMKVLogLevel level) {}

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) { return prefs.edit().putString(key, value).commit(); }
    public boolean encode(String key, long value) { return prefs.edit().putLong(key, value).commit(); }
    public boolean encode(String key, int value) { return prefs.edit().putInt(key, value).commit(); }
    public boolean encode(String key, boolean value) { return prefs.edit().putBoolean(key, value).commit(); }
    public boolean encode(String key, float value) { return prefs.edit().putFloat(key, value).commit(); }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return prefs.getString(key, defaultValue); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { return prefs.getLong(key, defaultValue); }

    public boolean containsKey(String key) { return prefs.contains(key); }
    public void clearAll() { prefs.edit().clear().commit(); }
    /**
     * Empty because every write has already been committed.
     */
    public void sync() {}

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * MMKV itself throws UnsupportedOperationException for change listeners and for getAll; this
     * stub forwards both to SharedPreferences.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs.registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs.unregisterOnSharedPreferenceChangeListener(l); }

    // SharedPreferences.Editor: writes go straight through, as in MMKV
    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { prefs.edit().putStringSet(key, values).commit(); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { prefs.edit().remove(key).commit(); return this; }
    @Override public Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() {}
}
