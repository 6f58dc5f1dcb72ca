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

    var parameters: MakeWallpaperParameters? = null
    private val wallpaperTask = WallpaperTask(mode, wallpaperDir, this)
    val pendingCount: Int = BitmapLoader.preferences().getInt(StringCodec.decode(""), 0)
    val dailyCount: Int = BitmapLoader.preferences().getInt(StringCodec.decode(""), 0)
    abstract val mode: Int
    abstract val wallpaperDir: String
    abstract val filePrefix: String
    abstract val eventName: String
    abstract val sourceName: String
    abstract val category: String
    abstract val maxSize: Long

    private fun isPremiumType(): Boolean = mode == 1 || mode == 3 || mode == 4

    @Throws(IOException::class)
    abstract fun doDownload()

    override fun initWidgets() {
        val loadingView: View = findCachedViewCompat(R.id.loadingView)!!
        val loadingText: TextView = loadingView.findViewById(R.id.loadingName)
        loadingText.setText(StringCodec.decode(""))
        val context: MakeBaseActivity = this
        val btnSetWallpaper: BoomTextView = findCachedViewCompat(R.id.tvSetWallpaper) as BoomTextView
        btnSetWallpaper.setOnClickListener { view ->
            // Both wallpaper kinds stop at 50 stored uses
            if (context.isPremiumType() && context.pendingCount >= 50) {
                ToastUtils.showShort(StringCodec.decode(""))
                return@setOnClickListener
            }
            if (context.mode == 0 && context.dailyCount >= 50) {
                ToastUtils.showShort(StringCodec.decode(""))
                return@setOnClickListener
            }
            EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), context.eventName, StringCodec.decode(""), StringCodec.decode(""), null, null, 0, null, context.sourceName, null, null, 0, null))
            val size = context.parameters?.size
            if (size!! > context.maxSize) {
                Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            context.startWallpaperTask()
        }
        val ivClose: ImageView = findCachedViewCompat(R.id.ivClose) as ImageView
        ivClose.setOnClickListener { view ->
            EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), context.eventName, StringCodec.decode(""), StringCodec.decode("")))
            context.finish()
        }
    }

    override fun initView() {
        WallpaperStorage.initialize(applicationContext)
        parameters = intent.getSerializableExtra(StringCodec.decode("")) as? MakeWallpaperParameters
    }

    @Throws(IOException::class)
    override fun onDownloadSuccess() {
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), eventName, StringCodec.decode(""), StringCodec.decode(""), null, null, 0, null, sourceName, null, null, 0, null))
        findCachedViewCompat(R.id.loadingView)!!.visibility = View.GONE
        doDownload()
    }

    override fun onDownloadFailed() {
        runOnUiThread {
            findCachedViewCompat(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    open fun startWallpaperTask() {
        findCachedViewCompat(R.id.loadingView)!!.visibility = View.VISIBLE
        val fileName = filePrefix + parameters?.name
        wallpaperTask.execute(WallpaperStorage.resolvePath(wallpaperDir, this, fileName), parameters)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCodec.decode(""), EventTracker.copy(StringCodec.decode(""), eventName, null, StringCodec.decode(""), null, null, 0, null, sourceName, null, null, 0, null))
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps hits in the cache
    override fun findCachedViewCompat(viewId: Int): View? {
        val map = viewCache
        var view = map[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                map[viewId] = view
            }
        }
        return view
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
}
