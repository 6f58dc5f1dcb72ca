/*
 * An abstract base screen for making a wallpaper, where subclasses supply the mode, directory,
 * file prefix, event and source names, category and size limit. initView reads the parameters from
 * the launching intent, and initWidgets wires the set-wallpaper and close buttons. A set-wallpaper
 * click passes use-count and size checks, then startWallpaperTask shows the loading view and runs
 * a WallpaperTask on a resolved path. The task calls back onDownloadSuccess or onDownloadFailed,
 * which hide the loading view and either hand off to the subclass's doDownload or show a toast.
 * Views are fetched through a map-backed cache.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import java.io.IOException
import unnamed.BitmapLoader
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WallpaperStorage
import unnamed.WallpaperTask
import unnamed.WallpaperTaskListener

abstract class MakeBaseActivity : BaseActivity(), WallpaperTaskListener {

    /**
     * The JvmName annotations rename the generated accessors to parametersValue, so the explicit
     * getParameters below does not clash with the property getter's JVM signature.
     */
    @get:JvmName("parametersValue") @set:JvmName("parametersValue")
    var parameters: MakeWallpaperParameters? = null
    fun getParameters() = parameters
    /**
     * Built while the object is constructed, using the subclass's mode and directory; this
     * activity is the listener that receives the task's success and failure callbacks.
     */
    private val wallpaperTask = WallpaperTask(getMode(), getWallpaperDir(), this)
    /**
     * Both counts are read from preferences once, when the instance is created, so later changes
     * to the stored values are not seen by this instance.
     */
    val pendingCount: Int = BitmapLoader.preferences().getInt(StringCodec.decode(""), 0)
    val dailyCount: Int = BitmapLoader.preferences().getInt(StringCodec.decode(""), 0)
    abstract fun getMode(): Int
    abstract fun getWallpaperDir(): String
    abstract fun getFilePrefix(): String
    abstract fun getEventName(): String
    abstract fun getSourceName(): String
    abstract fun getCategory(): String
    abstract fun getMaxSize(): Long

    /**
     * Modes 1, 3 and 4 are checked against pendingCount and mode 0 against dailyCount; any other
     * mode skips both limits.
     */
    private fun isPremiumType(): Boolean = getMode() == 1 || getMode() == 3 || getMode() == 4

    @Throws(IOException::class)
    abstract fun doDownload()

    override fun initWidgets() {
        val loadingView: View = findCachedViewCompat(R.id.loadingView)!!
        val loadingText: TextView = loadingView.findViewById(R.id.loadingName)
        loadingText.setText(StringCodec.decode(""))
        val context: MakeBaseActivity = this
        val btnSetWallpaper: BoomTextView = findCachedViewCompat(R.id.tvSetWallpaper) as BoomTextView
        // Checks run in order: use limits, then the tracking event, then size; a failing check
        // shows a toast and returns before the task starts, so for example mode 3 with
        // pendingCount 50 stops without tracking.
        btnSetWallpaper.setOnClickListener { view ->
            // Both wallpaper kinds stop at 50 stored uses
            if (context.isPremiumType() && context.pendingCount >= 50) {
                ToastUtils.showShort(StringCodec.decode(""))
                return@setOnClickListener
            }
            if (context.getMode() == 0 && context.dailyCount >= 50) {
                ToastUtils.showShort(StringCodec.decode(""))
                return@setOnClickListener
            }
            EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), context.getEventName(), StringCodec.decode(""), StringCodec.decode(""), null, null, 0, null, context.getSourceName(), null, null, 0, null))
            val size = context.parameters?.size
            // Only a size strictly greater than the subclass maximum is rejected, so a size equal
            // to the maximum passes.
            if (size!! > context.getMaxSize()) {
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            context.startWallpaperTask()
        }
        val ivClose: ImageView = findCachedViewCompat(R.id.ivClose) as ImageView
        ivClose.setOnClickListener { view ->
            EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), context.getEventName(), StringCodec.decode(""), StringCodec.decode("")))
            context.finish()
        }
    }

    override fun initView() {
        WallpaperStorage.initialize(applicationContext)
        // The safe cast leaves parameters null when the extra is missing or has another type.
        parameters = intent.getSerializableExtra(StringCodec.decode("")) as? MakeWallpaperParameters
    }

    @Throws(IOException::class)
    override fun onDownloadSuccess() {
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), getEventName(), StringCodec.decode(""), StringCodec.decode(""), null, null, 0, null, getSourceName(), null, null, 0, null))
        // The loading view is hidden before the subclass's doDownload runs, and any IOException it
        // throws propagates to whoever invoked this callback.
        findCachedViewCompat(R.id.loadingView)!!.visibility = View.GONE
        doDownload()
    }

    override fun onDownloadFailed() {
        // The view change and toast are posted to the UI thread through runOnUiThread.
        runOnUiThread {
            findCachedViewCompat(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    open fun startWallpaperTask() {
        findCachedViewCompat(R.id.loadingView)!!.visibility = View.VISIBLE
        // Kotlin string concatenation appends the text "null" when parameters is null.
        val fileName = getFilePrefix() + parameters?.name
        wallpaperTask.execute(WallpaperStorage.resolvePath(getWallpaperDir(), this, fileName), parameters)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible, including returns from the
        // background, so the event can be tracked several times per instance.
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), getEventName(), null, StringCodec.decode(""), null, null, 0, null, getSourceName(), null, null, 0, null))
    }

    override fun clearViewCache() {
        // After clearing, the next findCachedViewCompat call goes back to findViewById.
        viewCache.clear()
    }

    // Looks a view up by id and keeps hits in the cache
    fun findCachedViewCompat(viewId: Int): View? {
        val map = viewCache
        var view = map[viewId]
        // Misses are not stored, so an id that is absent from the layout is searched again on
        // every call.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                map[viewId] = view
            }
        }
        return view
    }

    override val viewCache: MutableMap<Int, View> = LinkedHashMap()
}
