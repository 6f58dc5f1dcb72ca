package unnamed

/** The user action a content stats record (SettingsEntry.owner, StatsEvent) reports. */
class PageHost private constructor(val code: Int) {
    companion object {
        @JvmStatic fun getSet() = PageHost(1)
        @JvmStatic fun getDownload() = PageHost(2)
        @JvmStatic fun getLike() = PageHost(3)
        @JvmStatic fun current() = getSet()
        /** the content was shown */
        val hostName get() = PageHost(0)
    }
}
