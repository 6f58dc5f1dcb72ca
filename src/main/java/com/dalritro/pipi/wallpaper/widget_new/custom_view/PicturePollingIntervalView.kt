/*
 * A settings row that shows the current picture polling interval as a label and opens a picker
 * dialog when tapped. setPollingInterval stores the config object and looks up the dialog enum
 * entry whose time equals its interval to get the label text. A choice in the dialog writes the
 * chosen time back into that same stored object, updates the label and then notifies the listener.
 * If setPollingInterval was never called, a choice still updates the label and notifies the
 * listener, but no value is written anywhere.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.PopupHelper

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(
    context, attrs
) {

    private var pollingInterval: EditConfig.PicturePollingInterval? = null

    var listener: PollingIntervalListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(context, this, it)
        }
    }

    fun setPollingInterval(interval: EditConfig.PicturePollingInterval) {
        pollingInterval = interval

        // Finds the entry by comparing each enum time with the stored interval; when no entry
        // matches, the label is cleared to an empty string.
        val pie = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull {
            it.time == interval.interval
        }
        findViewById<TextView>(R.id.tvInterval)?.text = pie?.enumName ?: ""
    }

    /**
     * The parent argument is the same view that registered the click listener in init.
     */
    private fun PicturePollingIntervalView.showIntervalDialog(
        context: Context, parent: PicturePollingIntervalView, v: View
    ) {
        // The popup is built on an Activity, so a click does nothing when the view's context is
        // not one.
        val activity = context as? Activity ?: return
        PopupHelper.DialogBuilder(activity).setCancelable(false).setCanceledOnTouchOutside(false)
            .setDimEnabled(false).setAutoDismiss(false).setDialog(
                PicturePollingIntervalDialog(
                    context
                ) {
                    // This mutates the shared config object in place, so any holder of it sees the
                    // new time before the listener fires.
                    parent.pollingInterval?.interval = it.time
                    parent.findViewById<TextView>(R.id.tvInterval)?.text = it.enumName

                    parent.listener?.onIntervalChanged()

                }
            ).show()
    }

    interface PollingIntervalListener {
        fun onIntervalChanged()
    }
}
