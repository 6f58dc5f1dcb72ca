package unnamed

/**
 * The privacy-agreement step's answer to the launcher: navigate(n) reports the user's choice (1 agree, 2 refuse),
 * finish() means the launch may go on.
 */
interface NavigationCallback {
    fun onSelect(selectType: Int)
    fun onSuccess()

    fun navigate(selectType: Int) {
        onSelect(selectType)
    }

    fun finish() {
        onSuccess()
    }
}
