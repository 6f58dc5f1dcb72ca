/*
 * Keeps the touch wallpaper being previewed in memory, and the one to apply in SPUtils as Gson
 * JSON. Cache file paths are derived from the bean id. It also tells whether this app's
 * TouchWallpaperService is the current live wallpaper; runWithAd and isPaySuccess both rest on
 * that test.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService

/**
 * Setting a touch wallpaper: the bean being previewed, the one saved for TouchWallpaperService (SPUtils JSON),
 * and the live wallpaper chooser.
 */
object SetFlowHelper {
    const val KEY_SET_BEAN = "touch_set_bean"
    /**
     * Memory only, so it is gone when the process ends, unlike the saved bean.
     */
    private var currentBean: TouchWallpaperBean? = null

    fun setCurrentBean(bean: TouchWallpaperBean?) { currentBean = bean }

    fun currentBean(): TouchWallpaperBean? = currentBean

    /**
     * An empty stored string, which is the default when nothing was saved, gives null instead of
     * being parsed.
     */
    fun setBean(): TouchWallpaperBean? = SPUtils.getInstance().getString(KEY_SET_BEAN, "").takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, TouchWallpaperBean::class.java) }

    /**
     * The cache folder is joined directly to a prefix and the id; for example, id 7 gives
     * <cache>touch_cover_7.
     */
    fun coverPath(bean: TouchWallpaperBean) = WallPaperModuleHelper.getCacheFolderPath() + "touch_cover_" + bean.id

    fun backgroundPath(bean: TouchWallpaperBean) = WallPaperModuleHelper.getCacheFolderPath() + "touch_bg_" + bean.id

    fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(TouchWallpaperDetailAct.KEY_GUIDE_SHOWN, false)

    fun isServiceActive(context: Context): Boolean {
        // With no live wallpaper set this is false; otherwise both the package and the service
        // class must match.
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == TouchWallpaperService::class.java.name
    }

    private fun save(bean: TouchWallpaperBean) = SPUtils.getInstance().put(KEY_SET_BEAN, GsonUtils.toJson(bean))

    /** Saves the bean; done() at once when the touch service already is the wallpaper, else the chooser opens. */
    fun runWithAd(activity: Activity, bean: TouchWallpaperBean, done: () -> Unit) {
        // Saving comes before the check, so an already active service also gets the new bean.
        save(bean)
        if (isServiceActive(activity)) {
            done()
            return
        }
        // The ad preload and the skip flag happen only when the chooser is about to open.
        FullAdHelper.preloadFullAd(activity)
        AppForegroundAdManager.markSkipNextAd()
        // The chooser's result returns to the activity under TouchWallpaperDetailAct.REQUEST_CODE.
        activity.startActivityForResult(
            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, TouchWallpaperService::class.java)
            ), TouchWallpaperDetailAct.REQUEST_CODE
        )
    }

    /** Back from the chooser: true when the touch service was chosen. */
    fun isPaySuccess(context: Context): Boolean = isServiceActive(context)
}
