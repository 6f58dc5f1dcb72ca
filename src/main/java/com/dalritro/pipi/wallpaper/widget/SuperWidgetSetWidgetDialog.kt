/*
 * A bottom popup that lists the sub-widgets of one WidgetInfoBean that still need adding, with an
 * underlined guide link below. On creation it first sends an exposure event carrying the joined
 * sub-widget codes. It then fills a RecyclerView through WidgetListAdapter with each sub-widget
 * converted by toWidgetBean. A close tap and a guide tap each send a tracking event tagged with
 * the parent widget code. After that, close dismisses the popup and guide opens the accessible
 * course through CourseDialogHelper. Null codes and lists fall back to empty values, so tracking
 * and list setup still run.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.CourseDialogHelper
import unnamed.DialogContract
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * DES：需要添加的动态小组件列表
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context), DialogContract {

    /**
     * The adapter is built when the object is constructed, before any view exists, so initViews
     * can attach it and fill it.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set_widget
    }

    override fun onCreate() {
        super.onCreate()
        reportExposure()
        initViews()
        setListeners()
        initData()
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.rvWidget).apply {
            // The this@ qualifiers are needed because inside apply, context and adapter would
            // resolve to the RecyclerView's own properties. Without them the adapter line would
            // assign the view's adapter to itself.
            layoutManager = LinearLayoutManager(this@SuperWidgetSetWidgetDialog.context)
            adapter = this@SuperWidgetSetWidgetDialog.adapter
        }

        // A null subWidgets gives an empty list, so the popup shows no rows. Three sub-widgets
        // give three rows in the same order.
        adapter.setList(widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: mutableListOf())

        // create() builds the underlined span and puts it into tvGuide as its text.
        SpanUtils.with(findViewById<TextView>(R.id.tvGuide)).apply {
            append(StringCodec.decode(""))
            setUnderline()
        }.create()
    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The event is sent before onDismiss, so the close is tracked even though the popup
            // goes away.
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    widgetCode = widgetInfoBean.widgetCode ?: ""
                )
            )


            onDismiss()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    widgetCode = widgetInfoBean.widgetCode ?: ""
                )
            )

            // A guide tap does not dismiss, so the list is still there when the course closes.
            CourseDialogHelper.showAccessibleCourse(context)
        }
    }

    override fun initData() {

    }

    override fun reportExposure() {
        // Each sub-widget adds its code to the joined string, and a null code adds an empty entry.
        // Codes A, null and B give A, an empty entry, then B, joined by the decoded separator.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                widgetInfoBean.subWidgets?.joinToString(StringCodec.decode("")) { item ->
                    item.widgetCode ?: ""
                } ?: "",
                widgetCode = widgetInfoBean.widgetCode ?: ""
            )
        )
    }
}
