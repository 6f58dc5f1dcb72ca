/*
 * Centered popup offering to add the dynamic-wallpaper widget. Showing it sets a user flag and
 * reports an event. The close icon reports an event and dismisses. The add button reports an
 * event, dismisses, and then asks Widget4DynamicWallpaperManager to add the widget using the
 * stored context. The layout and maximum width come from two overrides of BaseCenterPopupView.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager

/**
 * 描述 动态壁纸 小组件弹窗
 */
class AddDynamicWidgetDialog(
    var mContext: Context
) : BaseCenterPopupView(mContext) {

    override fun onShow() {
        super.onShow()
        // The flag is set before the event is reported, so it is set even if building or sending
        // the report throws.
        UserManager.markSpFlagSet()
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                pos = StringCodec.decode(""),
            )
        )
    }

    override fun getMaxWidth(): Int {
        // Screen width minus 32dp. For example, on a 1080px screen at 3x density dp2px gives 96,
        // so the result is 984px, leaving 16dp on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                )
            )
            // Dismiss runs before the add request, so the popup is already closing when
            // addWidgetByApp starts with mContext.
            dismiss()
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }
}
