package unnamed

/** The media kinds a gallery pick asks for (PictureSelector's PictureMimeType values). */
object DefaultFlags {
    const val ALL = 0
    const val IMAGE = 1
    const val VIDEO = 2
    const val AUDIO = 3

    @JvmStatic fun getPictureMode() = IMAGE
    @JvmStatic fun getVideoMode() = VIDEO
    @JvmStatic fun ofAudio() = AUDIO
    @JvmStatic fun defaultFlags() = IMAGE

    /** The content type an ACTION_GET_CONTENT pick asks for. */
    fun mimeOf(mode: Int) = when (mode) {
        IMAGE -> "image/*"
        VIDEO -> "video/*"
        AUDIO -> "audio/*"
        else -> "*/*"
    }
}
