/*
 * Applies a chosen wallpaper once two conditions hold: the overlay permission and the wallpaper
 * manager's accessibility service. decorate checks both through canDecorate. If both hold, it
 * saves the wallpaper at once. Otherwise it shows PermissionForDecorateViewDialog and passes
 * setWallpaper as that dialog's callback. A success dialog follows every save.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.CalendarWallpaperManager
import unnamed.DialogFactory
import unnamed.StringCodec

class AssortedDecorate(
    val activity: Activity
) {

    /**
     * 壁纸设置成功 弹狗显示
     */
    private fun showSuccessDialog() {
        DialogFactory.DialogBuilder(activity)
            .setFlag(false)
            .withPopup(AssortedSettingSuccessfulDialog(activity, StringCodec.decode("")))
            .show()
    }

    /**
     * （3）保存设置选择的壁纸
     */
    private fun setWallpaper(bean: WallPaperBean) {
        // Both enabled flags and full opacity are set before saveWallPaper runs, and the success
        // dialog opens only after the save call returns.
        CalendarWallpaperManager.let {
            it.setSecondaryEnabled(true)
            it.setPrimaryEnabled(true)
            it.setOpacity(100)
            it.saveWallPaper(activity, bean)
            showSuccessDialog()
        }
    }

    /**
     * 壁纸装扮入口，每一步的结果通过委托向下推进  委托（1）权限检测（保存）-》（2）权限提示教学-》（3）权限检测通过后保存设置选择的壁纸-》弹框（4）
     */
    fun decorate(bean: WallPaperBean?) {
        // A null bean ends the call quietly, with no dialog and no save.
        if (bean == null) return
        if (canDecorate(activity.applicationContext)) {
            // （1）权限检测后直接保存
            setWallpaper(bean)
        } else {
            //（2）显示权限提示教学
            DialogFactory.DialogBuilder(activity)
                .withPopup(
                    PermissionForDecorateViewDialog(activity) {
                        // 向下传递壁纸设置保存操作
                        setWallpaper(bean)
                    }
                )
                .show()
        }
    }

    /**
     * The companion is named, so the dialog calls it as
     * AssortedDecorate.OverlayPermissionChecker.canDecorate.
     */
    companion object OverlayPermissionChecker {

        private fun hasOverlayPermission(): Boolean {
            // Below API 23 (M) this is always true, so only the PermissionUtils check matters on
            // newer systems.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        fun canDecorate(context: Context): Boolean {
            // Both checks must pass. For example, with overlay granted but the accessibility
            // service off, the result is false and decorate shows the permission dialog.
            return hasOverlayPermission() && CalendarWallpaperManager.isAccessibilityServiceEnabled(context)
        }

    }

}
