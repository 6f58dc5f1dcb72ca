package unnamed

/** What the customer-desk web page asks the app to do. */
interface DeskJsCallback {
    fun onBack()
    fun onOpen()
}
