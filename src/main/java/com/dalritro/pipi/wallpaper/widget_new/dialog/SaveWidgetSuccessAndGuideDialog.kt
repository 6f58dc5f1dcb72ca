/*
 * A centered popup shown after a widget is saved, offering a guide and a shortcut to the user's
 * widgets. onCreate fills the message with two colored segments and wires three taps. Each tap
 * first records a tracking event built from the WidgetEvent's recordSource and widgetCode, then
 * acts. A companion flag follows visibility: onShow sets it, onDismiss clears it, and other code
 * reads it through isGuideShown().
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
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetEvent

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val config: WidgetEvent) :
    BaseCenterPopupView(context) {

    /**
     * The flag lives in the companion, so every instance shares it and whichever onShow or
     * onDismiss ran last decides its value.
     */
    companion object {
        // True while the dialog is on screen
        private var guideShown = false
        
        fun isGuideShown(): Boolean = guideShown
        
        /**
         * Lets callers change the flag without showing the dialog; the next onShow or onDismiss
         * overwrites it.
         */
        fun setGuideShown(value: Boolean) {
            guideShown = value
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_save_widget_success_and_guide

    /**
     * Width is capped at screen width minus 48dp; for example, a 1080px screen at density 3 gives
     * 1080 - 144 = 936px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()

        // setForegroundColor colors only the segment appended just before it, and create() writes
        // the finished spans into tvMessage. Color.parseColor throws IllegalArgumentException if
        // the decoded value is not a recognized color.
        SpanUtils.with(findViewById(R.id.tvMessage))
            .append(StringCodec.decode("")).setForegroundColor(Color.parseColor(StringCodec.decode("")))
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
                    change_type = config.recordSource,
                    widget_code = config.widgetCode
                )
            )
            dismiss()
        }

        // Tapping the message opens the widget course but leaves this dialog open, unlike close
        // and check.
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    change_type = config.recordSource,
                    widget_code = config.widgetCode
                )
            )
            CourseDialogHelper.showWidgetCourse(context)
        }

        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    change_type = config.recordSource,
                    widget_code = config.widgetCode
                )
            )

            // The widgets screen is started before the dismiss, so the dialog's context is still
            // attached when it is used.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Set only after super.onShow() finishes, so the flag reads true only once the base
        // popup's show handling has run.
        guideShown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        guideShown = false
    }

}
