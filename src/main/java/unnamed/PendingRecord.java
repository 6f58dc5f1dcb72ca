package unnamed;

/** An installed-app check waiting in RetryTaskManager: the package, when it was saved, and the ad record (JSON) to report. */
public class PendingRecord {
    /** a record not confirmed within a day is dropped */
    private static final long EXPIRY_MILLIS = 24 * 60 * 60 * 1000L;
    private String key;
    private long createTime;
    private String source;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public long getCreateTime() { return createTime; }

    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public boolean isExpired() { return System.currentTimeMillis() - createTime > EXPIRY_MILLIS; }
}
