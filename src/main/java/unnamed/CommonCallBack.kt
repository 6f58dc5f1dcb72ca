package unnamed

/** Result of a request or a step that a caller waits for: success with its data, or failure. */
fun interface CommonCallBack {
    fun onSuccess(o: Any?)
    fun onFailed() {}
    fun onResult() = onSuccess(null)
}
