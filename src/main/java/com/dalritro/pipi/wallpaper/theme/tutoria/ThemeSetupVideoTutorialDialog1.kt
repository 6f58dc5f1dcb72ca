package com.dalritro.pipi.wallpaper.theme.tutoria

import com.google.android.exoplayer2.Player

/**
 * 主题设置
 */
class ThemeSetupVideoTutorialDialog1: Player.u7052u5d08u7052u5d08u6a63u7052u6a63 {
    override fun 崈崈崈崈橣崈嬫(i: Int) {
        super.崈崈崈崈橣崈嬫(i)
    }
}
