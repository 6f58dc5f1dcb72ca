package com.dalritro.pipi.wallpaper

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (and lets worker threads answer) until [done] holds: the job tests' one wait. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
