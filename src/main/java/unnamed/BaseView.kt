package unnamed

/** Base of the screen contracts the presenters report to; a screen overrides the failure hooks it shows. */
interface BaseView {
    fun showError(code: Int = 0) {}
    fun toastError() {}
}
