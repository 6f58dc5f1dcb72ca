/*
 * Static facade over media and file URI helpers. Each public method forwards its arguments
 * unchanged to one of MediaStoreHelper, UriPathHelper, FileUriHelper or Environment2 and returns
 * that helper's result, adding no checks, caching or state. MediaStoreHelper receives the
 * creation, update, comparison, stream, writing, compression and PendingIntent request calls.
 * UriPathHelper handles path, name, validity and FileProvider lookups, and FileUriHelper turns
 * files or paths into URIs. Environment2 answers storage and permission queries. Null handling,
 * failures and any I/O all live in those helpers, so callers see exactly their behaviour.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/**
 * Media URI Utilities Helper
 */
public final class MediaUriUtils {
    /**
     * Private and empty so that the class, which holds only static members, cannot be
     * instantiated.
     */
    private MediaUriUtils() {
    }

    public static Uri createEmptyUri() {
        return MediaStoreHelper.createEmptyUri();
    }

    /**
     * RequiresApi Q marks this for Android 10 and above. Lint flags calls from code that may run
     * earlier, but nothing here checks the version at runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri createUriForName(String fileName) {
        return MediaStoreHelper.createUriForName(fileName);
    }

    /**
     * This String path goes to UriPathHelper. pathToUri sends the same kind of argument to
     * FileUriHelper and createUriFromPath sends it to MediaStoreHelper, so the method chosen
     * decides which helper runs.
     */
    public static Uri getUriForPath(String filePath) {
        return UriPathHelper.getUriForPath(filePath);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri createUriForNameType(String fileName, String dirType) {
        return MediaStoreHelper.createUriForNameType(fileName, dirType);
    }

    public static Uri createUriForFile(File file) {
        return MediaStoreHelper.createUriForFile(file);
    }

    /**
     * Answered by Environment2, not by Android's own Environment class.
     */
    public static boolean isStorageReady() {
        return Environment2.isStorageReady();
    }

    public static Uri createTempUri(String fileExtension) {
        return MediaStoreHelper.createTempUri(fileExtension);
    }

    public static Uri createUriFromPath(String filePath) {
        return MediaStoreHelper.createUriFromPath(filePath);
    }

    /**
     * The name, directory type, folder and timestamp form also appears in createUriWithTimestamp,
     * createUriWithTimeAndType and createMediaUriWithTime. Each maps to its own same-named
     * MediaStoreHelper method, so the choice here decides which one runs.
     */
    public static Uri createUriWithTime(String fileName, String dirType, String folderPath, long timestamp) {
        return MediaStoreHelper.createUriWithTime(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createUriInFolder(String dirType, String folderPath) {
        return MediaStoreHelper.createUriInFolder(dirType, folderPath);
    }

    public static Uri createUriFromFile(String fileName, String filePath) {
        return MediaStoreHelper.createUriFromFile(fileName, filePath);
    }

    /**
     * Uses FileUriHelper. createUriForFile, getFileUri and getFileProviderUri instead send a File
     * to MediaStoreHelper or UriPathHelper.
     */
    public static Uri fileToMediaUri(File file) {
        return FileUriHelper.fileToMediaUri(file);
    }

    /**
     * One of four two-URI boolean checks, with matchesUri, isUriLinked, isSameUriTarget and
     * isUriReferenced. Each passes both arguments, in the given order, to its own MediaStoreHelper
     * method.
     */
    public static boolean matchesUri(Uri inputUri, Uri sourceUri) {
        return MediaStoreHelper.matchesUri(inputUri, sourceUri);
    }

    public static Uri createTypedUri(String dirType) {
        return MediaStoreHelper.createTypedUri(dirType);
    }

    public static String getUriPath(Uri uri) {
        return UriPathHelper.getUriPath(uri);
    }

    public static boolean isUriLinked(Uri inputUri, Uri targetUri) {
        return MediaStoreHelper.isUriLinked(inputUri, targetUri);
    }

    public static Uri pathToUri(String filePath) {
        return FileUriHelper.pathToUri(filePath);
    }

    public static String getDisplayPath(Uri uri) {
        return UriPathHelper.getDisplayPath(uri);
    }

    public static boolean isSameUriTarget(Uri uriA, Uri uriB) {
        return MediaStoreHelper.isSameUriTarget(uriA, uriB);
    }

    /**
     * Bitmap and path membership checks also go to MediaStoreHelper and return its boolean as is.
     */
    public static boolean isBitmapInUri(Uri uri, Bitmap bitmap) {
        return MediaStoreHelper.isBitmapInUri(uri, bitmap);
    }

    public static String getCopyPath(Uri originalUri, boolean isAsset) {
        return UriPathHelper.getCopyPath(originalUri, isAsset);
    }

    /**
     * Returns a String from UriPathHelper rather than a success flag, unlike the write methods
     * further down.
     */
    public static String saveFileWithName(Uri destUri, File srcFile, String fileName) {
        return UriPathHelper.saveFileWithName(destUri, srcFile, fileName);
    }

    /**
     * The second argument is forwarded as the authority key. getFileProviderFileUri takes the same
     * pair but calls a different UriPathHelper method.
     */
    public static Uri getFileProviderUri(File file, String authorityKey) {
        return UriPathHelper.getFileProviderUri(file, authorityKey);
    }

    public static boolean isPathInUri(Uri uri, String filePath) {
        return MediaStoreHelper.isPathInUri(uri, filePath);
    }

    public static Uri getFileUri(File file) {
        return UriPathHelper.getFileUri(file);
    }

    public static Uri createBaseUriForMime(String mimeType) {
        return MediaStoreHelper.createBaseUriForMime(mimeType);
    }

    /**
     * The default name is forwarded with the URI. resolveFileName takes an extra suffix argument
     * and calls a separate UriPathHelper method.
     */
    public static String getNameForUri(Uri uri, String defaultName) {
        return UriPathHelper.getNameForUri(uri, defaultName);
    }

    public static Uri createRootUri() {
        return MediaStoreHelper.createRootUri();
    }

    public static Uri createUriForRelativePath(String fileName, String dirType) {
        return MediaStoreHelper.createUriForRelativePath(fileName, dirType);
    }

    /**
     * Another Environment2 query, alongside isStorageReady.
     */
    public static boolean isPermissionGranted() {
        return Environment2.isPermissionGranted();
    }

    public static Uri createUriWithTimestamp(String fileName, String dirType, String folderPath, long timestamp) {
        return MediaStoreHelper.createUriWithTimestamp(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createUriForType(String fileName, String dirType) {
        return MediaStoreHelper.createUriForType(fileName, dirType);
    }

    /**
     * Lint checks callers against the annotated quality range of 0 to 100 inclusive. Nothing here
     * validates it at runtime, and the value is passed on unchanged.
     */
    public static boolean compressUriToUri(Uri sourceUri, Uri destinationUri, Bitmap.CompressFormat compressFormat, @IntRange(from = 0, to = 100) int quality) {
        return MediaStoreHelper.compressUriToUri(sourceUri, destinationUri, compressFormat, quality);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri createMediaUri(String fileName, String mimeType, String relativePath) {
        return MediaStoreHelper.createMediaUri(fileName, mimeType, relativePath);
    }

    /**
     * The output stream comes first and the input stream second, and both are handed to
     * MediaStoreHelper in that order.
     */
    public static boolean copyStream(OutputStream outputStream, InputStream inputStream) {
        return MediaStoreHelper.copyStream(outputStream, inputStream);
    }

    /**
     * saveBitmapToUri and saveDrawableToUri take no quality argument, unlike their compress
     * counterparts. writeDrawableToUri also takes no format.
     */
    public static boolean saveBitmapToUri(Uri uri, Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return MediaStoreHelper.saveBitmapToUri(uri, bitmap, compressFormat);
    }

    public static boolean compressDrawableToUri(Uri uri, Drawable drawable, Bitmap.CompressFormat compressFormat, @IntRange(from = 0, to = 100) int quality) {
        return MediaStoreHelper.compressDrawableToUri(uri, drawable, compressFormat, quality);
    }

    /**
     * Writes from a File, while writeStreamToUri is the InputStream variant. Both return the
     * helper's boolean.
     */
    public static boolean writeFileToUri(Uri uri, File file) {
        return MediaStoreHelper.writeFileToUri(uri, file);
    }

    public static Uri createDefaultUri() {
        return MediaStoreHelper.createDefaultUri();
    }

    public static Uri createDocumentUri(String fileName, String mimeType, String relativePath) {
        return MediaStoreHelper.createDocumentUri(fileName, mimeType, relativePath);
    }

    public static boolean isUriValid(Uri uri) {
        return UriPathHelper.isUriValid(uri);
    }

    public static Uri createUriWithTimeAndType(String fileName, String dirType, String folderPath, long timestamp) {
        return MediaStoreHelper.createUriWithTimeAndType(fileName, dirType, folderPath, timestamp);
    }

    public static Uri createUriForFileName(String fileName) {
        return MediaStoreHelper.createUriForFileName(fileName);
    }

    public static boolean saveDrawableToUri(Uri uri, Drawable drawable, Bitmap.CompressFormat compressFormat) {
        return MediaStoreHelper.saveDrawableToUri(uri, drawable, compressFormat);
    }

    public static boolean writeDrawableToUri(Uri uri, Drawable drawable) {
        return MediaStoreHelper.writeDrawableToUri(uri, drawable);
    }

    public static Uri createDownloadUri(String fileName, String dirType, String folderPath) {
        return MediaStoreHelper.createDownloadUri(fileName, dirType, folderPath);
    }

    /**
     * Takes an existing URI plus a new name, directory type and folder, and returns the URI that
     * MediaStoreHelper gives back. updateUriWithTime adds a timestamp to the same arguments.
     */
    public static Uri updateUriMetadata(Uri originalUri, String newName, String newDirType, String newFolderPath) {
        return MediaStoreHelper.updateUriMetadata(originalUri, newName, newDirType, newFolderPath);
    }

    public static Uri createUriForDisplay(String fileName, String dirType, String folderPath) {
        return MediaStoreHelper.createUriForDisplay(fileName, dirType, folderPath);
    }

    public static boolean writeStreamToUri(Uri uri, InputStream inputStream) {
        return MediaStoreHelper.writeStreamToUri(uri, inputStream);
    }

    public static boolean compressBitmapToUri(Uri uri, Bitmap bitmap, Bitmap.CompressFormat compressFormat, @IntRange(from = 0, to = 100) int quality) {
        return MediaStoreHelper.compressBitmapToUri(uri, bitmap, compressFormat, quality);
    }

    public static Uri getFileProviderFileUri(File file, String authority) {
        return UriPathHelper.getFileProviderFileUri(file, authority);
    }

    /**
     * Returns a PendingIntent from MediaStoreHelper instead of a direct result.
     * createTrashRequest, createDeleteRequest and createShareRequest follow the same pattern over
     * a collection of URIs.
     */
    public static PendingIntent createFavoriteRequest(Collection<Uri> uris, boolean isFavorite) {
        return MediaStoreHelper.createFavoriteRequest(uris, isFavorite);
    }

    public static String resolveFileName(Uri uri, String suffix, String defaultName) {
        return UriPathHelper.resolveFileName(uri, suffix, defaultName);
    }

    /**
     * Also limited to Android 10 and above by annotation only.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri createMediaUriWithTime(String fileName, String dirType, String folderPath, long timestamp) {
        return MediaStoreHelper.createMediaUriWithTime(fileName, dirType, folderPath, timestamp);
    }

    /**
     * FileUriHelper handles this rewrite of an existing URI to a new path.
     */
    public static Uri updateUriPath(Uri oldUri, String newPath) {
        return FileUriHelper.updateUriPath(oldUri, newPath);
    }

    public static PendingIntent createTrashRequest(Collection<Uri> uris, boolean isTrash) {
        return MediaStoreHelper.createTrashRequest(uris, isTrash);
    }

    /**
     * Takes a raw string, whereas isUriValid takes a parsed Uri; both go to UriPathHelper.
     */
    public static boolean isValidUriString(String uriString) {
        return UriPathHelper.isValidUriString(uriString);
    }

    public static PendingIntent createDeleteRequest(Collection<Uri> uris) {
        return MediaStoreHelper.createDeleteRequest(uris);
    }

    /**
     * Forwards the URI and File to FileUriHelper and returns the URI it produces.
     */
    public static Uri linkFileToUri(Uri inputUri, File file) {
        return FileUriHelper.linkFileToUri(inputUri, file);
    }

    public static Uri updateUriWithTime(Uri oldUri, String newName, String newDirType, String newFolderPath, long timestamp) {
        return MediaStoreHelper.updateUriWithTime(oldUri, newName, newDirType, newFolderPath, timestamp);
    }

    public static PendingIntent createShareRequest(Collection<Uri> uris) {
        return MediaStoreHelper.createShareRequest(uris);
    }

    /**
     * Last of the two-URI checks, following the same argument-order rule as matchesUri.
     */
    public static boolean isUriReferenced(Uri uri, Uri sourceUri) {
        return MediaStoreHelper.isUriReferenced(uri, sourceUri);
    }
}
