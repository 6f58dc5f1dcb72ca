package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File

/** What a make page hears from its WallpaperTask. */
interface WallpaperTaskListener {
    fun onDownloadSuccess()
    fun onDownloadFailed()
    fun onSaveFailed(errorCode: Int) = onDownloadFailed()
}

/** Where made wallpapers are kept: one folder per kind under the app's files. */
object WallpaperStorage {
    private var root: File? = null

    fun initialize(context: Context) {
        if (root == null) root = File(context.filesDir, "make")
    }

    fun resolvePath(dir: String, context: Context, fileName: String): String {
        initialize(context)
        val folder = File(root, dir).apply { mkdirs() }
        return File(folder, fileName).absolutePath
    }
}

/** Copies the picked gallery file into the make folder on a worker thread, then tells the page (main thread). */
class WallpaperTask(val mode: Int, val dir: String, private val listener: WallpaperTaskListener) {
    fun execute(target: String, parameters: MakeWallpaperParameters?) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val source = parameters?.path?.let { File(it) }
            val ok = try {
                if (source == null || !source.exists()) false else {
                    source.copyTo(File(target), overwrite = true)
                    true
                }
            } catch (e: Exception) {
                false
            }
            main.post {
                if (ok) listener.onDownloadSuccess() else listener.onSaveFailed(if (source == null) 1 else 2)
            }
        }.start()
    }
}
