package unnamed

/** Asks the home pop-up helper of the page named by pageInfo to refresh. */
data class PopRefreshEvent(val pageInfo: String)
