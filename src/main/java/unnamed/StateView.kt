/*
 * View-state callbacks; default showLoading just calls hideLoading, empty by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

interface StateView {
    fun showLoading() {
        hideLoading()
    }

    fun hideLoading() {}

    fun onViewStateChanged(viewState: ViewState);
}
