/*
 * Keeps a stored list of up to ten wallpapers in SPUtils and hands it to VideoWallpaperService in
 * multiclass mode. Adding or setting a list runs three nested steps. downloadAndRun comes first.
 * runIfAllFilesExist then saves the list as JSON only when every wallpaper's local file is
 * present. applyLiveWallpaper last either restarts the running service or launches an activity for
 * result that names the service. The auto mode and auto-set flag are separate preferences on the
 * same SPUtils instance.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppForegroundAdManager
import unnamed.MultiWallpaperBean
import unnamed.StringCodec
import unnamed.WallpaperDownloader
import java.io.File

object MulticlassWallpaperSetHelper {
    private val multiWallpaperJsonKey = StringCodec.decode("")
    private val autoSetEnabledKey = StringCodec.decode("")
    private val autoModeKey = StringCodec.decode("")

    /**
     * Maps the stored int back to a mode. A missing key or any value outside 0..3 reads as
     * DOUBLE_CLICK, so a stored 7 yields DOUBLE_CLICK.
     */
    val autoMode: AutoMode
        get() {
            val autoValue = SPUtils.getInstance().getInt(autoModeKey, 0)
            return when (autoValue) {
                0 -> AutoMode.DOUBLE_CLICK
                1 -> AutoMode.ONE_HOUR
                2 -> AutoMode.SIX_HOUR
                3 -> AutoMode.TEN_HOUR
                else -> AutoMode.DOUBLE_CLICK
            }
        }

    /**
     * Must stay the exact inverse of the autoMode getter's table, or a saved mode would read back
     * as a different one.
     */
    fun setAutoMode(autoMode: AutoMode) {
        val data = when (autoMode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(autoModeKey, data)
    }

    fun setAutoSetEnabled(isAutoSetEnabled: Boolean) {
        SPUtils.getInstance().put(autoSetEnabledKey, isAutoSetEnabled)
    }

    /**
     * Defaults to true, so auto-set counts as on until false is stored.
     */
    fun isAutoSetEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(autoSetEnabledKey, true)
    }

    fun addWallpaper(activity: Activity, wallPaperBean: WallPaperBean) {
        val wallpapers = loadMultiWallpaperBean()?.wallpapers ?: ArrayList()
        // With ten or more stored items nothing is appended; the bean goes to
        // MulticlassWallpaperAct instead.
        if (wallpapers.size >= 10) {
            MulticlassWallpaperAct.openWithBean(activity, wallPaperBean)
        } else {
            wallpapers.add(wallPaperBean)
            val newMultiWallpaperBean = MultiWallpaperBean()
            // The new item becomes current: with 3 stored, the list grows to 4 and currentIndex is
            // 3. Nothing is persisted here; saving happens only after the download succeeds.
            newMultiWallpaperBean.currentIndex = wallpapers.size - 1
            newMultiWallpaperBean.wallpapers = wallpapers
            setMulticlassWallpaper(activity, newMultiWallpaperBean)
        }
    }

    fun setMulticlassWallpaper(activity: Activity, multiWallpaperBean: MultiWallpaperBean) {
        // An empty list returns at once, with no download, no save and no service change.
        if (multiWallpaperBean.wallpapers.isEmpty()) {
            return
        }
        Tag.logWithTag(StringCodec.decode(""))

        // Nesting keeps the order: the list is saved only after the download reports success, and
        // applied only after the save.
        downloadAndRun(activity, multiWallpaperBean) {
            Tag.logWithTag(StringCodec.decode(""))
            runIfAllFilesExist(multiWallpaperBean) {
                Tag.logWithTag(StringCodec.decode(""))
                applyLiveWallpaper(activity)
            }
        }
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse, so addWallpaper then starts
     * from an empty list.
     */
    fun loadMultiWallpaperBean(): MultiWallpaperBean? {
        val multiWallpaperJsonKeyString = SPUtils.getInstance().getString(multiWallpaperJsonKey)
        if (TextUtils.isEmpty(multiWallpaperJsonKeyString)) {
            return null
        }
        try {
            return GsonUtils.fromJson(
                multiWallpaperJsonKeyString,
                MultiWallpaperBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun saveBeanIfFilesExist(multiWallpaperBean: MultiWallpaperBean): Boolean {
        var filesExist = true
        // Every item is checked with no early exit. Items whose file exists get localPathBean set
        // even when another item is missing.
        multiWallpaperBean.wallpapers.forEach { wallPaperBean ->
            val path = WallPaperModuleHelper.getLocalWallpaperPath(
                MainApplication.getCurrentApplication(),
                wallPaperBean
            )
            val localPath = LocalPathBean(path)
            if (File(localPath.path).exists()) {
                wallPaperBean.localPathBean = localPath
            } else {
                filesExist = false
            }
        }
        // A single missing file skips the write, so a partial list never replaces the stored one
        // and the caller's callback is not run.
        if (!filesExist) {
            return false
        }
        val multiWallpaperJsonKeyString = GsonUtils.toJson(multiWallpaperBean)
        SPUtils.getInstance().put(multiWallpaperJsonKey, multiWallpaperJsonKeyString)
        return true
    }

    private fun downloadAndRun(
        activity: Activity,
        multiWallpaperBean: MultiWallpaperBean,
        callBack: () -> Unit
    ) {
        WallpaperDownloader(activity, multiWallpaperBean.wallpapers) { success ->
            if (success == 200) {
                callBack()
            } else if(success == 500) {
                ToastUtils.showShort(StringCodec.decode(""))
            }
        }.start()
    }

    private fun runIfAllFilesExist(
        multiWallpaperBean: MultiWallpaperBean,
        callBack: () -> Unit
    ) {

        if (saveBeanIfFilesExist(multiWallpaperBean)) {
            Tag.logWithTag(StringCodec.decode(""))
            callBack()
        }
    }

    private fun applyLiveWallpaper(activity: Activity) {
        // Set before either branch, so the service is in multiclass mode whether it is restarted
        // or launched fresh.
        VideoWallpaperService.CONTROL.setMulticlassMode()

        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.CONTROL.startService(activity)
        } else {
            val intent = Intent(StringCodec.decode(""))
            intent.putExtra(
                StringCodec.decode(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            // markSkipNextAd runs before the launch attempt, so it stays marked even if the launch
            // throws.
            try {
                AppForegroundAdManager.markSkipNextAd()
                activity.startActivityForResult(
                    intent,
                    50005
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed launch is only printed, and the activity's result is still set to
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }
}
