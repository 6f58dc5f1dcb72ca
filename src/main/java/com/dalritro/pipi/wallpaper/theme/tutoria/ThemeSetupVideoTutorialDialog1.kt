/*
 * Player listener that passes playback state changes on to the default handler unchanged.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import com.google.android.exoplayer2.Player

/**
 * 主题设置
 */
class ThemeSetupVideoTutorialDialog1: Player.Listener {
    override fun onPlaybackStateChanged(i: Int) {
        super.onPlaybackStateChanged(i)
    }
}
