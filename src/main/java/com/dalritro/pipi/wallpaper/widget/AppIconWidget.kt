/*
 * BaseAppWidget whose bean carries a decoded code. When instances are removed, it reports an
 * analytics event with pos and extra parameters.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * Description: 快捷图标
 */
class AppIconWidget : BaseAppWidget() {

    override fun getWidgetBean(layoutId: Int): WidgetBean {
        return WidgetBean(layoutId).apply {
            code = StringCodec.decode("")
        }
    }

    /**
     * Super runs first, so the base removal handling precedes the report. One event is sent per
     * call, however many ids appWidgetIds holds.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                pos = StringCodec.decode(""),
                extra = StringCodec.decode(""),
            )
        )
    }
}
