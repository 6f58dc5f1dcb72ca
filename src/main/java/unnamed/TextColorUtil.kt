/*
 * Sets a TextView's text colour from a ColorBean, or, when the choice is disabled, leaves the view
 * alone and calls the caller's reset lambda instead. applyColor, setColor and decode forward
 * unchanged to applyTextColor.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/** Applies a chosen text colour; a disabled choice means "the widget's own colour", which [resetToDefault] restores. */
object TextColorUtil {

    @JvmStatic
    fun applyTextColor(textView: TextView, color: ColorBean, resetToDefault: () -> Unit) {
        // A disabled bean's color value is never read, so it may hold anything.
        if (color.disable) resetToDefault() else textView.setTextColor(color.color)
    }

    @JvmStatic
    fun applyColor(textView: TextView, color: ColorBean, resetToDefault: () -> Unit) =
        applyTextColor(textView, color, resetToDefault)

    @JvmStatic
    fun setColor(textView: TextView, color: ColorBean, resetToDefault: () -> Unit) =
        applyTextColor(textView, color, resetToDefault)

    @JvmStatic
    fun decode(textView: TextView, color: ColorBean, resetToDefault: () -> Unit) =
        applyTextColor(textView, color, resetToDefault)
}
