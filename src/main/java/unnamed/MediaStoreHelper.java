/*
 * Creates MediaStore rows on shared storage, fills them from files, streams, bitmaps or drawables,
 * and compares or updates uris. Most creators go through the private insert. The file name gives a
 * MIME type, and the MIME type or a public directory type picks the collection and default folder.
 * The row is stored with a relative path on Android 10+ or an absolute path below that. Writers
 * report success as a boolean, turning exceptions into false; creators give null when the insert
 * fails.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/** Creates, writes and compares MediaStore entries on shared storage, for MediaUriUtils. */
public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    /**
     * Uses the application context from utilcode's Utils, so these static methods need no Context
     * argument.
     */
    private static ContentResolver resolver() {
        return Utils.getApp().getContentResolver();
    }

    private static String mimeOf(String fileName) {
        // For example, "photo.JPG" gives "JPG", which is lowercased before the lookup. A name with
        // no known extension falls back to the generic binary type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime == null ? "application/octet-stream" : mime;
    }

    /** The collection a MIME type is stored in. */
    public static Uri createBaseUriForMime(String mimeType) {
        // A null type is treated as empty, which matches no prefix and lands in the Files
        // collection.
        String m = mimeType == null ? "" : mimeType;
        if (m.startsWith("image/")) return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (m.startsWith("video/")) return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (m.startsWith("audio/")) return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        return createRootUri();
    }

    /** The collection of a public directory type such as Environment.DIRECTORY_PICTURES. */
    public static Uri createTypedUri(String dirType) {
        if (Environment.DIRECTORY_PICTURES.equals(dirType) || Environment.DIRECTORY_DCIM.equals(dirType)) return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (Environment.DIRECTORY_MOVIES.equals(dirType)) return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (Environment.DIRECTORY_MUSIC.equals(dirType)) return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The Downloads collection exists only from Android 10; earlier, downloads fall back to
        // the Files collection.
        if (Environment.DIRECTORY_DOWNLOADS.equals(dirType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        return createRootUri();
    }

    public static Uri createRootUri() {
        return MediaStore.Files.getContentUri("external");
    }

    public static Uri createEmptyUri() {
        return Uri.EMPTY;
    }

    public static Uri createUriInFolder(String dirType, String folderPath) {
        return createTypedUri(dirType);
    }

    private static String dirForMime(String mimeType) {
        // The default folder when only a MIME type is known; the four-argument insert uses it to
        // build the relative path.
        if (mimeType.startsWith("image/")) return Environment.DIRECTORY_PICTURES;
        if (mimeType.startsWith("video/")) return Environment.DIRECTORY_MOVIES;
        if (mimeType.startsWith("audio/")) return Environment.DIRECTORY_MUSIC;
        return Environment.DIRECTORY_DOWNLOADS;
    }

    private static String relative(String dirType, String folderPath) {
        // For example, "Pictures" with folder "Wallpaper" gives "Pictures/Wallpaper". A null or
        // empty folder gives just "Pictures", and a null dirType defaults to Pictures.
        String dir = dirType == null ? Environment.DIRECTORY_PICTURES : dirType;
        return folderPath == null || folderPath.isEmpty() ? dir : dir + File.separator + folderPath;
    }

    /** Inserts a row for [fileName] in [collection] under the public folder [relativePath]. */
    private static Uri insert(Uri collection, String fileName, String mimeType, String relativePath, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // The column is in seconds, hence the division of the millisecond time.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        // From Android 10 the provider places the file from RELATIVE_PATH. Before that the row
        // names an absolute path, and its parent folders are created first so that the file can be
        // written there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), relativePath + File.separator + fileName);
            file.getParentFile().mkdirs();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        // A thrown failure is reported as null, the same as a provider that returns no row.
        try {
            return resolver().insert(collection, values);
        } catch (Exception e) {
            return null;
        }
    }

    private static Uri insert(String fileName, String dirType, String folderPath, long time) {
        String mime = mimeOf(fileName);
        // An explicit directory type wins; otherwise both the collection and the folder follow the
        // MIME type. For example, "a.mp4" with no dirType goes to the Video collection under
        // Movies.
        Uri collection = dirType == null ? createBaseUriForMime(mime) : createTypedUri(dirType);
        return insert(collection, fileName, mime, relative(dirType == null ? dirForMime(mime) : dirType, folderPath), time);
    }

    public static Uri createUriForName(String fileName) {
        return insert(fileName, null, null, System.currentTimeMillis());
    }

    public static Uri createUriForFileName(String fileName) {
        return createUriForName(fileName);
    }

    public static Uri createUriForNameType(String fileName, String dirType) {
        return insert(fileName, dirType, null, System.currentTimeMillis());
    }

    public static Uri createUriForRelativePath(String fileName, String dirType) {
        return createUriForNameType(fileName, dirType);
    }

    public static Uri createUriForType(String fileName, String dirType) {
        return createUriForNameType(fileName, dirType);
    }

    public static Uri createTempUri(String fileExtension) {
        // For example, "png" at 1000 ms gives the name "1000.png", so names differ only when the
        // milliseconds differ.
        return createUriForName(System.currentTimeMillis() + "." + fileExtension);
    }

    public static Uri createDefaultUri() {
        return createTempUri("jpg");
    }

    public static Uri createUriWithTime(String fileName, String dirType, String folderPath, long timestamp) {
        return insert(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createUriWithTimestamp(String fileName, String dirType, String folderPath, long timestamp) {
        return insert(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createUriWithTimeAndType(String fileName, String dirType, String folderPath, long timestamp) {
        return insert(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createMediaUriWithTime(String fileName, String dirType, String folderPath, long timestamp) {
        return insert(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createUriForDisplay(String fileName, String dirType, String folderPath) {
        return insert(fileName, dirType, folderPath, System.currentTimeMillis());
    }

    public static Uri createDownloadUri(String fileName, String dirType, String folderPath) {
        // Always targets the Downloads collection (Files before Android 10), while the relative
        // path may still start with another directory type.
        return insert(createTypedUri(Environment.DIRECTORY_DOWNLOADS), fileName, mimeOf(fileName), relative(dirType == null ? Environment.DIRECTORY_DOWNLOADS : dirType, folderPath), System.currentTimeMillis());
    }

    public static Uri createMediaUri(String fileName, String mimeType, String relativePath) {
        // The caller supplies the MIME type and relative path directly; no extension lookup is
        // done.
        return insert(createBaseUriForMime(mimeType), fileName, mimeType, relativePath, System.currentTimeMillis());
    }

    public static Uri createDocumentUri(String fileName, String mimeType, String relativePath) {
        return insert(createRootUri(), fileName, mimeType, relativePath, System.currentTimeMillis());
    }

    public static Uri createUriForFile(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    public static Uri createUriFromPath(String filePath) {
        return filePath == null ? null : createUriForFile(new File(filePath));
    }

    /** A new entry named [fileName] holding a copy of [filePath]. */
    public static Uri createUriFromFile(String fileName, String filePath) {
        Uri uri = createUriForName(fileName);
        // A failed insert returns null at once. If the insert succeeds but the copy fails, the new
        // row is deleted so that no empty entry is left.
        if (uri == null || writeFileToUri(uri, new File(filePath))) return uri;
        try {
            // A failure to delete is ignored; the method still returns null.
            resolver().delete(uri, null, null);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static Uri updateUriMetadata(Uri originalUri, String newName, String newDirType, String newFolderPath) {
        return updateUriWithTime(originalUri, newName, newDirType, newFolderPath, System.currentTimeMillis());
    }

    public static Uri updateUriWithTime(Uri oldUri, String newName, String newDirType, String newFolderPath, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
        // Below Android 10 only the name and time change, so the file keeps its folder. A null
        // dirType means Pictures, as in relative.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative(newDirType, newFolderPath));
        try {
            // Success returns the same uri, since the row keeps its id; zero updated rows or an
            // exception give null.
            return resolver().update(oldUri, values, null, null) > 0 ? oldUri : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean matchesUri(Uri inputUri, Uri sourceUri) {
        // This is plain uri equality, so one row written in two forms does not match; isUriLinked
        // compares ids instead.
        return inputUri != null && inputUri.equals(sourceUri);
    }

    /** Both uris name the same row id. */
    public static boolean isUriLinked(Uri inputUri, Uri targetUri) {
        try {
            // parseId reads the last path segment as a number, and a uri without one throws, which
            // gives false. Only the ids are compared, so equal ids in different collections also
            // count as linked.
            return ContentUris.parseId(inputUri) == ContentUris.parseId(targetUri);
        } catch (Exception e) {
            return false;
        }
    }

    /** Both uris lead to the same file. */
    public static boolean isSameUriTarget(Uri uriA, Uri uriB) {
        String path = UriPathHelper.getUriPath(uriA);
        // False when the first uri has no path that can be resolved.
        return path != null && path.equals(UriPathHelper.getUriPath(uriB));
    }

    /** [uri] lies under [sourceUri] (a row of that collection). */
    public static boolean isUriReferenced(Uri uri, Uri sourceUri) {
        // A string prefix test, so a collection uri matches the collection itself and each uri
        // that extends it.
        return uri != null && sourceUri != null && uri.toString().startsWith(sourceUri.toString());
    }

    public static boolean isPathInUri(Uri uri, String filePath) {
        return filePath != null && filePath.equals(UriPathHelper.getUriPath(uri));
    }

    /** [uri] holds an image of [bitmap]'s size. */
    public static boolean isBitmapInUri(Uri uri, Bitmap bitmap) {
        if (uri == null || bitmap == null) return false;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding bounds only reads the size without allocating pixels. A stream that isn't an
        // image leaves outWidth at -1, so it cannot match.
        o.inJustDecodeBounds = true;
        try (InputStream in = resolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            return false;
        }
        return o.outWidth == bitmap.getWidth() && o.outHeight == bitmap.getHeight();
    }

    /** Copies [inputStream] into [outputStream] and closes both. */
    public static boolean copyStream(OutputStream outputStream, InputStream inputStream) {
        if (outputStream == null || inputStream == null) return false;
        // try-with-resources closes both streams even on failure, so callers must not reuse them.
        try (OutputStream out = outputStream; InputStream in = inputStream) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns no bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean writeStreamToUri(Uri uri, InputStream inputStream) {
        // A null output stream from the resolver makes copyStream return false; the input is still
        // closed.
        try (InputStream in = inputStream) {
            return copyStream(resolver().openOutputStream(uri), in);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean writeFileToUri(Uri uri, File file) {
        try {
            // A missing file throws from FileInputStream, which gives false.
            return writeStreamToUri(uri, new FileInputStream(file));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean compressBitmapToUri(Uri uri, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        if (uri == null || bitmap == null) return false;
        try (OutputStream out = resolver().openOutputStream(uri)) {
            // Quality runs from 0 to 100 and is passed on as given; PNG ignores it because that
            // format is lossless.
            return out != null && bitmap.compress(compressFormat, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveBitmapToUri(Uri uri, Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return compressBitmapToUri(uri, bitmap, compressFormat, 100);
    }

    public static boolean compressDrawableToUri(Uri uri, Drawable drawable, Bitmap.CompressFormat compressFormat, int quality) {
        // The drawable is first rendered to a new bitmap; a null drawable gives false.
        return drawable != null && compressBitmapToUri(uri, ImageUtils.drawable2Bitmap(drawable), compressFormat, quality);
    }

    public static boolean saveDrawableToUri(Uri uri, Drawable drawable, Bitmap.CompressFormat compressFormat) {
        return compressDrawableToUri(uri, drawable, compressFormat, 100);
    }

    public static boolean writeDrawableToUri(Uri uri, Drawable drawable) {
        return saveDrawableToUri(uri, drawable, Bitmap.CompressFormat.PNG);
    }

    public static boolean compressUriToUri(Uri sourceUri, Uri destinationUri, Bitmap.CompressFormat compressFormat, int quality) {
        try (InputStream in = resolver().openInputStream(sourceUri)) {
            // Decodes the whole source into memory; a source that isn't an image decodes to null
            // and gives false.
            return compressBitmapToUri(destinationUri, BitmapFactory.decodeStream(in), compressFormat, quality);
        } catch (Exception e) {
            return false;
        }
    }

    /** The system's confirmation requests (API 30+); null below. */
    public static PendingIntent createFavoriteRequest(Collection<Uri> uris, boolean isFavorite) {
        // Nothing changes until the caller launches the returned intent and the user approves.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.createFavoriteRequest(resolver(), uris, isFavorite) : null;
    }

    public static PendingIntent createTrashRequest(Collection<Uri> uris, boolean isTrash) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.createTrashRequest(resolver(), uris, isTrash) : null;
    }

    public static PendingIntent createDeleteRequest(Collection<Uri> uris) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.createDeleteRequest(resolver(), uris) : null;
    }

    public static PendingIntent createShareRequest(Collection<Uri> uris) {
        // Despite its name, this asks for write access to the uris.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.createWriteRequest(resolver(), uris) : null;
    }
}
