package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.Player

import unnamed.VideoPlayer

/**
 * 创建视频播放器
 */
fun VipProductViewVideoPlayer2(context: Context): () -> VideoPlayer = {
    val videoPlayer = VideoPlayer.PlayerBuilder(context).build()
    //循环播放
    videoPlayer.repeatMode = Player.REPEAT_MODE_ONE

    videoPlayer.addListener(object : Player.u7052u5d08u7052u5d08u6a63u7052u6a63 {
        override fun 崈崈崈崈橣崈嬫(playbackState: Int) {
            super.崈崈崈崈橣崈嬫(playbackState)
        }
    })
    //关闭视频声音，0为关闭声音
    videoPlayer.setVolume(0f)

    videoPlayer

}
