/*
 * Plays one voice hint per scene through a single shared MediaPlayer, which stop releases.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.R

/**
 * 开启权限时的语音提示: 按场景播放一段提示音(res/raw), 同一时间只播一段
 */
object VoiceHintHelper {

    enum class SceneType(val rawRes: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    fun playHint(context: Context, scene: SceneType) {
        stop()
        // Built on the application context; if create returns null, nothing plays and player stays
        // null.
        player = MediaPlayer.create(context.applicationContext, scene.rawRes)?.apply {
            // Completion releases the player, so no call is needed after a hint ends.
            setOnCompletionListener { stop() }
            start()
        }
    }

    fun showHint(context: Context, scene: SceneType) = playHint(context, scene)

    fun stop() {
        player?.release()
        player = null
    }
}
