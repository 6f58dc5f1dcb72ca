/*
 * Settings screen that shows the size of the wallpaper cache directory and offers clearing it, an
 * about page, a policy report, logout and a confirm-to-uncheck option. initView resolves
 * cacheDirPath before anything reads it, and both the size display and the clean action work from
 * that path. Disk work runs inside runOnCached, and results are handed back through runOnUiThread
 * before any view is touched. Logout hides the quit button and broadcasts LoginEvent(isLogin =
 * false) on the default EventBus for other screens to react to.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runOnCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.layout_settings_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.DialogFactory
import unnamed.LoginEvent
import unnamed.AppInfoReporter
import unnamed.StringCodec
import unnamed.UserManager

class SettingsActivity : BaseActivity() {

    /**
     * Empty until initView assigns it, so setCacheFileSize and the clean action are only
     * meaningful after initView has run.
     */
    var cacheDirPath = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }

    override fun initView() {
        super.initView()
        // Must be assigned before setCacheFileSize on the next line, which reads this path.
        cacheDirPath = WallPaperModuleHelper.getCacheDirForWallpaper(this)
        setCacheFileSize()
        // The quit button is shown only when UserManager reports a user config, so logout is
        // offered only to a user who has one.
        if (UserManager.hasUserConfig()) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }

    }

    private fun setCacheFileSize() {
        // The size is measured inside runOnCached, and the label is written only through
        // runOnUiThread, because views must be updated on the main thread.
        runOnCached {
            val cacheSize = FileUtils.getSize(cacheDirPath)
            this.runOnUiThread {
                tvCleanAbleSize.text = cacheSize
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle.text = StringCodec.decode("")
    }

    override fun initEvent() {
        super.initEvent()
        rlSettingAbout.setOnClickListener {
            onAboutClick(it)
        }
        rlSettingClean.setOnClickListener {
            onCleanClick(it)
        }
        tvSettingQuit.setOnClickListener {
            onQuitClick(it)
        }
        rlSettingPolicy.setOnClickListener {
            onPolicyClick(it)
        }
        cbSettingSpecial.setOnClickListener {
            onSpecialClick(it)
        }
    }

    // Unchecking is reverted until the user confirms it in the dialog
    private fun onSpecialClick(it: View) {
        // By the time this listener runs, the click has already flipped the box, so an unchecked
        // state means the user tried to uncheck it. Checking needs no confirmation and passes
        // straight through.
        if (!cbSettingSpecial.isChecked) {
            cbSettingSpecial.isChecked = true
            DialogFactory.DialogBuilder(this).setDialog(
                GeneralDialog(this)
                    .setMode(GeneralDialog.Mode.LEFT.name)
                    .setTitle(StringCodec.decode(""))
                    .setMessage(StringCodec.decode(""))
                    .setCallback(object : GeneralDialog.Callback {
                        // Only the left button accepts the unchecking; the right button keeps the
                        // option on.
                        override fun leftClick() {
                            cbSettingSpecial.isChecked = false
                        }

                        override fun rightClick() {
                            cbSettingSpecial.isChecked = true
                        }
                    })
            ).show()
        }
    }

    private fun onQuitClick(it: View) {
        DialogFactory.DialogBuilder(this).setDialog(
            GeneralDialog(this)
                .setTitle(StringCodec.decode(""))
                .setMessage(StringCodec.decode(""))
                .setCallback(object : GeneralDialog.Callback {
                    override fun leftClick() {

                    }

                    // Only the right button logs out; the left button closes the dialog without
                    // changing anything.
                    override fun rightClick() {
                        tvSettingQuit.visibility = View.GONE
                        EventBus.getDefault().post(LoginEvent(isLogin = false))
                    }

                })
        ).show()
    }

    private fun onPolicyClick(it: View) {
        AppInfoReporter.reportPrefixOnly(this)
    }

    private fun onAboutClick(it: View) {
        val intent = Intent(this, AboutAct::class.java)
        startActivity(intent)
    }

    private fun onCleanClick(it: View) {
        DialogFactory.DialogBuilder(this).setDialog(
            GeneralDialog(this)
                .setTitle(StringCodec.decode(""))
                .setMessage(
                    StringCodec.decode(""))
                .setCallback(object : GeneralDialog.Callback {
                    override fun leftClick() {

                    }

                    override fun rightClick() {
                        runOnCached {
                            // The result is true only if every entry in the directory was deleted.
                            val result = FileUtils.deleteAllInDir(cacheDirPath)
                            // Downloads are cleared whether or not the directory deletion
                            // succeeded.
                            DownloadHelper.clearDownloads()
                            this@SettingsActivity.runOnUiThread {
                                if (result) {
                                    ToastUtils.showShort(StringCodec.decode(""))
                                    // The size is measured again only on success, so after a
                                    // failure the previously shown size remains.
                                    setCacheFileSize()
                                } else {
                                    ToastUtils.showShort(StringCodec.decode(""))
                                }
                            }
                        }
                    }

                })
        ).show()
    }

}
