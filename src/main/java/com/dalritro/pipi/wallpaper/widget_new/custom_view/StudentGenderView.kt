/*
 * Wraps a two-button RadioGroup and reports the user's choice as 0 for rbBoy and 1 for the other
 * button. checkedId holds the current choice, so setGender can set the buttons without the change
 * listener calling back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

// 选择性别
class StudentGenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout.
     */
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var checkedId = R.id.rbBoy

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_student_gender_select, this)

        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _id ->
            val rgId = group.checkedRadioButtonId
            // A -1 comes from clearCheck in setGender, and a match means setGender already stored
            // this id before calling check, so neither case reaches listener.
            if (rgId == -1 || rgId == checkedId) return@setOnCheckedChangeListener
            checkedId = rgId
            listener?.onGenderChanged(if (rgId == R.id.rbBoy) 0 else 1)
        }
    }

    interface OnGenderChangeListener {
        fun onGenderChanged(newGender: Int)
    }

    var listener: OnGenderChangeListener? = null

    fun setGender(studentGender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // A gender of 0 picks rbBoy, and any other value picks rbGril.
        checkedId = if (studentGender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }
}
