/*
 * Closes a loading dialog when a network request ends in success or error, and ignores every other
 * state. The context is held weakly, so once it has been collected every state change is ignored.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState

import java.lang.ref.WeakReference

/*
 * 包名： com.dalritro.pipi.wallpaper.base.net.okhttp
 * 描述： 对话框加载
 */
class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {

    private val contextRef = WeakReference(context)

    private var dialog: Dialog? = null

    override fun onChanged(t: NetworkState) {
        contextRef.get() ?: return
        when (t) {
            NetworkState.SUCCESS, NetworkState.ERROR -> {
                dialog?.dismiss()
            }
            else -> {

            }
        }
    }

}
