package unnamed

import com.blankj.utilcode.util.SPUtils
import java.util.Calendar

/**
 * Today's step count for the step widgets. The step sensor counts since boot; the first value seen each day is
 * kept as the day's base, so today's steps are the sensor value minus that base.
 */
object StepCounter {
    private const val KEY_DAY = "widget_step_day"
    private const val KEY_BASE = "widget_step_base"
    @JvmField var todaySteps = 0

    fun onSensorValue(sinceBoot: Int) {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        val sp = SPUtils.getInstance()
        if (sp.getInt(KEY_DAY, -1) != day || sp.getInt(KEY_BASE, 0) > sinceBoot) {
            sp.put(KEY_DAY, day)
            sp.put(KEY_BASE, sinceBoot)
        }
        todaySteps = sinceBoot - sp.getInt(KEY_BASE, sinceBoot)
    }

    fun getStepCount() = todaySteps
    fun count() = todaySteps
}
