/*
 * Builds a media pick request and runs it through a headless fragment. forResult adds a
 * PickFragment, which launches ACTION_GET_CONTENT with the MIME type for the mode. When the picker
 * returns, the fragment copies each chosen item into the cache on a worker thread, builds a
 * LocalMedia for it, then calls back on the UI thread and removes itself. Only mode, max count and
 * min size reach the fragment. ImageEngineFactory loads through Glide, and CropBuilder copies its
 * input to its output.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.model.AspectRatio
import java.io.File

/**
 * PictureSelector's selection builder under the app's name (PickerFactory): asks the system
 * picker (ACTION_GET_CONTENT) for the media kind, copies each picked item into the cache and hands back LocalMedia.
 * Display options (span count, camera, preview, style, engines) are accepted as the callers set them.
 */
class PickerFactory private constructor(private val context: Context) {
    private var mode = DefaultFlags.IMAGE
    private var maxCount = 1
    private var minSize = 0L

    companion object {
        @JvmStatic
        fun create(context: Context) = PickerFactory(context)
    }

    /**
     * openGallery below is the same setter under PictureSelector's name, as maxSelectNum is for
     * setMaxSelectCount.
     */
    fun setMimeType(mode: Int) = apply { this.mode = mode }
    fun openGallery(mode: Int) = setMimeType(mode)
    fun setMaxSelectCount(count: Int) = apply { maxCount = count }
    fun maxSelectNum(count: Int) = setMaxSelectCount(count)
    fun minFileSize(size: Long) = apply { minSize = size }
    fun selectionMode(selectionMode: Int) = this
    fun setShowCamera(show: Boolean) = this
    fun isCamera(show: Boolean) = this
    fun setPreviewEnabled(enabled: Boolean) = this
    fun enableCrop(enabled: Boolean) = this
    fun setMaxFileSize(size: Long) = this
    fun setSpanCount(count: Int) = this
    fun setUiStyle(style: PickerStyle) = this
    fun setCropAction(action: EditAction) = this
    fun imageEngine(engine: ImageEngine) = this

    fun forResult(callback: OnResultCallbackListener<LocalMedia>) {
        // Without a FragmentActivity there is nowhere to host the fragment, so the caller gets
        // onCancel at once.
        val activity = context as? FragmentActivity ?: return callback.onCancel()
        val fragment = PickFragment()
        fragment.mode = mode
        fragment.maxCount = maxCount
        fragment.minSize = minSize
        fragment.callback = callback
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.supportFragmentManager.beginTransaction().add(fragment, PickFragment::class.java.name).commitAllowingStateLoss()
    }

    /**
     * These are plain fields, not fragment arguments. If the system recreates the fragment they
     * fall back to their defaults and callback is null.
     */
    class PickFragment : Fragment() {
        var mode = DefaultFlags.IMAGE
        var maxCount = 1
        var minSize = 0L
        var callback: OnResultCallbackListener<LocalMedia>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType(DefaultFlags.mimeOf(mode))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
            startActivityForResult(intent, 1)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val uris = ArrayList<Uri>()
            // A single pick arrives in data and several arrive in clipData. Both are gathered, and
            // distinct later drops a URI reported in both places.
            data?.data?.let { uris.add(it) }
            data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
            val result = ArrayList<LocalMedia>()
            // A detached fragment gets no activity, so neither onResult nor onCancel is called.
            val host = activity ?: return
            Thread {
                if (resultCode == Activity.RESULT_OK) {
                    // A result other than RESULT_OK leaves the list empty, which is reported as
                    // onCancel. For example, 5 picks with maxCount 3 keep the first 3 distinct
                    // URIs.
                    uris.distinct().take(maxCount).mapNotNullTo(result) { toMedia(it) }
                }
                host.runOnUiThread {
                    if (result.isEmpty()) callback?.onCancel() else callback?.onResult(result)
                    // isAdded guards against removing a fragment that is already gone.
                    if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
            }.start()
        }

