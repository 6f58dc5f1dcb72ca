package unnamed

/** The app's settings for the maker SDK, made once at start (MainApplication) and handed to [AppConfig.init]. */
class SdkConfig private constructor(
    val appType: Int,
    val channel: String,
    val appKey: String,
    val secret: String,
    val version: String
) {
    class Builder {
        private var appType = 0
        private var channel = ""
        private var appKey = ""
        private var secret = ""
        private var version = ""

        fun setAppType(type: Int) = apply { appType = type }
        fun setChannel(value: String) = apply { channel = value }
        fun setAppKey(value: String) = apply { appKey = value }
        fun setSecret(value: String) = apply { secret = value }
        fun setVersion(value: String) = apply { version = value }
        fun build() = SdkConfig(appType, channel, appKey, secret, version)
    }
}
