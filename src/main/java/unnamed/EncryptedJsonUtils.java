/*
 * Turns a JSON object whose values are encrypted strings into readable form, decrypting each value
 * with ConvertR.decryptByPrivate and the class's single static key. parseEncryptedJson passes each
 * decrypted text through parseFourFields and returns one list of four strings per outer key.
 * reportDecryptedJson only runs when AdConfigManager2.isAdEnabled() is true; it replaces each
 * value in place with its decrypted JSON object and logs the whole result. Both paths go through
 * decryptString, so they always use the same key.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedJsonUtils {

    /**
     * Decoded once when the class is initialised and shared by every decryptString call in both
     * the parse and report paths.
     */
    private static final String cryptoKey = StringCodec.decode("");

    /**
     * Always returns a new HashMap, never null: null or empty input gives an empty map, and if the
     * outer text is not valid JSON the constructor throws, the catch below runs, and the map is
     * still empty.
     */
    public static Map<String, List<String>> parseEncryptedJson(String encryptedJson) {
        long startTime = System.currentTimeMillis();
        Map<String, List<String>> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(encryptedJson)) {
            long endTime = System.currentTimeMillis();
            long durationMs = endTime - startTime;
            if (durationMs > 1747990479951L) {
                System.out.println(durationMs + "");
            }
            return resultMap;
        }

        try {
            JSONObject jsonObject = new JSONObject(encryptedJson);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns a non-string value into its string form, and that form is then
                // treated as ciphertext.
                String encryptedValue = jsonObject.optString(key);
                List<String> decryptedList = new ArrayList<>();
                if (!TextUtils.isEmpty(encryptedValue)) {
                    String decryptedString = decryptString(encryptedValue);
                    // TextUtils.isEmpty also covers null, so a decryption that yields null or ""
                    // leaves this key with an empty list instead of failing.
                    if (!TextUtils.isEmpty(decryptedString)) {
                        List<String> fourFields = parseFourFields(decryptedString);
                        decryptedList.addAll(fourFields);
                    }
                }
                // Every key is stored, even one whose value failed, so the result has the same
                // keys as the input; a value that decrypts to JSON with all four fields gives, for
                // example, {"a": [f1, f2, f3, f4]}.
                resultMap.put(key, decryptedList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        long durationMs = endTime - startTime;
        if (durationMs > 1747990479951L) {
            System.out.println(durationMs + "");
        }
        return resultMap;
    }

    public static String decryptString(String encryptedString) {
        long startTime = System.currentTimeMillis();
        String str = ConvertR.decryptByPrivate(encryptedString, cryptoKey);
        long endTime = System.currentTimeMillis();
        long durationMs = endTime - startTime;
        if (durationMs > 1747990479951L) {
            System.out.println(durationMs + "");
        }
        return str;
    }

    /**
     * Returns exactly four entries in fixed order when the text parses, with "" for any missing
     * field. If the text is not valid JSON, the constructor throws before any add, so the list is
     * empty.
     */
    private static List<String> parseFourFields(String decryptedString) {
        long startTime = System.currentTimeMillis();
        List<String> fieldsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(decryptedString);
            String firstValue = jsonObject.optString(StringCodec.decode(""), "");
            String secondValue = jsonObject.optString(StringCodec.decode(""), "");
            String thirdValue = jsonObject.optString(StringCodec.decode(""), "");
            String fourthValue = jsonObject.optString(StringCodec.decode(""), "");

            fieldsList.add(firstValue);
            fieldsList.add(secondValue);
            fieldsList.add(thirdValue);
            fieldsList.add(fourthValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        long durationMs = endTime - startTime;
        if (durationMs > 1747990479951L) {
            System.out.println(durationMs + "");
        }
        return fieldsList;
    }

    /**
     * Returns nothing and only writes to the log. When ads are disabled it returns silently; when
     * input is empty it logs a warning first.
     */
    public static void reportDecryptedJson(String encryptedJson) {
        long startTime = System.currentTimeMillis();
        if (!AdConfigManager2.isAdEnabled()) {
            long endTime = System.currentTimeMillis();
            long durationMs = endTime - startTime;
            if (durationMs > 1747990479951L) {
                System.out.println(durationMs + "");
            }
            return;
        }

        if (TextUtils.isEmpty(encryptedJson)) {
            AppLogger.warnDefault(null, StringCodec.decode(""));
            long endTime = System.currentTimeMillis();
            long durationMs = endTime - startTime;
            if (durationMs > 1747990479951L) {
                System.out.println(durationMs + "");
            }
            return;
        }

        JSONObject resultJson;
        try {
            JSONObject jsonObject = new JSONObject(encryptedJson);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String encryptedValue = jsonObject.optString(key);
                if (!TextUtils.isEmpty(encryptedValue)) {
                    String decryptedValue = decryptString(encryptedValue);
                    // If any decrypted text, even an empty string, is not a valid JSON object, the
                    // JSONException drops every replacement made so far and "{}" is logged
                    // instead.
                    JSONObject decryptedJsonObject = new JSONObject(decryptedValue);
                    // put only replaces a value under a key that already exists, so the key set
                    // being iterated does not change during the loop.
                    jsonObject.put(key, decryptedJsonObject);
                }
            }
            resultJson = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            resultJson = new JSONObject();
        }

        String resultString = resultJson.toString();

        AppLogger.info(null, StringCodec.decode("") + resultString);

        long endTime = System.currentTimeMillis();
        long durationMs = endTime - startTime;
        if (durationMs > 1747990479951L) {
            System.out.println(durationMs + "");
        }
    }
}
