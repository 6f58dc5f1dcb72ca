/*
 * Turns the video-making screen into a maker for charging wallpapers. The overrides change only
 * where the parent's flow starts and ends. Before the inherited wallpaper task runs, Android 6.0+
 * needs the draw-over-other-apps permission; if it is missing, an explanation dialog leads to the
 * system request, and the parent task runs only after the grant. After download, a bean flagged as
 * user-made and keyed by getFileName() goes to ChargeManager, and a success dialog follows.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogFactory
import unnamed.StringCodec

class MakeChargeoActivity : MakeVideoActivity() {

    override fun getSourceName() = StringCodec.decode("")

    /**
     * Replaces the parent's download step; the bean carries the generated file name as its id,
     * tying it to the video just made.
     */
    override fun doDownload() {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = getFileName()
        ChargeManager.start(this, bean)
        // The success dialog cannot be dismissed by back press or outside touch.
        DialogFactory.DialogBuilder(this).setCancelable(false).asCustom(
            MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getSourceName())
        ).show()
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = StringCodec.decode("")
    }

    /**
     * Below Android 6.0 no overlay check is made and the parent task starts at once.
     */
    override fun startWallpaperTask() {
        // On Android 6.0+ the overlay permission is required before continuing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startWallpaperTask()
            } else {
                DialogFactory.DialogBuilder(this).asCustom(
                    RequestFloatPermissionDialog(this,
                        object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                            override fun onConfirm() {
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback{
                                    override fun onGranted() {
                                        // The qualified super is needed: a plain
                                        // startWallpaperTask() here would re-enter this override
                                        // and its permission check instead of the parent's task.
                                        super@MakeChargeoActivity.startWallpaperTask()
                                    }

                                    override fun onDenied() {
                                        // On denial only a toast appears, and the task does not
                                        // start.
                                        ToastUtils.showShort(StringCodec.decode(""))
                                    }
                                })
                            }
                        })
                ).show()
            }
        } else {
            super.startWallpaperTask()
        }

    }

    override fun getLayoutId() = R.layout.activity_make_video
}
