/*
 * Stores one shared header supplier; initBuilder must run before builder is read, since it is
 * lateinit.
 */
package unnamed

import org.json.JSONObject

object BuilderHolder {
    lateinit var builder: HeaderBuilder
    fun initBuilder(builder: HeaderBuilder) {
        this.builder = builder
    }
    interface HeaderBuilder {
        fun getHeaders(): JSONObject?
    }
}
