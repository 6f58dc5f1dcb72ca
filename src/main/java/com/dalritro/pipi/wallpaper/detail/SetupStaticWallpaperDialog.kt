/*
 * Static wallpaper target picker. Each choice dismisses the dialog and downloads the bean through
 * DownloadHelper. Once the file is local, the wallpaper is set for that target and success is
 * reported.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.LoadListener

/** Asks where a static wallpaper goes (lock screen, desktop or both), fetches it and sets it there. */
class SetupStaticWallpaperDialog(private val activity: Activity, private val bean: WallPaperBean) :
    BaseCenterPopupView(activity) {

    enum class StaticWallpaperType { LOCK, DESKTOP, ALL }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvSetLock).setOnClickListener { apply(StaticWallpaperType.LOCK) }
        findViewById<TextView>(R.id.tvSetDesktop).setOnClickListener { apply(StaticWallpaperType.DESKTOP) }
        findViewById<TextView>(R.id.tvSetAll).setOnClickListener { apply(StaticWallpaperType.ALL) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * A private member that takes a type, so calls with an argument reach it rather than Kotlin's
     * apply scope function.
     */
    private fun apply(type: StaticWallpaperType) {
        dismiss()
        DownloadHelper.download(activity, bean, object : LoadListener<WallPaperBean> {
            // Cancel and progress are ignored, so a cancelled download ends with no message.
            override fun onCancel() {}
            override fun onProgress(progress: Int, total: Int) {}
            override fun onSuccess(t: WallPaperBean) {
                // With no local path there is nothing to set, so the callback stops.
                val path = t.localPathBean?.path ?: return
                // Below Android 7.0 nothing is set; success is reported only when
                // setStaticWallpaper returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && WallPaperModuleHelper.setStaticWallpaper(activity, path, type)) {
                    WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.STATIC_WALLPAPER, t)
                }
            }
        })
    }
}
