package unnamed;

/** The SDK's device-registration answer (AdConfigManager2.startService): 200 = registered, the enabled flag, token and its expiry. */
public class DetailConfig {
    public int code;
    public boolean enabled = true;
    public String token;
    public long expireTime;
}
