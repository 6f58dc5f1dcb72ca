package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.DialogFactory
import unnamed.UserManager

/**
 * Launch pop-up offering the dynamic-wallpaper widget; shown until AddDynamicWidgetDialog has been seen once.
 */
object WidgetPopHelper {

    fun showPop(activity: Activity) {
        if (activity.isFinishing || UserManager.isFirstRunDone()) return
        DialogFactory.DialogBuilder(activity).setView(AddDynamicWidgetDialog(activity)).show()
    }
}
