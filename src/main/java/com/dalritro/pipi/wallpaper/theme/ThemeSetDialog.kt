/*
 * Shows a bottom popup for one theme with three actions: wallpaper, icons and widgets. onCreate
 * wires the buttons, and each click first logs a tracking event tagged with the theme id. The
 * wallpaper button only reports 100 to customCallBack and leaves the real work to the caller. The
 * icon and widget buttons each open a ThemeSetIconAndWidgetDialog for the same theme. All view
 * lookups go through find, which shares one id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback2
import unnamed.DialogContract
import unnamed.EventTracker
import unnamed.PopupHelper
import unnamed.StringDecoder

//主题设置弹窗：设置壁纸、图标、小部件
class ThemeSetDialog(
    var mContext: AppCompatActivity,
    var themeBean: ThemeBean,
    //关闭弹窗时回调 0，点击设置壁纸时回调 100
    var customCallBack: Callback2<Int>
) : BaseBottomPopupView(mContext), DialogContract {
    override fun getImplLayoutId() = R.layout.dialog_theme_set
    /**
     * The layout must be inflated before initListener runs, because its find calls assert non-null
     * with !!.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initListener()
        initObserver()
    }

    override fun beforeShow() {
        super.beforeShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentId = "${themeBean.id}"
            )
        )
    }

    /**
     * Each time the popup is shown, customCallBack receives 0.
     */
    override fun onShow() {
        super.onShow()
        customCallBack.call(0)
    }

    /**
     * This only ever moves the button into its disabled, already-set look. Passing false does
     * nothing, so it never restores the button.
     */
    fun updateSetWallpaperButton(isSet: Boolean) {
        if (isSet) {
            // The safe call makes this a silent no-op when the view is not found.
            find<TextView>(R.id.tvSetWallpaper)?.let {
                // setOnClickListener turns clickable back on. Calling this after initListener
                // keeps the button disabled.
                it.isClickable = false
                it.text = StringDecoder.decode("")
                it.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun initView() {
    }

    override fun initListener() {
        // The !! throws a NullPointerException if the layout lacks this id. The same holds for the
        // three buttons below.
        find<ImageView>(R.id.close)!!.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${themeBean.id}"
                )
            )
            // This calls the dismiss hook directly rather than going through another path.
            onDismiss()
        }
        find<TextView>(R.id.tvSetWallpaper)!!.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${themeBean.id}"
                )
            )
            // The value 100 tells the caller that setting the wallpaper was requested. This popup
            // stays open.
            customCallBack.call(100)
        }
        find<TextView>(R.id.tvSetIcon)!!.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${themeBean.id}"
                )
            )
            // With default arguments, the nested dialog opens on its default selection.
            PopupHelper
                .DialogBuilder(mContext)
                .setCancelable(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean))
                .show()
        }
        find<TextView>(R.id.tvSetWidget)!!.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = "${themeBean.id}"
                )
            )

            // This differs from the icon action only by selPos = 1, so the nested dialog opens on
            // another selection.
            PopupHelper
                .DialogBuilder(mContext)
                .setCancelable(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean,
                    selPos = 1))
                .show()
        }
    }

    override fun initObserver() {

    }

    override fun initData() {
    }

    /**
     * The cache keys are view ids. A null entry holds no view, and getOrPut treats it as missing.
     */
    private val foundViews = mutableMapOf<Int, View?>()

    // 缓存查找过的控件，未找到时下次重新查找
    private fun <T : View> find(@IdRes id: Int): T? = foundViews.getOrPut(id) { findViewById(id) } as? T
}
