/*
 * A centered popup that walks the user through setting up a super widget. onCreate fills four step
 * labels, styling steps 2 to 4 as colored span segments, and wires a close tap and a check tap.
 * The recordSource and widgetCode from the constructor go unchanged into both tracking events.
 * Close only tracks and dismisses, while check tracks, opens the super widget course, then
 * dismisses.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec

@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_guide

    /**
     * Same width cap as the save dialog: screen width minus 48dp.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        // Step 1 is set as plain text with no spans.
        findViewById<TextView>(R.id.tvStep1).text = StringCodec.decode("")

        val tvStep2 = findViewById<TextView>(R.id.tvStep2)
        // Each append starts a new segment, and the setForegroundColor that follows colors only
        // that segment.
        SpanUtils.with(tvStep2)
            .append(StringCodec.decode("")).setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode("")).setForegroundColor(Color.BLACK)
            .create()

        val tvStep3 = findViewById<TextView>(R.id.tvStep3)
        SpanUtils.with(tvStep3)
            .append(StringCodec.decode("")).setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append("${context.getString(R.string.app_name)}").setForegroundColor(Color.BLACK)
            .create()

        val tvStep4 = findViewById<TextView>(R.id.tvStep4)
        // Three segments: the two outer ones take parsed colors and the middle one is black.
        SpanUtils.with(tvStep4)
            .append(StringCodec.decode("")).setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode("")).setForegroundColor(Color.BLACK)
            .append(StringCodec.decode("")).setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .create()

        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    change_type = recordSource,
                    widget_code = widgetCode
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    change_type = recordSource,
                    widget_code = widgetCode
                )
            )
            // The course is opened with this dialog's context before the dismiss call.
            CourseDialogHelper.showSuperWidgetCourse(context)
            dismiss()
        }
    }

}
