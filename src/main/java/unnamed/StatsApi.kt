package unnamed

import org.json.JSONObject

/** The stats upload endpoint of the app's API server. */
class StatsApi {
    fun upload(body: JSONObject, callback: NetRequest.NetRequestListener) = JsonRequestSender2().post("upload", body, callback)
}
