/*
 * Sends a JSON request under the class's type name. send passes typeName to sendRequest, which
 * puts the built URL, the params and the listener into a NetRequestBuilder and hands it to
 * dispatchRequest unencrypted.
 */
package unnamed

import org.json.JSONObject

class JsonRequestSender : RequestBase() {
    override fun getName(): String {
        return StringCodec.decode("")
    }

    // 用于拼接请求地址的名称
    private val typeName: String = StringCodec.decode("")


    private fun sendRequest(fullUrl: String, params: JSONObject?, listener: NetRequest.NetRequestListener, needEncryption: Boolean = false) {
        val builder = NetRequest.NetRequestBuilder()
        // A null params is replaced by an empty JSONObject.
        builder.setUrl(buildUrl(fullUrl)).withParams(params ?: JSONObject())
        builder.setListener(listener)
        dispatchRequest(builder,needEncryption)
    }

    fun send(params: JSONObject, listener: NetRequest.NetRequestListener) {
        sendRequest(typeName,params, listener, false)
    }
}
