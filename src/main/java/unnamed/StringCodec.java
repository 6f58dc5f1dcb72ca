package unnamed;

/**
 * Encrypt the specified string or decrypt it to the original string
 */
public final class StringCodec {
  
  // Used for string encryption
  private static final StringCipher cipher = new StringCipher();

  /**
   * Encrypt the specified string to an encrypted string
   * @param strSource a source string
   * @return return a string with the source string encrypted
   */

  public static String encode(String strSource) {

    return cipher.encrypt(strSource, "-1356562211");
  }

  /**
   * Decrypt the specified string to the original string
   * @param strSource a source string
   * @return return a string with the source string decrypted
   */

  public static String decode(String strSource) {

    return cipher.decrypt(strSource, "-1356562211");
  }

  /**
   * Determine whether the specified string has been encrypted
   * @param strSource a source string
   * @return return true or false
   */
  public static boolean isEncoded(String strSource) {


    return cipher.isEncrypted(strSource, "-1356562211");
  }
}
