/*
 * A centered popup that asks the user to grant the desktop-shortcut permission. The close icon and
 * the left button only dismiss it, while the right button opens the app's system details settings
 * page and then dismisses. onCreate attaches one shared listener to all three views, and both
 * width overrides size the popup to the screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 请求获取桌面快捷方式的权限的弹窗
 */
class RequestShortcutPermissionDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    /**
     * One listener serves all three views and branches on the clicked view's id; an id it does not
     * list does nothing.
     */
    private val onClickListener = OnClickListener {
        when (it.id) {
            R.id.imgClose,R.id.tvLeft -> {
                dismiss()
            }
            R.id.tvRight -> {
                // 跳至应用详情设置页
                PermissionUtils.launchAppDetailsSettings()
                // The settings page is launched first and the popup is closed afterwards, so the
                // popup is closed whether or not the user grants the permission.
                dismiss()
            }

        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tvLeft).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tvRight).setOnClickListener(onClickListener)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_request_shortcuts_permission
    }

    /**
     * This cap and getPopupWidth use the same formula, so the popup is always exactly the cap: a
     * 1080px-wide screen at 3x density gives 1080 − 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
