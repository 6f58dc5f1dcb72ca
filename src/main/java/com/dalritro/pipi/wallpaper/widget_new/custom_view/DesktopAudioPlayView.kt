/*
 * Shows the status of one DesktopAudioModel through four mutually exclusive states: play-stop icon
 * while playing, percentage text while downloading, play icon when both local voice and icon paths
 * exist, otherwise a download icon. Within this class only setModel calls updateState, so the view
 * reflects the model as it was when setModel was last called. Clicks on the play and download
 * icons pass the model's bean to callback, and are ignored when no model is set.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

import unnamed.DesktopAudioModel

 class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {
    interface PlayCallback {
        fun onPlay(bean: DesktopAudioBean)

        fun onPause(bean: DesktopAudioBean)

        fun onDownload(bean: DesktopAudioBean)
    }

    private var model: DesktopAudioModel? = null

    private var playIcon: ImageView

    private var playStopIcon: ImageView

    private var downloadIcon: ImageView

    private var downloadProgress: TextView

    var callback: PlayCallback? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)

        playIcon = findViewById(R.id.ivStatusPlay)
        playStopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        downloadProgress = findViewById(R.id.tvStatusDownloadProgress)

        playIcon.setOnClickListener {
            val bean = model?.bean ?: return@setOnClickListener
            // Play is forwarded only when a local voice file path exists; with an empty path the
            // click does nothing.
            if (bean.localVoicePath.isNotEmpty()) {
                callback?.onPlay(bean)
            }
        }

        downloadIcon.setOnClickListener {
            val bean = model?.bean ?: return@setOnClickListener
            callback?.onDownload(bean)
        }
    }


    private fun updateState() {
        // Without a model the views keep their inflated visibility.
        val model = model ?: return
        val bean = model.bean
        // Order sets priority: a model that reports both playing and downloading shows the playing
        // state. A bean with a voice path but an empty icon path falls through to the download
        // icon.
        if (model.isPlaying()) {
            playIcon.isGone = true
            playStopIcon.isVisible = true
            downloadIcon.isGone = true
            downloadProgress.isGone = true
            downloadProgress.text = ""
        } else if (model.isDownloading()) {
            playIcon.isGone = true
            playStopIcon.isGone = true
            downloadIcon.isGone = true
            downloadProgress.isVisible = true
            // A downloadProgress of 42 renders as "42%".
            downloadProgress.text = "${model.downloadProgress}%"
        } else if (bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty()) {
            playIcon.isVisible = true
            playStopIcon.isGone = true
            downloadIcon.isGone = true
            downloadProgress.isGone = true
            downloadProgress.text = ""
        } else {
            playIcon.isGone = true
            playStopIcon.isGone = true
            downloadIcon.isVisible = true
            downloadProgress.isGone = true
            downloadProgress.text = ""
        }
    }

    fun setModel(audioModel: DesktopAudioModel) {
        model = audioModel
        updateState()
    }

}
