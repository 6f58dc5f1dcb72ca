/*
 * Translates network request states into page view states: LOADING shows loading, SUCCESS shows
 * normal content and ERROR shows the error view, while other states change nothing.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState

import java.lang.ref.WeakReference

import unnamed.StateView

/*
 * 包名： com.dalritro.pipi.wallpaper.base.net.okhttp
 * 描述： 网络加载状态监听
 */
class ViewStateObserver(viewState: StateView) : NetworkObserver<NetworkState> {

    private val viewRef = WeakReference(viewState)

    override fun onChanged(t: NetworkState) {
        // The view is held weakly so this observer does not keep a closed page alive; once the
        // view is collected, updates are dropped.
        val stateView = viewRef.get() ?: return
        when (t) {
            NetworkState.LOADING -> {
                stateView.onViewStateChanged(ViewState.LOADING)
            }
            NetworkState.SUCCESS -> {
                stateView.onViewStateChanged(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                stateView.onViewStateChanged(ViewState.ERROR)
            }
            else -> {

            }
        }
    }

}
