package unnamed

/** Counts shows of the KuYin subscription page. */
object PageTracker {
    var shows = 0
        private set

    fun trackShow() {
        shows++
        EventTracker.track("ky_page_show", shows)
    }
}
