/*
 * Shows a full-screen popup that plays the video at type.url on a loop, with playback controls and
 * a close button. onCreate binds the view to the player, which is built on that first access, and
 * onDestroy pauses and releases it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem

/**
 * 教程，播放视频弹窗
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {
  
  /**
   * Built lazily, so the player exists only once it is first read.
   */
  private val videoPlayer: ExoPlayer by lazy {
    ExoPlayer.Builder(this.mContext).build().apply {
      // Loops the single item; playWhenReady starts playback as soon as prepare finishes
      // buffering.
      repeatMode = Player.REPEAT_MODE_ONE
      playWhenReady = true
      setMediaItem(MediaItem.fromUri(this@CourseVideoDialog.type.url))
      volume = 1F
      prepare()
    }
  }
  
  override fun getImplLayoutId(): Int = R.layout.dialog_course_video
  
  override fun onCreate() {
    super.onCreate()
    findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
    
    findViewById<StyledPlayerView>(R.id.playerView).apply {
      useController = true
      resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT//缩放模式
      player = videoPlayer
    }
  }
  
  override fun onDestroy() {
    super.onDestroy()
    videoPlayer.pause()
    // A released player cannot be prepared again.
    videoPlayer.release()
  }
  
}
