package unnamed

/** A screen that shows the feedback entry. */
interface SuggestView : BaseView {
    fun showSuggest()
}
