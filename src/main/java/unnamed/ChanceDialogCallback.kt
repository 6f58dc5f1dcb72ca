package unnamed

/** Result of the "watch ads for a free chance" dialog. */
interface ChanceDialogCallback {
    fun onUnlock()
    fun onClose() {}
}
