/*
 * Tag holder whose toString puts a decoded prefix before the tag.
 */
package unnamed

data class StringTag(var tag: String = "") {

    override fun toString(): String {
        return "${StringDecoder.decode("")}${tag})"
    }
}
