/*
 * Draws a calendar widget. Each render call, and each matching device-status event, inflates an
 * off-screen layout and fills in the current week's day numbers. It then moves an arrow under
 * today's column, renders the view to a bitmap and pushes it into RemoteViews through
 * AppWidgetManager. The context stored by render is the shared state, so refreshWidget does
 * nothing until render has run at least once.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWidgetProvider(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : WidgetAdapter(widgetId, widgetConfig) {

    /**
     * Written by render and read by refreshWidget; while it is still null, event-triggered
     * refreshes return without drawing.
     */
    private var context: Context? = null

    override fun render(
        context: Context, appWidgetManager: AppWidgetManager, widgetRequest: WidgetRequest, widgetConfig: WidgetConfig
    ) {
        this.context = context
        refreshWidget()
    }

    /**
     * EventBus delivers this on the main thread; every status equal to the decoded key triggers
     * its own refresh, so duplicate statuses redraw more than once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (status in event.statuses) {
            when (status) {
                StringDecoder.decode("") -> {
                    refreshWidget()
                }
            }
        }
    }

    private fun refreshWidget() {
        val context = this.context ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_taikongren_46_1, null)
        // 日历
        val helper = CalendarHelper.apply {
            refreshCalendar()
        }
        val today = helper.getDayOfMonth()
        // Index 0 and any index above 6 fall to tvSunday; indices 1 to 6 map to Monday through
        // Saturday.
        helper.getWeekDates().forEachIndexed { index, i ->
            val tv = when(index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }
            view.findViewById<TextView>(tv).text = "$i"
            // The match is made on text, so a day number such as 7 matches today only when
            // getDayOfMonth returns "7".
            if (i.toString() == today) {
                // The anchor id is looked up by name, as the decoded prefix followed by the
                // 1-based column number; for example, index 2 gives suffix 3.
                val anchorId = view.context.resources.getIdentifier(
                    StringDecoder.decode("") + (index + 1),
                    StringDecoder.decode(""),
                    view.context.packageName
                )
                // The arrow is re-pinned below the anchor and centred between its start and end
                // edges; the cast requires the inflated root to be a ConstraintLayout.
                val set = ConstraintSet()
                set.clone(view as ConstraintLayout)
                set.connect(R.id.ivArrow, ConstraintSet.START, anchorId, ConstraintSet.START)
                set.connect(R.id.ivArrow, ConstraintSet.END, anchorId, ConstraintSet.END)
                set.connect(R.id.ivArrow, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)
                set.applyTo(view)
            }
        }
        view.findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.getDaysLeftInYear()}"

        val remoteViews =
            createRemoteViews(context, R.layout.layout_super_widget_taikongren_46_1)

        // The size comes from the widget config, and its first two entries are passed in order as
        // the bitmap dimensions.
        val bgSize = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetBitmapHelper.renderViewToBitmap(view, bgSize[0], bgSize[1]))

        // The request code widgetId + 1000 gives each widget its own PendingIntent;
        // FLAG_UPDATE_CURRENT updates an existing one instead of creating another.
        val launchPendingIntent = PendingIntent.getActivity(
            context,
            widgetId + 1000,
            WidgetBitmapHelper.createLauncherIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, launchPendingIntent)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
