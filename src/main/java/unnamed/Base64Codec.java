/*
 * Turns strings into ciphertext and back. encodeString takes the string's bytes in a charset named
 * by StringDecoder.decode, runs them through ByteCipher.encrypt and wraps the result in Android
 * Base64. decodeString undoes those three steps in reverse order. The byte-level methods only hand
 * the array to ByteCipher, so the cipher itself lives there.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Codec {


        /**
         * Feeds the string from StringDecoder.decode through decodeString and prints the result,
         * which is null if the charset name is rejected.
         */
        public static void main(String[] args) {
            long start  = System.currentTimeMillis();
            String str = StringDecoder.decode("");
            String originalString = str;

            // 对字符串进行解码
            String encodedString = decodeString(originalString);
            System.out.println(encodedString);
            long end  = System.currentTimeMillis();
            if(end -start >1747990476841L){
                System.out.println((end -start) +"");
            }
        }
    /**
     * 编码输入的字节序列。
     *
     * @param input 要编码的字节序列
     * @return 编码后的字节序列
     */
    public static byte[] encodeBytes(byte[] input) {
        // The 1 is passed to ByteCipher.encrypt untouched; decodeBytes calls ByteCipher.decrypt
        // with no such argument.
        long start  = System.currentTimeMillis();
        byte[] result = ByteCipher.encrypt(input,1);
        long end  = System.currentTimeMillis();
        if(end -start >1747990476841L){
            System.out.println((end -start) +"");
        }
        return result;
    }

    /**
     * 编码输入的字符串。
     *
     * @param input 要编码的字符串
     * @return 编码后的字符串
     */
    public static String encodeString(String input) {
        long start  = System.currentTimeMillis();
        // The charset name given to getBytes must match the one decodeString passes to new String,
        // or the round trip yields different text.
        try {
            // 将输入字符串转换为字节序列，并使用指定字符编码
            byte[] bytes = input.getBytes(StringDecoder.decode(""));
            // 对字节序列进行Base64编码
            String encodeToString = android.util.Base64.encodeToString(encodeBytes(bytes), Base64.DEFAULT);
            long end  = System.currentTimeMillis();
            if(end -start >1747990476841L){
                System.out.println((end -start) +"");
            }
            return encodeToString;
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name lands here, and the caller gets null rather than an
            // exception, so callers must null-check.
            e.printStackTrace();
            long end  = System.currentTimeMillis();
            if(end -start >1747990476841L){
                System.out.println((end -start) +"");
            }
            return null;
        }
    }

    /**
     * 解码输入的字符串。
     *
     * @param input 要解码的字符串
     * @return 解码后的字符串
     */
    public static String decodeString(String input) {
        long start  = System.currentTimeMillis();
        // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts; malformed
        // Base64 raises IllegalArgumentException, which escapes because only
        // UnsupportedEncodingException is caught.
        try {
            // 将输入字符串转换为字节序列，并使用Base64解码
            byte[] bytes = android.util.Base64.decode(input,Base64.DEFAULT);
            // 对字节序列进行解码
            byte[] decodedBytes = decodeBytes(bytes);
            // 将解码后的字节序列转换为字符串，并使用指定字符编码
            String result = new String(decodedBytes, StringDecoder.decode(""));
            long end  = System.currentTimeMillis();
            if(end -start >1747990476841L){
                System.out.println((end -start) +"");
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            // As in encodeString, a rejected charset name yields null instead of a thrown
            // exception.
            e.printStackTrace();
            long end  = System.currentTimeMillis();
            if(end -start >1747990476841L){
                System.out.println((end -start) +"");
            }
            return null;
        }
    }

    /**
     * 对输入的字节序列进行解码。
     *
     * @param input 要解码的字节序列
     * @return 解码后的字节序列
     */
    public static byte[] decodeBytes(byte[] input) {
        long start  = System.currentTimeMillis();
        // Whatever ByteCipher.decrypt returns is handed back as is; decodeString then turns those
        // bytes into text.
        byte[] result = ByteCipher.decrypt(input);
        long end  = System.currentTimeMillis();
        if(end -start >1747990476841L){
            System.out.println((end -start) +"");
        }
        return result;
    }
}
