/*
 * Lets the user make a video wallpaper from the inherited video flow, setting the video view's
 * opacity with a drag bar and choosing two overlay targets through the cbWxChoose and cbQqChoose
 * checkboxes. The drag callback stores the percentage in progress, and doDownload later reads it.
 * startWallpaperTask first requires a ticked checkbox, then overlay and accessibility permissions,
 * before handing off to the inherited task. doDownload passes the choices and opacity to
 * CalendarWallpaperManager, saves a user-made WallPaperBean and shows a non-cancelable success
 * dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.CalendarWallpaperManager
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

class MakeWeChatActivity : MakeVideoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun getSourceName(): String {
        return StringCodec.decode("")
    }

    override fun initData() {
        super.initData()

        // Points the inherited player at this layout's texture view, so playback shows in
        // makeWeChatPlayerView.
        player.setVideoTextureView(makeWeChatPlayerView)
    }


    override fun initWidgets() {
        super.initWidgets()
        ivClose.visibility = View.GONE // 隐藏关闭按钮
    }

    override fun bindBackClick() {
        llBackTitle?.setOnClickListener {
            EventTracker.track(StringCodec.decode(""),
                EventTracker.buildParams(StringCodec.decode(""), getSourceName(),
                    StringCodec.decode(""), StringCodec.decode("")))
            finish()
        }

        // 滑动监听
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback{
            override fun onProgressChanged(progress: Int) {
                // Stores the value for doDownload, which passes it to setOpacity.
                this@MakeWeChatActivity.progress = progress
                val progressStr = progress.toString() + "%"
                // Wraps the label and alpha updates in runOnUiThread so they reach the views on
                // the main thread, whichever thread the callback runs on.
                runOnUiThread {
                    tvAlphaNum.text = progressStr
                    // Maps 0–100 onto an alpha of 0.4–0.8. For example, 0 gives 0.4, 50 gives 0.4
                    // + 0.5 * 0.4 = 0.6, and 100 gives 0.8.
                    makeWeChatPlayerView.alpha = 0.4F + (progress.toFloat() / 100 ) * 0.4f
                    Log.e(StringCodec.decode(""), StringCodec.decode("") + makeWeChatPlayerView.alpha)
                }
            }
        })

        imgSwitchDetail.setOnClickListener {

            val intent = Intent(this, AppSwitchActivity::class.java)
            startActivity(intent)

        }
        // Changes only the preview image. The selection itself is not stored.
        rgDecorate.setOnCheckedChangeListener { group, checkId ->
            when(checkId){
                R.id.rbWx->{

                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)

                }
                R.id.rbQq->{

                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }

        }
    }

    override fun startWallpaperTask() {
        // At least one target checkbox must be ticked, otherwise a toast is shown and nothing
        // starts.
        if(!cbWxChoose.isChecked && !cbQqChoose.isChecked){
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }
        // The direct path needs API 23 or higher plus both grants. Below API 23 the code always
        // takes the request branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() && CalendarWallpaperManager.isAccessibilityServiceEnabled(this)){
            //有权限，开始作业
            super.startWallpaperTask()
        }else{
            //先去获取权限
            CalendarWallpaperManager.requestPermission(this, Callback2<Int>{
                // A callback value of 1 starts the task. Any other value shows a toast and a
                // non-cancelable failure dialog.
                if(it == 1){
                    super.startWallpaperTask()
                }else{
                    ToastUtils.showShort(StringCodec.decode(""))
                    DialogFactory.DialogBuilder(this@MakeWeChatActivity)
                        .setCancelable(false)
                        .setDialog(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null))
                        .show()
                }
            })
        }
    }




    /**
     * 制作下载
     */
    override fun doDownload() {
        val wpm = CalendarWallpaperManager
        // cbWxChoose feeds setSecondaryEnabled and cbQqChoose feeds setPrimaryEnabled.
        wpm.setSecondaryEnabled(cbWxChoose.isChecked)
        wpm.setPrimaryEnabled(cbQqChoose.isChecked)
        wpm.setOpacity(progress)
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        // Marks the bean as user-made and uses getFileName as its id.
        bean.userMakeWallpaperId = getFileName()

        wpm.saveWallPaper(this@MakeWeChatActivity, bean)
        DialogFactory.DialogBuilder(this@MakeWeChatActivity)
            .setCancelable(false)
            .setDialog(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.success, null, getSourceName()))
            .show()
    }


    /**
     * Starts at 100, so if the bar is never dragged, setOpacity receives 100.
     */
    private var progress = 100


    var isMaking: Boolean = false

}