        private fun toMedia(uri: Uri): LocalMedia? {
            val ctx = context ?: return null
            // The name is the last path segment after its final "/", or the URI's hash when there
            // is no segment.
            val name = uri.lastPathSegment?.substringAfterLast('/') ?: uri.hashCode().toString()
            // The timestamp prefix means picking the same file twice makes two separate cache
            // files.
            val file = File(ctx.cacheDir, System.currentTimeMillis().toString() + "_" + name)
            // A null stream drops this item from the result.
            val input = ctx.contentResolver.openInputStream(uri) ?: return null
            input.use { ins -> file.outputStream().use { ins.copyTo(it) } }
            // Files smaller than minSize are left out of the result; minSize 0 keeps every file.
            if (file.length() < minSize) return null
            val media = LocalMedia()
            // path keeps the content URI, while realPath points at the cache copy.
            media.path = uri.toString()
            media.realPath = file.absolutePath
            media.fileName = name
            media.size = file.length()
            media.mimeType = ctx.contentResolver.getType(uri)
            if (mode == DefaultFlags.AUDIO || mode == DefaultFlags.VIDEO) {
                // Duration is the metadata value in milliseconds; any failure to read it gives 0.
                media.duration = runCatching {
                    MediaMetadataRetriever().run {
                        setDataSource(file.absolutePath)
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong().also { release() }
                    }
                }.getOrNull() ?: 0L
            }
            return media
        }
    }
}

/** The picker's look (PictureSelectorStyle): the default one. */
class PickerStyle {
    companion object {
        @JvmStatic
        fun defaultStyle() = PickerStyle()
    }
}

/** PictureSelector's crop hook: called with the picked image and where the cropped one goes. */
interface EditAction {
    fun startEditAction(fragment: Fragment?, input: Uri?, output: Uri?, result: ArrayList<LocalMedia?>?, requestCode: Int)
}

/** PictureSelector's image engine: loads a picture into a view or a bitmap. */
interface ImageEngine {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)
    fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, callback: Callback<Bitmap>?)

    interface Callback<T> {
        fun onCall(result: T?)
    }
}

/** The Glide image engine. */
object ImageEngineFactory {
    @JvmStatic
    fun create(): ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
            // Any null argument makes this call do nothing.
            if (context == null || url == null || imageView == null) return
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, callback: ImageEngine.Callback<Bitmap>?) {
            // A null context or uri still answers the callback, with null.
            if (context == null || uri == null) return callback?.onCall(null) ?: Unit
            // get() blocks, and Glide refuses it on the main thread. runCatching turns that, or
            // any load error, into a null bitmap.
            val bitmap = runCatching { Glide.with(context).asBitmap().load(uri).submit(maxWidth, maxHeight).get() }.getOrNull()
            callback?.onCall(bitmap)
        }
    }
}

/**
 * uCrop's request as PictureSelector builds it: the picked image, where the crop goes and the aspect ratios offered.
 * No crop screen stands here: start() writes the picked image to the output unchanged.
 */
class CropBuilder private constructor(private val input: Uri, private val output: Uri) {
    private var options: CropOptions? = null

    companion object {
        @JvmStatic
        fun create(input: Uri, output: Uri, result: ArrayList<LocalMedia?>?) = CropBuilder(input, output)
    }

    class CropOptions {
        var aspectRatios: List<AspectRatio> = emptyList()
        var selected = 0

        /**
         * selected is kept as an index into the ratios in the order given.
         */
        fun setAspectRatio(selected: Int, vararg ratios: AspectRatio) {
            this.selected = selected
            aspectRatios = ratios.toList()
        }
    }

    fun setCropOptions(options: CropOptions) = apply { this.options = options }
    fun setImageEngine(engine: ImageEngine) = this

    /**
     * Copies input to output on the calling thread. A missing stream or any failure leaves the
     * output unwritten, and no error is raised.
     */
    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val resolver = context.contentResolver
        runCatching {
            resolver.openInputStream(input)?.use { ins -> resolver.openOutputStream(output)?.use { ins.copyTo(it) } }
        }
    }
}
