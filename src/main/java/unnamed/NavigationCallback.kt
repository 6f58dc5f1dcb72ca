package unnamed

/**
 * The privacy-agreement step's answer to the launcher: onSelect(n) reports the user's choice (1 agree, 2 refuse),
 * onSuccess() means the launch may go on.
 */
interface NavigationCallback {
    fun onSelect(selectType: Int) {}
    fun onSuccess() {}

    /** the start-ad flow's answers (showStartAd): go on to the next page; the ad's price */
    fun onNavigate() {}
    fun onDone(ecpm: Int) {}
}
