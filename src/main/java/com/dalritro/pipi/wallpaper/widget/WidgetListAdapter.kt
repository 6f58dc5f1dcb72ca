/*
 * Binds WidgetBean items to list rows that show a name and preview image, and handles each row's
 * add button. The constructor fields choose what a tap does. A position other than -1 adds the
 * widget directly at that position through WidgetManager, then calls the callback with 300.
 * Otherwise the widget goes through a system pin request or a tutorial dialog, depending on
 * Android version and ROM. theme and widgetInfo only change which click events are reported.
 * LoadMoreModule adds paging support to the list.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2
import unnamed.StringCodec
import unnamed.WidgetManager

/**
 * 小部件列表适配器
 */
class WidgetListAdapter(var position: Int = -1, var callback: Callback2<Int>? = null, var theme: ThemeBean? = null, var widgetInfo: WidgetInfoBean? = null) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule2 {
    
    override fun convert(helper: BaseViewHolder, widget: WidgetBean) {
        // A null name falls back to a fixed default text.
        helper.itemView.findViewById<TextView>(R.id.tvWidgetName).text = widget.name ?: StringCodec.decode("")
        val imgView = helper.itemView.findViewById<ImageView>(R.id.imgWidgetPre)
        // An image is loaded only when previewUrl is non-null, and no placeholder is set here.
        if (widget.previewUrl != null) {
            Glide.with(context).load(widget.previewUrl).into(imgView)
        }
        // The listener reads theme, widgetInfo, position and callback when tapped, not when bound.
        // These are var fields, so changing them after binding changes later taps.
        helper.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            // This event is sent on every tap. videoId is the theme id as text, or "" when theme
            // is null.
            EventTracker.trackEvent(StringCodec.decode(""),
                EventTracker.buildEvent(
                    eventName = StringCodec.decode(""),
                    pageName = StringCodec.decode(""),
                    tab = StringCodec.decode(""),
                    actionName = StringCodec.decode(""),
                    videoId = (this.theme?.id ?: "").toString()
                )
            )
            // Sent only when neither theme nor widgetInfo is set. videoId encodes the size, e.g.
            // colNum 4 and rowNum 2 give "4*2".
            if (this.theme == null && widgetInfo == null) {
                EventTracker.trackEvent(StringCodec.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringCodec.decode(""),
                        pageName = StringCodec.decode(""),
                        tab = StringCodec.decode(""),
                        actionName = StringCodec.decode(""),
                        videoId = "${widget.colNum}*${widget.rowNum}",
                        copywritingId = widget.code ?: ""
                    )
                )
            }
            // -1 is the default meaning no target position, so the adapter must add the widget
            // itself.
            if (position != -1) {
                WidgetManager.addWidget(context, position, widget)
                // The callback gets 300 only on this direct-add path. The pin path below does not
                // call it here.
                callback?.call(300)
            } else {
                if (widgetInfo != null) {
                    // videoType joins every sub-widget code, with null codes as "". A null
                    // subWidgets list gives "".
                    EventTracker.trackEvent(StringCodec.decode(""),
                        EventTracker.buildEvent(
                            eventName = StringCodec.decode(""),
                            pageName = StringCodec.decode(""),
                            tab = StringCodec.decode(""),
                            actionName = StringCodec.decode(""),
                            copywritingId = widgetInfo?.widgetCode ?: "",
                            videoType = widgetInfo?.subWidgets?.joinToString(StringCodec.decode("")) { it.widgetCode ?: "" } ?: "",
                            videoId = widget.code ?: ""
                        )
                    )
                }
                addWidget(widget)
            }
        }
    }
    
    private fun addWidget(widget: WidgetBean) {
        // Pin requests are only attempted from Android 8.0 (API 26) upward. Older versions always
        // get the tutorial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上请求添加
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCodec.decode("") == RomUtils.getRomInfo().name) {
                installWidget(widget)
            } else {
                showTutorial()
            }
        } else {
            showTutorial()
        }
    }
    
    
    private fun installWidget(widget: WidgetBean) {
        // The callback is handed to WidgetManager unchanged, together with the widget to pin.
        WidgetManager.requestPinWidget(context, widget, callback)
    }
    
    
    private fun showTutorial() {
        // Only the setup tutorial dialog is shown. This branch does not add the widget itself.
        DialogFactory.DialogBuilder(context)
            .setDialog(ThemeSetupTutorialDialog(context))
            .show()
    }
    
}
