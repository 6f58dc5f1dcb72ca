/*
 * Shows a full-screen popup that guides the user to set multiple wallpapers; it is opened through
 * the companion's show, which hands a new instance to PopupHelper.DialogBuilder. Creating the
 * popup saves a boolean flag through SPUtils and sends a tracking event, and isShown reads that
 * same flag back. A tap on the content view closes the popup, and a tap on ivSetMultiWallpaper
 * runs the given lambda and then closes it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.PopupHelper
import unnamed.StringCodec

/**
 * 引导设置多壁纸弹窗
 */
class GuideSetMultiWallpaperDialog(
    var mContext: Context,
    var setWallpaperCallback: () -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

    /**
     * The flag is set here, when the popup is created, so it counts as shown whether the user sets
     * a wallpaper or just closes it.
     */
    override fun onCreate() {
        super.onCreate()

        // 标记弹窗已展示过
        Helper.markShown()

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode(""),
            )
        )
    }

    override fun initViews() {
        super.initViews()

        // 点击弹窗关闭
        popupContentView.setOnClickListener { onCloseClicked() }
        // 设置壁纸按钮点击
        popupContentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener { onSetClicked() }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    // 点击弹窗关闭
    private fun onCloseClicked() {
        dismiss()
    }

    // 设置壁纸按钮点击
    private fun onSetClicked() {
        // The caller's action runs while the popup is still showing, and the popup closes only
        // afterwards.
        setWallpaperCallback.invoke()
        dismiss()
    }

    /**
     * markShown and isShown pass the same decoded key to SPUtils, so they share one persisted
     * flag.
     */
    companion object Helper {
        private val TAG = StringCodec.decode("")

        /**
         * 标记弹窗已展示过
         */
        fun markShown() {
            SPUtils.getInstance().put(StringCodec.decode(""), true)
        }

        /**
         * 弹窗是否展示过
         * @return true：展示过，false：没有
         */
        fun isShown(): Boolean {
            // Defaults to false, so before any popup has been created this returns false.
            return SPUtils.getInstance().getBoolean(StringCodec.decode(""), false)
        }

        /**
         * 展示引导设置多壁纸弹窗
         * @param context 上下文
         * @param setWallpaperCallback 设置壁纸
         */
        fun show(context: Context, setWallpaperCallback: () -> Unit) {
            // Every call makes and shows a new dialog, and nothing here checks isShown, so callers
            // must do that themselves to show it only once.
            PopupHelper.DialogBuilder(context)
                .setCustomView(GuideSetMultiWallpaperDialog(context, setWallpaperCallback))
                .show()
        }
    }

}
