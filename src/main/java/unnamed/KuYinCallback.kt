package unnamed

/** Result of the KuYin video-ringtone subscription dialog. */
interface KuYinCallback {
    fun fail()
    fun success()
    fun onDismiss()
    fun cancel() {
        onDismiss()
    }
}
