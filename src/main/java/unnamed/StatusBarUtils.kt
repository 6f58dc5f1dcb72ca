/*
 * Adjusts an activity's status bar: its colour, translucency and icon shade. Dark icons are first
 * tried through two reflection-based routes, MIUI then Flyme, each returning true only when every
 * reflective step succeeds. If neither works, Android M and later fall back to the platform
 * light-status-bar flag. The remaining calls go to LollipopStatusBar on API 21 and up or
 * KitKatStatusBar on 19 to 20, and nothing happens below 19.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat

/**
 * 状态栏 UI 辅助工具。
 */
object StatusBarUtils {

    /**
     * Only the top is padded; the other three sides are set to 0.
     */
    fun setContentPadding(activity: Activity, px: Int) {
        (activity.window.findViewById<ViewGroup>(android.R.id.content)).setPadding(
            0,
            px,
            0,
            0
        )
    }

    fun setMiuiStatusBarDarkMode(activity: Activity, dark: Boolean): Boolean {
        try {
            val clazz = Class.forName(StringDecoder.decode(""))
            val window = activity.window
            // These window changes happen before any reflective lookup, so they stay applied even
            // when a lookup fails and the method returns false. Assigning systemUiVisibility
            // replaces every other flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val clazzWindow: Class<*> = activity.window.javaClass
            val darkModeFlag =
                clazz.getField(StringDecoder.decode("")).getInt(clazz)
            val extraFlagField = clazzWindow.getMethod(
                StringDecoder.decode(""),
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            // The first argument is the value and the second the mask, so dark sets the flag bit
            // and light clears it.
            extraFlagField.invoke(
                activity.window,
                if (dark) darkModeFlag else 0,
                darkModeFlag
            )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun setFlymeStatusBarDarkMode(activity: Activity, dark: Boolean): Boolean {
        try {
            val lp: WindowManager.LayoutParams = activity.window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                .getDeclaredField(StringDecoder.decode(""))
            val meizuFlags = WindowManager.LayoutParams::class.java
                .getDeclaredField(StringDecoder.decode(""))
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            // Sets or clears one bit and keeps the rest, e.g. value 0b0100 with bit 0b0001 becomes
            // 0b0101 when dark and stays 0b0100 otherwise.
            value = if (dark) {
                value or bit
            } else {
                value and bit.inv()
            }
            meizuFlags.setInt(lp, value)
            // Reassigning attributes is what makes the window apply the edited params.
            activity.window.attributes = lp
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun applyStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setStatusBarColor(activity, color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setStatusBarColor(activity, color)
        }
    }

    fun resetStatusBarDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        //这两个是深色图标的
        if (setMiuiStatusBarDarkMode(activity, true)
            || setFlymeStatusBarDarkMode(activity, true)
        ) {
            // The || stops at the first route that succeeds, so Flyme is tried only when MIUI
            // fails. Either way, the bar is then set through setStatusBarDarkMode with useDarkMode
            // false.
            setStatusBarDarkMode(activity)
            return
        }
        // Without either route, the light-status-bar flag exists only from M on, so older versions
        // stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        //改成透明
        activity.window.setBackgroundDrawableResource(android.R.color.transparent)
        //设置sdk的属性，就可支持全透明的状态栏
        //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setStatusBarDarkMode(activity)
    }

    @JvmOverloads
    fun setStatusBarDarkMode(activity: Activity, useDarkMode: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.translucentStatusBar(activity, useDarkMode)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.translucentStatusBar(activity)
        }
    }

    /**
     * applyDimension multiplies by screen density and toInt truncates, e.g. 10 dp at density 2.75
     * gives 27.5 and then 27.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    fun setStatusBarColor2(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        //这两个是深色图标的
        if (setMiuiStatusBarDarkMode(activity, true)
            || setFlymeStatusBarDarkMode(activity, true)
        ) {
            // When a route succeeded, only the colour is applied; below Lollipop it goes through
            // applyStatusBarColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.window.statusBarColor = color
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                applyStatusBarColor(activity, color)
            }
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        //改成透明
        activity.window.setBackgroundDrawableResource(android.R.color.transparent)
        //设置sdk的属性，就可支持全透明的状态栏
        //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.statusBarColor = color
        val contentView: ViewGroup =
            activity.window.findViewById<View>(android.R.id.content) as ViewGroup
        // LAYOUT_FULLSCREEN lets content draw under the status bar, so the first child of the
        // content frame is made to fit system windows and asked for fresh insets. The null check
        // covers a frame with no child yet.
        if (contentView.getChildAt(0) != null) {
            contentView.getChildAt(0).fitsSystemWindows = true
            ViewCompat.requestApplyInsets(contentView.getChildAt(0))
        }
    }

    fun resetStatusBar(activity: Activity) {
        setStatusBarDarkMode(activity)
    }

    /**
     * 按 alpha（0..255）把颜色向黑色加深，结果不透明。
     */
    fun blendColor(color: Int, alpha: Int): Int {
        val ratio = 1 - alpha / 255f
        val r = ((color shr 16 and 0xff) * ratio + 0.5).toInt()
        val g = ((color shr 8 and 0xff) * ratio + 0.5).toInt()
        val b = ((color and 0xff) * ratio + 0.5).toInt()
        // Adding 0.5 rounds each scaled channel, and the input's own alpha is dropped, e.g.
        // 0xFF8040C0 with alpha 51 gives ratio 0.8 and 0xFF66339A.
        return b or (r shl 16) or 0xff000000.toInt() or (g shl 8)
    }
}
