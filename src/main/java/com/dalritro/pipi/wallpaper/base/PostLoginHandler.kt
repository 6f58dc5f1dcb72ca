/*
 * Refreshes user info on the given Looper for every message, ignoring its contents.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.UserManager

class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        UserManager.fetchUserInfo()
    }
}
