/*
 * Pins the next queued shortcut on every broadcast it gets and toasts when nothing was left. It
 * neither cancels the delayed toast nor posts the event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCodec

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logWithTag(StringCodec.decode(""))
        if (!ShortcutsManager.pinNext()) {
            ToastUtils.showShort(StringCodec.decode(""))
        }
    }
}
