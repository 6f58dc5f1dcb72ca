/*
 * Stores a student-calendar widget's gender flag and text color. The default is gender 0 with
 * black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class StudentCalendarConfig(
    var gender: Int,
    var textColor: ColorBean,
) {

    //是否是男生
    //0:男孩
    fun isBoy(): Boolean {
        // Only 0 counts as a boy, so any other value reads as not a boy.
        return gender == 0
    }

    companion object {
        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(
                gender = 0,
                textColor = ColorBean(Color.BLACK, true)
            )
        }
    }
}
