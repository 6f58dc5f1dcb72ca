package unnamed

/** Content type of a content stats record (SettingsEntry.config, StatsEvent): the set-success scene code. */
class CallStatus private constructor(val code: Int) {
    companion object {
        @JvmStatic fun idle() = CallStatus(0)
        @JvmStatic fun ringing() = CallStatus(1)
        @JvmStatic fun offhook() = CallStatus(3)
        @JvmStatic fun missed() = CallStatus(7)
        @JvmStatic fun unknown() = CallStatus(8)
        @JvmStatic fun other() = CallStatus(-1)
        @JvmStatic fun getDynamic() = idle()
        @JvmStatic fun getStatic() = ringing()
        val primaryStatus get() = idle()
        val secondaryStatus get() = ringing()
    }
}
