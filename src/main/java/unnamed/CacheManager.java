/*
 * Provides typed, time-limited key-value caching on top of a FileCacheStore, with one store per
 * cache directory. Instances come from getDefault or getInstance, which look them up in the static
 * map FileCacheStore.instances keyed by path, so every caller asking for the same path string
 * shares one manager and one store. Each put method takes a validTime, and each read returns
 * either the store's own fallback or a default the caller supplies; every instance method forwards
 * its work to the store. CacheEntry holds the metadata for one item (key, path, type code, save
 * time and valid time) and works out expiry from those times.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the static factories can construct this class, because the constructor is private; each
 * instance keeps the one FileCacheStore it was built with for its whole lifetime.
 */
public final class CacheManager {
    /**
     * Passed to Environment2.getCachePath to choose the directory of the default instance; nothing
     * in this class uses it as a log tag.
     */
    private static final String TAG = "uo3";
    public static final float DEFAULT_FLOAT = 0.0f;
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final double DEFAULT_DOUBLE = 0.0d;
    public static final long DEFAULT_LONG = 0;
    /**
     * Type codes held in CacheEntry.type; each isTypeN predicate of CacheEntry compares against
     * one of these values.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_STRING_LEGACY = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_BITMAP_LEGACY = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_BYTES = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    /**
     * Every public instance method forwards to this store unchanged, so expiry handling, file
     * layout and how the cipher given at construction is applied are all decided in
     * FileCacheStore.
     */
    private final FileCacheStore storage;

    /**
     * Private so that managers are created only by getDefault and getInstance, which register them
     * in FileCacheStore.instances; a manager built any other way would skip that map, and the
     * lookup that stops a second manager from opening a path already in use.
     */
    private CacheManager(final String path, final Cipher2 cipher) {
        this.storage = new FileCacheStore(path, cipher);
    }

    /**
     * Creates the manager lazily for the directory that Environment2 resolves for TAG, with no
     * cipher, and registers it under both the empty key and that path. A later getInstance call
     * with exactly that path string therefore returns this same object instead of opening a second
     * store on the directory.
     */
    public static CacheManager getDefault() {
        final Map<String, CacheManager> instances = FileCacheStore.instances;
        CacheManager instance = instances.get("");
        if (instance == null) {
            final String path = Environment2.getInstance().getCachePath(TAG);
            instance = new CacheManager(path, null);
            instances.put("", instance);
            instances.put(path, instance);
        }
        return instance;
    }

    public static CacheManager getInstance(final String path) {
        return getInstance(path, (Cipher2) null);
    }

    /**
     * Managers are cached per exact path string. When a path already has a manager, the cipher
     * argument is ignored and the existing manager is returned with whatever cipher it was built
     * with. For example, getInstance("/a", c1) followed by getInstance("/a", c2) returns the
     * object built with c1 both times. A null or empty path goes to getDefault, which also ignores
     * the cipher.
     */
    public static CacheManager getInstance(final String path, final Cipher2 cipherWrapper) {
        if (TextUtils.isEmpty(path)) {
            return getDefault();
        }
        final Map<String, CacheManager> instances = FileCacheStore.instances;
        CacheManager instance = instances.get(path);
        if (instance == null) {
            instance = new CacheManager(path, cipherWrapper);
            instances.put(path, instance);
        }
        return instance;
    }

    public boolean contains(final String key) {
        return storage.contains(key);
    }

    public boolean isExpired(final String key) {
        return storage.isExpired(key);
    }

    public double getDoubleValue(final String key) {
        return storage.getDoubleValue(key);
    }

    public float getFloatValue(final String key) {
        return storage.getFloatValue(key);
    }

    public int getIntValue(final String key) {
        return storage.getIntValue(key);
    }

    public long getLongValue(final String key) {
        return storage.getLongValue(key);
    }

    public boolean remove(final String key) {
        return storage.remove(key);
    }

    public void removeType(final int type) {
        storage.removeType(type);
    }

