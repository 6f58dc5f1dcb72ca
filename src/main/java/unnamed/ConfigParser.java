/*
 * Turns org.json objects and JSON text into config holder objects. parseBaseConfig and
 * parseDetailConfig share fillBaseFields for the common fields, and parseDetailConfig then reads
 * its extra detail fields; parseStringConfig parses raw text into three string lists. Nested flag
 * objects go through parseFlagConfig and arrays through parseStringList, which drops empty
 * entries. Each public parser logs its result as fastjson text when AdConfigManager2.isDebugMode()
 * is on, and every field key comes from a StringCodec.decode call.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON配置解析工具类
 */
public class ConfigParser {
    
    /**
     * 解析基础配置
     */
    public static BaseConfig parseBaseConfig(JSONObject json) {
        long _lct = System.currentTimeMillis();
        BaseConfig config = new BaseConfig();
        // A null json is accepted because fillBaseFields returns early, so the caller still gets a
        // non-null BaseConfig holding only the class's own field defaults.
        fillBaseFields(config, json);
        // The config is serialized with JSON.toJSONString only inside this branch, so that work
        // happens only in debug mode.
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.infoAt(StringCodec.decode(""), 
                StringCodec.decode("") + JSON.toJSONString(config), 
                2);
        }
        long _exEl = System.currentTimeMillis() - _lct;
        if (_exEl > 1747990480073L) {
            System.out.println(_exEl + "");
        }
        
