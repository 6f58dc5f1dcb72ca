package unnamed

/** Platform labels by code (the login platform / A-B answer), and who hears the user and channel once known. */
object PlatformLookup {
    private var listener: ResultListener? = null
    private val labels = HashMap<Int, String>()

    fun setResultListener(listener: ResultListener?) {
        this.listener = listener
    }

    fun getPlatformLabel(code: Int): String = labels[code] ?: ""
}
