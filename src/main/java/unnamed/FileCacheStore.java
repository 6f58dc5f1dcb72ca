/*
 * Keeps typed values on disk for a CacheManager. A put writes the header fields and the value
 * bytes into the key's file, passing the value through the cipher when one is set. A get reads the
 * file back through read, checks the stored type and expiry, and converts the bytes into the
 * requested type. Numbers, booleans and strings are stored as their text. JSON, parcelables,
 * serializables, bitmaps and drawables go through the library converters. Expired entries are
 * deleted when a get finds them, or all together by clearExpired.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The disk store behind a {@link CacheManager}: one folder, one file per key holding the key, its type (CacheManager's
 * TYPE_ codes), save time, valid time (0 or less: it never expires) and the value bytes, encrypted with the cipher
 * when there is one. An expired value reads as absent and its file is removed.
 */
public final class FileCacheStore {
    /** the CacheManager of each folder path ("" names the default one) */
    public static final Map<String, CacheManager> instances = new ConcurrentHashMap<>();

    /**
     * These are local names for the CacheManager type codes written into each header. A get only
     * accepts a file whose stored code matches, so after putInt("k", 5, 0) a getString("k") finds
     * INT instead of STRING and returns null.
     */
    private static final int STRING = CacheManager.TYPE_STRING_LEGACY, INT = CacheManager.TYPE_2,
            LONG = CacheManager.TYPE_3, BITMAP = CacheManager.TYPE_BITMAP_LEGACY, FLOAT = CacheManager.TYPE_5,
            DOUBLE = CacheManager.TYPE_6, BOOLEAN = CacheManager.TYPE_7, BYTES = CacheManager.TYPE_BYTES,
            JSON_OBJECT = CacheManager.TYPE_9, JSON_ARRAY = CacheManager.TYPE_10, PARCELABLE = CacheManager.TYPE_11,
            SERIALIZABLE = CacheManager.TYPE_12, DRAWABLE = CacheManager.TYPE_13;

    private final String path;
    private final Cipher2 cipher;

    public FileCacheStore(String path, Cipher2 cipher) {
        this.path = path;
        this.cipher = cipher;
        // Creates the folder and its parents so later writes have a place to go. The result is
        // ignored, so a folder that cannot be created only shows up as puts returning false.
        new File(path).mkdirs();
    }

    /**
     * The file name is the key's bytes written in hex, so one key always maps to one plain file
     * name. For example, the key "ab" has bytes 0x61 0x62 and becomes the file "6162".
     */
    private static File file(String path, String key) {
        return new File(path, ConvertUtils.bytes2HexString(ConvertUtils.string2Bytes(key)));
    }

    /**
     * Returns the length of the key's file, or 0 when the key has no file.
     */
    public static long getFileSize(String path, String key) { return file(path, key).length(); }
    public String getPath() { return path; }

    // ---- entries ----

    /** the entry of a file (with its value bytes when value is given), or null when it can't be read */
    private CacheManager.CacheEntry read(File f, ByteArrayOutputStream value) {
        // A missing file, a directory or a failed read gives null.
        byte[] data = f.isFile() ? FileIOUtils.readFile2BytesByStream(f) : null;
        if (data == null) return null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The fields are read in the same order put writes them: UTF key, int type, then the
            // two longs. A short or damaged file throws here and the whole read returns null.
            CacheManager.CacheEntry entry = new CacheManager.CacheEntry(path, in.readUTF(), in.readInt(), in.readLong(), in.readLong());
            if (value != null) {
                // Everything after the header is the value. On a byte-array stream, available() is
                // exactly the number of bytes left. A decrypt failure is caught below and also
                // gives null.
                byte[] rest = new byte[in.available()];
                in.readFully(rest);
                value.write(cipher != null ? cipher.decrypt(rest) : rest);
            }
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean put(String key, int type, byte[] value, long validTime) {
        // A null key or value writes nothing and returns false.
        if (key == null || value == null) return false;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeInt(type);
            // The save time is now, and validTime is stored as given. CacheEntry.isTimeExpired
            // later judges expiry from these two values.
            out.writeLong(System.currentTimeMillis());
            out.writeLong(validTime);
            out.write(cipher != null ? cipher.encrypt(value) : value);
            // The whole file is rewritten, so a second put for the same key replaces the first,
            // even one of another type.
            return FileIOUtils.writeFileFromBytesByStream(file(path, key), bytes.toByteArray());
        } catch (Exception e) {
            return false;
        }
    }

