/*
 * Turns files into file or FileProvider uris, and uris back into paths, display names and cache
 * copies, using the app context from Utils.getApp. getUriPath and getNameForUri read a single
 * provider column through queryColumn. The copy methods name their output file from getNameForUri.
 * Most failures come back as null or false rather than as exceptions.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Paths, names and file uris of content, for MediaUriUtils. */
public final class UriPathHelper {
    private UriPathHelper() {
    }

    public static Uri getUriForPath(String filePath) {
        return filePath == null ? null : getFileUri(new File(filePath));
    }

    public static Uri getFileUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    /** A FileProvider uri under the app's package name followed by [authorityKey]. */
    public static Uri getFileProviderUri(File file, String authorityKey) {
        // Example: package com.example with key ".fileprovider" gives authority
        // com.example.fileprovider, so the key must include its own separator.
        return getFileProviderFileUri(file, Utils.getApp().getPackageName() + authorityKey);
    }

    public static Uri getFileProviderFileUri(File file, String authority) {
        try {
            return FileProvider.getUriForFile(Utils.getApp(), authority, file);
        } catch (Exception e) {
            // FileProvider throws when the authority is not declared or the file lies outside its
            // configured paths; both cases yield null.
            return null;
        }
    }

    /** The file path behind [uri]: the path of a file uri, else the MediaStore data column. */
    public static String getUriPath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Other schemes are queried for the MediaStore data column, which gives null when the
        // provider has no such value or the query fails.
        return queryColumn(uri, MediaStore.MediaColumns.DATA);
    }

    public static String getDisplayPath(Uri uri) {
        String path = getUriPath(uri);
        // Falls back to the uri's string only when no path was found and the uri is non-null, so a
        // null uri still yields null.
        return path != null || uri == null ? path : uri.toString();
    }

    public static String getNameForUri(Uri uri, String defaultName) {
        if (uri == null) return defaultName;
        // File uris skip the query, because their last path segment is already the file name.
        String name = "file".equals(uri.getScheme()) ? null : queryColumn(uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) name = uri.getLastPathSegment();
        return name == null ? defaultName : name;
    }

    public static String resolveFileName(Uri uri, String suffix, String defaultName) {
        String name = getNameForUri(uri, defaultName);
        // Example: name "photo" with suffix ".jpg" gives "photo.jpg", while "photo.jpg" comes back
        // unchanged.
        return name == null || suffix == null || name.endsWith(suffix) ? name : name + suffix;
    }

    /** Copies what [originalUri] holds (an asset path when [isAsset]) into the cache dir; the copy's path. */
    public static String getCopyPath(Uri originalUri, boolean isAsset) {
        if (originalUri == null) return null;
        Context app = Utils.getApp();
        // Passing the name through File.getName drops any directory part, so the copy lands
        // directly in the cache dir. The current time in milliseconds is the name when none is
        // found, and a later copy with the same name overwrites an earlier one.
        File target = new File(app.getCacheDir(), new File(getNameForUri(originalUri, String.valueOf(System.currentTimeMillis()))).getName());
        // Asset uris lose a leading "/" or "/android_asset/", so a path such as
        // /android_asset/a/b.png opens a/b.png from the assets.
        try (InputStream in = isAsset ? app.getAssets().open(originalUri.getPath().replaceFirst("^/(android_asset/)?", ""))
                    : app.getContentResolver().openInputStream(originalUri)) {
            // The stream from openInputStream can be null; then the short-circuit skips creating
            // the output file.
            return in != null && MediaStoreHelper.copyStream(new FileOutputStream(target), in) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies [srcFile] as [fileName] into the folder [destUri] names; the new file's path. */
    public static String saveFileWithName(Uri destUri, File srcFile, String fileName) {
        String dir = getUriPath(destUri);
        if (dir == null || srcFile == null) return null;
        File target = new File(dir, fileName);
        // The mkdirs result is not checked; a folder that can't be made makes FileOutputStream
        // throw, which returns null.
        target.getParentFile().mkdirs();
        try {
            return MediaStoreHelper.copyStream(new FileOutputStream(target), new FileInputStream(srcFile)) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isUriValid(Uri uri) {
        if (uri == null) return false;
        // Opening and at once closing a stream shows the uri can be read now, not just that it is
        // well formed.
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidUriString(String uriString) {
        return uriString != null && Uri.parse(uriString).getScheme() != null;
    }

    private static String queryColumn(Uri uri, String column) {
        try (Cursor c = Utils.getApp().getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // Reads only the first row; an empty cursor or any query error gives null.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
