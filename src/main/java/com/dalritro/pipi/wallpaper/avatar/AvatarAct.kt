/*
 * Hosts one AvatarFragment inside this activity's container view, and the companion Launcher
 * starts the activity from any Context.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

class AvatarAct : BaseActivity() {
    override fun initWidgets() {
        super.initWidgets()
        // The container id comes from dev.utils.R, while the layout comes from the app's own R, so
        // that layout must define this id.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }
}
