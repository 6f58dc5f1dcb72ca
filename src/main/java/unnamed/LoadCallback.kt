package unnamed

/** Result of loading a wallpaper's assets, keyed by the item's id or position. */
interface LoadCallback {
    fun onSuccess(id: Int) {}
    fun onError(code: Int) {}
    fun onFailure(id: Int) = onError(id)
    fun onLoadError(position: Int) {}
    fun notifyLoadFailed(code: Int) = onFailure(code)
}
