/*
 * Writes a DetailConfig as fastjson text under one key of the "sdk_detail_config" SPUtils file and
 * parses it back on load.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;

/** Keeps the last device-registration answer (DetailConfig) across starts. */
public final class DetailConfigCache {
    private static final DetailConfigCache INSTANCE = new DetailConfigCache();
    private static final String KEY = "detail_config";

    private DetailConfigCache() {}

    public static DetailConfigCache getInstance() { return INSTANCE; }

    private SPUtils prefs() { return SPUtils.getInstance("sdk_detail_config"); }

    public void save(DetailConfig config) {
        // A null config writes nothing, so the last saved answer stays.
        if (config != null) prefs().put(KEY, JSON.toJSONString(config));
    }

    public DetailConfig load() {
        String json = prefs().getString(KEY, null);
        // Returns null when nothing has been saved yet.
        return json == null ? null : JSON.parseObject(json, DetailConfig.class);
    }
}
