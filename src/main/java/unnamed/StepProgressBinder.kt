/*
 * Fills a step-progress view with today's step count as text, plus the days left in the month as
 * text and as a progress-bar value from WidgetBitmapHelper.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetBitmapHelper
import android.view.View
import android.widget.TextView
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

class StepProgressBinder {
    /**
     * The findViewById results are used without null checks, so rootView must contain all three
     * ids.
     */
    fun bindView(rootView: View) {
        val stepCount = StepCounter.todaySteps
        val tvTodayStep = rootView.findViewById<TextView>(R.id.tvTodayStep)
        tvTodayStep.text = "$stepCount"
        val tvMonthLast = rootView.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = rootView.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = StringCodec.decode("") + WidgetBitmapHelper.remainingDaysInMonth + ""
        pbMonthLast.setProgress(WidgetBitmapHelper.monthProgressPercent)
    }
}
