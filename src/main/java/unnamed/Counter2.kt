/*
 * Wraps a mutable count whose text form ends with a closing parenthesis.
 */
package unnamed

data class Counter2( var count: Int) {
    override fun toString(): String{
        return "${StringCodec.decode("")}${count}${")"}"
    }
}
