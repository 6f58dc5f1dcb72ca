package unnamed

/** A screen that only hears HomePresenter's failures. */
interface GeneralView : BaseView
