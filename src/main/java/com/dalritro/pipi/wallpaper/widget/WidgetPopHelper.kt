package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.DialogFactory
import unnamed.UserManager

/**
 * Launch pop-up offering the dynamic-wallpaper widget; shown until AddDynamicWidgetDialog has been seen once.
 */
object WidgetPopHelper {

    // The flag shares its (hidden) preference key with other values here, so a read of another type counts as "seen".
    fun showPop(activity: Activity) {
        if (activity.isFinishing || runCatching { UserManager.isFirstRunDone() }.getOrDefault(true)) return
        DialogFactory.DialogBuilder(activity).setView(AddDynamicWidgetDialog(activity)).show()
    }
}
