/*
 * Mutable data holder for one Int type, with a custom toString.
 */
package unnamed

data class TypeHolder(var type: Int = 0) {
    override fun toString(): String = StringCipher.decode("") + type + ")"
}
