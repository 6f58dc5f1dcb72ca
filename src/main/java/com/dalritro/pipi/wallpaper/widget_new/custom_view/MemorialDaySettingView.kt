/*
 * Lets the user edit a memorial-day setting: a repeat cycle picked in a radio group and a date
 * picked in a time-picker dialog shown at the bottom of the screen. bindSetting loads a setting
 * object and mirrors it into the radio group and the time label. Radio changes and confirmed
 * picker dates write straight into that same object, refresh the label and call
 * listener.onDataChanged. Cycle codes map 1 to yearly, 2 to monthly, 3 to weekly and anything else
 * to no repeat, in both directions.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import java.util.Date
import unnamed.StringCodec
import com.bigkoo.pickerview.builder.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rgCycleTime by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }
    private val tvTime by lazy { findViewById<TextView>(com.strawberry.cmbz.R.id.tvTime) }

    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null
    /**
     * Holds the radio button last applied, so the change callback can tell a real user change from
     * the echo of bindSetting's own check call.
     */
    private var checkedCycleId = R.id.rbNoRepeating
    var listener: OnChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_memorial_day_setting, this
        )

        rgCycleTime.setOnCheckedChangeListener(::onCycleChecked)
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            onTimeClick()
        }
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        memorialDaySetting = setting
        // clearCheck fires the change callback with no checked id (-1), which onCycleChecked
        // ignores. The later check uses the id already stored in checkedCycleId, so that echo is
        // ignored too, and binding never writes back or notifies the listener.
        rgCycleTime.clearCheck()
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    private fun updateTimeText() {
        val cfg = memorialDaySetting ?: return

        // The format pattern is chosen by cycleTime, so the same stored millis can display
        // differently for each repeat cycle.
        tvTime.text = TimeUtils.millis2String(
            cfg.time, when (cfg.cycleTime) {
                1 -> StringCodec.decode("")
                2 -> StringCodec.decode("")
                3 -> StringCodec.decode("")
                else -> StringCodec.decode("")
            }
        )

    }

    private fun onCycleChecked(
        radioGroup: RadioGroup,
        i: Int
    ) {
        // Reads the group's current id rather than the argument; -1 or an unchanged id returns
        // early. For example, picking the monthly button stores cycleTime 2, reformats the label
        // and notifies the listener.
        val id = radioGroup.checkedRadioButtonId
        if (id != -1 && id != checkedCycleId) {
            checkedCycleId = id
            memorialDaySetting?.cycleTime = when (id) {
                R.id.rbPreYear -> 1
                R.id.rbPreMonth -> 2
                R.id.rbPreWeek -> 3
                else -> 0
            }
            updateTimeText()
            listener?.onDataChanged()
        }
    }

    private fun onTimeClick() {
        val pickerView: TimePickerView = TimePickerBuilder(context, ::onDateSelected)
            .setLayoutRes(
                R.layout.dialog_widget_custom_memorial_day_setting
            ) { }
            .setType(
                when (checkedCycleId) {
                    // The flags switch the year, month, day, hour, minute and second columns;
                    // yearly repeat hides the year column, while every other cycle shows year,
                    // month and day.
                    R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                    R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                    else -> booleanArrayOf(true, true, true, false, false, false)
                }
            )
            .setDate(Calendar.getInstance().also {
                // Opens on the stored date, or on the current time when no setting is bound.
                it.timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
            })
            .isCenterLabel(true)
            .isDialog(true)
            .setOutSideCancelable(false)
            .isCyclic(true)
            .build()
        pickerView.findViewById(com.strawberry.cmbz.R.id.tvConfirm).setOnClickListener {
            // returnData passes the wheels' selected date to onDateSelected before the dialog
            // closes.
            pickerView.returnData()
            pickerView.dismiss()
        }
        // consume clicks on the background so they do nothing
        pickerView.findViewById(com.strawberry.cmbz.R.id.bg).setOnClickListener {

        }
        pickerView.dialog.window?.let { window ->
            window.setWindowAnimations(R.style.picker_view_slide_anim)
            window.setGravity(Gravity.BOTTOM)
            // Stretches the dialog to the full screen width.
            window.attributes.width = ScreenUtils.getScreenWidth()
        }
        pickerView.show()
    }

    private fun onDateSelected(date: Date, view: View) {
        // Stores the picked date's millis into the bound setting; with no setting bound, only the
        // listener is still notified.
        memorialDaySetting?.time = date.time
        updateTimeText()
        listener?.onDataChanged()
    }

    interface OnChangeListener {

        fun onDataChanged()
    }


}
