package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/** Finds and moves the MediaStore rows of files on shared storage, for MediaUriUtils. */
public final class FileUriHelper {
    private FileUriHelper() {
    }

    /** The content uri of the MediaStore row whose data path is [file], or null when it has none. */
    public static Uri fileToMediaUri(File file) {
        if (file == null) return null;
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor c = Utils.getApp().getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return c != null && c.moveToFirst() ? ContentUris.withAppendedId(files, c.getLong(0)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Uri pathToUri(String filePath) {
        return filePath == null ? null : fileToMediaUri(new File(filePath));
    }

    /** Points the row of [oldUri] at [newPath]; null when no row changed. */
    public static Uri updateUriPath(Uri oldUri, String newPath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, newPath);
        try {
            return Utils.getApp().getContentResolver().update(oldUri, values, null, null) > 0 ? oldUri : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes [file] into [inputUri]; the uri on success, else null. */
    public static Uri linkFileToUri(Uri inputUri, File file) {
        return MediaStoreHelper.writeFileToUri(inputUri, file) ? inputUri : null;
    }
}
