/*
 * Adapts CommonCallBack to a lambda: success runs onSuccessAction, ignoring its argument, and
 * failure does nothing.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallBack

class NewOpenVipDialogCallback(val onSuccessAction: () -> Unit) :
    CommonCallBack {
    override fun onSuccess(o: Any?) {
        onSuccessAction()
    }

    override fun onFailed() {}
}
