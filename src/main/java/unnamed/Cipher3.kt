/*
 * Encrypts text with AES under a fixed key and returns it as Base64 without line breaks; decrypt
 * reverses this.
 */
package unnamed

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES cipher for the stored text-lock pattern (PatternHelper). */
object Cipher3 {
    private val key = SecretKeySpec("pipi.textlock.k1".toByteArray(), "AES")

    @JvmStatic
    fun encrypt(plain: String): String {
        val c = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        return Base64.encodeToString(c.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(encoded: String): String? = try {
        val c = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, key) }
        String(c.doFinal(Base64.decode(encoded, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }
}
