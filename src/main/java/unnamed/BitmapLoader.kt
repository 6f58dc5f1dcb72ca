/*
 * Every SPUtils getter returns the same default SPUtils instance. The bitmap helpers decode files
 * with BitmapFactory and give null for an empty path or a file that cannot be decoded; the scale,
 * crop, blur and overlay helpers return new bitmaps drawn through Matrix transforms. loadTo only
 * sets a TextureView's transform so that video fills the view.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.TextureView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPUtils
import java.io.File

/** The app's key-value store (utilcode SPUtils) and the bitmap helpers of the make/theme pages. */
object BitmapLoader {
    @JvmStatic fun getPrefs(): SPUtils = SPUtils.getInstance()
    @JvmStatic fun getPreferences(): SPUtils = SPUtils.getInstance()
    @JvmStatic fun preferences(): SPUtils = SPUtils.getInstance()
    @JvmStatic fun prefs(): SPUtils = SPUtils.getInstance()
    @JvmStatic fun store(): SPUtils = SPUtils.getInstance()
    @JvmStatic fun spUtils(): SPUtils = SPUtils.getInstance()
    @JvmStatic fun keyValueStore(): SPUtils = SPUtils.getInstance()

    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? = if (path.isNullOrEmpty()) null else BitmapFactory.decodeFile(path)

    /** A bitmap scaled so its longer side is at most the screen width, for previews. */
    @JvmStatic
    fun loadPreview(context: Context, path: String?): Bitmap? {
        val bitmap = loadBitmap(path) ?: return null
        // coerceAtLeast(1) keeps the limit positive when the reported width is 0.
        val max = context.resources.displayMetrics.widthPixels.coerceAtLeast(1)
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= max) return bitmap
        // Integer math keeps the aspect ratio: a 4000x3000 picture with a 1080 limit becomes
        // 1080x810.
        return ImageUtils.scale(bitmap, bitmap.width * max / longer, bitmap.height * max / longer)
    }

    /** An icon-sized bitmap with rounded corners. */
    @JvmStatic
    fun load(path: String?, radius: Int): Bitmap? {
        val bitmap = loadBitmap(path) ?: return null
        return ImageUtils.toRoundCorner(bitmap, radius.toFloat())
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: File, name: String): Boolean =
        ImageUtils.save(bitmap, File(dir, name), Bitmap.CompressFormat.PNG)

    @JvmStatic
    fun copyFile(from: String?, to: String?): Boolean =
        from != null && to != null && FileUtils.copy(from, to)

    @JvmStatic
    fun centerCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // The larger ratio makes the picture cover the whole target. For 100x50 into 50x50 the
        // scale is 1, the x shift is -25, and the middle 50 columns show.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val m = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        }
        Canvas(out).drawBitmap(bitmap, m, null)
        return out
    }

    @JvmStatic
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap =
        ImageUtils.fastBlur(bitmap, 0.25f, radius.toFloat().coerceIn(1f, 25f))

    /** The picture centred (fitted) over the background. */
    @JvmStatic
    fun overlayOn(background: Bitmap, bitmap: Bitmap): Bitmap {
        // Copying leaves the caller's background untouched and gives the mutable bitmap that
        // Canvas needs.
        val out = background.copy(Bitmap.Config.ARGB_8888, true)
        // The smaller ratio fits the whole picture inside, leaving margins on one axis.
        val scale = minOf(out.width.toFloat() / bitmap.width, out.height.toFloat() / bitmap.height)
        val m = Matrix().apply {
            setScale(scale, scale)
            postTranslate((out.width - bitmap.width * scale) / 2f, (out.height - bitmap.height * scale) / 2f)
        }
        Canvas(out).drawBitmap(bitmap, m, null)
        return out
    }

    /** Scales a video TextureView so the video fills it without distortion (centre crop). */
    @JvmStatic
    fun loadTo(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        // Any non-positive size returns without touching the current transform.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) return
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val m = Matrix().apply {
            // TextureView stretches video to the view by default, so each axis is rescaled by
            // video*scale/view around the centre. A 1920x1080 video in a 1080x1920 view gives a
            // scale of about 1.78, so x becomes about 3.16 and y stays 1.
            setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f)
        }
        view.setTransform(m)
    }
}
