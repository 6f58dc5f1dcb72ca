/*
 * Picks a tutorial type for the current phone ROM and shows it as a video dialog. Each public show
 * method either passes a fixed CourseType or walks a chain of ROM checks, then hands off to
 * showCourseDialog, which builds the dialog through DialogFactory. The cancelable flag that
 * callers pass only controls dismissal by touching outside the dialog.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

object CourseDialogHelper {
    /**
     * Returns null when no branch matches, unlike the show methods, which fall back to a Huawei
     * type; showRomCourse relies on this null to skip the dialog.
     */
    private fun resolvePermissionType(): CourseType? {
        return when {
            RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
            // Compares the ROM name against a decoded constant; this check runs after isHuawei, so
            // a device matching both gets the Huawei type.
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
            RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
            RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
            RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
            else -> null
        }
    }

    private fun showCourseDialog(
        context: Context,
        type: CourseType,
        cancelable: Boolean
    ) {
        // setCancelable(false) is fixed, so back-press dismissal stays off whatever cancelable is;
        // only setCanceledOnTouchOutside follows the argument.
        DialogFactory.DialogBuilder(context)
            .setCancelable(false)
            .setCanceledOnTouchOutside(cancelable)
            .setView(CourseVideoDialog(context, type))
            .show()
    }

    /**
     * 常驻特权教程
     */
    fun showFloatCourse(context: Context, cancelable: Boolean = false) {
        // Branches are tested top to bottom and the first match wins; an unmatched ROM falls back
        // to FLOAT_FOR_HW instead of skipping the dialog.
        val type = when {
            RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
            RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
            RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
            else -> CourseType.FLOAT_FOR_HW
        }
        showCourseDialog(context, type, cancelable)
    }

    fun showAssortedCourse(context: Context, cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.ASSORTED, cancelable)
    }

    /**
     * UI定制特权教程
     */
    fun showThemeCourse(context: Context, cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.THEME, cancelable)
    }

    /**
     * 新版多类别组件特权教程
     */
    fun showNewWidgetCourse(context: Context, cancelable: Boolean = false) {
        // Unlike the float and accessibility chains, this one has no decoded-name branch, so such
        // devices get whichever RomUtils check matches, or the Huawei fallback.
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
            else -> CourseType.NEW_WIDGET_FOR_HW
        }
        showCourseDialog(context, type, cancelable)
    }

    /**
     * 文字锁屏特权教程
     */
    fun showTextLockCourse(context: Context, cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.TEXT_LOCK, cancelable)
    }

    /**
     * 蓝牙组件特权教程
     */
    fun showNewBluetoothCourse(context: Context, cancelable: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
            else -> CourseType.NEW_BLUETOOTH_FOR_HW
        }
        showCourseDialog(context, type, cancelable)
    }

    /**
     * 超级组件特权教程
     */
    fun showSuperWidgetCourse(context: Context, cancelable: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
            else -> CourseType.NEW_SUPER_WIDGET_FOR_HW
        }
        showCourseDialog(context, type, cancelable)
    }

    /**
     * 推送组件特权教程
     */
    fun showPushWidgetCourse(context: Context, cancelable: Boolean = false) {
        // Only Vivo is singled out; every other ROM, Huawei and Oppo included, gets the XM push
        // tutorial.
        val type = when {
            RomUtils.isVivo() -> CourseType.PUSH_WIDGET_FOR_VIVO
            else -> CourseType.PUSH_WIDGET_FOR_XM
        }
        showCourseDialog(context, type, cancelable)
    }

    fun showMulticlassWallpaperCourse(context: Context, cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.MULTICLASS_WALLPAPER, cancelable)
    }

    /**
     * 自定义图标特权教程
     */
    fun showCustomIconCourse(context: Context, cancelable: Boolean = false) {
        showCourseDialog(context, CourseType.CUSTOM_ICON, cancelable)
    }

    /**
     * 正常多类别组件特权教程
     */
    fun showWidgetCourse(context: Context, cancelable: Boolean = false) {
        // Vivo gets its own widget tutorial; all other ROMs share the generic WIDGET type.
        val type = when {
            RomUtils.isVivo() -> CourseType.WIDGET_FOR_VIVO
            else -> CourseType.WIDGET
        }
        showCourseDialog(context, type, cancelable)
    }

    /**
     * 设置ROM壁纸权限教程
     */
    fun showRomCourse(context: Context, cancelable: Boolean = false) {
        // A null type means the ROM matched no branch; the method then only logs and returns
        // without showing anything.
        val type = resolvePermissionType()
        if (type == null) {
            Tag.logWithTag(msg = StringDecoder.decode(""))
        } else {
            // The logged message appends the chosen type's url before the dialog is shown.
            Tag.logWithTag(msg = StringDecoder.decode("") + type.url)
            showCourseDialog(context, type, cancelable)
        }
    }

    /**
     * 设置无障碍特权教程
     */
    fun showAccessibleCourse(context: Context, cancelable: Boolean = false) {
        // Same check order as showFloatCourse, with the Huawei type as the fallback for unmatched
        // ROMs.
        val type = when {
            RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
            RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
            RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
            else -> CourseType.ACCESSIBLE_FOR_HW
        }
        showCourseDialog(context, type, cancelable)
    }
}
