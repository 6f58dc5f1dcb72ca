/*
 * Shows a bottom popup that guides the user through customizing icons and reports the user's
 * choice through `listener`. On creation it wires the click handlers, then logs that the dialog
 * was shown. Tapping the tutorial opens the custom-icon course and passes false. Any tap in the
 * `gpAllSelect` group passes true. Both paths call the listener before `dismiss()`.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import kotlinx.android.synthetic.main.dialog_customize_icon_guide.view.*
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec

class CustomizeIconDialog(
    var mContext: Context,
    var listener: (Boolean) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_customize_icon_guide

    /**
     * Binding comes first, so the creation event sent by `bindListeners` is reported before the
     * shown event is logged.
     */
    override fun onCreate() {
        super.onCreate()
        bindListeners()
        AnalyticsHelper.logCustomizeIconShown()
    }

    private fun bindListeners() {
        // This runs once per `onCreate`, so it records each time the dialog is created, using a
        // literal action rather than a decoded one.
        trackEvent("", StringCodec.decode(""))
        customizeViewTutorial.setOnClickListener {
            trackEvent(StringCodec.decode(""), StringCodec.decode(""))
            CourseDialogHelper.showCustomIconCourse(mContext, true)
            // False marks the tutorial path, as opposed to the plain confirm from the group below.
            // The callback runs while the popup is still showing.
            listener.invoke(false)
            dismiss()
        }
        gpAllSelect.setGroupClickListener {
            // With no braces, only the tracking line depends on the `label_3` check. Every group
            // member still invokes the listener with true and dismisses.
            if (it.id == label_3.id)
                trackEvent(StringCodec.decode(""), StringCodec.decode(""))
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * Builds an event from two fixed decoded fields plus the given action and label, then hands it
     * to `EventTracker` under a decoded key.
     */
    private fun trackEvent(eventAction: String, eventLabel: String) {
        EventTracker.report(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""), eventAction, eventLabel
            )
        )
    }

    interface ResultCallback {
        fun onResult(confirm: Boolean)
    }
}
