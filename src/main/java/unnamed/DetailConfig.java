package unnamed;

import java.util.List;

/** The SDK's device-registration answer (AdConfigManager2.startService): 200 = registered, the enabled flag, token and its expiry. */
public class DetailConfig extends BaseConfig {
    public int code;
    public String token;
    public long expireTime;
    /** the switch configuration's id, name, type and value (AdStatsReporter.reportDetail logs them) */
    public String id, name, type, value;
    // the display fields ConfigParser.parseDetailConfig reads
    public boolean visible;
    public String url;
    public String imageUrl;
    public String linkUrl;
    public String label;
    public boolean active;
    public boolean closable;
    public boolean clickable;
    public String displayTitle;
    public String subtitle;
    public List<String> keywords;
    public String source;
    public String extra;
}
