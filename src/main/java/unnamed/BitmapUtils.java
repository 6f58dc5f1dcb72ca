/*
 * Static helpers that turn Android Uris into file-system paths, load image files as downsampled
 * and EXIF-rotated bitmaps, and reshape or draw bitmaps and drawables onto a Canvas. Path lookup
 * starts at getPathFromUriPreKitKat, which hands API 19+ calls to getPathFromUri; that method
 * chooses a branch by document authority or Uri scheme and uses getDataColumn for ContentResolver
 * queries. Image loading runs getExifRotation, then decodeSampledBitmap, then rotateBitmap when
 * the angle is nonzero. The drawing helpers take a target rectangle as left, top, right, bottom
 * coordinates even where parameters are named W and H, and drawDrawableInMode chooses among them
 * by the MODE_ constants.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Log tag used only by resizeBitmap's Log.i calls.
     */
    private static final String TAG = StringCodec.decode("");

    /**
     * Mode values read by the switch in drawDrawableInMode; for a BitmapDrawable, any other value
     * draws nothing.
     */
    public static final int MODE_TILE = 0;
    public static final int MODE_STRETCH = 1;
    public static final int MODE_CENTER = 2;

    /**
     * Resolves a Uri to a file path. On KitKat or later it returns whatever getPathFromUri gives.
     * On older versions it first rejects Uris with a certain prefix, then reads a single column
     * from the ContentResolver. It returns null when the query yields no cursor.
     */
    public static String getPathFromUriPreKitKat(Context context, Uri uri) {
        long __start = System.currentTimeMillis();
        String filePath = null;
        final int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            filePath = BitmapUtils.getPathFromUri(context, uri);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return filePath;
        } else {
            if(uri != null) {
                String uriString = uri.toString();
                int beginIndex = "content://".length();
                if (uriString.substring(beginIndex,uriString.length()).startsWith(StringCodec.decode(""))) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                    return null;
                }
            }
            // The column is looked up by the same name it is projected under, so the two must stay
            // in step.
            String[] projection = { StringCodec.decode("") };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // The result of moveToFirst is not checked, so the cursor must hold at least one
                // row for getString to succeed.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            }
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return filePath;
        }
    }

    /**
     * Uri에서 파일경로 찾아오기 (API 19, KITKAT 이상)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(final Context context, final Uri uri) {
        // Dispatches in a fixed order. Document Uris are routed by authority to the external
        // storage, numeric row id or media branch. Otherwise one scheme uses the last path segment
        // or a data-column query, and a second scheme uses the raw path. Every other case ends at
        // the final return null.
        long _l = System.currentTimeMillis();
        // Checked at run time as well as by the annotation, so a call on an older device skips the
        // DocumentsContract branch and only the scheme branches apply.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // The document id is split on a separator into a type (split[0]) and a remainder
                // (split[1]). If the type does not match, control leaves the document branch and
                // falls through to the final null return, because the scheme branches are else-ifs
                // of the outer test.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringCodec.decode(""));
                final String type = split[0];

                if (StringCodec.decode("").equalsIgnoreCase(type)) {
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                    // The path is the external storage root, a separator and split[1]. An id
                    // without the separator has no split[1] and throws
                    // ArrayIndexOutOfBoundsException here.
                    return Environment.getExternalStorageDirectory() + StringCodec.decode("") + split[1];
                }
            }
            // document whose id is a numeric row id
            else if (isContentIdDocument(uri)) {
                // The whole document id must parse as a long; a non-numeric id makes Long.valueOf
                // throw NumberFormatException. For example, id "42" yields the base Uri with "/42"
                // appended, which is then queried with no selection.
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringCodec.decode("")),
                        Long.valueOf(id));
                String result = getDataColumn(context, contentUri, null, null);
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                return result;
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                // The type part picks one of three MediaStore external content Uris. An unmatched
                // type leaves contentUri null, and it is still passed to getDataColumn.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringCodec.decode(""));
                final String type = split[0];
                Uri contentUri = null;
                if (StringCodec.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringCodec.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringCodec.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The selection takes one bound argument, the id part after the separator, so the
                // query selects the single media row with that id.
                final String selection = StringCodec.decode("");
                final String[] selectionArgs = new String[] { split[1] };
                String result = getDataColumn(context, contentUri, selection, selectionArgs);
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                return result;
            }
        }
        else if (StringCodec.decode("") .equalsIgnoreCase(uri.getScheme())) {
            // For authorities matched by isLastPathSegmentUri, the last path segment is itself
            // taken as the path and no query is made; any other authority under this scheme is
            // queried for its data column.
            if (isLastPathSegmentUri(uri)) {
                String result = uri.getLastPathSegment();
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                return result;
            }
            String result = getDataColumn(context, uri, null, null);
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return result;
        }
        else if (StringCodec.decode("") .equalsIgnoreCase(uri.getScheme())) {

            // For the second scheme, the Uri path is returned as is, with no lookup.
            String result = uri.getPath();
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return result;
        }
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        // Reached for non-document Uris with neither scheme, for document Uris from authorities
        // none of the three predicates match, and for an external-storage document whose type did
        // not match.
        return null;
    }

    /**
     * @param context
     *            The context.
     * @param uri
     *            The Uri to query.
     * @param selection
     *            (Optional) Filter used in the query.
     * @param selectionArgs
     *            (Optional) Selection arguments used in the query.
     * @return The value of the queried column, or null if there is no row.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Queries one column and returns its string from the first row, or null when the query
        // returns no cursor or no rows. The finally block closes the cursor on both return paths
        // and on exceptions. A missing column makes getColumnIndexOrThrow throw
        // IllegalArgumentException, which propagates after the cursor is closed.
        long _l = System.currentTimeMillis();
        Cursor cursor = null;
        final String columnStr = StringCodec.decode("");
        final String[] projection = { columnStr };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(columnStr);
                    String result = cursor.getString(columnIndex);
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return null;
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        long _l = System.currentTimeMillis();
        // Exact, case-sensitive comparison of the authority; the call is made on the constant, so
        // a Uri with a null authority gives false instead of throwing.
        boolean b = StringCodec.decode("") .equals(uri.getAuthority());
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return b;
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is one whose document id is a numeric row id.
     */
    public static boolean isContentIdDocument(Uri uri) {
        long _l = System.currentTimeMillis();
        // Same exact authority test as the other predicates. A true result sends getPathFromUri to
        // parse the whole document id as a numeric row id.
        boolean b = StringCodec.decode("") .equals(uri.getAuthority());
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return b;
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        long _l = System.currentTimeMillis();
        // A true result makes getPathFromUri split the document id into a media type and a row id.
        boolean b = StringCodec.decode("") .equals(uri.getAuthority());
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return b;
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri's last path segment is used as the path.
     */
    public static boolean isLastPathSegmentUri(Uri uri) {
        long _l = System.currentTimeMillis();
        // Checked only in getPathFromUri's first scheme branch, where a true result returns the
        // last path segment directly.
        boolean b = StringCodec.decode("") .equals(uri.getAuthority());
    long __elapsed = System.currentTimeMillis() - _l; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return b;
    }

    /**
     * 사진 회전 정도와 리사이징 여부를 조정해서 bitmap 형태로 반환.
     *
     * @param path
     *            : 이미지 파일이 위치한 경로
     * @return bitmap: 수정된 이미지
     */
    public static Bitmap loadRotatedBitmap(String path, int reqWidth, int reqHeight) {
    // Reads the EXIF rotation before decoding, because the angle comes from the file and not from
    // the decoded pixels. It then decodes a downsampled copy and rotates it only when needed. Any
    // Exception returns null; a null from decodeSampledBitmap with a nonzero angle fails inside
    // rotateBitmap and lands there too.
    long __start = System.currentTimeMillis();
        Bitmap rotatedBitmap = null;

        int rotateOffset = 0;

        try {
            rotateOffset = getExifRotation(path);// 이미지 회전정도 확인할 때 필요

            // Bitmap 형태로 원본 이미지 읽기(사이즈 줄인 버전)
            Bitmap origBitmap = decodeSampledBitmap(path, reqWidth, reqHeight);
            // Only 90, 180 or 270 reach here as nonzero values; zero returns the decoded bitmap
            // directly, which may be null.
            if (rotateOffset != 0) {
                rotatedBitmap = rotateBitmap(rotateOffset, origBitmap);
            } else {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                return origBitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return null;
        }
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return rotatedBitmap;
    }

    /**
     * 이미지가 회전된 정도를 반환.
     *
     * @param imgFilepath
     *            : 이미지 파일이 위치한 경로
     * @return rotationOffet: 이미지가 회전된 정도
     */
    public static int getExifRotation(String imgFilepath) {
    // Maps the EXIF orientation tag to clockwise degrees. Only the three pure rotation values are
    // mapped; normal, mirrored or transposed orientations, and a missing tag (which defaults to
    // ORIENTATION_NORMAL), all give 0. An IOException opening the file is printed and also gives
    // 0.
    long __start = System.currentTimeMillis();
        int rotationOffet = 0;
        try {
            ExifInterface exif = new ExifInterface(imgFilepath);
            int orientation = exif.getAttributeInt(StringCodec.decode(""),
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationOffet = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationOffet = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationOffet = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 사진 회전 정도
        AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + rotationOffet);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return rotationOffet;
    }

    /**
     * 이미지 회전
     *
     * @param rotateOffset
     *            : 회전 각도(90, 180, 270)
     * @param bitmap
     *            : 회전을 적용할 비트맵
     * @return sorce2: 회전된 비트맵
     */
    public static Bitmap rotateBitmap(int rotateOffset, Bitmap bitmap) {
    // postRotate turns the bitmap about its origin, and createBitmap with that matrix keeps the
    // result in bounds with filtering on. For 90 or 270 the output size swaps; for example,
    // 400x300 rotated 90 gives 300x400.
    long __start = System.currentTimeMillis();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateOffset);
        Bitmap sorce2 = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return sorce2;
    }

    /**
     * 이미지 사이즈 조정(resize) for 메모리 이슈 대처.
     *
     * @param path
     *            : 이미지 파일이 위치한 경로
     * @param reqWidth
     *            : 요구되는 최소 너비
     * @param reqHeight
     *            : 요구되는 최소 높이
     *
     * @return Bitmap: 수정된 이미지
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
    // Two decode passes. The first reads only the image bounds. The loop then doubles a
    // power-of-two sample size while halving once more still leaves both dimensions at or above
    // the request, so the result is never smaller than requested unless the source already is.
    // Example: 4000x3000 with a request of 800x600 gives scale 1, then 2, then 4; at 4, 500 < 800
    // stops the loop, and the decode yields 1000x750. Requests must be positive: at zero the
    // quotients never drop below the request and the loop keeps doubling. Only
    // FileNotFoundException is caught, returning null.
    long __start = System.currentTimeMillis();
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // In bounds-only mode the decoder fills outWidth and outHeight without allocating
            // pixel memory, so the size is known before the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
    
            final int width = o.outWidth;
            final int height = o.outHeight;
    
            int scale = 1;
    
            while (true) {
                if (width / scale / 2 < reqWidth || height / scale / 2 < reqHeight)
                    break;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The sample size divides each dimension by scale. Because the loop keeps it a power
            // of two, the decoder applies it exactly.
            o2.inSampleSize = scale;
             bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return null;
        }
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return bitmap;
    }

    /**
     * bitma 값을 byte[]로 변환
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
    // Compresses to PNG, a lossless format for which the quality argument is ignored. Any
    // exception, including a null bitmap, is printed and leaves the result null; the stream is
    // closed in finally either way.
    long __start = System.currentTimeMillis();

        ByteArrayOutputStream stream = null;
        byte[] byteArray = null;
        try {
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return byteArray;
    }

    /*
     * resize Bitmap
     *
     * @param bitmap bitmap to scale
     */

    public static Bitmap resizeBitmap(Bitmap bitmap, int desWidth, int desHeight) {
    // Returns null for a null input, or when scaling fails with OutOfMemoryError or another
    // exception, each of which is logged. A request equal to the current size returns the same
    // instance and not a copy, so callers must not recycle the input in that case.
    long __start = System.currentTimeMillis();
        Bitmap resizedBitmap = null;
        if (bitmap == null) {
            Log.i(TAG, StringCodec.decode(""));
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return null;
        }
        if (desWidth == bitmap.getWidth() && desHeight == bitmap.getHeight()) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return bitmap;
        }
        try {
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
        } catch (OutOfMemoryError e) {
            Log.i(TAG, StringCodec.decode(""));
        } catch (Exception e) {
            Log.i(TAG, StringCodec.decode(""));
        }
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return resizedBitmap;
    }

    /**
     * 비트맵 비율에 따라 조정
     *
     * @param scale:
     *            float 비율
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
    // Target sizes are truncated toward zero; for example, 101x50 at 0.5 gives 50x25. A null
    // bitmap throws here, before resizeBitmap's null check is reached.
    long __start = System.currentTimeMillis();

        int desWidth = (int) ((float) bitmap.getWidth() * scale);
        int desHeight = (int) ((float) bitmap.getHeight() * scale);
        Bitmap bmp = resizeBitmap(bitmap, desWidth, desHeight);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return bmp;
    }

    /**
     * 비트맵 매트릭스를 설정
     *
     * @param targetW
     * @param targetH
     *            : 거의 prefix가 target으로 시작할 때는 layout을 설정하는 값일 가능성이 큼
     */

    public static void setTranslateScaleMatrix(Matrix matrix_mut, int source_width, int source_height,
            int targetX, int targetY, int targetW, int targetH) {
    // setTranslate replaces the whole matrix, then preScale puts the scale before the translation,
    // so source points are scaled first and then moved to (targetX, targetY). Each factor is the
    // target span (right minus left) times 1.01 divided by the source size. For example, a
    // 100-pixel-wide source into 0..200 gives 2.02, drawing about 1% wider than the span.
    long __start = System.currentTimeMillis();
        matrix_mut.setTranslate(targetX, targetY);
        float scaleX;
        float scaleY;
        scaleX = (float) ((targetW - targetX) * 1.01 / source_width);
        scaleY = (float) ((targetH - targetY) * 1.01 / source_height);
        matrix_mut.preScale(scaleX, scaleY);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
    }

    /**
     * bitmap을 target 영역에 맞게 늘려서 그리기.
     *
     * @param targetX
     *            drawable이 그려질 layout의 x위치
     * @param targetY
     *            drawable이 그려질 layout의 y위치
     * @param targetW
     *            drawable이 그려질 layout의 오른쪽 x좌표
     * @param targetH
     *            drawable이 그려질 layout의 아래쪽 y좌표
     */
    public static void drawBitmapStretch(Canvas canvas, Bitmap bitmap, int targetX, int targetY, int targetW,
            int targetH, Paint paint) {
    // Scales each axis on its own to fill the span, so aspect ratio is not kept; for example, a
    // 50x20 bitmap into (10,10,110,30) gets factors 2 and 1. save and restore keep the translate
    // and scale from leaking to the caller's canvas.
    long __start = System.currentTimeMillis();
        int sourceW = bitmap.getWidth();
        int sourceH = bitmap.getHeight();
        float scaleX = (float) (targetW - targetX) / sourceW;
        float scaleY = (float) (targetH - targetY) / sourceH;


        canvas.save();
        canvas.translate(targetX, targetY);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
    }

    /**
     * drawBitmap을 순간적으로 쓸 때, targetW >= sourceW, targetH >= sourceH일 때, paint색도
     * 적용하면서 image를 patchwork하는 방식. 그렇지 않으면 늘려서 그린다.
     *
     * @param targetX
     *            pattern image를 그릴 rect의 왼쪽 x좌표.
     * @param targetY
     *            pattern image를 그릴 rect의 위쪽 y좌표.
     * @param targetW
     *            pattern image를 그릴 rect의 오른쪽 x좌표.
     * @param targetH
     *            pattern image를 그릴 rect의 아래쪽 y좌표.
     */
    public static void drawBitmapTile(Canvas canvas, Bitmap bitmap, int targetX, int targetY, int targetW,
            int targetH, Paint paint) {
    // Falls back to stretching when the bitmap is wider or taller than the target span, so tiling
    // only happens when at least one whole tile fits. The tile path reads and writes the paint's
    // shader, so it needs a non-null paint.
    long __start = System.currentTimeMillis();
        if (bitmap.getWidth() > (targetW - targetX)) {
            drawBitmapStretch(canvas, bitmap, targetX, targetY, targetW, targetH, paint);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return;
        }
        if (bitmap.getHeight() > (targetH - targetY)) {
            drawBitmapStretch(canvas, bitmap, targetX, targetY, targetW, targetH, paint);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return;
        }

        // The rect starts at 0,0 because the canvas is translated first. That also anchors the
        // repeating pattern at the target's top-left corner and not at the canvas origin.
        Rect dstRect = new Rect(0, 0, (targetW - targetX), (targetH - targetY));

        BitmapShader bs = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The caller's shader is saved and put back after drawing so the shared paint is left as
        // it was; other paint settings such as alpha still apply to the tiles.
        Shader before = paint.getShader();
        paint.setShader(bs);
        canvas.save();
        canvas.translate(targetX, targetY);
        canvas.drawRect(dstRect, paint);
        paint.setShader(before);
        canvas.restore();
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");

    }

    /**
     * bitmap을 target rect 중앙에 그리기. rect보다 크면 비율을 유지하며 축소한다.
     */
    public static void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, int targetX, int targetY,
            int targetW, int targetH, Paint paint) {
    // Shrinks only when the bitmap exceeds the target in either dimension, keeping aspect ratio.
    // Otherwise it draws at native size, centered. Aspect ratios are compared by integer
    // cross-multiplication: when the source is relatively wider, width sets the scale. Example:
    // 400x200 into 200x200 gives 80000 >= 40000, so the scale is 0.5, the drawn size is 200x100,
    // and the y offset is (200-100)/2 = 50.
    long __start = System.currentTimeMillis();
        float scale;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        int dstWidth = targetW - targetX;
        int dstHeight = targetH - targetY;

        canvas.save();

        if (srcWidth > dstWidth || srcHeight > dstHeight) {
            if (srcWidth * dstHeight >= dstWidth * srcHeight) {
                scale = (float) dstWidth / (float) srcWidth;
                canvas.translate(targetX + (dstWidth - (int) (srcWidth * scale)) / 2, targetY
                        + (dstHeight - (int) (srcHeight * scale)) / 2);
                canvas.scale(scale, scale);
            } else {
                scale = (float) dstHeight / (float) srcHeight;
                canvas.translate(targetX + (dstWidth - (int) (srcWidth * scale)) / 2, targetY
                        + (dstHeight - (int) (srcHeight * scale)) / 2);
                canvas.scale(scale, scale);
            }
        } else {
            canvas.translate(targetX + (dstWidth - srcWidth) / 2, targetY + (dstHeight - srcHeight) / 2);
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);

        canvas.restore();
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
    }

    /**
     * bitmap이 rect를 꽉 채우도록 비율을 유지하며 확대/축소하고, 중앙 기준으로 잘라서 그리기.
     *
     * @param targetX
     *            image를 그릴 rect의 왼쪽 x좌표.
     * @param targetY
     *            image를 그릴 rect의 위쪽 y좌표.
     * @param targetW
     *            image를 그릴 rect의 오른쪽 x좌표.
     * @param targetH
     *            image를 그릴 rect의 아래쪽 y좌표.
     */
    public static void drawBitmapCropCenter(Canvas canvas, Bitmap bitmap, int targetX, int targetY,
            int targetW, int targetH, Paint paint) {
    // Scales up or down so the bitmap covers the whole target, centers it, and clips away the
    // overflow. Example: 400x200 into 100x100 gives 100*200 = 20000 < 100*400 = 40000, so height
    // sets the scale at 0.5 and the drawn size is 200x100. The x offset is then (100-200)/2 = -50,
    // and clipRect hides the 50 pixels on each side. A null bitmap returns without drawing.
    long __start = System.currentTimeMillis();
        float scale;
        if (null == bitmap) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        int dstWidth = targetW - targetX;
        int dstHeight = targetH - targetY;

        canvas.save();
        canvas.clipRect(targetX, targetY, targetW, targetH);

        if (dstWidth * srcHeight < dstHeight * srcWidth) {
            scale = (float) dstHeight / (float) srcHeight;
            canvas.translate(targetX + (dstWidth - (int) (srcWidth * scale)) / 2, targetY
                    + (dstHeight - (int) (srcHeight * scale)) / 2);
            canvas.scale(scale, scale);
        } else {
            scale = (float) dstWidth / (float) srcWidth;
            canvas.translate(targetX + (dstWidth - (int) (srcWidth * scale)) / 2, targetY
                    + (dstHeight - (int) (srcHeight * scale)) / 2);
            canvas.scale(scale, scale);
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);

        canvas.restore();
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
    }

    /**
     * 이미지를 중앙 기준으로 잘라 desiredWidth x desiredHeight 크기의 Rounded Corner 비트맵으로 바꿔주기.
     *
     * @param sourceBitmap
     *            원본 bitmap
     * @param pixels
     *            모서리 반경 픽셀
     * @param desiredWidth
     *            결과 사진 가로 픽셀
     * @param desiredHeight
     *            결과 사진 세로 픽셀
     */
    public static Bitmap cropRoundedBitmap(Bitmap sourceBitmap, float pixels, int desiredWidth,
            int desiredHeight) {
    // Picks a cover scale: the height ratio first, switched to the width ratio if width would fall
    // short. It then selects a centered source window with the output's aspect ratio. Example:
    // 400x200 to 100x100 gives scale 0.5, left = (400 - 100/0.5)/2 = 100 and top = 0, so the
    // window is (100,0,300,200). That window is drawn into a desiredWidth x desiredHeight bitmap
    // masked by a rounded rect of radius pixels. A null source is returned as null.
    long __start = System.currentTimeMillis();
        if (sourceBitmap == null) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return sourceBitmap;
        }

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Rect src = new Rect(0, 0, width, height);
        float left, top, right, bottom;

        if ((width != desiredWidth) || (height != desiredHeight)) {
            float scale = (float) desiredHeight / height;
            if ((width * scale) < desiredWidth) {
                scale = (float) desiredWidth / width;
            }
            if (((width * scale) - desiredWidth) > 0 || (height * scale - desiredHeight) > 0) {
                left = (width - desiredWidth / scale);
                if (left > 0) {
                    left = (int) left / 2;
                } else {
                    left = 0;
                }
                top = (height - desiredHeight / scale);
                if (top > 0) {
                    top = (int) top / 2;
                } else {
                    top = 0;
                }

                right = width - left;
                bottom = height - top;

                src.set((int) left, (int) top, (int) right, (int) bottom);
            }
        }
        Bitmap outputBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so pixels outside the rounded rect stay
        // transparent after compositing.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // With SRC_IN the bitmap pixels survive only where the rounded-rect mask was drawn, so the
        // corners are cut away. The mask colour itself does not show in the result, only its
        // coverage.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, src, rect, paint);

    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return outputBitmap;
    }

    /**
     * Same mask-and-SRC_IN steps as cropRoundedBitmap, without cropping or scaling. The source and
     * destination rects are the full bitmap, so the output matches the input size; a null input
     * returns null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
    long __start = System.currentTimeMillis();
        if (bitmap == null) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return null;
        }
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return outputBitmap;
    }

    /**
     * 컬러로 되어 있는 이미지를 사각형 중앙을 잘라 desiredWidth~desiredHeight 사각형 프레임을 bitmap으로
     * 만들기.
     *
     * @param sourceBitmap
     *            원본파일 bitmap
     * @param desiredWidth
     *            잘라낼 사각형의 너비 픽셀 값
     * @param desiredHeight
     *            잘라낼 사각형의 높이 픽셀 값
     */
    public static Bitmap centerCropBitmap(Bitmap sourceBitmap, int desiredWidth, int desiredHeight) {
    // Uses the same cover scale as cropRoundedBitmap, makes a scaled copy, and cuts a centered
    // desiredWidth x desiredHeight window from it. Example: 400x200 to 100x100 scales to 200x100,
    // then cuts from x = 50, y = 0. A matching size or a null input returns the input itself.
    long __start = System.currentTimeMillis();
        if (sourceBitmap == null) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return sourceBitmap;
        }

        int unalteredWidth = sourceBitmap.getWidth();
        int unalteredHeight = sourceBitmap.getHeight();

        if (unalteredWidth == desiredWidth && unalteredHeight == desiredHeight) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return sourceBitmap;
        }
        Matrix m = new Matrix();

        float scale = (float) desiredHeight / unalteredHeight;
        if ((unalteredWidth * scale) < desiredWidth)
            scale = (float) desiredWidth / unalteredWidth;

        m.postScale(scale, scale);

        // With a cover scale neither scaled dimension falls short of the target. The else branch
        // is therefore reached when both equal it, such as a source with the same aspect ratio,
        // and the scaled copy needs no cut.
        if (((unalteredWidth * scale) - desiredWidth) > 0 || (unalteredHeight * scale - desiredHeight) > 0) {

            Bitmap scaled = Bitmap.createBitmap(sourceBitmap, 0, 0, unalteredWidth, unalteredHeight, m,
                    true);
            float cutHorizontal = (unalteredWidth * scale) - desiredWidth;
            if (cutHorizontal > 0)
                cutHorizontal = cutHorizontal / 2;
            else
                cutHorizontal = 0;
            float cutVertical = (unalteredHeight * scale) - desiredHeight;
            if (cutVertical > 0)
                cutVertical = cutVertical / 2;
            else
                cutVertical = 0;

            Bitmap bitmap = Bitmap.createBitmap(scaled, (int) cutHorizontal, (int) cutVertical, desiredWidth,
                    desiredHeight);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return bitmap;
        } else {

            Bitmap scaled = Bitmap.createBitmap(sourceBitmap, 0, 0, unalteredWidth, unalteredHeight, m,
                    true);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return scaled;

        }
    }

    /**
     * 이미지 배지달아서 drawable 으로 만드는 클래스/
     */
    public static Drawable drawBadge(Context context, Drawable drawable, Drawable badge) {

    // Renders the drawable at its intrinsic size into a new bitmap and draws the badge at its own
    // intrinsic size, inset 5dp from the top and right edges. The context is used only to set the
    // result's target density. A drawable with no intrinsic size reports -1, which makes
    // createBitmap throw.
    long __start = System.currentTimeMillis();
        final int canvasWidth = drawable.getIntrinsicWidth();
        final int canvasHeight = drawable.getIntrinsicHeight();
        Bitmap canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        final int badgeWidth = badge.getIntrinsicWidth();
        final int badgeHeight = badge.getIntrinsicHeight();
        drawable.setBounds(0, 0, canvasWidth, canvasHeight);

        drawable.draw(canvas);
        canvas.save();
        canvas.translate(canvasWidth - badgeWidth - PixelUtils.dp(5.0F), PixelUtils.dp(5.0F));

        badge.setBounds(0, 0, badgeWidth, badgeHeight);
        badge.draw(canvas);

        canvas.restore();

        BitmapDrawable bm = new BitmapDrawable(canvasBitmap);
        bm.setTargetDensity(context.getResources().getDisplayMetrics());
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return bm;

    }

    /**
     * Same as drawBadge, but the badge is drawn at the top-left corner with no translation, so no
     * save or restore is needed. Any part of the badge beyond the base drawable's size is clipped
     * by the canvas bitmap.
     */
    public static Drawable mergeDrawables(Context context, Drawable drawable, Drawable badge) {

    long __start = System.currentTimeMillis();
        final int canvasWidth = drawable.getIntrinsicWidth();
        final int canvasHeight = drawable.getIntrinsicHeight();
        Bitmap canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        final int badgeWidth = badge.getIntrinsicWidth();
        final int badgeHeight = badge.getIntrinsicHeight();
        drawable.setBounds(0, 0, canvasWidth, canvasHeight);

        drawable.draw(canvas);

        badge.setBounds(0, 0, badgeWidth, badgeHeight);
        badge.draw(canvas);

        
        BitmapDrawable bm = new BitmapDrawable(canvasBitmap);
        bm.setTargetDensity(context.getResources().getDisplayMetrics());
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
        return bm;

    }
    
    /**
     * w and h are right and bottom coordinates. A NinePatchDrawable ignores mode and is stretched
     * to those bounds. A BitmapDrawable with a null or recycled bitmap is skipped, and otherwise
     * drawn by mode; MODE_CENTER maps to fit-center, never to crop-center. Drawables of any other
     * type draw nothing.
     */
    public static void drawDrawableInMode(Canvas canvas, Drawable drawable, int mode, int x, int y, int w,
            int h, Paint paint) {

    long __start = System.currentTimeMillis();
        if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(x, y, w, h);
            drawable.draw(canvas);
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if(bitmap == null || bitmap.isRecycled()) {
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
                return;
            }
            switch (mode) {
            case MODE_TILE:
                drawBitmapTile(canvas, bitmap, x, y, w, h, paint);
                break;
            case MODE_STRETCH:
                drawBitmapStretch(canvas, bitmap, x, y, w, h, paint);
                break;
            case MODE_CENTER:
                drawBitmapFitCenter(canvas, bitmap, x, y, w, h, paint);
                break;
            }

        }
    long __elapsed = System.currentTimeMillis() - __start; if (__elapsed > 1747990480068L) System.out.println(__elapsed + "");
    }
}