        return config;
    }
    
    /**
     * 解析详细配置
     */
    public static DetailConfig parseDetailConfig(JSONObject json) {
        long _lct = System.currentTimeMillis();
        DetailConfig config = new DetailConfig();
        // With null json every field keeps its DetailConfig default, and the object is still
        // logged and returned rather than null.
        if (json != null) {
            // Base fields are filled first, so a DetailConfig follows the same title, flags, tags
            // and timestamp rules as parseBaseConfig.
            fillBaseFields(config, json);
            config.visible = json.optBoolean(StringCodec.decode(""), false);
            config.url = json.optString(StringCodec.decode(""));
            config.imageUrl = json.optString(StringCodec.decode(""));
            config.linkUrl = json.optString(StringCodec.decode(""));
            config.label = json.optString(StringCodec.decode(""));
            config.active = json.optBoolean(StringCodec.decode(""), false);
            config.closable = json.optBoolean(StringCodec.decode(""), false);
            // expireTime is written only when the key exists; otherwise it keeps the value
            // DetailConfig gives it, instead of being set to optLong's fallback of 0.
            if (json.has(StringCodec.decode(""))) {
                config.expireTime = json.optLong(StringCodec.decode(""), 0L);
            }
            config.clickable = json.optBoolean(StringCodec.decode(""), false);
            config.displayTitle = json.optString(StringCodec.decode(""));
            config.subtitle = json.optString(StringCodec.decode(""));
            // keywords is never null after this line, because parseStringList returns an empty
            // list for a missing array.
            config.keywords = parseStringList(json.optJSONArray(StringCodec.decode("")));
            config.source = json.optString(StringCodec.decode(""));
            config.extra = json.optString(StringCodec.decode(""));
        }
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.infoAt(StringCodec.decode(""),
                StringCodec.decode("") + JSON.toJSONString(config),
                2);
        }
        long _exEl = System.currentTimeMillis() - _lct;
        if (_exEl > 1747990480073L) {
            System.out.println(_exEl + "");
        }
        
        return config;
    }
    
    /**
     * 解析字符串配置
     */
    public static PageConfig parseStringConfig(String jsonString) {
        long _lct = System.currentTimeMillis();
        
        // Null or empty input returns null rather than an empty PageConfig, so callers must
        // null-check this result, unlike the other two parsers.
        if (TextUtils.isEmpty(jsonString)) {
            long _exEl = System.currentTimeMillis() - _lct;
            if (_exEl > 1747990480073L) {
                System.out.println(_exEl + "");
            }
            return null;
        }
        
        PageConfig config = new PageConfig();
        try {
            // If the text is not valid JSON this constructor throws before any list is assigned,
            // so the caller gets a non-null PageConfig whose three lists keep their class
            // defaults, and the error is just printed.
            JSONObject json = new JSONObject(jsonString);
            config.whiteList = parseStringList(json.optJSONArray(StringCodec.decode("")));
            config.blackList = parseStringList(json.optJSONArray(StringCodec.decode("")));
            config.defaultList = parseStringList(json.optJSONArray(StringCodec.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.infoAt(StringCodec.decode(""),
                StringCodec.decode("") + JSON.toJSONString(config),
                2);
        }
        long _exEl = System.currentTimeMillis() - _lct;
        if (_exEl > 1747990480073L) {
            System.out.println(_exEl + "");
        }
        
        return config;
    }
    
    // =============== 私有辅助方法 ===============
    
    /**
     * 填充基础配置字段
     */
    private static void fillBaseFields(BaseConfig config, JSONObject json) {
        long _lct = System.currentTimeMillis();
        if (json == null) {
            long _exEl = System.currentTimeMillis() - _lct;
            if (_exEl > 1747990480073L) {
                System.out.println(_exEl + "");
            }
            return;
        }
        
        // Missing keys fall back as follows: strings become "" via optString, enabled becomes
        // true, priority 0, level 1, hidden and required false, timestamp 0. For example, json {}
        // gives enabled=true, level=1, flags=null, tags=[].
        config.title = json.optString(StringCodec.decode(""));
        config.enabled = json.optBoolean(StringCodec.decode(""), true);
        config.priority = json.optInt(StringCodec.decode(""), 0);
        config.level = json.optInt(StringCodec.decode(""), 1);
        // flags stays null when the nested value is absent or not an object, since optJSONObject
        // returns null and parseFlagConfig passes it through.
        config.flags = parseFlagConfig(json.optJSONObject(StringCodec.decode("")));
        config.hidden = json.optBoolean(StringCodec.decode(""), false);
        config.message = json.optString(StringCodec.decode(""));
        config.required = json.optBoolean(StringCodec.decode(""), false);
        config.tags = parseStringList(json.optJSONArray(StringCodec.decode("")));
        config.timestamp = json.optLong(StringCodec.decode(""), 0L);
        long _exEl = System.currentTimeMillis() - _lct;
        if (_exEl > 1747990480073L) {
            System.out.println(_exEl + "");
        }
    }
    
    /**
     * 解析标志配置
     */
    private static FlagConfig parseFlagConfig(JSONObject json) {
        long _lct = System.currentTimeMillis();
        // Null in gives null out, unlike parseStringList, so BaseConfig.flags can be null.
        if (json == null) {
            long _exEl = System.currentTimeMillis() - _lct;
            if (_exEl > 1747990480073L) {
                System.out.println(_exEl + "");
            }
            return null;
        }
        
        FlagConfig flag = new FlagConfig();
        // Absent keys leave the flag disabled with a zero duration.
        flag.enabled = json.optBoolean(StringCodec.decode(""), false);
        flag.duration = json.optLong(StringCodec.decode(""), 0L);
        long _exEl = System.currentTimeMillis() - _lct;
        if (_exEl > 1747990480073L) {
            System.out.println(_exEl + "");
        }
        
        return flag;
    }
    
    /**
     * 解析字符串列表
     */
    private static List<String> parseStringList(JSONArray jsonArray) {
        long _lct = System.currentTimeMillis();
        List<String> list = new ArrayList<>();
        // The result is a fresh list, never null; a null or empty array yields an empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.optString(i);
                // Items that read as empty are skipped, so ["a", "", "b"] gives [a, b]; optString
                // also turns non-string items such as 5 into "5".
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        long _exEl = System.currentTimeMillis() - _lct;
        if (_exEl > 1747990480073L) {
            System.out.println(_exEl + "");
        }
        
        return list;
    }
}
