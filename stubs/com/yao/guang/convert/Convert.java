// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.convert;

import org.json.JSONObject;

/**
 * The SDK's request codec. The stand-in API server speaks plain JSON, so nothing is encrypted: bodies pass as given
 * (the two members named in glyphs are the SDK's body encoder and response decoder, kept under the callers' names).
 */
public class Convert {
    public static String encode(String s) { return s; }

    public static String encode(JSONObject o) { return o == null ? null : o.toString(); }

    public static String encodeWithPassword(JSONObject o) { return encode(o); }

    public static String 嬫橣橣橣嬫橣嬫灒崈(String body) { return body; }

    public static String 崈嬫嬫嬫橣(String body) { return body; }

    public static String normalize(String s) { return s; }

    /** a request signature: a hex digest of the body */
    public static String signRequestBody(String body) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest((body == null ? "" : body).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String sign(JSONObject o) { return signRequestBody(o == null ? "" : o.toString()); }
}
