// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.convert;

/** private-key decryption of server payloads: the stand-in server sends them in the clear */
public class ConvertR {
    public static String decryptByPrivate(String text, String key) { return text; }
}
