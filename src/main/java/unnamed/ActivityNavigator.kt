package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File

/**
 * Opens the system gallery for a picture or a video and hands the pick on as LocalMedia; the picked file is
 * copied into the app's cache so that the editors can read it by path.
 */
object ActivityNavigator {

    /** What came back from a pick: its media kind, the editor that should open it and the media. */
    class ReportMode(val type: Int, val activityClass: Class<*>, val mediaList: ArrayList<LocalMedia>)

    /** Picks a picture for the editor [target]. */
    fun navigate(tag: String, activity: Activity, target: Class<*>, callback: Callback2<ReportMode>) =
        pick(activity, DefaultFlags.getPictureMode(), target, callback)

    /** Picks a video for the editor [target]. */
    fun navigateWithReport(tag: String, activity: Activity, target: Class<*>, callback: Callback2<ReportMode>) =
        pick(activity, DefaultFlags.getVideoMode(), target, callback)

    private fun pick(activity: Activity, type: Int, target: Class<*>, callback: Callback2<ReportMode>) =
        pickMedia(activity, type, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) = callback.call(ReportMode(type, target, result))
            override fun onCancel() {}
        })

    /** Picks one picture. */
    fun openPicker(activity: Activity, callback: OnResultCallbackListener<LocalMedia>) =
        pickMedia(activity, DefaultFlags.getPictureMode(), callback)

    fun pickMedia(activity: Activity, type: Int, callback: OnResultCallbackListener<LocalMedia>) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        var launcher: ActivityResultLauncher<String>? = null
        launcher = registry.register("pick" + System.nanoTime(), ActivityResultContracts.GetContent()) { uri ->
            launcher?.unregister()
            Thread {
                val media = uri?.let { copyToCache(activity, it) }
                activity.runOnUiThread { if (media == null) callback.onCancel() else callback.onResult(arrayListOf(media)) }
            }.start()
        }
        launcher.launch(DefaultFlags.mimeOf(type))
    }

    private fun copyToCache(context: Context, uri: Uri): LocalMedia? = try {
        val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
        val id = System.currentTimeMillis()
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "bin"
        val file = File(context.cacheDir, "picked/$id.$ext")
        file.parentFile?.mkdirs()
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        LocalMedia().apply {
            setId(id)
            path = file.absolutePath
            realPath = file.absolutePath
            fileName = file.name
            mimeType = mime
            size = file.length()
        }
    } catch (e: Exception) {
        null
    }
}
