package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.m
import unnamed.w

/**
 * 教程，播放视频弹窗
 */
class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {
  
  private val videoPlayer: m by lazy {
    m.u5d08u5b2bu6a63u5d08u6a63u5d08u5b2bu5d08u6a63u6a63(this.mContext).崈嬫嬫嬫橣().apply {
      repeatMode = 1
      嬫嬫橣嬫(true)
      灒嬫灒橣嬫(w.灒崈灒崈橣灒橣(this@CourseVideoDialog.type.url))
      灒灒橣灒嬫(1F)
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
    videoPlayer.release()
  }
  
}
