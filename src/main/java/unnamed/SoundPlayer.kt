/*
 * Plays one sound at a time. Each playSound call releases the previous player, builds a new one
 * with repeat off and full volume, then loads the sound's raw resource and starts it. Call release
 * when playback is no longer needed.
 */
package unnamed

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class SoundPlayer {
    private var player: VideoPlayer? = null
    
    private fun createPlayer(context: Context) {
        player = VideoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            volume = 1f
        }
    }
    
    fun playSound(context: Context, sound: WoodenFishSound) {
        release() // 释放之前的播放器
        createPlayer(context)
        // The player was just created, so this block runs.
        player?.apply {
            // Raw resource of the sound inside this app's package
            val mediaItem = MediaItem.fromUri(wx1.崈嬫嬫嬫橣("") + context.packageName + "/" + sound.resId)
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }
    
    fun release() {
        player?.release()
        // Clearing the field makes a second release call a no-op.
        player = null
    }
}
