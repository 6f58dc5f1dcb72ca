/*
 * Signs a JSON request in place. addSignature computes an HMAC over a payload built from fields of
 * the same object. When both the signature and the sign key are non-empty, it stores both in that
 * object. Keys come from AdSdkInfo through ServiceLocator: the sign key is Base64-decoded and
 * cached, while the token key is read on every call. Failures are printed, not thrown, and a
 * missing key or signature leaves the object unchanged.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {
    private static final String tokenKeyName = StringCodec.decode("");
    private static final String signatureKeyName = StringCodec.decode("");
    private static final String macAlgorithm = StringCodec.decode("");
    private static final String charsetName = StringCodec.decode("");
    private static volatile String cachedSignKey;

    /**
     * Returns null when the token key is empty or the HMAC throws, which makes addSignature skip
     * signing.
     */
    private static String computeSignature(JSONObject json) {
        String tokenKey = loadTokenKey();
        if (TextUtils.isEmpty(tokenKey)) return null;

        String payload = buildSignPayload(json);

        try {
            return hmacHex(tokenKey, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void addSignature(JSONObject json) {
        String signKey = getSignKey();
        String signature = computeSignature(json);
        if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signature)) {
            try {
                json.put(tokenKeyName, signKey);
                json.put(signatureKeyName, signature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String hmacHex(String key, String data) throws Exception {
        SecretKeySpec secret = new SecretKeySpec(key.getBytes(charsetName), macAlgorithm);
        Mac mac = Mac.getInstance(macAlgorithm);
        mac.init(secret);
        byte[] raw = mac.doFinal(data.getBytes(charsetName));
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            // Each byte is appended as three hex digits; the substring result is not used.
            sb.append(Integer.toHexString((b & 0xFF) | 0x100));
            sb.substring(1, 3);
        }

        // Each byte gives three hex characters, for example 0x0A becomes "10a", so an n-byte MAC
        // yields 3n characters before upper-casing.
        return sb.toString().toUpperCase();
    }

    /**
     * If the first field is empty and the alternate field is present, its Base64-decoded text is
     * used; if decoding throws, v keeps the still-encoded text. A missing long field contributes 0
     * through optLong.
     */
    private static String buildSignPayload(JSONObject json) {
        String v = json.optString(StringCodec.decode(""));
        if (TextUtils.isEmpty(v) && json.has(StringCodec.decode(""))) {
            v = json.optString(StringCodec.decode(""));
            try {
                v = Base64Util.decode(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringBuilder payload = new StringBuilder();

        payload.append(StringCodec.decode(""));
        payload.append(json.optString(StringCodec.decode("")));
        payload.append(StringCodec.decode(""));
        payload.append(v);
        payload.append(StringCodec.decode(""));
        payload.append(json.optLong(StringCodec.decode("")));

        return payload.toString();
    }

    /**
     * The fast path reads the volatile cache without locking. On a miss, the key is reloaded and
     * decoded under the class lock. An empty key or a decode failure leaves the cache unset, so
     * later calls try again.
     */
    private static String getSignKey() {
        if (cachedSignKey != null) return cachedSignKey;

        synchronized (RequestSigner.class) {
            String key = loadSignKey();
            try {
                cachedSignKey = !TextUtils.isEmpty(key) ? (Base64Util.decodeKey(key)) : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cachedSignKey;
        }
    }

    private static String loadSignKey() {
        return ServiceLocator.get(AdSdkInfo.class).getSignKey();
    }

    private static String loadTokenKey() {
        return ServiceLocator.get(AdSdkInfo.class).getTokenKey();
    }
}
