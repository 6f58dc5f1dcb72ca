package unnamed;

import java.util.List;

/**
 * The SDK's remote switch configuration (ConfigParser.parseBaseConfig): the server's fields plus the answer's state
 * (status 200 = loaded, 500 = request failed, negative = not asked) and the user fields SyncManager fills in.
 */
public class BaseConfig {
    public String title;
    public boolean enabled = true;
    public int priority;
    public int level = 1;
    public FlagConfig flags;
    public boolean hidden;
    public String message;
    public boolean required;
    public List<String> tags;
    public long timestamp;

    public int status;
    public String userId;
    public int errorCode;
    public boolean cached;
    public boolean userInfoLoaded;
    public long timeout;
    public List<String> allowedIds;

    /** Whether the configuration switches the guarded feature on. */
    public boolean load() {
        return enabled;
    }
}
