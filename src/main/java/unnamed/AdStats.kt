package unnamed

/** Ad counters sent in request headers (shows and clicks per channel, last ad time), kept in a PrefsStore. */
object AdStats {
    private val store: PrefsStore get() = PrefsStore(AppConfig.requestKey03(), "ad_stats")

    fun getAdShowCount(channel: String): Int = store.getInt("show_$channel")

    fun getAdClickCount(channel: String): Int = store.getInt("click_$channel")

    fun getAdLastTime(): Long = store.getLong("last")

    fun loadTime(key: String): Long = store.getLong("load_$key")

    fun clickCount(key: String): Int = getAdClickCount(key)

    fun requestKey03(): String = AppConfig.requestKey03()
}
