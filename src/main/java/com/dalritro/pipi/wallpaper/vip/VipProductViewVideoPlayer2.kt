/*
 * Returns a factory that builds a new ExoPlayer each time it is invoked, set to repeat the current
 * item endlessly with sound muted. The attached listener only passes state changes on to the
 * default behaviour.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.Player

import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * 创建视频播放器
 */
fun VipProductViewVideoPlayer2(context: Context): () -> VideoPlayer = {
    val videoPlayer = VideoPlayer.Builder(context).build()
    //循环播放
    videoPlayer.repeatMode = Player.REPEAT_MODE_ONE

    videoPlayer.addListener(object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
        }
    })
    //关闭视频声音，0为关闭声音
    videoPlayer.setVolume(0f)

    videoPlayer

}
