/*
 * Copies a wallpaper's video or image into the shared MediaStore collections, and checks whether a
 * matching entry already exists there. saveWallpaper uses the local video file if one exists;
 * otherwise it downloads the video to that path with DownloadManager2. downloadWallpaper downloads
 * an image into the wallpaper cache directory. On success, both paths open a FileInputStream and
 * hand it to queueVideoWrite or queueImageWrite. Those run on ThreadUtils' IO pool, insert a
 * MediaStore row, copy the bytes into it in 1024-byte chunks, and report through SaveCallback.
 * existsInMediaStore scans the image or video collection for a row whose decoded column value
 * appears in the given name.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

object WallpaperSaver {
    
    /**
     * onProgress is forwarded only from the video download. onComplete is raised from the stream
     * copy, which runs on an IO pool thread, and onError is raised by a failed download or a
     * failed copy.
     */
    interface SaveCallback {
        fun onComplete()
        fun onError()
        fun onProgress(current: Int, total: Int)
    }
    
    /**
     * The context must be non-null, because the !! on the next line throws otherwise. The
     * MediaStore name is the wallpaper id followed by a decoded suffix.
     */
    fun saveWallpaper(context: Context?, wallpaperBean: WallPaperBean, callback: SaveCallback) {
        val localPath = WallPaperModuleHelper.getLocalWallpaperPath(context!!, wallpaperBean)
        val localFile = File(localPath)
        // An existing file at the local path skips the download entirely, so a video saved before
        // is reused.
        if (localFile.exists()) {
            try {
                // The stream is opened on the caller's thread, and from here queueVideoWrite owns
                // and closes it.
                queueVideoWrite(context, FileInputStream(localFile), wallpaperBean.id.toString() + StringCodec.decode(""), callback)
                return
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            }
        }
        
        val videoUrl = wallpaperBean.downloadUrl
        // The download targets the same localPath that the check above inspects, so a completed
        // download is reused by later calls.
        val videoDownloadTask = DownloadManager2.getInstance().url(videoUrl).filePath(localPath).listener(object : DownloadListener2() {
            override fun onCancel(task: DownloadTask3) {
            }

            override fun onFail(task: DownloadTask3, error: Throwable) {
                callback.onError()
            }

            // The download's completed and total values are passed through unchanged.
            override fun onProgress(task: DownloadTask3, completed: Int, total: Int) {
                callback.onProgress(completed, total)
            }

            override fun onStart(task: DownloadTask3, completed: Int, total: Int) {
            }

            override fun onSuccess(task: DownloadTask3) {
                // The file's existence is checked again before a stream is opened on it.
                val file = File(localPath)
                if (file.exists()) {
                    try {
                        queueVideoWrite(context, FileInputStream(file), wallpaperBean.id.toString() + StringCodec.decode(""), callback)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onWaiting(task: DownloadTask3, completed: Int, total: Int) {
            }
        })

        videoDownloadTask.start()
    }
    
    /**
     * The context must be non-null. The image is stored in the wallpaper cache directory, under a
     * name built from the id and the URL's extension.
     */
    fun downloadWallpaper(context: Context?, wallpaperBean: WallPaperBean, callback: SaveCallback) {
        var dirPath: String? = WallPaperModuleHelper.getCacheDirForWallpaper(context!!)

        // The first image of the group wins over the wallpaper's own image
        var path: String?
        val imageGroup = wallpaperBean.imageGroup
        // The first group entry is used only when the group is non-empty, and that entry is
        // asserted non-null.
        if (imageGroup != null && imageGroup.size > 0) {
            path = imageGroup.get(0)!!.img_url
        } else {
            path = wallpaperBean.wallpaperImg
        }
        // This appends whatever getExtensionFromUrl returns for the chosen path. That is an empty
        // string when the path is null or lacks the marker, so the file is then named by the id
        // alone.
        dirPath = dirPath + File.separator + wallpaperBean.id + getExtensionFromUrl(path)

        val imgTask = DownloadManager2.getInstance().url(path).filePath(dirPath).listener(object : DownloadListener2() {
            override fun onCancel(task: DownloadTask3) {
            }

            override fun onFail(task: DownloadTask3, error: Throwable) {
                callback.onError()
            }

            override fun onProgress(task: DownloadTask3, completed: Int, total: Int) {
            }

            override fun onStart(task: DownloadTask3, completed: Int, total: Int) {
            }

            override fun onSuccess(task: DownloadTask3) {
                // The captured var is read when the callback fires. It is not reassigned after the
                // full path is built above, so it still holds that path.
                val finalDirPath = dirPath
                val file = File(finalDirPath)
                if (file.exists()) {
                    try {
                        // The MediaStore name takes its extension from wallpaperImg, not from the
                        // path that was actually downloaded, so the two can differ when an image
                        // group is present.
                        queueImageWrite(context, FileInputStream(file), wallpaperBean.id.toString() + StringCodec.decode("") + getExtensionFromUrl(wallpaperBean.wallpaperImg), callback)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onWaiting(task: DownloadTask3, completed: Int, total: Int) {
            }
        })

        imgTask.start()
    }
    
    private fun queueImageWrite(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // The returned Future is not kept, so the caller learns the outcome only through the
        // callback.
        ThreadUtils.getIoPool().submit(Runnable {
            writeImageStream(context, inputStream, fileName, callback)
        })
    }
    
    /**
     * This returns the tail of url starting at the first occurrence of a decoded marker. If the
     * marker is absent, indexOf gives -1 and substring(-1) throws; a null url throws at !!. In
     * both cases the exception is caught and an empty string is returned.
     */
    private fun getExtensionFromUrl(url: String?): String {
        try {
            val str = url!!.substring(url.indexOf(StringCodec.decode("")))
            Log.i(StringCodec.decode(""), StringCodec.decode("") + str)
            return str
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Nothing is written and no callback fires when context or stream is null, when fileName is
     * empty, or when the MediaStore insert returns null.
     */
    private fun queueVideoWrite(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        ThreadUtils.getIoPool().submit(Runnable {
            if (context != null && inputStream != null && !TextUtils.isEmpty(fileName)) {
                val insertVideoUri = insertVideoUri(context, fileName)
                if (insertVideoUri != null) {
                    try {
                        val outputStream = context.contentResolver.openOutputStream(insertVideoUri)
                        // Each chunk of up to 1024 bytes is flushed right after it is written,
                        // until read returns -1 at end of stream.
                        val buffer = ByteArray(1024)
                        while (true) {
                            val readed = inputStream.read(buffer)
                            if (readed == -1) break
                            outputStream!!.write(buffer, 0, readed)
                            outputStream.flush()
                        }
                        inputStream.close()
                        outputStream!!.close()
                        callback.onComplete()
                    } catch (exception: Exception) {
                        // On failure, the input is closed and the inserted row is deleted so that
                        // no partial entry stays in the collection. runCatching swallows any error
                        // raised during this cleanup.
                        runCatching { inputStream.close(); context.contentResolver.delete(insertVideoUri, null, null) }
                        callback.onError()
                        Log.d(StringCodec.decode(""), exception.localizedMessage)
                    }
                }
            }
        })
    }

    /**
     * This runs on an IO pool thread and follows the same contract as queueVideoWrite. When the
     * image insert returns null, it returns early without a callback.
     */
    private fun writeImageStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        if (context != null && inputStream != null && !TextUtils.isEmpty(fileName)) {
            val uri = insertImageUri(context, fileName) ?: return
            try {
                val outputStream = context.contentResolver.openOutputStream(uri)
                val buffer = ByteArray(1024)

                // The loop always ends through the break when read returns -1, so the while
                // condition is never what stops it.
                do {
                    val length = inputStream.read(buffer)
                    if (length == -1) {
                        break
                    }

                    outputStream!!.write(buffer, 0, length)
                    outputStream.flush()
                } while(length != -1)

                inputStream.close()
                outputStream!!.close()
                callback.onComplete()
            } catch (e: Exception) {
                runCatching { inputStream.close(); context.contentResolver.delete(uri, null, null) }
                callback.onError()
                Log.d(StringCodec.decode(""), e.localizedMessage)
            }
        }
    }

    /**
     * The file name goes under one decoded key. From API 29 (Q) onward, the Pictures directory
     * name goes under a second decoded key. Earlier versions get an absolute path in external
     * storage that ends with the file name. ContentResolver.insert returns null when the row
     * cannot be created.
     */
    private fun insertImageUri(context: Context, fileName: String): Uri? {
        val contentValues = ContentValues()
        contentValues.put(StringCodec.decode(""), fileName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(StringCodec.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            contentValues.put(
                StringCodec.decode(""),
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            )
        }

        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * This mirrors insertImageUri but targets the Movies directory and the video collection. It
     * adds one more decoded key-value pair.
     */
    private fun insertVideoUri(context: Context, fileName: String): Uri? {
        val contentValues = ContentValues()
        contentValues.put(StringCodec.decode(""), fileName)
        contentValues.put(StringCodec.decode(""), StringCodec.decode(""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(StringCodec.decode(""), Environment.DIRECTORY_MOVIES)
        } else {
            contentValues.put(
                StringCodec.decode(""),
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + fileName
            )
        }
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
    }
    
    /**
     * IMAGE_TYPE (1) selects the image collection and VIDEO_TYPE (0) selects the video collection.
     * Any other value returns false without querying.
     */
    fun existsInMediaStore(context: Context, fileName: String, mediaType: Int): Boolean {
        when (mediaType) {
            IMAGE_TYPE -> return imageExists(context, fileName)
            VIDEO_TYPE -> return videoExists(context, fileName)
            else -> return false
        }
    }
    
    /**
     * Every row of the image collection is queried with no selection. The first row whose decoded
     * column value is contained, case-sensitively, in fileName makes this true; for example, a row
     * value "42" matches fileName "42_wall". A null cursor, a missing column or a null value
     * throws, and the exception is caught, leaving the result false.
     */
    private fun imageExists(context: Context, fileName: String): Boolean {
        var flag = false
        try {
            val cursor = context.contentResolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val columnIndex = cursor!!.getColumnIndex(StringCodec.decode(""))
            while (true) {
                if (cursor.moveToNext()) {
                    if (fileName.contains(cursor.getString(columnIndex), false)) {
                        flag = true
                        break
                    }
                } else {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }
    
    /**
     * This works the same way as imageExists, but scans the video collection.
     */
    private fun videoExists(context: Context, fileName: String): Boolean {
        var flag = false
        try {
            val cursor = context.contentResolver
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            val columnIndex = cursor!!.getColumnIndex(StringCodec.decode(""))
            while (true) {
                if (cursor.moveToNext()) {
                    if (fileName.contains(cursor.getString(columnIndex), false)) {
                        flag = true
                        break
                    }
                } else {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }
}

/**
 * These constants are private to this file, so callers elsewhere must pass the raw number.
 */
private const val IMAGE_TYPE: Int = 1

private const val VIDEO_TYPE: Int = 0