    public void removeKeys(final String[] keys) {
        storage.removeKeys(keys);
    }

    public void removeEntry(final String key) {
        storage.removeEntry(key);
    }

    public void clear() {
        storage.clear();
    }

    public void clearExpired() {
        storage.clearExpired();
    }

    public long getTotalSize() {
        return storage.getTotalSize();
    }

    public int getCount() {
        return storage.getCount();
    }

    public CacheEntry getEntry(final String key) {
        return storage.getEntry(key);
    }

    public List<CacheEntry> getEntries() {
        return storage.getEntries();
    }

    public List<CacheEntry> getAllEntries() {
        return storage.getAllEntries();
    }

    public String getPath() {
        return storage.getPath();
    }

    /**
     * CacheEntry reads validTime as milliseconds added to the save time, with zero or less meaning
     * no expiry. The put methods pass it to the store unchanged and return the store's boolean
     * result.
     */
    public boolean putDouble(final String key, final double value, final long validTime) {
        return storage.putDouble(key, value, validTime);
    }

    public boolean putFloat(final String key, final float value, final long validTime) {
        return storage.putFloat(key, value, validTime);
    }

    public boolean putInt(final String key, final int value, final long validTime) {
        return storage.putInt(key, value, validTime);
    }

    public boolean putLong(final String key, final long value, final long validTime) {
        return storage.putLong(key, value, validTime);
    }

    public boolean putBoolean(final String key, final boolean value, final long validTime) {
        return storage.putBoolean(key, value, validTime);
    }

    /**
     * Unlike getDoubleValue, this overload lets the caller choose the value returned when the
     * store has nothing usable; the store decides what counts as missing.
     */
    public double getDouble(final String key, final double defaultValue) {
        return storage.getDouble(key, defaultValue);
    }

