/*
 * Holds one ad position's settings as a record extending BaseRecord, exposed through setters and
 * getters that each copy a single field. Every accessor times itself with System.currentTimeMillis
 * and prints the elapsed count followed by "ms)" only when that count exceeds a fixed long
 * constant. Many accessor names do not match the field they touch, so the field each one reads or
 * writes is noted at the method. Three methods do more than copy a field: getEffectiveRate chooses
 * between getScore2 and getWeight2, getRemainingMillis2 returns a clamped difference of two stored
 * times, and isReady2 combines the stored defaultFlag with a fresh
 * AdPositionManager.isEnabledByConfig check.
 */
package unnamed;

import java.util.List;

/**
 * 每个访问器都会测量自身耗时，超过阈值时打印耗时。
 */
public class AdPositionParams extends BaseRecord {
    /**
     * CODE_K and CODE_L both equal 3, and CODE_M and CODE_N both equal 2, so a value compared
     * against these constants cannot tell the two members of each pair apart.
     */
    public static final int CODE_G = 0;

    public static final int CODE_H = 1;

    public static final int CODE_K = 3;

    public static final int CODE_L = 3;

    public static final int CODE_M = 2;

    public static final int CODE_N = 2;

    /**
     * Start point used by getRemainingMillis2; zero or a negative value makes that method return 0
     * whatever expiryTime holds.
     */
    private long startMillis;
    private String adPosKey;
    private long timestamp;
    private String refreshInterval;
    /**
     * Written by setDurationMillis and used as the end point from which startMillis is subtracted.
     */
    private long expiryTime;
    private String label;
    private String summary;
    private String author;
    private String description;
    private int country;
    private String origin;
    private String category;
    private String subCategory;
    /**
     * Boxed Long, so getFileSize returns null until a value is assigned.
     */
    private Long fileSize;
    private String path;
    private String url;
    private String host;
    private double ratio;
    private String group;
    private String tag;
    private String platforms;
    private String nickname;
    private long expiresAt;
    /**
     * Boxed Double written by setScore2; it stays null until set.
     */
    private Double fallbackWeight;
    private int sortPriority;
    private String locale;
    private boolean visible;
    private int priority;
    /**
     * Boxed Booleans such as this one start as null, unlike the primitive boolean fields, which
     * start as false.
     */
    private Boolean flagged;
    private long modifiedAt;
    private String displayName;
    private int status;
    private Boolean enabledByConfig;
    private String source;
    private int quota;
    private String channel;
    private String message;
    private boolean selected;
    private int interval;
    private String slotId;
    private String caption;
    private double weight;
    private String appId;
    private boolean loaded;
    private String token;
    private int index;
    private Boolean cached;
    private String extra;
    private double amount;
    private String name;
    private boolean enabled;
    private List<String> tags;
    private int limit;
    /**
     * On a fresh instance, getBaseline and getFallback return these -1.0 values.
     */
    private double ecpmThreshold = -1.0;
    private double ecpmFloor = -1.0;
    /**
     * Starts at 0 and is overwritten by setMode3.
     */
    private int level = 0;
    /**
     * Starts at -1 and is returned by getPosition.
     */
    private int lastIndex = -1;
    /**
     * Captured once, when the instance is created; isReady2 later combines it with the
     * configuration state at the time of the call.
     */
    private boolean defaultFlag = AdPositionManager.isEnabledByConfig();

