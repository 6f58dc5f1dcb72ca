package unnamed

/** Tagged debug log (AppLogger). */
object Logger4 {
    fun debug(tag: String, message: String) = AppLogger.verbose(tag, message)
}
