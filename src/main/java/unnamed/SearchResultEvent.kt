package unnamed

/** A result tab of the search page (type 0 videos, 1 pictures) found something or not. */
data class SearchResultEvent(val type: Int, val isSuccess: Boolean)
