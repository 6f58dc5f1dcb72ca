/*
 * Builds the device description that goes with requests, plus helpers that wrap JSON payloads and
 * report a state string for each identifier. buildDeviceJson gathers identifiers and build details
 * from the AdSdkInfo found through ServiceLocator, and runs the device id, IMEI and OAID through
 * convertWithCache. attachDeviceInfo puts that object into a caller's params, and wrapJson then
 * nests the whole payload under one more key. convertWithCache keeps its two encodings in two
 * static concurrent maps that all threads share. Every method also measures its own elapsed time
 * and prints it only when it passes a fixed threshold.
 */
package unnamed;

import static java.lang.System.currentTimeMillis;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息参数构建
 */
public class DeviceInfo2 {

    /**
     * Memo of Base64Util.encode results, keyed by the raw input and used when convertWithCache
     * gets v2 false. Only non-empty results are stored, and nothing in this class removes entries,
     * so the map grows with each distinct identifier.
     */
    private static final Map<String, String> primaryCache = new ConcurrentHashMap<>();

    /**
     * Memo for the Convert.encode path (v2 true), kept under the same rules as primaryCache. The
     * two maps stay separate because buildDeviceJson encodes one raw id both ways, and the two
     * results must not overwrite each other.
     */
    private static final Map<String, String> secondaryCache = new ConcurrentHashMap<>();

    @Deprecated
    public static final int FLAG_LEGACY = 0;

    public static final int FLAG_NONE = 0;

