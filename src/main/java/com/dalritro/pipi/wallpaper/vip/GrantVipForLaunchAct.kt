package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.main.MainActivity

/** The VIP page shown at launch: leaving it (paid or not) goes on to the home page. */
class GrantVipForLaunchAct : GrantVipAct() {

    companion object {
        fun start(activity: Activity, helper: EventHelper) {
            setEventHelper(helper)
            activity.startActivity(Intent(activity, GrantVipForLaunchAct::class.java))
        }
    }

    override fun onExitRequested(mode: Int) {
        startActivity(Intent(this, MainActivity::class.java))
        super.onExitRequested(mode)
    }
}
