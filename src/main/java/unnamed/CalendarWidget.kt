/*
 * Draws a week strip and a month progress bar into an offscreen view, turns that view into a
 * bitmap and pushes it to the home-screen widget through RemoteViews. render stores the context
 * and triggers the first draw; later redraws come from device status events delivered on the main
 * thread. updateWidgetView does nothing until render has stored a context, so render must run
 * first.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.strawberry.cmbz.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWidget(widgetId: Int, config: WidgetConfig) : WidgetAdapter(widgetId, config) {
    /**
     * Context from the most recent render call; it stays null until render has run.
     */
    private var mContext: Context? = null
private fun updateWidgetView() {
    val context = mContext ?: return
    
    // 1. 创建原始的Widget View
    val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_caihui_46_1, null)
    // refreshCalendar is called first and its own result is discarded; only dayOfMonth is kept.
    val todayDate = SystemInfoProvider.refreshCalendar().let { SystemInfoProvider.dayOfMonth }
    val maxDays = SystemInfoProvider.daysInMonth
    // Share of the month already passed, truncated: day 10 of 31 gives 10/31*100 = 32.26, shown as
    // 32.
    val todayTime = (todayDate.toFloat() / maxDays * 100).toInt()
    val currentWeek = SystemInfoProvider.weekDates
    for ((index, value) in currentWeek.withIndex()) {
        // Index 0 and any index above 6 fall through to the Sunday cell, so weekDates is read as
        // Sunday-first.
        val tv: TextView = when (index) {
            1 -> view.findViewById(R.id.tvMonday)
            2 -> view.findViewById(R.id.tvTuesday)
            3 -> view.findViewById(R.id.tvWednesday)
            4 -> view.findViewById(R.id.tvThursday)
            5 -> view.findViewById(R.id.tvFirday)
            6 -> view.findViewById(R.id.tvSaturday)
            else -> view.findViewById(R.id.tvSunday)
        }
        tv.text = "$value"
        tv.setTextColor(Color.parseColor(StringCodec.decode("")))
        // Dates are compared as strings; only the cell for today goes on to the arrow move and the
        // highlight.
        if ("$value" != "$todayDate") continue

        // The target id is looked up by a decoded name prefix plus index+1, so the first cell uses
        // suffix 1.
        val resIdByName = view.context.resources.getIdentifier(StringCodec.decode("")+(index+1), StringCodec.decode(""), view.context.packageName)
        val set = ConstraintSet()
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val constraintLayout = view as ConstraintLayout

        // Cloning copies the current constraints so that only the arrow's change. Its start and
        // end are pinned to the target's, which centers it, and its top to the target's bottom.
        set.clone(constraintLayout)
        set.connect(R.id.ivArrow, ConstraintSet.START, resIdByName, ConstraintSet.START)
        set.connect(R.id.ivArrow, ConstraintSet.END, resIdByName, ConstraintSet.END)
        set.connect(R.id.ivArrow, ConstraintSet.TOP, resIdByName, ConstraintSet.BOTTOM)
        set.applyTo(constraintLayout)

        // Replaces the color set above, for today's cell only.
        tv.setTextColor(Color.parseColor(StringCodec.decode("")))
    }
    val tvProgress:ProgressBar = view.findViewById(R.id.tvProgress)
    val tvProgressText:TextView = view.findViewById(R.id.tvProgressText)
    tvProgressText.text = StringCodec.decode("") + todayTime + "%"
    tvProgress.progress = todayTime

    // 3. 创建RemoteViews
    val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_caihui_46_1)
    
    // 4. 计算Widget尺寸
    val sizeArray = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)
    val width = sizeArray[0]
    val height = sizeArray[1]
    
    // 5. 绘制成Bitmap并应用到ImageView
    val bitmap = WidgetBitmapHelper.renderViewToBitmap(view, width, height)
    remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
    
    // 6. 设置点击事件
    val intent = WidgetBitmapHelper.createLauncherIntent()
    // widgetId + 1000 gives each widget its own request code, so FLAG_UPDATE_CURRENT on one widget
    // does not replace another widget's PendingIntent.
    val pendingIntent = PendingIntent.getActivity(context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)

    // 7. 更新Widget
    val appWidgetManager = AppWidgetManager.getInstance(context)
    appWidgetManager.updateAppWidget(widgetId, remoteViews)
}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusEvent: DeviceStatusEvent){
        for (status in statusEvent.getStatuses()) {
            // updateWidgetView runs once per matching entry, so repeated matching statuses redraw
            // repeatedly.
            if(status == StringCodec.decode("")){
                updateWidgetView()
            }
        }
    }

    /**
     * The manager and config passed in are not used; updateWidgetView gets its own manager and
     * uses the adapter's widgetConfig.
     */
    override fun render(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, config: WidgetConfig) {

       mContext = context
       updateWidgetView()
    }
}