    /**
     * Every state method calls getStatus() on this instance with no null check, so they all assume
     * the ServiceLocator lookup returns an object.
     */
    private static AdSdkInfo getAdSdkInfo() {
        long l = currentTimeMillis();
        AdSdkInfo instance = ServiceLocator.get(AdSdkInfo.class);
        long elapsed = currentTimeMillis() - l;
        // The elapsed time is printed only when it exceeds this fixed constant. The check never
        // changes the return value, and the same pattern repeats in every method below.
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * Joins the three arguments in order, then a suffix chosen by whether a decoded marker already
     * occurs in the buffer, then a decoded separator and the current time in milliseconds. Because
     * of that timestamp, two calls with the same arguments in different milliseconds give
     * different strings. StringBuilder appends a null argument as the text "null".
     */
    public static String buildSign(String readerSign, String buildFlag, String openid) {
        long l1 = currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(readerSign);
        sb.append(buildFlag);
        sb.append(openid);
        // The search covers all three joined arguments, so a marker inside any one of them decides
        // which suffix branch runs.
        if (sb.indexOf(StringCodec.decode("")) == -1) {
            sb.append(StringCodec.decode(""));
        } else {
            sb.append(StringCodec.decode(""));
        }
        sb.append(StringCodec.decode(""));
        // The clock is appended as a decimal long at the very end, so the tail of the result
        // changes every millisecond.
        sb.append(currentTimeMillis());
        String r = sb.toString();
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Maps the shared status to a decoded string. Statuses 0, 2 and 3 each have a branch, and any
     * other value, including 1 or a negative number, falls through to the final return.
     */
    public static String getDeviceIdState() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        // Reached for every status other than 0, 2 and 3.
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Same four-way mapping of getStatus() as getDeviceIdState, but with its own decoded strings.
     */
    public static String getOaidState() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Same four-way status mapping again, with its own decoded strings for statuses 0, 2, 3 and
     * everything else.
     */
    public static String getAndroidIdState() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns the id cached in AdSdkInfo and falls back to DeviceInfo3.getUniqueId when that id is
     * null or empty. Unlike buildDeviceJson, it does not check isPrivacyAccepted(), so a caller
     * that needs that gate must check it first.
     */
    public static String getDeviceIdentifier(Context context) {
        long l = currentTimeMillis();
        AdSdkInfo adSdkInfo = ServiceLocator.get(AdSdkInfo.class);
        String did = adSdkInfo.getCachedDeviceId();
        if (TextUtils.isEmpty(did)) {
            did = DeviceInfo3.getUniqueId(context);
        }
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return did;
    }

    /**
     * Four-way status mapping like the other state methods; only the decoded strings differ.
     */
    public static String getImeiState() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Routes through convertWithCache with v2 false, so the result is the Base64Util encoding
     * memoised in primaryCache. A null or empty input gives "".
     */
    private static String encryptValue(String sid) throws Exception {
        long l = currentTimeMillis();
        String str = convertWithCache(sid, false);
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns an empty object when context is null. Fields are put in a fixed order inside one
     * outer try, so a failure part-way returns only the fields added before it. The device id,
     * IMEI and OAID have their own inner try blocks, so a failure there drops only that key.
     */
    public static JSONObject buildDeviceJson(Context context) {
        long l = currentTimeMillis();
        JSONObject deviceJson = new JSONObject();
        AdSdkInfo adSdkInfo = ServiceLocator.get(AdSdkInfo.class);
        CacheTimestamp cacheTimestamp = ServiceLocator.get(CacheTimestamp.class);
        if (context != null) {
            try {
                String deviceIdRaw;
                // Without privacy consent, a decoded placeholder takes the place of the real id
                // and DeviceInfo3 is not called.
                if (!adSdkInfo.isPrivacyAccepted()) {
                    deviceIdRaw = StringCodec.decode("");
                } else {
                    // 从缓存中读取一次获取到的deviceId，以免重新生成
                    deviceIdRaw = adSdkInfo.getCachedDeviceId();
                    // Falls back only when the cached id is null or empty. A freshly made id is
                    // not written back to the cache by this method.
                    if (TextUtils.isEmpty(deviceIdRaw)) {
                        deviceIdRaw = DeviceInfo3.getUniqueId(context);
                    }
                }
                try {
                    String encryptedId = encryptValue(deviceIdRaw);
                    deviceJson.put(StringCodec.decode(""), encryptedId);
                    // The same raw id is sent twice, once through primaryCache/Base64Util and once
                    // through secondaryCache/Convert. Both sit in one try, so if the first
                    // encoding throws, the second is skipped too.
                    String encodedId = convertWithCache(deviceIdRaw, true);
                    deviceJson.put(StringCodec.decode(""), encodedId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Its own try block means a failed IMEI read or encoding leaves this key out
                    // and keeps everything else.
                    String imeiEncrypted = encryptValue(DeviceInfo3.getImei(context));
                    deviceJson.put(StringCodec.decode(""), imeiEncrypted);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A fixed pair: both the key and the value come from decoded strings.
                deviceJson.put(StringCodec.decode(""), StringCodec.decode(""));
                // Android's JSONObject.put removes the key when the value is null, so a getter
                // that returns null just leaves its field out.
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getPhoneModel());
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getSdkName());
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getChannel());
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getBuildFlag());
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getSDKVersionCode());
                deviceJson.put(StringCodec.decode(""), AppHelper.getVersionName(context, context.getPackageName()));
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getAppId());
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getAppKey());
                try {
                    String oaid = adSdkInfo.getOaid();
                    // The key is left out when the OAID is null or empty, rather than being sent
                    // as "".
                    if (!TextUtils.isEmpty(oaid)) {
                        String encryptedOaid = encryptValue(oaid);
                        deviceJson.put(StringCodec.decode(""), encryptedOaid);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String mac = adSdkInfo.getMacAddress();
                // The MAC is URL-encoded with the charset named by the decoded string, and an
                // empty MAC is sent as "". An unknown charset name throws
                // UnsupportedEncodingException, which stops the filling here.
                deviceJson.put(StringCodec.decode(""),
                        TextUtils.isEmpty(mac) ? "" : URLEncoder.encode(mac, StringCodec.decode("")));
                deviceJson.put(StringCodec.decode(""), android.os.Build.BRAND);
                deviceJson.put(StringCodec.decode(""), android.os.Build.MANUFACTURER);
                deviceJson.put(StringCodec.decode(""), android.os.Build.MODEL);
                deviceJson.put(StringCodec.decode(""), android.os.Build.VERSION.RELEASE);
                deviceJson.put(StringCodec.decode(""), context.getPackageName());
                // The optional user id is added only when it is non-empty.
                if (!TextUtils.isEmpty(adSdkInfo.getUserIdOptional())) {
                    deviceJson.put(StringCodec.decode(""), adSdkInfo.getUserIdOptional());
                }
                // The UserInfo user id is added only when both the CacheTimestamp service and its
                // user info are non-null.
                if (cacheTimestamp != null) {
                    final UserInfo userInfo = cacheTimestamp.getUserInfo();
                    if (userInfo != null) {
                        deviceJson.put(StringCodec.decode(""), userInfo.getUserId());
                    }
                }
                // This is the last field, so any earlier exception in the outer try means it is
                // missing.
                deviceJson.put(StringCodec.decode(""), adSdkInfo.getTimestampString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return deviceJson;
    }

    public static String getStoredDeviceId() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns the child object under a decoded key. The result is null when the input is null, or
     * when the key is absent or not a JSON object, because optJSONObject gives null in those
     * cases.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject jsonObject) {
        long l = currentTimeMillis();
        JSONObject jsonObjectCallback = null;
        if (jsonObject != null) {
            jsonObjectCallback = jsonObject.optJSONObject(StringCodec.decode(""));
        }
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return jsonObjectCallback;
    }

    /**
     * Puts the input under a decoded key in a new object and returns that wrapper. If put throws,
     * jsonObject is never reassigned, so the original comes back unwrapped. A null input gives an
     * empty wrapper, because Android's put drops null values.
     */
    public static JSONObject wrapJson(JSONObject jsonObject) {
        long l = currentTimeMillis();
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringCodec.decode(""), jsonObject);
            jsonObject = jo;
        } catch (Exception e) {
        }
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return jsonObject;
    }

