/*
 * Concatenates strings into one byte array holding each character's low byte, in order.
 */
package unnamed

object ByteUtils {
    @JvmStatic
    fun concatToBytes(strings: Array<String>): ByteArray {
        var totalLength = 0
        for (s in strings) {
            totalLength += s.length
        }
        val bytes = ByteArray(totalLength)
        var offset = 0
        for (s in strings) {
            for (i in s.indices) {
                // Each UTF-16 char is cut to its low 8 bits, so the array length always equals the
                // summed string lengths.
                bytes[offset++] = s[i].code.toByte()
            }
        }
        return bytes
    }
}