    /**
     * Writes adPosKey. Like every accessor here, it records the start time, does its one step,
     * computes the elapsed time and prints it with "ms)" only when it exceeds the constant.
     */
    public void setTitle2(String adPosKey) {
        long start=System.currentTimeMillis();
        this.adPosKey = adPosKey;
        long elapsed=System.currentTimeMillis()-start;
        // Two different constants appear in these checks, differing by 3, and each accessor uses
        // one of them.
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes refreshInterval.
     */
    public void setSubtitle(String refreshInterval) {
        long start=System.currentTimeMillis();
        this.refreshInterval = refreshInterval;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    public String getAuthor() {
        long start=System.currentTimeMillis();
        String author=this.author;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return author;
    }

    public void setVisible3(boolean visible) {
        long start=System.currentTimeMillis();
        this.visible = visible;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns getScore2() unless it compares equal to zero, in which case it returns getWeight2().
     * For example, a score of 2.5 is returned unchanged, while 0 or -0.0 both yield the weight. A
     * NaN score is not equal to 0, so NaN is returned rather than the weight.
     */
    public double getEffectiveRate() {
        long start=System.currentTimeMillis();
        double ecpm = getScore2();
        
        if (ecpm==0) {
            // 如果ECPM为0，使用权重
            double weight = getWeight2();
            // Elapsed time is computed again on each return path so that both branches go through
            // the same timing check before returning.
            long elapsed=System.currentTimeMillis()-start;
            if (elapsed>1747990480017L)
            System.out.println(elapsed+"ms)");
            return weight;
        }
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return ecpm;
    }



    /**
     * Writes level, not priority.
     */
    public void setMode3(int level) {
        long start=System.currentTimeMillis();
        this.level = level;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns tag.
     */
    public String getTag3() {
        long start=System.currentTimeMillis();
        String tag=this.tag;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return tag;
    }

    /**
     * Writes enabledByConfig; because the field is a boxed Boolean, passing null stores null.
     */
    public void setPinned(Boolean enabledByConfig) {
        long start=System.currentTimeMillis();
        this.enabledByConfig = enabledByConfig;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes enabled.
     */
    public void setActive(boolean enabled) {
        long start=System.currentTimeMillis();
        this.enabled = enabled;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes priority, not level; level is written by setMode3.
     */
    public void setLevel4(int priority) {
        long start=System.currentTimeMillis();
        this.priority = priority;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns country, copied into a local before the timing check.
     */
    public int getCount5() {
        long start=System.currentTimeMillis();
        int country2=country;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return country2;
    }

    public String getCaption() {
        long start=System.currentTimeMillis();
        String caption=this.caption;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return caption;
    }

    /**
     * Writes fallbackWeight; getEffectiveRate reads getScore2() rather than this field.
     */
    public void setScore2(Double fallbackWeight) {
        long start=System.currentTimeMillis();
        this.fallbackWeight = fallbackWeight;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes origin.
     */
    public void setOrigin2(String origin) {
        long start=System.currentTimeMillis();
        this.origin = origin;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    public String getMessage3() {
        long start=System.currentTimeMillis();
        String message=this.message;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return message;
    }

    public long getExpiresAt() {
        long start=System.currentTimeMillis();
        long expiresAt=this.expiresAt;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return expiresAt;
    }

    /**
     * Returns the boxed value, which is null when fileSize was never assigned.
     */
    public Long getFileSize() {
        long start=System.currentTimeMillis();
        Long size = fileSize;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return size;
    }

    public String getDisplayName() {
        long start=System.currentTimeMillis();
        String displayName=this.displayName;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return displayName;
    }

    /**
     * Writes category, while setCategory writes subCategory, so callers of the two must not be
     * swapped.
     */
    public void setRegion3(String category) {
        long start=System.currentTimeMillis();
        this.category = category;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes timestamp.
     */
    public void setTimestamp3(long timestamp) {
        long start=System.currentTimeMillis();
        this.timestamp = timestamp;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns label.
     */
    public String getLabel5() {
        long start=System.currentTimeMillis();
        String label=this.label;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return label;
    }

    /**
     * Returns ecpmFloor, which is -1.0 on a fresh instance.
     */
    public double getFallback() {
        long start=System.currentTimeMillis();
        double ecpmFloor = this.ecpmFloor;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return ecpmFloor;
    }

    /**
     * Writes platforms.
     */
    public void setVersion(String platforms) {
        long start=System.currentTimeMillis();
        this.platforms = platforms;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns token.
     */
    public String getToken2() {
        long start=System.currentTimeMillis();
        String token=this.token;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return token;
    }

    public long getModifiedAt() {
        long start=System.currentTimeMillis();
        long modifiedAt=this.modifiedAt;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return modifiedAt;
    }

    /**
     * 剩余毫秒数；起始时间未设置时返回0
     */
    public long getRemainingMillis2() {
        // Only stored fields enter the result; start is used just for timing. For example,
        // startMillis 1000 and expiryTime 4000 give 3000, while expiryTime 500 gives max(0, -500)
        // = 0.
        long start=System.currentTimeMillis();
        long startMillis=this.startMillis;
        // An unset or negative start returns 0 before expiryTime is read.
        if (startMillis <= 0) {
            long elapsed=System.currentTimeMillis()-start;
            if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
            return 0;
        }
        // The clamp means an expiry earlier than the start yields 0, never a negative count.
        long remaining=Math.max(0, expiryTime - startMillis);
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return remaining;
    }

    /**
     * Returns sortPriority, not the priority field written by setLevel4.
     */
    public int getPriority2() {
        long start=System.currentTimeMillis();
        int sortPriority=this.sortPriority;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return sortPriority;
    }

    /**
     * Writes ratio.
     */
    public void setRatio2(double ratio) {
        long start=System.currentTimeMillis();
        this.ratio = ratio;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    public String getUrl() {
        long start=System.currentTimeMillis();
        String url=this.url;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return url;
    }

    /**
     * Writes amount.
     */
    public void setAmount(double amount) {
        long start=System.currentTimeMillis();
        this.amount = amount;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    public void setSelected(boolean selected) {
        long start=System.currentTimeMillis();
        this.selected = selected;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns ecpmThreshold, which is -1.0 on a fresh instance.
     */
    public double getBaseline() {
        long start=System.currentTimeMillis();
        double ecpmThreshold = this.ecpmThreshold;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return ecpmThreshold;
    }

    /**
     * Writes description.
     */
    public void setDescription2(String description) {
        long start=System.currentTimeMillis();
        this.description = description;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    public String getLocale() {
        long start=System.currentTimeMillis();
        String locale=this.locale;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return locale;
    }

    /**
     * Writes nickname.
     */
    public void setNickname(String nickname) {
        long start=System.currentTimeMillis();
        this.nickname = nickname;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes host.
     */
    public void setHost(String host) {
        long start=System.currentTimeMillis();
        this.host = host;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns the stored defaultFlag only while AdPositionManager.isEnabledByConfig() reports true
     * at call time, and false otherwise. For example, if the flag was captured as true at
     * construction but the configuration is now off, the result is false; if the configuration is
     * now on but the flag was captured while it was off, the result is also false.
     */
    public boolean isReady2() {
        long start=System.currentTimeMillis();
        if (AdPositionManager.isEnabledByConfig()) {
            boolean defaultFlag = this.defaultFlag;
            long elapsed=System.currentTimeMillis()-start;
            if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
            return defaultFlag;
        }        
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return false;
    }

    /**
     * Writes flagged, a boxed Boolean that accepts null.
     */
    public void setFlagged(Boolean flagged) {
        long start=System.currentTimeMillis();
        this.flagged = flagged;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns lastIndex, which is -1 on a fresh instance.
     */
    public int getPosition() {
        long start=System.currentTimeMillis();
        int lastIndex = this.lastIndex;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return lastIndex;
    }

    /**
     * Returns path.
     */
    public String getPath2() {
        long start=System.currentTimeMillis();
        String path=this.path;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return path;
    }

    /**
     * Writes summary.
     */
    public void setSummary2(String summary) {
        long start=System.currentTimeMillis();
        this.summary = summary;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    public String getGroup() {
        long start=System.currentTimeMillis();
        String group=this.group;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return group;
    }

    /**
     * Stores the value into expiryTime, which getRemainingMillis2 treats as an end point from
     * which startMillis is subtracted, not as a duration added to it.
     */
    public void setDurationMillis(long expiryTime) {
        long start=System.currentTimeMillis();
        this.expiryTime = expiryTime;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes subCategory, not category; category is written by setRegion3.
     */
    public void setCategory(String subCategory) {
        long start=System.currentTimeMillis();
        this.subCategory = subCategory;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }
}
