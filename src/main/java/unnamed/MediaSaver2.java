/*
 * Saves images and videos into the shared DCIM area, in a folder named after the app's package.
 * Below Android Q it writes files directly under the public DCIM directory and asks
 * MediaScannerConnection to index them. From Q on it inserts a MediaStore row built from
 * ContentValues and writes the bytes through the ContentResolver. It then updates that row with a
 * single value set to 0. Most failures are printed and turned into a false result.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class MediaSaver2 {

  /**
   * This is the log tag for every Log.d call in the class.
   */
  private static final String TAG =  StringDecoder.decode("");




  /**
   * Builds the row for a new image. One entry joins the current time in milliseconds with a
   * decoded suffix, and one places the item under DCIM/<package name>. One is set to 1, and three
   * more take the current time. Each currentTimeMillis call is separate, so the values may differ
   * by a millisecond.
   */
  @RequiresApi(api = Build.VERSION_CODES.Q)
  public static ContentValues createImageContentValues(Context context){
    ContentValues cv = new ContentValues();
    cv.put(StringDecoder.decode(""), System.currentTimeMillis() + StringDecoder.decode(""));
    cv.put(StringDecoder.decode(""), StringDecoder.decode(""));
    cv.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
    cv.put(StringDecoder.decode(""), 1);
    cv.put(StringDecoder.decode(""), System.currentTimeMillis());
    cv.put(StringDecoder.decode(""), System.currentTimeMillis());
    cv.put(StringDecoder.decode(""), System.currentTimeMillis());
    return cv;
  }


  public static boolean saveImageFile(Context context, String imageFilePath) {
    Log.d(TAG, StringDecoder.decode("") + imageFilePath + StringDecoder.decode(""));

    try {
      // decodeFile returns null for a file it cannot decode. saveBitmap then returns false.
      Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
      return saveBitmap(context, bitmap);
    }catch (Exception ex){
      ex.printStackTrace();
    }
    return false;

  }

  private static void copyToUri(Context context, ContentResolver resolver, File sourceFile, Uri targetUri) throws IOException {
    // The copy runs only when both the device and the app's target SDK are Q or newer. Otherwise
    // nothing is written and the source file stays.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
      if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
        OutputStream fileOutputStream = resolver.openOutputStream(targetUri);
        // The source is deleted only after the copy and the close both succeed. An exception from
        // either one skips the delete.
        Files.copy(sourceFile.toPath(), fileOutputStream);
        fileOutputStream.close();
        //delete file
        sourceFile.delete();
      }
  }


  public static boolean saveBitmap(Context context, Bitmap bitmap){
    // A null bitmap, such as one from a failed decode, gives false before any storage is touched.
    if(bitmap == null) return false;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return saveBitmapLegacy(context, bitmap);
    }

    return saveBitmapToMediaStore(context, bitmap);
  }


  /**
   * On Q and later an entry places the item under DCIM/<package name>; older versions leave it
   * out. Two entries take the file name, three share the one timestamp passed in, and one takes
   * the file's length in bytes.
   */
  public static ContentValues createVideoContentValues(Context context, File videoFile, long timestamp){
    ContentValues values = new ContentValues();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
    }
    values.put(StringDecoder.decode(""), videoFile.getName());
    values.put(StringDecoder.decode(""), videoFile.getName());
    values.put(StringDecoder.decode(""), StringDecoder.decode(""));
    values.put(StringDecoder.decode(""), timestamp);
    values.put(StringDecoder.decode(""), timestamp);
    values.put(StringDecoder.decode(""), timestamp);
    values.put(StringDecoder.decode(""), videoFile.length());
    return values;
  }

  private static boolean copyFileToDcimLegacy(Context ctx, String originFile){
    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    File videoFile = new File(originFile);
    // The target is DCIM/<package>/<source name>, so /x/clip.mp4 becomes DCIM/<package>/clip.mp4.
    File newFile = new File(dcimDir, ctx.getPackageName()+File.separator+videoFile.getName());
    InputStream in = null;
    OutputStream out = null;

    try {

      in = new FileInputStream(videoFile);
      // the app folder under DCIM may not exist yet
      newFile.getParentFile().mkdirs();
      out = new BufferedOutputStream(new FileOutputStream(newFile));

      byte[] buffer = new byte[1024];
      int read;
      // Copies in 1024-byte chunks until read returns -1 at the end of the file. The source file
      // is left in place.
      while ((read = in.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
      // Registers the copy with the media scanner. The callback only logs the scanned path and
      // URI.
      MediaScannerConnection.scanFile(ctx, new String[] { newFile.getAbsolutePath() }, new String[] {StringDecoder.decode("")},
              (path, uri) -> Log.d(TAG, StringDecoder.decode("") + path + " " + uri));

      return true;
    }
    catch (Exception fne) {
      fne.printStackTrace();
      return false;
    }
    finally {
      try {
        if(in!=null) in.close();
        if(out!=null) out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }


  private static boolean saveVideoToMediaStore(Context context, String videoPath) {
    try {
      ContentResolver resolver = context.getContentResolver();
      File videoFile = new File(videoPath);
      // Uses the external video collection when the storage state equals the decoded value, and
      // the internal one otherwise.
      Uri collection = Environment.getExternalStorageState().equals(StringDecoder.decode(""))?  MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
      ContentValues values = MediaSaver2.createVideoContentValues(context, videoFile, System.currentTimeMillis());
      Uri insertedUri  = resolver.insert(collection, values);
      try {
        copyToUri(context, resolver, videoFile, insertedUri);
      } catch (IOException e) {
        // If copying fails, the new row is removed so no empty entry remains. The IOException is
        // then rethrown to the outer catch, which returns false.
        resolver.delete(insertedUri, null, null);
        throw e;
      }
      // The same ContentValues object is cleared and reused to update the row with one entry set
      // to 0. A broadcast carrying the new URI follows.
      values.clear();
      values.put(StringDecoder.decode(""), 0);
      context.getContentResolver().update(insertedUri, values, null, null);
      context.sendBroadcast(new Intent(StringDecoder.decode(""), insertedUri));
      return true;
    }catch (Exception ex){
      ex.printStackTrace();
      return false;
    }
  }

  private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {

    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    // The name is the current time in milliseconds plus a decoded suffix, under DCIM/<package>.
    File newFile = new File(dcimDir, context.getPackageName()+File.separator+System.currentTimeMillis()+StringDecoder.decode(""));
    OutputStream out = null;

    boolean success = false;
    try {
      if(!newFile.exists()){
        newFile.getParentFile().mkdirs();
        newFile.createNewFile();
      }
      out = new BufferedOutputStream(new FileOutputStream(newFile));

      // Compresses as JPEG at quality 100. success holds what compress returned, and it stays
      // false if an IOException comes first.
      success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      if(!bitmap.isRecycled()) {
        // The bitmap is recycled here, so callers must not use it again after saveBitmap on a
        // pre-Q device.
        bitmap.recycle();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    MediaScannerConnection.scanFile(context, new String[] { newFile.getAbsolutePath() }, new String[] {StringDecoder.decode("")},
            (path, uri) -> Log.d(TAG, StringDecoder.decode("") + path + " " + uri));

    return success;
  }

  public static boolean saveVideo(Context context, String videoFilePath){
    Log.d(TAG, StringDecoder.decode("") + videoFilePath + StringDecoder.decode(""));

    // Below Q the video is copied and the original kept. From Q on, copyToUri deletes the original
    // after a successful copy.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return copyFileToDcimLegacy(context, videoFilePath);
    }

    return saveVideoToMediaStore(context, videoFilePath);
  }




  @RequiresApi(api = Build.VERSION_CODES.Q)
  private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
    Uri collection = Environment.getExternalStorageState().equals(StringDecoder.decode(""))?  MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
    ContentValues values = MediaSaver2.createImageContentValues(context);
    Uri insertedUri  = context.getContentResolver().insert(collection, values);
    // A null URI means the insert failed. Nothing else has happened yet, so false is returned
    // directly.
    if(insertedUri == null) return false;
    OutputStream imageOutStream = null;
    try {

      imageOutStream  = context.getContentResolver().openOutputStream(insertedUri);
      // The bitmap is not recycled on this path, so the caller still owns it afterwards.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutStream);
      values.clear();
      values.put(StringDecoder.decode(""), 0);
      context.getContentResolver().update(insertedUri, values, null, null);
    }catch (Exception ex){
      // Any failure after the insert deletes the row, so no partial image stays in the collection.
      context.getContentResolver().delete(insertedUri, null, null);
      ex.printStackTrace();
      return false;
    }finally {
      if(imageOutStream != null){
        try {
          imageOutStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }



    return true;

  }





}
