package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** Screens fed by HomePresenter with categories (tabs) and simple submit results. */
interface HomeView : BaseView {
    fun showCategories(list: ArrayList<CategoryBean>) {
        onCategoriesLoaded(list)
    }

    fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {}

    fun onSubmitSuccess() {}

    fun onErrorCode(code: Int) {}

    fun showNoNet(errorCode: Int) {}

    override fun showError(code: Int) {
        onErrorCode(code)
        showNoNet(code)
    }
}
