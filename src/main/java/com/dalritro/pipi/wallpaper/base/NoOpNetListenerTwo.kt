/*
 * A network listener that discards every reply, successful or failed, without acting.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.NetRequest

class NoOpNetListenerTwo : NetRequest.NetRequestListener {
    override fun onSuccess(obj: JSONObject?) {
    }

    override fun onFailure2(obj: JSONObject?) {
    }
}
