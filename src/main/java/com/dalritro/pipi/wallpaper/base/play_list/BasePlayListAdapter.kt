/*
 * Records each bound item's VideoCardData by layout position and plays one item at a time through
 * a single lazily built ExoPlayer. startPlayback looks up the entry for currentPosition() and
 * picks either a local file or a remote stream. When the file is missing, it queues a download,
 * then moves the player onto that item's StyledPlayerView. release2 tears down the shared player
 * together with the download queue.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import unnamed.DownloadQueue
import unnamed.PlayListHolderProvider
import unnamed.VideoCardData

abstract class BasePlayListAdapter<T>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId),
    PlayListHolderProvider {

    val downloadQueue = DownloadQueue()

    var currentWallpaper: WallPaperBean? = null
        private set
    /**
     * The player loops with REPEAT_MODE_ONE, and its listener starts playback itself whenever the
     * state becomes READY, so startPlayback never calls play().
     */
    val exoPlayer: ExoPlayer  by lazy{
         val p = ExoPlayer.Builder(context).build()
        p.repeatMode = Player.REPEAT_MODE_ONE
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    if (!exoPlayer.isPlaying){

                        exoPlayer.play()
                    }
                    onPlayerReady()
                }
            }
        })
         p
    }
    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    
    fun mute() {
        exoPlayer.setVolume(0f)
    }

    var currentUrl: String? = ""

    public override fun convert(holder: BaseViewHolder, item: T) {
        // Keyed by layoutPosition, so rebinding a position replaces its earlier entry with the new
        // holder and item.
        holdersByPosition.put(holder.layoutPosition, createItemState(holder, item,))
    }

    abstract fun createItemState(
        holder: BaseViewHolder,
        item: T,

        ): VideoCardData

    // Plays the cached local file if present, otherwise streams the remote url while downloading it
    fun startPlayback() {
        exoPlayer.pause()
        resetPlayerView()
        val current = currentPosition()
        val holderId: VideoCardData = getHolderMap().get(current) ?: return
        val localUri = holderId.videoLocalPath
        val remoteUrl = holderId.playUrl
        val holder = holderId.holder
        val vis = File(localUri)
        // An existing local file is played directly; a missing file with a non-empty path is
        // queued for download and streamed from playUrl; an empty path gives null.
        val uri: Uri? =    if (vis.exists()) {
            Uri.fromFile(vis)
        } else if (!TextUtils.isEmpty(localUri)) {
            downloadQueue.enqueue(DownloadTask(localUri, remoteUrl))
            Uri.parse(remoteUrl)
        } else {
            null
        }

        // With no source, the player simply stays paused.
        uri ?: return

        exoPlayer.prepare()

        val playerView =
            holderId.holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // Detaching the player from the previous view first means only one StyledPlayerView
        // renders the shared player; the weak reference does not keep that view alive.
        playerViewRef?.get()?.player = null
        playerViewRef = WeakReference(playerView)
        playerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
    }

    
    fun unmute() {
        exoPlayer.setVolume(1f)
    }

    
        private var playerViewRef: WeakReference<StyledPlayerView>? = null

    private val holdersByPosition = HashMap<Int, VideoCardData>()

    
    fun resume() {
        exoPlayer.play()
    }

    
    fun pause2() {
        exoPlayer.pause()
    }

    override fun getHolderMap(): HashMap<Int, VideoCardData> {
        return holdersByPosition
    }

    /**
     * The lazy property keeps this released instance, so the player is never rebuilt; calling this
     * before any playback builds a player only to release it.
     */
    fun release2() {
        try {
            exoPlayer.release()
            playerViewRef = null
            downloadQueue.clearAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    
}