    /** the unexpired value bytes of the key when it holds that type (any type when type is 0), else null */
    private byte[] get(String key, int type) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        CacheManager.CacheEntry entry = key != null ? read(file(path, key), value) : null;
        // A type of 0 skips the type check; contains relies on this.
        if (entry == null || (type != 0 && entry.getType() != type)) return null;
        // Reading an expired entry deletes its file, so any later lookup of that key also finds
        // nothing.
        if (entry.isTimeExpired()) {
            remove(key);
            return null;
        }
        return value.toByteArray();
    }

    private boolean putText(String key, int type, Object value, long validTime) {
        // The value is stored as its String.valueOf text. For example, putFloat 1.5f stores "1.5",
        // which getFloat parses back to 1.5f.
        return value != null && put(key, type, ConvertUtils.string2Bytes(String.valueOf(value)), validTime);
    }

    private String text(String key, int type) {
        byte[] bytes = get(key, type);
        return bytes != null ? ConvertUtils.bytes2String(bytes) : null;
    }

    /**
     * Reads only the header: the value is neither read nor deciphered, and expiry is not checked.
     */
    public CacheManager.CacheEntry getEntry(String key) { return key != null ? read(file(path, key), null) : null; }

    public List<CacheManager.CacheEntry> getAllEntries() {
        List<CacheManager.CacheEntry> list = new ArrayList<>();
        // listFiles gives null when the folder is missing, which yields an empty list. Files that
        // do not parse as entries are skipped.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                CacheManager.CacheEntry entry = read(f, null);
                if (entry != null) list.add(entry);
            }
        }
        return list;
    }

    /** the unexpired entries */
    public List<CacheManager.CacheEntry> getEntries() {
        List<CacheManager.CacheEntry> list = getAllEntries();
        List<CacheManager.CacheEntry> valid = new ArrayList<>();
        for (CacheManager.CacheEntry entry : list) if (!entry.isTimeExpired()) valid.add(entry);
        return valid;
    }

    /**
     * True only for an unexpired value of any type. Checking an expired key also deletes its file.
     */
    public boolean contains(String key) { return get(key, 0) != null; }

    /** true when the key has no entry or its time is over */
    public boolean isExpired(String key) {
        // Unlike contains, this check leaves an expired file in place.
        CacheManager.CacheEntry entry = getEntry(key);
        return entry == null || entry.isTimeExpired();
    }

    public boolean remove(String key) {
        File f = file(path, key);
        // A key with no file counts as removed, so false only means an existing file could not be
        // deleted.
        return !f.exists() || f.delete();
    }

    public void removeEntry(String key) { remove(key); }
    public void removeKeys(String[] keys) { if (keys != null) for (String key : keys) remove(key); }

    public void removeType(int type) {
        // Goes over every parsed entry, expired ones included, and matches on the stored type
        // code.
        for (CacheManager.CacheEntry entry : getAllEntries()) if (entry.getType() == type) remove(entry.getKey());
    }

    public void clear() { for (CacheManager.CacheEntry entry : getAllEntries()) remove(entry.getKey()); }

    public void clearExpired() {
        for (CacheManager.CacheEntry entry : getAllEntries()) if (entry.isTimeExpired()) remove(entry.getKey());
    }

    public long getTotalSize() {
        long size = 0;
        // Sums getFileSize of each readable entry. Files that fail to parse are not counted.
        for (CacheManager.CacheEntry entry : getAllEntries()) size += entry.getFileSize();
        return size;
    }

    public int getCount() { return getAllEntries().size(); }

    // ---- numbers ----

    public boolean putInt(String key, int value, long validTime) { return putText(key, INT, value, validTime); }
    public boolean putLong(String key, long value, long validTime) { return putText(key, LONG, value, validTime); }
    public boolean putFloat(String key, float value, long validTime) { return putText(key, FLOAT, value, validTime); }
    public boolean putDouble(String key, double value, long validTime) { return putText(key, DOUBLE, value, validTime); }
    public boolean putBoolean(String key, boolean value, long validTime) { return putText(key, BOOLEAN, value, validTime); }
    /**
     * A missing, expired or differently typed key gives defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        String value = text(key, INT);
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        String value = text(key, LONG);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        String value = text(key, FLOAT);
        return value != null ? Float.parseFloat(value) : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        String value = text(key, DOUBLE);
        return value != null ? Double.parseDouble(value) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = text(key, BOOLEAN);
        // Boolean.parseBoolean gives true only for the text "true", ignoring case; any other
        // stored text reads as false.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getIntValue(String key) { return getInt(key, 0); }
    /**
     * The value-only getters fall back to 0 for int and to the CacheManager defaults for the other
     * number types.
     */
    public long getLongValue(String key) { return getLong(key, CacheManager.DEFAULT_LONG); }

    public float getFloatValue(String key) { return getFloat(key, CacheManager.DEFAULT_FLOAT); }
    public double getDoubleValue(String key) { return getDouble(key, CacheManager.DEFAULT_DOUBLE); }

    // ---- text, JSON and bytes ----

    public boolean putString(String key, String value, long validTime) { return putText(key, STRING, value, validTime); }

    public String getString(String key) { return getString(key, null); }

    public String getString(String key, String defaultValue) {
        String value = text(key, STRING);
        return value != null ? value : defaultValue;
    }

    public boolean putJSONObject(String key, JSONObject value, long validTime) {
        return value != null && put(key, JSON_OBJECT, ConvertUtils.jsonObject2Bytes(value), validTime);
    }

    public JSONObject getJSONObject(String key) { return getJSONObject(key, null); }

    public JSONObject getJSONObject(String key, JSONObject defaultValue) {
        byte[] bytes = get(key, JSON_OBJECT);
        // A null result from the conversion also falls back to defaultValue, as in every typed
        // getter below.
        JSONObject value = bytes != null ? ConvertUtils.bytes2JSONObject(bytes) : null;
        return value != null ? value : defaultValue;
    }

    public boolean putJSONArray(String key, JSONArray value, long validTime) {
        return value != null && put(key, JSON_ARRAY, ConvertUtils.jsonArray2Bytes(value), validTime);
    }

    public JSONArray getJSONArray(String key) { return getJSONArray(key, null); }

    public JSONArray getJSONArray(String key, JSONArray defaultValue) {
        byte[] bytes = get(key, JSON_ARRAY);
        JSONArray value = bytes != null ? ConvertUtils.bytes2JSONArray(bytes) : null;
        return value != null ? value : defaultValue;
    }

    /**
     * The bytes are stored as given. A null array returns false through put.
     */
    public boolean putBytes(String key, byte[] value, long validTime) { return put(key, BYTES, value, validTime); }
    public byte[] getBytes(String key) { return getBytes(key, null); }

    public byte[] getBytes(String key, byte[] defaultValue) {
        byte[] value = get(key, BYTES);
        return value != null ? value : defaultValue;
    }

    // ---- objects and images ----

    public boolean putSerializable(String key, Serializable value, long validTime) {
        return value != null && put(key, SERIALIZABLE, ConvertUtils.serializable2Bytes(value), validTime);
    }

    /** the serializable value of the key */
    public Object getObject(String key) { return getObject(key, null); }

    public Object getObject(String key, Object defaultValue) {
        byte[] bytes = get(key, SERIALIZABLE);
        // The stored bytes are turned back into an object by ConvertUtils. The caller casts the
        // result to the expected type.
        Object value = bytes != null ? ConvertUtils.bytes2Object(bytes) : null;
        return value != null ? value : defaultValue;
    }

    public boolean putParcelable(String key, Parcelable value, long validTime) {
        return value != null && put(key, PARCELABLE, ConvertUtils.parcelable2Bytes(value), validTime);
    }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) { return getParcelable(key, creator, null); }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator, T defaultValue) {
        byte[] bytes = get(key, PARCELABLE);
        // The creator rebuilds the object from its parcel bytes, so it must match the class that
        // was stored.
        T value = bytes != null ? ConvertUtils.bytes2Parcelable(bytes, creator) : null;
        return value != null ? value : defaultValue;
    }

    public boolean putBitmap(String key, Bitmap value, long validTime) {
        // The bitmap is stored as PNG, which is lossless, so the quality value of 100 has no
        // effect on the result.
        return value != null && put(key, BITMAP, ImageUtils.bitmap2Bytes(value, Bitmap.CompressFormat.PNG, 100), validTime);
    }

    public Bitmap getBitmap(String key) { return getBitmap(key, null); }

    public Bitmap getBitmap(String key, Bitmap defaultValue) {
        byte[] bytes = get(key, BITMAP);
        Bitmap value = bytes != null ? ImageUtils.bytes2Bitmap(bytes) : null;
        return value != null ? value : defaultValue;
    }

    public boolean putDrawable(String key, Drawable value, long validTime) {
        return value != null && put(key, DRAWABLE, ImageUtils.drawable2Bytes(value, Bitmap.CompressFormat.PNG, 100), validTime);
    }

    public Drawable getDrawable(String key) { return getDrawable(key, null); }

    public Drawable getDrawable(String key, Drawable defaultValue) {
        byte[] bytes = get(key, DRAWABLE);
        Drawable value = bytes != null ? ImageUtils.bytes2Drawable(bytes) : null;
        return value != null ? value : defaultValue;
    }
}
