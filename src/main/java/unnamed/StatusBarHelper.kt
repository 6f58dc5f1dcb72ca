/*
 * Sets an activity's status bar colour and light-icon mode through reflection. The init block
 * looks up, once, an Activity method taking an int, an Activity method taking a boolean, a
 * WindowManager.LayoutParams field and a View flag constant. Any lookup that fails is logged and
 * leaves its handle null or 0. setStatusBarColor chooses a path by which handles exist: the direct
 * colour method, or a luminance test that drives the light-mode methods and the layout field. The
 * only shared state is these cached handles, which are filled before any method runs.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object StatusBarHelper {
    private var statusBarColorMethod: Method? = null
    private var lightStatusBarMethod: Method? = null

    private var layoutFlagsField: Field? = null
    /**
     * If the lookup fails this stays 0, so OR-ing it in or masking it out leaves
     * systemUiVisibility unchanged.
     */
    private var lightStatusBarFlag = 0

    init {
        try {
            statusBarColorMethod = Activity::class.java.getMethod(
                StringDecoder.decode(""),
                Integer.TYPE
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            lightStatusBarMethod = Activity::class.java.getMethod(
                StringDecoder.decode(""),
                java.lang.Boolean.TYPE
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            layoutFlagsField = WindowManager.LayoutParams::class.java.getField(StringDecoder.decode(""))
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        try {
            lightStatusBarFlag = View::class.java.getField(StringDecoder.decode("")).getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Prefers the reflected colour method; only when it is missing does it fall back to the
     * light-mode and layout-field paths.
     */
    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        if (statusBarColorMethod != null) {
            try {
                statusBarColorMethod!!.invoke(activity, statusColor)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else {
            // True for dark colours, e.g. 0xFF303030 gives luminance 48, which is below 50; pure
            // red 0xFFFF0000 gives 75, so it is false.
            val LightStatusBar = isLuminanceBelow(statusColor, 50)
            if (layoutFlagsField != null) {
                // The same value is passed as both arguments, so the window fallback inside runs
                // only for dark colours.
                setActivityLightStatusBar(activity, LightStatusBar, LightStatusBar)

                val window = activity.window
                // Writes the raw colour into the reflected layout field, then forces the light
                // flag on from M upward.
                applyWindowLayoutFlags(window, statusColor)
            } else {
                setLightStatusBar(activity, LightStatusBar)
            }
        }
    }

    fun setWindowLightStatusBar(window: Window, lightStatusBar: Boolean) {
        // Before M there is no public light-status-bar flag, so the bit is copied between
        // LayoutParams fields by reflection instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val attrs = window.attributes
            modifyFlagsByReflection(
                attrs,
                StringDecoder.decode(""),
                lightStatusBar
            )
        } else {
            val decorView = window.decorView
            setViewLightStatusBar(decorView, lightStatusBar)
            // After setting the view flag, the reflected layout field is reset to 0.
            setWindowLayoutFieldValue(window, 0)
        }
    }

    fun applyWindowLayoutFlags(window: Window, statusColor: Int) {
        try {
            setWindowLayoutFieldValue(window, statusColor)
            // Greater than LOLLIPOP_MR1 means M and later; here the light flag is always set to
            // true, whatever the colour.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                val decorView = window.decorView
                setViewLightStatusBar(decorView, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setActivityLightStatusBar(
        activity: Activity,
        lightStatusBar: Boolean,
        supportMethod: Boolean
    ) {
        // The reflected Activity method wins; the window path runs only if that method is missing
        // and supportMethod is true.
        if (lightStatusBarMethod != null) {
            try {
                lightStatusBarMethod!!.invoke(activity, lightStatusBar)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        } else if (supportMethod) {
            val window = activity.window
            setWindowLightStatusBar(window, lightStatusBar)
        }
    }

    // Reads the bit from the named field and sets or clears it in a second flags field of the params
    private fun modifyFlagsByReflection(
        params: WindowManager.LayoutParams,
        fieldName: String,
        value: Boolean
    ): Boolean {
        var result = false
        try {
            var field = params.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            val bitValue = field.getInt(params)

            field = params.javaClass.getDeclaredField(StringDecoder.decode(""))
            field.isAccessible = true
            val oldValue = field.getInt(params)

            // Example: oldValue 0b0100 and bitValue 0b0010 give 0b0110 when value is true; when
            // false the bit is already clear, nothing is written and the result stays false.
            val newValue = if (value)
                oldValue or bitValue
            else
                oldValue and bitValue.inv()

            if (oldValue != newValue) {
                field.setInt(params, newValue)
                result = true
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return result
    }

    private fun setViewLightStatusBar(view: View, lightStatusBar: Boolean) {
        val oldValue = view.systemUiVisibility
        val newValue = if (lightStatusBar)
            oldValue or lightStatusBarFlag
        else
            oldValue and lightStatusBarFlag.inv()

        // Writes only when the flag actually changes, to avoid needless visibility updates.
        if (newValue != oldValue) {
            view.systemUiVisibility = newValue
        }
    }

    private fun setWindowLayoutFieldValue(window: Window, statusColor: Int) {
        val attrs = window.attributes
        if (layoutFlagsField != null) {
            try {
                val oriFlags = layoutFlagsField!!.getInt(attrs)
                // Reassigning window.attributes is what makes the window apply the changed field;
                // it is skipped when the value is already equal.
                if (oriFlags != statusColor) {
                    layoutFlagsField!![attrs] = statusColor
                    window.attributes = attrs
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean) {
        setActivityLightStatusBar(activity, lightStatusBar, true)
    }

    /**
     * Strict comparison: a luminance equal to the threshold counts as not below.
     */
    fun isLuminanceBelow(color: Int, i: Int): Boolean {
        val luminance = computeLuminance(color)
        return luminance < i
    }

    // Integer approximation of luminance: RGB weights 38, 75 and 15 out of 128
    fun computeLuminance(color: Int): Int {
        // Infix calls run left to right, so each channel is masked and then shifted, and the alpha
        // byte is dropped.
        val r = color and 0x00FF0000 shr 16
        val g = color and 0x0000FF00 shr 8
        val b = color and 0x000000FF
        // The weights add up to 128, so white (255 in every channel) gives 255*128 shr 7 = 255 and
        // black gives 0.
        return (r * 38 + g * 75 + b * 15) shr 7
    }
}
