/*
 * Each call forwards to the kotlin.text function, passing the same ignoreCase flag.
 */
package unnamed

/** Kotlin's text helpers (kotlin.text contains/replace/equals) under the names the callers use. */
object StringReplacer {
    fun containsKeyword(text: CharSequence, other: CharSequence, ignoreCase: Boolean = false) = text.contains(other, ignoreCase)
    /**
     * Same as containsKeyword, except that case is ignored unless false is passed.
     */
    fun containsIgnoreCase(text: CharSequence, other: CharSequence, ignoreCase: Boolean = true) = text.contains(other, ignoreCase)
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean = false) = text.replace(oldValue, newValue, ignoreCase)
    /**
     * Uses Kotlin's nullable equals, so two nulls match and a single null does not.
     */
    fun matches(text: String?, other: String?, ignoreCase: Boolean = false) = text.equals(other, ignoreCase)
}
