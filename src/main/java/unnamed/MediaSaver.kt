/*
 * Saves a remote image or video to the device. A public entry point requests read/write storage
 * permission through an Activity. On grant, the URL is downloaded into a timestamped file under
 * the external cache directory, that file is handed to MediaSaver2 by media type, and the
 * temporary copy is then deleted. The caller learns the outcome only through SaveCallback, as
 * success or a MediaSaveError.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.base.utils.media.MediaTyeInfo
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File

object MediaSaver {

    /**
     * Download the media to the cache, save it, then delete the cached file.
     */
    private fun downloadAndSave(
        context: Context,
        url: String,
        mediaTyeInfo: MediaTyeInfo,
        e: SaveCallback,
    ) {
        // The same path serves as the download target and as the file deleted after saving.
        val filePath = buildFilePath(context, mediaTyeInfo, url)
        DownloadHelper.download(url, filePath, object : LoadListener<String> {
            override fun onProgress(progress: Int, current: Int) {
            }

            override fun onSuccess(result: String) {
                // This when has no else branch, so any new MediaTyeInfo value needs a branch here
                // and in buildFilePath.
                val saveSuccess = when (mediaTyeInfo) {
                    MediaTyeInfo.IMAGE -> MediaSaver2.saveImageFile(context, result)
                    MediaTyeInfo.VIDEO -> MediaSaver2.saveVideo(context, result)
                }
                if (saveSuccess) {
                    e.onSuccess()
                } else {
                    e.onError(MediaSaveError.SAVE_FAILED)
                }
                // Deletion runs after the callback has been notified, whether or not the save
                // succeeded.
                FileUtils.delete(filePath)
            }

            // reported as a failed download
            override fun onCancel() {
                e.onError(MediaSaveError.DOWNLOAD_FAILED)
            }
        })
    }

    /**
     * request PermissionFor File Save.
     */
    private fun requestPermissionAndSave(
        context: Context,
        url: String,
        mediaTyeInfo: MediaTyeInfo,
        e: SaveCallback
    ) {
        // When context is not an Activity, no permission is requested and e receives no call at
        // all.
        val activity = (context as? Activity)
        if (null == activity) {
            return
        }
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                downloadAndSave(context, url, mediaTyeInfo, e)
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
                // The toast is shown first, then the caller gets PERMISSION_DETAIN and nothing is
                // downloaded.
                e.onError(MediaSaveError.PERMISSION_DETAIN)
            }
        })
    }

    private fun buildFilePath(context: Context, mediaTyeInfo: MediaTyeInfo, url: String) : String {
        // The path is built as cache dir, separator, subfolder, separator, then a type-specific
        // prefix, the current time in milliseconds and a type-specific suffix.
        return StringBuilder().run {
            append(context.externalCacheDir?.absolutePath)
            append(File.separator)
            append(StringDecoder.decode(""))
            append(File.separator)
            append(
                when (mediaTyeInfo) {
                    MediaTyeInfo.IMAGE -> "${StringDecoder.decode("")}${System.currentTimeMillis()}${StringDecoder.decode("")}"
                    MediaTyeInfo.VIDEO -> "${StringDecoder.decode("")}${System.currentTimeMillis()}${StringDecoder.decode("")}"
                }
            )
        }.toString()
    }

    /**
     * The two public entry points differ only in the media type they pass on.
     */
    fun saveImage(context: Context, url: String, e: SaveCallback) {
        requestPermissionAndSave(context, url, MediaTyeInfo.IMAGE, e)
    }

    fun saveVideo(context: Context, url: String, e: SaveCallback) {
        requestPermissionAndSave(context, url, MediaTyeInfo.VIDEO, e)
    }

}
