/*
 * A network listener that ignores both the success reply and the failure reply.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.NetRequest

class NoOpNetListener : NetRequest.NetRequestListener {
    override fun onSuccess(obj: JSONObject?) {
    }

    override fun onFailure2(obj: JSONObject?) {
    }
}