    public float getFloat(final String key, final float defaultValue) {
        return storage.getFloat(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return storage.getInt(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return storage.getLong(key, defaultValue);
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return storage.getBoolean(key, defaultValue);
    }

    public boolean putString(final String key, final String value, final long validTime) {
        return storage.putString(key, value, validTime);
    }

    public String getString(final String key) {
        return storage.getString(key);
    }

    public String getString(final String key, final String defaultValue) {
        return storage.getString(key, defaultValue);
    }

    public boolean putJSONArray(final String key, final JSONArray value, final long validTime) {
        return storage.putJSONArray(key, value, validTime);
    }

    public JSONArray getJSONArray(final String key) {
        return storage.getJSONArray(key);
    }

    public JSONArray getJSONArray(final String key, final JSONArray defaultValue) {
        return storage.getJSONArray(key, defaultValue);
    }

    public boolean putJSONObject(final String key, final JSONObject value, final long validTime) {
        return storage.putJSONObject(key, value, validTime);
    }

    public JSONObject getJSONObject(final String key) {
        return storage.getJSONObject(key);
    }

    public JSONObject getJSONObject(final String key, final JSONObject defaultValue) {
        return storage.getJSONObject(key, defaultValue);
    }

    public boolean putBytes(final String key, final byte[] value, final long validTime) {
        return storage.putBytes(key, value, validTime);
    }

    public byte[] getBytes(final String key) {
        return storage.getBytes(key);
    }

    public byte[] getBytes(final String key, final byte[] defaultValue) {
        return storage.getBytes(key, defaultValue);
    }

    public Object getObject(final String key) {
        return storage.getObject(key);
    }

    public Object getObject(final String key, final Object defaultValue) {
        return storage.getObject(key, defaultValue);
    }

    public boolean putParcelable(final String key, final Parcelable value, final long validTime) {
        return storage.putParcelable(key, value, validTime);
    }

    public <T> T getParcelable(final String key, final Parcelable.Creator<T> creator) {
        return storage.getParcelable(key, creator);
    }

    public <T> T getParcelable(final String key, final Parcelable.Creator<T> creator, final T defaultValue) {
        return storage.getParcelable(key, creator, defaultValue);
    }

    public boolean putSerializable(final String key, final Serializable value, final long validTime) {
        return storage.putSerializable(key, value, validTime);
    }

    public boolean putBitmap(final String key, final Bitmap value, final long validTime) {
        return storage.putBitmap(key, value, validTime);
    }

    public Bitmap getBitmap(final String key) {
        return storage.getBitmap(key);
    }

    public Bitmap getBitmap(final String key, final Bitmap defaultValue) {
        return storage.getBitmap(key, defaultValue);
    }

    public boolean putDrawable(final String key, final Drawable value, final long validTime) {
        return storage.putDrawable(key, value, validTime);
    }

    public Drawable getDrawable(final String key) {
        return storage.getDrawable(key);
    }

    public Drawable getDrawable(final String key, final Drawable defaultValue) {
        return storage.getDrawable(key, defaultValue);
    }

    /**
     * Metadata for one stored item. The key and path fix which file the item is, while the type,
     * saveTime and validTime can be changed in place through the chained setters.
     */
    public static final class CacheEntry {
        private final String key;
        private final String path;
        private int type;
        private long validTime;
        private long saveTime;

        public CacheEntry(final String path, final String key, final int type, final long saveTime, final long validTime) {
            this.path = path;
            this.key = key;
            this.type = type;
            this.saveTime = saveTime;
            this.validTime = validTime;
        }

        /**
         * Uses the same non-positive test as the guard in isTimeExpired, so an entry reported as
         * permanent is never reported as expired.
         */
        public boolean isPermanent() {
            return this.validTime <= 0;
        }

        public boolean isTimeExpired() {
            // a non-positive valid time means the entry never expires
            if (this.validTime <= 0) {
                return false;
            }
            // The entry counts as expired from the exact millisecond saveTime + validTime onward.
            // With saveTime 1000 and validTime 500, the difference is -1 at time 1499 (not
            // expired) and 0 at 1500 (expired).
            return (System.currentTimeMillis() - (this.saveTime + this.validTime)) >= 0;
        }

        public long getValidTime() {
            return this.validTime;
        }

        /**
         * Each setter only assigns its field and returns this so that calls can be chained.
         */
        public CacheEntry setValidTime(final long validTime) {
            this.validTime = validTime;
            return this;
        }

        public long getSaveTime() {
            return this.saveTime;
        }

        public CacheEntry setSaveTime(final long saveTime) {
            this.saveTime = saveTime;
            return this;
        }

        public int getType() {
            return this.type;
        }

        public CacheEntry setType(final int type) {
            this.type = type;
            return this;
        }

        /**
         * Worked out on every call from path and key through FileCacheStore, and not stored in
         * this object.
         */
        public long getFileSize() {
            return FileCacheStore.getFileSize(this.path, this.key);
        }

        public String getKey() {
            return this.key;
        }

        /**
         * Each of these predicates is a plain equality test against one TYPE_ constant; there is
         * no predicate for TYPE_NONE.
         */
        public boolean isType1() {
            return this.type == TYPE_STRING_LEGACY;
        }

        public boolean isType2() {
            return this.type == TYPE_2;
        }

        public boolean isType3() {
            return this.type == TYPE_3;
        }

        public boolean isType4() {
            return this.type == TYPE_BITMAP_LEGACY;
        }

        public boolean isType5() {
            return this.type == TYPE_5;
        }

        public boolean isType6() {
            return this.type == TYPE_6;
        }

        public boolean isType7() {
            return this.type == TYPE_7;
        }

        public boolean isType8() {
            return this.type == TYPE_BYTES;
        }

        public boolean isType9() {
            return this.type == TYPE_9;
        }

        public boolean isType10() {
            return this.type == TYPE_10;
        }

        public boolean isType11() {
            return this.type == TYPE_11;
        }

        public boolean isType12() {
            return this.type == TYPE_12;
        }

        public boolean isType13() {
            return this.type == TYPE_13;
        }
    }
}
