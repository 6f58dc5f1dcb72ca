package unnamed

/** The KuYin ringtone offer needs a ready SIM card (it is a carrier subscription). */
object KuYinBlockChecker {
    fun isBlocked(): Boolean = !SimCardChecker.isSimReady()
}
