package com.dalritro.pipi.wallpaper

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.robolectric.Shadows.shadowOf
import unnamed.PushManager2
import unnamed.WallPaperListener

/** Runs the main looper (and lets worker threads answer) until [done] holds: the job tests' one wait. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/** The device registration as LauncherPresenter starts it; the code its callback gets (null: no answer). */
fun register(): Int? {
    var code: Int? = null
    PushManager2.register { code = it }
    idleUntil { code != null }
    return code
}

/** The registration with the stand-in server answering "enabled": the "nature" tab set, a signed-in user's. */
fun registerEnabled(): Int? {
    System.setProperty("stubserver.register.enabled", "true")
    try {
        return register()
    } finally {
        System.clearProperty("stubserver.register.enabled")
    }
}

/** The server's video wallpapers, as the charge-animation list asks for them. */
fun serverVideos(): ArrayList<WallPaperBean> {
    var got: ArrayList<WallPaperBean>? = null
    HomePresenter().apply {
        bindWallPaperListener(object : WallPaperListener {
            override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) { got = list }
        })
    }.loadWallPapersFiltered(1, 10, 0)
    if (!idleUntil { got != null }) throw AssertionError("the server sent no videos")
    return got!!
}
