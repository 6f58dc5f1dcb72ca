/*
 * Turns an object into a hex string and back through HexCodec. An optional Cipher2 encrypts the
 * bytes between serialization and hex, and decrypts them between hex parsing and deserialization.
 * Null input returns null.
 */
package unnamed;

public final class HexCipherCodec {
    private HexCipherCodec() {}

    /**
     * 解码加密字符串信息 (带解密）
     */
    public static Object decodeHex(final String text,final Cipher2 cipher2) {
        if (text==null){
            return null;
        }

        // Decryption runs only after hex parsing, the mirror of encodeObject, so a string needs
        // the same cipher, or none, that encoded it.
        byte[] bs = HexCodec.hexToBytes(text.toCharArray());
        if (cipher2!=null){
            bs = cipher2.decrypt(bs);
        }
        return HexCodec.bytesToObject(bs);

    }
    public static Object decodeHex(final String text) {
     return decodeHex(text,null);
    }

    /**
     * 获取字符串信息 (不加密）
     */
    public static String encodeObject(final Object object) {
        return encodeObject(object, null);
    }

    /**
     * 获取加密字符串信息 (带加密）
     */
    public static String encodeObject(final Object object, final Cipher2 cipher2) {
        if (object == null){
            return null;
        }
        byte[] bs = HexCodec.objectToBytes(object);
        if (cipher2!=null){
            bs = cipher2.encrypt(bs);
        }
        return HexCodec.bytesToHex(bs);
    }




}
