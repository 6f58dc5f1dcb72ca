package unnamed

/** What the KuYin subscription page's JS bridge reports. */
interface KuYinListener {
    fun close()
    fun subscribeResult(resultJson: String)
    fun onResult(json: String) = subscribeResult(json)
}
