package unnamed

/** What the search page's two result tabs found: -1 not yet known, 0 nothing, 1 results. */
class SearchState {
    var firstTab = -1
    var secondTab = -1

    fun reset() {
        firstTab = -1
        secondTab = -1
    }
}
