/*
 * Wraps one private SharedPreferences file named "prefs_" plus the given name. Each read takes a
 * default, and each write is applied asynchronously. The owner constructor joins owner and name
 * with an underscore, so owner "a" and name "b" open the file "prefs_a_b". Getters without a
 * default return false, 0, 0L or the empty string. The set* methods are aliases of the put* ones,
 * so both write the same keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** A named SharedPreferences file with typed getters and setters (the SDK's and the app's small flags). */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences("prefs_" + name, Context.MODE_PRIVATE);
    }

    /** A store named by an owner key (the package) and a name. */
    public PrefsStore(String owner, String name) {
        this(Utils.getApp(), owner + "_" + name);
    }

    public boolean contains(String key) { return prefs.contains(key); }

    public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }

    public boolean readBoolean(String key) { return prefs.getBoolean(key, false); }

    public int getInt(String key) { return prefs.getInt(key, 0); }

    public int getInt(String key, int def) { return prefs.getInt(key, def); }

    public long getLong(String key) { return prefs.getLong(key, 0L); }

    public long getLong(String key, long def) { return prefs.getLong(key, def); }

    public String getString(String key) { return prefs.getString(key, ""); }

    public String getString(String key, String def) { return prefs.getString(key, def); }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * straight after sees the new value.
     */
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    public void setBoolean(String key, boolean value) { putBoolean(key, value); }

    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    public void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }

    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }

    public void setString(String key, String value) { putString(key, value); }
}
