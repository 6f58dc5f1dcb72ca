package unnamed

/** A voice file's download progress (0-100) for the desktop-audio lists; cancel ends it without a file. */
class AudioDownloadEvent(@JvmField val voiceId: String, @JvmField val progress: Int, @JvmField val cancel: Boolean) {
    fun isFinished() = cancel
}

/** A voice's player state (ExoPlayer's STATE_READY 3: playing, STATE_ENDED 4: stopped) for the desktop-audio lists. */
class AudioPlayStateEvent(@JvmField val voiceId: String, @JvmField val type: Int)
