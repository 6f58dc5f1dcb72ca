/*
 * Adapts a network listener to two Kotlin callbacks. On success, HomePresenter.parseBeanList
 * builds the list and successCallback receives it. A failed request ends in failureCallback. So
 * does any exception thrown while parsing or inside successCallback.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONObject

import unnamed.NetRequest.NetRequestListener

class HomePresenterCallback18(
        private val successCallback: (ArrayList<BaseBean>) -> Unit,
        private val presenter: HomePresenter,
        private val failureCallback: () -> Unit
) : NetRequestListener {

    override fun onSuccess(json: JSONObject?) {
        try {
            successCallback.invoke(presenter.parseBeanList(json))
        } catch (e: Exception) {
            // The message is logged first, so a bad response reaches the caller the same way as a
            // failed request.
            Tag.logWithTag(e.message.toString())
            failureCallback.invoke()
        }
    }

    override fun onFailure2(json: JSONObject?) {
        failureCallback.invoke()
    }
}
