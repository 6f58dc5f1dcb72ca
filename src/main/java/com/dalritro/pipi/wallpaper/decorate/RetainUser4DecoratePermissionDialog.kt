/*
 * Popup offering three choices; each button dismisses it and passes its EventType to the callback.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

/** Asks a user leaving the decorate permission page to stay: continue, watch the tutorial, or leave. */
class RetainUser4DecoratePermissionDialog(context: Context, private val callback: Callback2<EventType>) : BaseCenterPopupView(context) {

    enum class EventType { CONTINUE, COURSE, BACK }

    override fun getImplLayoutId() = R.layout.dialog_retain_decorate_permission

    override fun onCreate() {
        super.onCreate()
        bind(R.id.tvContinue, EventType.CONTINUE)
        bind(R.id.tvCourse, EventType.COURSE)
        bind(R.id.tvBack, EventType.BACK)
    }

    private fun bind(id: Int, type: EventType) {
        findViewById<View>(id).setOnClickListener {
            // Dismiss runs before the callback, so a callback that opens another screen or popup
            // finds this one already dismissing.
            dismiss()
            callback.call(type)
        }
    }
}