    public static String getSimState() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Changes params in place by adding the device JSON under a decoded key, then returns it
     * wrapped by wrapJson, shaped like {outer: {...params, device: {...}}}. params must be
     * non-null: only JSONException is caught, so a null params throws NullPointerException.
     */
    public static JSONObject attachDeviceInfo(JSONObject params, Context context) {
        long l = currentTimeMillis();
        try {
            params.put(StringCodec.decode(""), buildDeviceJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wrapping happens even if the device insert failed, so the caller always gets the
        // same outer shape.
        JSONObject wrapped = wrapJson(params);
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return wrapped;
    }


    /**
     * Unlike wrapJson, this always returns the new object. If put fails, the result is an empty
     * object, not the bare array.
     */
    public static JSONObject wrapJsonArray(JSONArray jsonArray) {
        long l = currentTimeMillis();
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringCodec.decode(""), jsonArray);
        } catch (Exception e) {
        }
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return jo;
    }

    /**
     * A null or empty input returns "" before either cache is touched. This also keeps null keys
     * out of the ConcurrentHashMap, which rejects them.
     */
    private static String convertWithCache(String sid, boolean v2) throws Exception {
        long l = currentTimeMillis();
        if (TextUtils.isEmpty(sid)) {
            long elapsed = currentTimeMillis() - l;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return "";
        }
        String result;
        // v2 true uses Convert.encode with secondaryCache; otherwise Base64Util.encode with
        // primaryCache. Example: the first call with "abc" and false encodes the input and stores
        // it, and the next identical call returns the stored value without encoding.
        if (v2) {
            // containsKey and get are two separate calls. They stay consistent because this class
            // never removes entries from either map.
            if (secondaryCache.containsKey(sid)) {
                result = secondaryCache.get(sid);
                long elapsed = currentTimeMillis() - l;
                if (elapsed > 1747990482203L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            result = Convert.encode(sid);
            // Only non-empty results are stored. ConcurrentHashMap rejects null values, and an
            // empty result is worked out again on the next call instead of being kept.
            if (!TextUtils.isEmpty(result)) {
                secondaryCache.put(sid, result);
            }
        } else {
            if (primaryCache.containsKey(sid)) {
                result = primaryCache.get(sid);
                long elapsed = currentTimeMillis() - l;
                if (elapsed > 1747990482203L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            result = Base64Util.encode(sid);
            if (!TextUtils.isEmpty(result)) {
                primaryCache.put(sid, result);
            }
        }
        long elapsed = currentTimeMillis() - l;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Four-way status mapping like the other state methods, with statuses 0, 2, 3 and everything
     * else each returning their own decoded string.
     */
    public static String getMacState() {
        long l1 = currentTimeMillis();
        AdSdkInfo adSdkInfo = getAdSdkInfo();
        if (adSdkInfo.getStatus() == 0) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 2) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        } else if (adSdkInfo.getStatus() == 3) {
            String str = StringCodec.decode("");
            long elapsed = currentTimeMillis() - l1;
            if (elapsed > 1747990482203L) {
                System.out.println(elapsed + "");
            }
            return str;
        }
        String str = StringCodec.decode("");
        long elapsed = currentTimeMillis() - l1;
        if (elapsed > 1747990482203L) {
            System.out.println(elapsed + "");
        }
        return str;
    }
}
