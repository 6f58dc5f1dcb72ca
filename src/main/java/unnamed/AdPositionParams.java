/*
 * Holds one ad position's settings and runtime values as a mutable record that extends BaseRecord.
 * fromBean fills a fresh instance from a PositionConfigBean, copy clones one through paired
 * getters and setters, and hashCode and toString read many values back through getters. Many
 * accessors read or write a field other than the one their name suggests, and several names share
 * a field (setLabel, getLabel and getCode all use code), so a setter and a getter must be matched
 * by the field they touch, not by name. The remaining-time and elapsed-time helpers subtract a
 * stored base, clamp at zero, and return 0 while that base is 0 or less. Most hand-written methods
 * read System.currentTimeMillis before and after their work and print the difference only when it
 * exceeds a very large long constant, so an ordinary call prints nothing.
 */
package unnamed;

import android.os.SystemClock;
import java.util.Map;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Adds its own fields on top of BaseRecord; hashCode starts from super.hashCode, so two instances
 * hash alike only if BaseRecord's part also agrees.
 */
public class AdPositionParams extends BaseRecord {

    private int importance;
    /**
     * Read only by getLabel5; getLabel returns code instead.
     */
    private String label;
    /**
     * Written by setTimestamp3; getTimestamp returns startTime, not this field.
     */
    private long timestamp;
    private String title;
    /**
     * Written by setTag2 and read by both getTag and getTag3.
     */
    private String tag;
    /**
     * Shared by setLabel (the writer) and by getLabel and getCode (the readers), so a value set
     * under one name comes back under the other.
     */
    private String code;
    private long duration;
    /**
     * Neither setSource (which writes algSource) nor getSource (which reads algExtra) touches this
     * field.
     */
    private String source;
    /**
     * Written by both setOrigin and setOrigin2; getCategory3 and getOrigin both read it.
     */
    private String origin;
    /**
     * setCaption writes it; getCaption and getHost both return it.
     */
    private String caption;
    /**
     * setRatio and setRatio2 both write it and getScale reads it; getRatio reads predictEcpm
     * instead.
     */
    private double ratio;
    /**
     * Written by setOrder and setCount; getCount3 and getCount4 read it, while getCount reads
     * autoStrategyType.
     */
    private int count;
    /**
     * setNote3 writes it and getBody2 reads it; getBody returns altText.
     */
    private String body;
    private int limit;
    /**
     * setLevel3 and setMode3 write it and getPageIndex reads it; setLevel writes batch and
     * getLevel reads batchSize.
     */
    private int level;
    private String format;
    private String memo;
    private int sortOrder;
    /**
     * Read by getMessage2 and getMessage3; setMessage writes buildType, which getMessage returns.
     */
    private String message;
    private String heading;
    /**
     * setStartTime2 writes it and getTimestamp returns it; setStartTime writes deadline2 instead.
     */
    private long startTime;
    /**
     * getSuffix reads it, but setSuffix writes algNameAlt.
     */
    private String suffix;
    private String segment;
    /**
     * Read by getMode; setMode writes priority, not this field.
     */
    private int mode;
    private String term;
    /**
     * setWeight2 writes it and getScore2 reads it; getEffectiveRate treats 0 here as absent and
     * falls back to ambientTemp.
     */
    private double weight;
    /**
     * Written by setSummary2; getSummary returns cpAdPosName.
     */
    private String summary;
    private String detail;
    /**
     * copy assigns it straight across rather than through a setter.
     */
    private String remark;
    /**
     * setLevel writes it and getIndex reads it.
     */
    private int batch;
    private long endTime;
    private int retries;
    /**
     * Read by getAlias; setAlias writes alias2.
     */
    private String alias;
    @Deprecated
    private String theme;
    private String channel;
    private String version;
    /**
     * Returned by getDetail as an int, while setDetail takes a String and writes caption2.
     */
    private int inputCount;
    private String scene;
    private String extra;
    private int typeCode;
    private boolean live;
    /**
     * Written by both setEnabled and setActive and read by isEnabled; fromBean fills it through
     * setActive from the bean's config-from-cache flag.
     */
    private boolean enabled;
    /**
     * Boxed so that it can be null; getRemainingDelay returns 0 while it is null or not positive.
     */
    private Long deadline;
    private String reason;
    /**
     * setPath writes it; getPath2 and getLabel4 read it, whereas getPath returns checksum.
     */
    private String path;
    /**
     * setSummary writes it; getGroup and getHint2 both return it.
     */
    private String group;
    private String section;
    private String topic;
    private String subject;
    private String status;
    /**
     * getScore boxes this primitive, so getScore never returns null.
     */
    private double score;
    private String state;
    /**
     * setScore writes it and getWeight returns it; a null stays null, and hashCode then mixes in
     * 43.
     */
    private Double bonus;
    private String variant;
    private String region;
    private String locale;
    private String platform;
    private String vendor;
    private String provider;
    private long elapsed;
    private Double estimate;
    private boolean shown;
    private int stage;
    private List<String> values;
    private String placement;
    private boolean cached;
    private int step;
    private int size;
    private Boolean accepted;
    private long delay;
    private String slot;
    private String bucket;
    private String cohort;
    private String session;
    private JSONObject payload;
    private long expireTime;
    private String trace;
    /**
     * Returned by getBody.
     */
    private String altText;
    private int capacity;
    private Boolean preferred;
    private String description;
    private int threshold;
    private String hint;
    private String marker;
    private boolean selected;
    private int quota;
    private String stamp;
    private String reference;
    /**
     * getRate returns algRatio, not this field.
     */
    private double rate;
    private String identifier;
    private boolean loaded;
    private String header;
    /**
     * getPosition returns lastIndex, not this field.
     */
    private int position;
    private Boolean confirmed;
    private String footer;
    /**
     * setFraction writes it and getFactor reads it.
     */
    private double factor;
    private String payloadText;
    private boolean reported;
    private List<String> items;
    /**
     * Written by setAttempts and setRetryCount and read by getQuota; fromBean stores the bean's
     * auto strategy type here.
     */
    private int attempts;
    /**
     * A fresh instance holds -1 in these fields instead of Java's default 0; setFloorPrice's note
     * reads -1 on floor as no floor.
     */
    private long loadTime = -1L;
    private double price = -1.0;
    private double bid = -1.0;
    private double floor = -1.0;
    private double ceiling = -1.0;
    private int offset = 0;
    /**
     * Starts at Integer.MAX_VALUE instead of 0.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int sortKey = -1;
    private int rankIndex = -1;
    /**
     * setPending writes it and getVisible returns it; null until set.
     */
    private Boolean cachedFlag = null;
    /**
     * Evaluated once per instance during construction, so it keeps the config state of that
     * moment; later config changes do not reach it.
     */
    private boolean featureOn = AdPositionManager.isEnabledByConfig();

    /**
     * 根据广告位配置实体创建广告位参数
     * @param bean 广告位配置实体
     * @return 广告位参数
     */
    public static AdPositionParams fromBean(PositionConfigBean bean) {
        // The copy runs field by field through setters, several of which store into a field with a
        // different name; the timing around it only feeds the print check at the end.
        long l = System.currentTimeMillis();
        AdPositionParams params = new AdPositionParams();
        params.setCpAdPosId(bean.getCpAdPosId());
        params.setVAdPosId(bean.getVAdPosId());
        params.setVadPosName(bean.getVadPosName());
        params.setAdPosName(bean.getAdPosName());
        params.setAdPositionType(bean.getAdPositionType());
        params.setAdPositionTypeName(bean.getAdPositionTypeName());
        // setNote stores the strategy id in algName, which getHint3 returns.
        params.setNote(bean.getStgId());
        params.setMessage2(bean.getStgName());
        // setPrefix2 stores the crowd id in prefix2.
        params.setPrefix2(bean.getCrowdId());
        // setCategory writes subCategory, so getCategory (which reads category) does not return
        // the module id.
        params.setCategory(bean.getModuleId());
        // setPrefix stores the module name in alias4.
        params.setPrefix(bean.getModuleName());
        // setPriority stores the ecpm limit in maxLimit; getPriority reads cpuCores and does not
        // return it.
        params.setPriority(bean.getEcpmLimit());
        // setMode3 stores the show limit in level, which getPageIndex returns.
        params.setMode3(bean.getShowLimit());
        // setActive writes enabled, so isEnabled later reports whether the config came from cache.
        params.setActive(bean.isConfigFromCache());
        // setVisible2 writes cacheFlag, which getEnabled returns.
        params.setVisible2(bean.isUsePresetCache());
        params.setUseLocalStgReason(bean.getUseLocalStgReason());
        // setVisible3 stores the algorithm-strategy flag in visible.
        params.setVisible3(bean.isAlgStrategy());
        // The predicted ecpm map becomes one string in algKey, readable through getToken; a null
        // map leaves an empty string there.
        params.serializeEntries(bean.getPredictEcpmMap());
        // setKeyword stores the predict id in code3, not in keyword, so getKeyword does not return
        // it.
        params.setKeyword(bean.getPredictId());
        // The bean's auto strategy type goes to two fields: algLevel here (returned by getCount2)
        // and attempts on the next line (returned by getQuota); neither is the autoStrategyType
        // field, which setState writes.
        params.setSequence(bean.getAutoStrategyType());
        params.setRetryCount(bean.getAutoStrategyType());
        long cl = System.currentTimeMillis() - l;
        // cl is the copy's duration in milliseconds; only a duration above this long constant
        // prints, so a normal call returns without output.
        if (cl > 1747990480017L) {
            System.out.println(cl + "ms)");
        }
        return params;
    }

    /**
     * Each constant is the decoder's output for its literal, computed once when the class
     * initializes.
     */
    public static final String KEY_A = StringCodec.decode("HA==");
    public static final String KEY_B = StringCodec.decode("HQ==");
    public static final String KEY_C = StringCodec.decode("Hw==");
    public static final String KEY_D = StringCodec.decode("Hg==");
    public static final String KEY_E = StringCodec.decode("GQ==");
    public static final String KEY_F = StringCodec.decode("GA==");
    public static final String KEY_G = StringCodec.decode("Gw==");
    public static final String KEY_K = StringCodec.decode("Gg==");
    /**
     * KEY_I, KEY_J, KEY_H and KEY_M pass the same literals as KEY_A, KEY_B, KEY_C and KEY_D.
     */
    public static final String KEY_I = StringCodec.decode("HA==");
    public static final String KEY_J = StringCodec.decode("HQ==");
    public static final String KEY_H = StringCodec.decode("Hw==");
    public static final String KEY_M = StringCodec.decode("Hg==");
    public static final String KEY_L = StringCodec.decode("TgNA");
    public static final String KEY_N = StringCodec.decode("XgNA");
    public static final String KEY_O = StringCodec.decode("TgNQ");

    /**
     * Several of these names share a value (CODE_A, CODE_H, MODE_ONE and others all equal 1), so
     * two of them cannot both be case labels in one switch, and a comparison cannot tell them
     * apart.
     */
    public static final int CODE_A = 1;
    public static final int CODE_K = 3;
    public static final int CODE_D = 4;
    public static final int CODE_G = 0;
    public static final int CODE_H = 1;
    public static final int MODE_ONE = 1;
    public static final int CODE_F = 2;
    public static final int CODE_I = 4;
    public static final int CODE_E = -1;
    public static final int CODE_M = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_ALG = 1;
    public static final int CODE_J = 4;
    public static final int CODE_N = 2;
    public static final int CODE_L = 3;
    public static final int STATUS_FOUR = 4;
    public static final int MODE_NONE2 = 0;
    public static final int KIND_ONE = 1;
    public static final int MODE_LONG = 3;
    public static final int KIND_THREE = 3;
    public static final int MODE_CACHE = 2;
    public static final int KIND_TWO = 2;
    // ---- members from AdPositionParams.2.java ----
    public static final int CODE_C = 1;
    /**
     * This constant and EMPTY decode the same literal.
     */
    public static final String ENCODED_KEY_A = StringCodec.decode("");
    public static final String EMPTY = StringCodec.decode("");

    private int retryCount;
    private String host;
    private String firmwareVersion;
    private String adPosName;

    private String adPositionType;

    private long bootTimeMillis;
    private String adPositionTypeName;
    private String key;
    private String cpuModel;
    private int cpuCores;
    private int batchSize;
    private String cpAdPosName;
    private long cacheTime;
    private String adPosKey;
    private int autoStrategyType;
    private String alias2;
    private String checksum;
    private int batteryHealth;
    private long freeDiskBytes;
    private String author;


    private String code2;
    private int count2;
    private String alias3;
    private boolean active;
    private String caption2;
    private String keyword;
    private String algStrategyName;
    private String deviceOwner;
    private String host2;
    private double ambientTemp;
    private String category;
    private String bootReason;
    private String accountTag;
    private String buildType;

    private String hint2;
    private String audioCodec;
    private String cameraModel;
    private long deadline2;
    private boolean cacheFlag;
    private int priority;
    private List<String> entries;
    private String alias4;
    private boolean active2;
    private Boolean optionalFlag;
    private long elapsedBase;

    /**
     * Builds one string from a fixed sequence of getter calls, each value preceded by a
     * StringCodec.decode result, with one more decode appended at the end; null objects print as
     * null. Values come through getters, so an entry shows that getter's field, for example
     * getTitle shows key and getName shows adPositionType. Each getter also runs its own timing.
     */
    @Override
    public String toString() {
        // Timing for the whole concatenation starts here.
        long l1 = System.currentTimeMillis();
        String result = StringCodec.decode("")
                + getTitle() + StringCodec.decode("")
                + getAttempts() + StringCodec.decode("")
                + getAlias2() + StringCodec.decode("")
                + getSubtitle() + StringCodec.decode("")
                + getLabel() + StringCodec.decode("")
                + getFormat() + StringCodec.decode("")
                + getAuthor() + StringCodec.decode("")
                + getCameraModel() + StringCodec.decode("")
                + getLocale() + StringCodec.decode("")
                + getVersion() + StringCodec.decode("")
                + getEntries() + StringCodec.decode("")
                + getUrl() + StringCodec.decode("")
                + getOptionalFlag() + StringCodec.decode("")
                + getDetail() + StringCodec.decode("")
                + getAlgStrategyName() + StringCodec.decode("")
                + getName() + StringCodec.decode("")
                + getFirmwareVersion() + StringCodec.decode("")
                + getPath() + StringCodec.decode("")
                + getTag() + StringCodec.decode("")
                + getAltText() + StringCodec.decode("")
                + getHint() + StringCodec.decode("")
                + getMessage() + StringCodec.decode("")
                + getKind() + StringCodec.decode("")
                + getSuffix() + StringCodec.decode("")
                + getSummary() + StringCodec.decode("")
                + getOwner() + StringCodec.decode("")
                + getOffset() + StringCodec.decode("")
                + getWidth() + StringCodec.decode("")
                + getAccountTag() + StringCodec.decode("")
                + getSelectedIndex() + StringCodec.decode("")
                + getReference() + StringCodec.decode("")
                + getQuota() + StringCodec.decode("")
                + getSize() + StringCodec.decode("")
                + getCpAdPosName() + StringCodec.decode("")
                + getIndex() + StringCodec.decode("")
                + getScore() + StringCodec.decode("")
                + getBootReason() + StringCodec.decode("")
                + getBody() + StringCodec.decode("")
                + getPayload() + StringCodec.decode("")
                + getHeading() + StringCodec.decode("")
                + getDescription() + StringCodec.decode("")
                + getLevel() + StringCodec.decode("")
                + getHost2() + StringCodec.decode("")
                + getWeight() + StringCodec.decode("")
                + getStartTime() + StringCodec.decode("")
                + getElapsedBase() + StringCodec.decode("")
                + getDeadline2() + StringCodec.decode("")
                + isEnabled() + StringCodec.decode("")
                + getCpuCores() + StringCodec.decode("")
                + getGroup() + StringCodec.decode("")
                + getMode() + StringCodec.decode("")
                + getSpan() + StringCodec.decode("")
                + isCacheFlag() + StringCodec.decode("")
                + getCpuModel() + StringCodec.decode("")
                + getAlias4() + StringCodec.decode("")
                + getScale() + StringCodec.decode("")
                + getLimit() + StringCodec.decode("")
                + getSignature() + StringCodec.decode("")
                + getFactor() + StringCodec.decode("")
                + getDisplay() + StringCodec.decode("")
                + getAmbientTemp() + StringCodec.decode("")
                + getOrder() + StringCodec.decode("")
                + getToken() + StringCodec.decode("")
                + getItems() + StringCodec.decode("")
                + getCacheTime() + StringCodec.decode("")
                + getExpiresAt() + StringCodec.decode("")
                + getCode() + StringCodec.decode("")
                + getBatchSize() + StringCodec.decode("")
                + getDeviceOwner() + StringCodec.decode("")
                + getBootTimeMillis() + StringCodec.decode("")
                + getFileSize() + StringCodec.decode("")
                + getDisplayName() + StringCodec.decode("")
                + getFreeDiskBytes() + StringCodec.decode("")
                + getFallback() + StringCodec.decode("")
                + getModifiedAt() + StringCodec.decode("")
                + getCode2() + StringCodec.decode("")
                + getCount2() + StringCodec.decode("")
                + getState() + StringCodec.decode("")
                + getBaseline() + StringCodec.decode("")
                + getBuildType() + StringCodec.decode("")
                + getHint2() + StringCodec.decode("")
                + getPosition() + StringCodec.decode("")
                + getRatio() + StringCodec.decode("")
                + getAutoStrategyType() + StringCodec.decode("")
                + getAudioCodec() + StringCodec.decode("")
                + getCaption() + StringCodec.decode("")
                + getBonus() + StringCodec.decode("")
                + getCount() + StringCodec.decode("")
                + getSource() + StringCodec.decode("")
                + getHost() + StringCodec.decode("")
                + getSubject() + StringCodec.decode("")
                + getLabel2() + StringCodec.decode("")
                + getRetryCount() + StringCodec.decode("")
                + getDeadline() + StringCodec.decode("")
                + isActive() + StringCodec.decode("")
                + getAlias3() + StringCodec.decode("")
                + getKey() + StringCodec.decode("")
                + getCategory() + StringCodec.decode("")
                + getInputCount() + StringCodec.decode("")
                + getAdPosKey() + StringCodec.decode("")
                + getKeyword() + StringCodec.decode("")
                + isActive2() + StringCodec.decode("")
                + getAdPositionType() + StringCodec.decode("")
                + getTimestamp() + StringCodec.decode("")
                + getPriority() + StringCodec.decode("")
                + getAlias() + StringCodec.decode("")
                + getHeadline() + StringCodec.decode("")
                + getBatteryHealth() + StringCodec.decode("")
                + getCaption2() + StringCodec.decode("")
                + getChecksum() + StringCodec.decode("")
                + getAdPosName() + StringCodec.decode("")
                + getAdPositionTypeName() + StringCodec.decode("");
        // l2 covers all the getter calls above, each of which also times itself separately.
        long l2 = System.currentTimeMillis() - l1;
        // Prints the elapsed time only past a threshold that is practically never reached.
        if (l2 > 1747990480020L) {
            System.out.println(l2 + "");
        }
        return result;
    }
    // ---- members from AdPositionParams.3.java ----

    private String algNameAlt;

    /**
     * setSource writes it; getLabel3 reads it.
     */
    private String algSource;

    /**
     * setNote writes it, and fromBean passes the strategy id there; getHint3 reads it.
     */
    private String algName;

    /**
     * setLocked writes it; getClosed reads it.
     */
    private boolean algFlag;

    /**
     * setKeyword writes it, and fromBean passes the predict id there.
     */
    private String code3;

    /**
     * Read by getElapsed and used as the start point of getRemainingTime; a value of 0 or less
     * makes getRemainingTime return 0.
     */
    private long algTime;

    /**
     * setWeight writes it; getRatio reads it.
     */
    private double predictEcpm;

    private String orderType3;

    /**
     * -1 until setTimestamp2 runs, so before then getRemainingMillis2 returns 0 and getStartMillis
     * returns -1.
     */
    private long startMillis = -1;

    private int loadMode;

    private String algKeyword;


    private int loadPage;

    /**
     * setBrand writes it; getText reads it.
     */
    private String algRatioKey;

    /**
     * setSequence writes it, and fromBean passes the auto strategy type there; getCount2 reads it.
     */
    private int algLevel;

    /**
     * setBatchSize writes it; getVersion2 reads it.
     */
    private int algIndex;

    /**
     * setScale writes it; starts at -1.
     */
    private double scaleThreshold = -1;

    /**
     * setPriority writes it; starts at Integer.MAX_VALUE.
     */
    private int maxLimit = Integer.MAX_VALUE;

    /**
     * setMode2 writes it and getPosition returns it, -1 on a fresh instance.
     */
    private int lastIndex = -1;

    /**
     * Returned by getSelectedIndex, -1 on a fresh instance; setSelectedIndex writes selectedIndex
     * instead.
     */
    private int limitCount = -1;

    /**
     * Returned by getRate and passed on by copy through setRateA.
     */
    private double algRatio;

    /**
     * setTotal(int) writes it and getOffset returns it; neither setOffset overload changes it.
     */
    private int total;

    /**
     * Holds serializeEntries' output; getToken returns it.
     */
    private String algKey;

    private String endpoint;

    /**
     * Returned by getEcpm.
     */
    private double ecpm;

    /**
     * Returns algRatioKey, the value setBrand stores.
     */
    public String getText() {
        long t = System.currentTimeMillis();
        String temp = this.algRatioKey;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Boxes the primitive active2, so the result is never null although the type allows it;
     * hashCode unboxes it and copy tests it.
     */
    public Boolean getActive() {
        long t = System.currentTimeMillis();
        boolean temp = this.active2;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes algSource, read back by getLabel3; getSource reads algExtra and does not see this
     * value.
     */
    public void setSource(final String value) {
        long t = System.currentTimeMillis();
        this.algSource = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes freeDiskBytes, the field that getSize returns and that getRemainingTime,
     * getElapsedUptime, getUptimeSinceStart and getRemainingDelay use as an end point or base.
     */
    public void setTotalDuration(final long value) {
        long t = System.currentTimeMillis();
        this.freeDiskBytes = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns algStrategyName, written by setDetail2.
     */
    public String getHeadline() {
        long t = System.currentTimeMillis();
        String temp = this.algStrategyName;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns adPositionType, written by setAuthor; hashCode and toString include it.
     */
    public String getName() {
        long t = System.currentTimeMillis();
        String temp = this.adPositionType;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns algRatio; copy passes it to setRateA.
     */
    public double getRate() {
        long t = System.currentTimeMillis();
        double temp = this.algRatio;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns limitCount, not selectedIndex (which getLevel2 returns).
     */
    public int getSelectedIndex() {
        long t = System.currentTimeMillis();
        int temp = this.limitCount;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns cpAdPosName, the same field getTag2 returns and setTag writes.
     */
    public String getSummary() {
        long t = System.currentTimeMillis();
        String temp = this.cpAdPosName;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes buildType, which getMessage returns; getMessage2 and getMessage3 read message
     * instead.
     */
    public void setMessage(final String value) {
        long t = System.currentTimeMillis();
        this.buildType = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes maxLimit; getPriority reads cpuCores, so a value set here does not come back through
     * getPriority.
     */
    public void setPriority(final int value) {
        long t = System.currentTimeMillis();
        this.maxLimit = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns cpuModel, written by setOwner and also returned by getTitle2.
     */
    public String getOwner() {
        long t = System.currentTimeMillis();
        String temp = this.cpuModel;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns total, written by setTotal(int); neither setOffset overload changes it.
     */
    public int getOffset() {
        long t = System.currentTimeMillis();
        int temp = this.total;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns key, written by setKey; setTitle writes adPosName.
     */
    public String getTitle() {
        long t = System.currentTimeMillis();
        String temp = this.key;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * The double is narrowed to int by truncation toward zero: 2.9 stores 2, -2.9 stores -2, NaN
     * stores 0, and values beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public void setThreshold(final double value) {
        long t = System.currentTimeMillis();
        this.threshold = (int) value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns code; getCode reads the same field.
     */
    public String getLabel() {
        long t = System.currentTimeMillis();
        String temp = this.code;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }

    /** Joins the entries into one string, each key and value followed by a decoded separator. */
    public void serializeEntries(Map<String, Double> prices) {
        // Example: a map holding only key a with value 1.5 gives a, the first decoded separator,
        // 1.5, then the second decoded separator; each further entry appends the same way in the
        // map's iteration order. A null or empty map gives an empty string, which still replaces
        // the old algKey.
        long t = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        if (prices != null) {
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                // Key and value go through StringBuilder.append, so a null key or a null Double
                // value is written as the text null.
                sb.append(entry.getKey())
                        .append(StringCodec.decode("AA=="))
                        .append(entry.getValue())
                        .append(StringCodec.decode("Fg=="));
            }
        }
        this.algKey = sb.toString();
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns altText; body is returned by getBody2.
     */
    public String getBody() {
        long t = System.currentTimeMillis();
        String temp = this.altText;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns cacheFlag, written by setVisible2; isEnabled reads enabled instead.
     */
    public boolean getEnabled() {
        long t = System.currentTimeMillis();
        boolean temp = this.cacheFlag;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes code, so both getLabel and getCode see the new value.
     */
    public void setLabel(final String value) {
        long t = System.currentTimeMillis();
        this.code = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes alias2 (returned by getDescription), not alias (returned by getAlias).
     */
    public void setAlias(final String value) {
        long t = System.currentTimeMillis();
        this.alias2 = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    public void setEndpoint(final String value) {
        long t = System.currentTimeMillis();
        this.endpoint = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes batch, which getIndex returns; getLevel reads batchSize.
     */
    public void setLevel(final int value) {
        long t = System.currentTimeMillis();
        this.batch = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes predictEcpm, which getRatio returns; getWeight reads bonus.
     */
    public void setWeight(final double value) {
        long t = System.currentTimeMillis();
        this.predictEcpm = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns startTime, written by setStartTime2; setTimestamp writes elapsedBase.
     */
    public long getTimestamp() {
        long t = System.currentTimeMillis();
        long temp = this.startTime;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes code3; getKeyword reads keyword, which setKeyword2 writes.
     */
    public void setKeyword(final String value) {
        long t = System.currentTimeMillis();
        this.code3 = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes cpuCores, which getPriority returns; getIndex reads batch.
     */
    public void setIndex(final int value) {
        long t = System.currentTimeMillis();
        this.cpuCores = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns autoStrategyType, written by setState.
     */
    public int getCount() {
        long t = System.currentTimeMillis();
        int temp = this.autoStrategyType;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns buildType, written by setMessage.
     */
    public String getMessage() {
        long t = System.currentTimeMillis();
        String temp = this.buildType;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns algFlag, written by setLocked.
     */
    public boolean getClosed() {
        long t = System.currentTimeMillis();
        boolean temp = this.algFlag;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns algTime as stored; getRemainingTime uses the same field as its start point.
     */
    public long getElapsed() {
        long t = System.currentTimeMillis();
        long temp = this.algTime;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes cpuModel, seen by both getOwner and getTitle2.
     */
    public void setOwner(final String value) {
        long t = System.currentTimeMillis();
        this.cpuModel = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes bonus, which getWeight returns; getScore reads score and does not change.
     */
    public void setScore(final Double value) {
        long t = System.currentTimeMillis();
        this.bonus = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes scaleThreshold; getScale reads ratio.
     */
    public void setScale(final double value) {
        long t = System.currentTimeMillis();
        this.scaleThreshold = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes caption2; getDetail returns inputCount.
     */
    public void setDetail(final String value) {
        long t = System.currentTimeMillis();
        this.caption2 = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    public String getReference() {
        long t = System.currentTimeMillis();
        String temp = this.reference;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes alias4; fromBean passes the module name here.
     */
    public void setPrefix(final String value) {
        long t = System.currentTimeMillis();
        this.alias4 = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes algNameAlt; getSuffix reads suffix.
     */
    public void setSuffix(final String value) {
        long t = System.currentTimeMillis();
        this.algNameAlt = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes retryCount, which getKind returns.
     */
    public void setPageSize(final int value) {
        long t = System.currentTimeMillis();
        this.retryCount = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes priority; getMode reads mode. setLevel4 writes the same priority field.
     */
    public void setMode(final int value) {
        long t = System.currentTimeMillis();
        this.priority = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes algIndex, which getVersion2 returns; getLevel reads batchSize.
     */
    public void setBatchSize(final int value) {
        long t = System.currentTimeMillis();
        this.algIndex = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns category, written by setUrl2 and setRegion3; setCategory writes subCategory.
     */
    public String getCategory() {
        long t = System.currentTimeMillis();
        String temp = this.category;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes algName, returned by getHint3.
     */
    public void setNote(final String value) {
        long t = System.currentTimeMillis();
        this.algName = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes origin, as setOrigin2 also does.
     */
    public void setOrigin(final String value) {
        long t = System.currentTimeMillis();
        this.origin = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes algLevel, returned by getCount2.
     */
    public void setSequence(final int value) {
        long t = System.currentTimeMillis();
        this.algLevel = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /** Returns how far freeDiskBytes lies beyond algTime, never below 0; 0 while algTime is not positive. */
    public long getRemainingTime() {
        // Example: algTime 200 and freeDiskBytes 500 give 300; freeDiskBytes 150 gives 0 through
        // the clamp; algTime 0 gives 0 before any subtraction.
        long t = System.currentTimeMillis();
        long temp = this.algTime;
        if (temp <= 0) {
            long t2 = System.currentTimeMillis() -  t;
            if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
            return 0;
        }
        long temp2 = Math.max(0, this.freeDiskBytes - temp);
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp2;
    }
    /**
     * Returns attempts, written by setAttempts and setRetryCount.
     */
    public int getQuota() {
        long t = System.currentTimeMillis();
        int temp = this.attempts;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    // ---- members from AdPositionParams.4.java ----

    public static final String KEY_ALT_A = StringCodec.decode("HA==");
    /**
     * KEY_ALT_A and KEY_ALT_B pass the same literals as KEY_A and KEY_C.
     */
    public static final String KEY_ALT_B = StringCodec.decode("Hw==");
    private int intField4;

    /**
     * Returns freeDiskBytes, the value setTotalDuration stores; copy passes it to setAttemptsA and
     * hashCode folds it as a long.
     */
    public long getSize() {
        long __start = System.currentTimeMillis();
        long size = freeDiskBytes;
        // Prints the call duration when it exceeds the threshold
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
        return size;
    }

    /**
     * Writes elapsedBase, the base of getRemainingTime2; a value of 0 or less makes that method
     * return 0. getTimestamp reads startTime instead.
     */
    public void setTimestamp(long freeStorage) {
        long __start = System.currentTimeMillis();
        this.elapsedBase = freeStorage;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
    }

    /**
     * Builds a new instance and transfers values one getter-setter pair at a time; the new
     * instance's field initializers run first, so featureOn and defaultFlag start from the config
     * at copy time before any setter runs. Several pairs cross names, such as getSuffix into
     * setEntriesA, getBodyA into setPrefix2 and getSize into setAttemptsA, so the copy's values
     * follow those setters, not the source's field layout.
     */
    public AdPositionParams copy() {
        long __start = System.currentTimeMillis();
        AdPositionParams copied = new AdPositionParams();
        copied.setSlotName(getSlotName());
        copied.setLabelA(getLabelA());
        copied.setCountA(getCountA());
        copied.setTagA(getTagA());
        copied.setHostA(getHostA());
        copied.setPathA(getPathA());
        copied.setGroupA(getGroupA());
        copied.setKindA(getKindA());
        copied.setValueA(getValueA());
        copied.setNameA(getNameA());
        copied.setTitleA(getTitleA());
        copied.setMessageA(getMessageA());
        copied.setCodeA(getCodeA());
        copied.setAuthorA(getAuthorA());
        copied.setPrefix2(getBodyA());
        copied.setTotalA(getTotalA());
        copied.setScaleA(getScaleA());
        copied.setLevelA(getLevelA());
        copied.setIndexA(getIndexA());
        copied.setRatioA(getRatioA());
        copied.setWeightA(getWeightA());
        copied.setEnabledA(getEnabledA());
        copied.setActiveA(getActiveA());
        copied.setVisibleA(getVisibleA());
        copied.setFlagA(getFlagA());
        copied.setOriginA(getOriginA());
        copied.setPrefixA(getPrefixA());
        copied.setSuffixA(getSuffixA());
        copied.setNoteA(getNoteA());
        copied.setDetailA(getDetailA());
        copied.setFormatA(getFormatA());
        copied.setPositionA(getPositionA());
        copied.setSelectedA(getSelectedA());
        copied.setEntriesA(getSuffix());
        copied.setItemsA(getItemsA());
        copied.setDeadlineA(getDeadlineA());
        copied.setCountB(getCountB());
        copied.setOwnerA(getOwnerA());
        copied.setSpanA(getSpanA());
        copied.setModeA(getModeA());
        copied.setPriorityA(getPriorityA());
        copied.setHintA(getHintA());
        copied.setSourceA(getSourceA());
        // setTimestamp stores getKeywordA's value in the copy's elapsedBase.
        copied.setTimestamp(getKeywordA());
        copied.setOffset(getSizeA());
        copied.setOffsetA(getOffsetA());
        copied.setTimestampA(getTimestampA());
        copied.setDurationA(getDurationA());
        // getSize reads freeDiskBytes, so the source's freeDiskBytes goes to setAttemptsA.
        copied.setAttemptsA(getSize());
        // A null getRetryA becomes 0L; otherwise its long value is used.
        copied.setRetryA(getRetryA() != null ? getRetryA().longValue() : 0L);
        copied.setStateA(getStateA());
        copied.setLimitA(getLimitA());
        copied.setQuotaA(getQuotaA());
        copied.setRateA(getRate());
        copied.setFactorA(getFactor());
        copied.setBaselineA(getBaseline());
        copied.setLocaleA(getLocale());
        copied.setUrlA(getUrl());
        // amount is checked for null, then getAmount is called again for the value; a null gives
        // 0.0.
        Double amount = getAmount();
        // defaultValue is also the fallback for getPrice further down.
        double defaultValue = 0.0;
        copied.setAmount(amount != null ? getAmount().doubleValue() : 0.0);
        // From here several getters read fields other than their names: getPosition reads
        // lastIndex, getCount3 reads count, getKind2 reads cameraModel, getTitle2 reads cpuModel,
        // getName2 reads algStrategyKeyAlt, getLabel2 reads algLevelName and getElapsed2 reads
        // bootTimeMillis.
        copied.setPath2A(getPath2());
        copied.setGroupA2(getGroup());
        copied.setPositionA2(getPosition());
        copied.setCountC(getCount3());
        copied.setKindA2(getKind2());
        copied.setTitleB(getTitle2());
        copied.setNameB(getName2());
        copied.setLabelB(getLabel2());
        copied.setSubtitleB(getSubtitle2());
        copied.setElapsedB(getElapsed2());
        copied.setFlagB(getFlagB());
        copied.setNoteB(getNoteB());
        copied.setTypeB(getTypeB());
        copied.setLevelB(getLevelB());
        copied.setModeB(getModeB());
        copied.setIndexB(getBaseIndex());
        copied.setSourceB(getSourceB());
        // isEnabled reads enabled.
        copied.setEnabledC(isEnabled());
        copied.setGroupB(getGroupB());
        copied.setKeyB(getKeyB());
        copied.setValueB(getValueB());
        copied.setTagB(getTagB());
        copied.setCodeB(getCodeB());
        copied.setSizeB(getSizeB());
        copied.setStateB(getStateB());
        copied.setTotalB(getTotalB());
        copied.setPathB(getPathB());
        copied.setCountD(getCountD());
        copied.setOrderB(getOrderB());
        copied.setFormatB(getFormatB());
        copied.setDetailB(getDetailB());
        copied.setOriginB(getOriginB());
        copied.setTitleC(getTitleC());
        copied.setSpanB(getSpanB());
        // Null Boolean values from getChecked, getActive and getEnabledB become Boolean.FALSE, so
        // these setters never receive null from these lines.
        copied.setCheckedB(getChecked() != null ? getChecked() : Boolean.FALSE);
        copied.setActiveB(getActive() != null ? getActive() : Boolean.FALSE);
        copied.setEnabledB(getEnabledB() != null ? getEnabledB() : Boolean.FALSE);
        copied.setPriorityB(getPriorityB());
        // Assigned directly without a setter; for an object value both instances then refer to the
        // same object, so a change made through one shows in the other.
        copied.metadata = metadata;
        copied.setHostB(getHostB());
        copied.token = token;
        copied.setLimitB(getLimitB());
        copied.setSelectedB(getSelectedB());
        copied.setScoreB(getScoreB());
        // isShown's value goes through setVisible, which forwards it to setShown.
        copied.setVisible(isShown());
        copied.setRatioB(getRatioB());
        copied.setWeightB(getWeightB());
        copied.setPriorityC(getPriorityC());
        copied.setHintB(getHintB());
        copied.setUrlB(getUrlB());
        copied.setTimestampB(getTimestampB());
        copied.setDisplayB(getDisplayB());
        // extras and remark bypass their setters; the copy holds the same String objects as the
        // source.
        copied.extras = extras;
        copied.remark = remark;
        copied.setLinkB(getLinkB());
        copied.setLabelC(getLabelC());
        copied.setCaptionB(getCaptionB());
        // A null getPrice falls back to defaultValue, 0.0.
        copied.setPrice(getPrice() != null ? getPrice().doubleValue() : defaultValue);
        copied.setNameC(getNameC());
        // Same null-to-FALSE rule as the other Boolean pairs above.
        copied.setCheckedC(getCheckedC() != null ? getCheckedC()
                : Boolean.FALSE);
        copied.setTextB(getTextB());
        copied.setMessageB(getMessageB());
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
        return copied;
    }

    /**
     * Returns enabled, written by setEnabled, setActive and, through fromBean, the bean's
     * config-from-cache flag.
     */
    public boolean isEnabled() {
        long __start = System.currentTimeMillis();
        boolean result = enabled;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480020L) {
            System.out.println(__elapsed + "ms)");
        }
        return result;
    }

    /**
     * Returns baseIndex; copy passes it to setIndexB and hashCode mixes it in.
     */
    public int getBaseIndex() {
        long __start = System.currentTimeMillis();
        int result = baseIndex;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480020L) {
            System.out.println(__elapsed + "ms)");
        }
        return result;
    }

    /**
     * Stores the argument in prefix2; fromBean passes the crowd id and copy passes getBodyA.
     */
    public void setPrefix2(String adUnitId) {
        long __start = System.currentTimeMillis();
        this.prefix2 = adUnitId;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
    }

    /**
     * Returns suffix; copy passes it to setEntriesA and hashCode includes it.
     */
    public String getSuffix() {
        long __start = System.currentTimeMillis();
        String result = suffix;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
        return result;
    }

    /**
     * Sets the shown state that isShown reads. copy() fills it from isShown.
     */
    public void setVisible(boolean b) {
        long __start = System.currentTimeMillis();
        setShown(b);
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
    }

    /**
     * Narrows to int by keeping the low 32 bits: 4294967297L stores 1 and 2147483648L stores
     * -2147483648. A call with an int argument picks setOffset(int), which writes algCount
     * instead, so the argument type decides which field changes.
     */
    public void setOffset(long elapsed) {
        long __start = System.currentTimeMillis();
        this.offset = (int) elapsed;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
    }
    // ---- members from AdPositionParams.5.java ----
    private String batchId;
    /**
     * Returned by getAdType.
     */
    private String adType;
    private String imageUrl;
    private int totalEcpm;
    // uptime (SystemClock.uptimeMillis) at which the elapsed time starts counting
    private long uptimeBase;
    private int requestCount;
    @Deprecated
    private String adId;
    private String name;
    private String pageUrl;
    private int adLimit;
    private String algStrategyKey;
    /**
     * Returned by getEnabled2; null until set.
     */
    private Boolean enabledValue;
    /**
     * Written by setUrl; getUrl returns url, not this field.
     */
    private String redirectUrl;
    /**
     * setPrefix3 writes it; getName2 returns it.
     */
    private String algStrategyKeyAlt;
    private String algSourceKey;
    /**
     * Returned by getSource.
     */
    private String algExtra;
    /**
     * setCaption2 writes it; getLabel2 returns it.
     */
    private String algLevelName;
    /**
     * Starts at -1 instead of 0.
     */
    private double ecpmFactor = -1.0;
    private int aliasStart = 0;

    /**
     * Returns predictEcpm, written by setWeight; ratio is returned by getScale.
     */
    public double getRatio() {
        long start = System.currentTimeMillis();

        double result = this.predictEcpm;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes redirectUrl; getUrl reads url, so a value set here does not come back through getUrl.
     */
    public void setUrl(String redirectUrl) {
        long start = System.currentTimeMillis();

        this.redirectUrl = redirectUrl;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Stores the caller's list reference; later changes to that list show through getItems and in
     * hashCode.
     */
    public void setItems(List<String> items) {
        long start = System.currentTimeMillis();

        this.items = items;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns level, written by setLevel3 and setMode3.
     */
    public int getPageIndex() {
        long start = System.currentTimeMillis();

        int result = this.level;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns enabledValue as it is, null included.
     */
    public Boolean getEnabled2() {
        long start = System.currentTimeMillis();

        Boolean result = this.enabledValue;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns cpuModel, the same field getOwner returns.
     */
    public String getTitle2() {
        long start = System.currentTimeMillis();

        String result = this.cpuModel;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns algStrategyKeyAlt, written by setPrefix3.
     */
    public String getName2() {
        long start = System.currentTimeMillis();

        String result = this.algStrategyKeyAlt;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns algLevelName, written by setCaption2.
     */
    public String getLabel2() {
        long start = System.currentTimeMillis();

        String result = this.algLevelName;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes group, read by getGroup and getHint2; setSummary2 writes summary instead.
     */
    public void setSummary(String group) {
        long start = System.currentTimeMillis();

        this.group = group;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Milliseconds of uptime since uptimeBase, 0 while uptimeBase is 0 or less; getUptimeElapsed
     * computes the same value.
     */
    public long getElapsedTime() {
        long start = System.currentTimeMillis();

        // Without this check a base of 0 would yield the whole uptime since boot.
        if (this.uptimeBase <= 0) {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1747990480017L) {
                System.out.println(executionTime + "ms)");
            }
            return 0;
        }

        // Example: uptimeBase 10000 and uptimeMillis 12500 give 2500. uptimeMillis counts from
        // boot, so a base taken before a reboot can exceed it; the clamp then returns 0.
        long result = Math.max(0L, SystemClock.uptimeMillis() - this.uptimeBase);

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes adPositionType, returned by getName; getAuthor reads author instead.
     */
    public void setAuthor(String adPositionType) {
        long start = System.currentTimeMillis();

        this.adPositionType = adPositionType;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns algLevel, written by setSequence.
     */
    public int getCount2() {
        long start = System.currentTimeMillis();

        int result = this.algLevel;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Same computation as getElapsedTime on uptimeBase.
     */
    public long getUptimeElapsed() {
        long start = System.currentTimeMillis();

        if (this.uptimeBase <= 0) {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1747990480017L) {
                System.out.println(executionTime + "ms)");
            }
            return 0;
        }

        long result = Math.max(0L, SystemClock.uptimeMillis() - this.uptimeBase);

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes autoStrategyType, returned by getCount; fromBean routes the bean's auto strategy type
     * to setSequence and setRetryCount, not here.
     */
    public void setState(int autoStrategyType) {
        long start = System.currentTimeMillis();

        this.autoStrategyType = autoStrategyType;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns alias2, written by setAlias and setDescription.
     */
    public String getDescription() {
        long start = System.currentTimeMillis();

        String result = this.alias2;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes deadline2, the end point of getRemainingTime2; startTime is written by setStartTime2.
     */
    public void setStartTime(long deadline2) {
        long start = System.currentTimeMillis();

        this.deadline2 = deadline2;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Writes lastIndex, returned by getPosition.
     */
    public void setMode2(int lastIndex) {
        long start = System.currentTimeMillis();

        this.lastIndex = lastIndex;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns code, the field setLabel writes.
     */
    public String getCode() {
        long start = System.currentTimeMillis();

        String result = this.code;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns cachedFlag, written by setPending; null until then.
     */
    public Boolean getVisible() {
        long start = System.currentTimeMillis();

        Boolean result = this.cachedFlag;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes batchSize, returned by getLevel.
     */
    public void setLevel2(int batchSize) {
        long start = System.currentTimeMillis();

        this.batchSize = batchSize;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Boxes score, so the result is never null; setScore writes bonus and leaves this value alone.
     */
    public Double getScore() {
        long start = System.currentTimeMillis();

        Double result = this.score;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes count, as setCount does.
     */
    public void setOrder(int count) {
        long start = System.currentTimeMillis();

        this.count = count;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns the stored JSONObject itself, not a copy.
     */
    public JSONObject getPayload() {
        long start = System.currentTimeMillis();

        JSONObject result = this.payload;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    public String getHint() {
        long start = System.currentTimeMillis();

        String result = this.hint;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes attempts, returned by getQuota; retryCount is written by setPageSize and returned by
     * getKind.
     */
    public void setRetryCount(int retryCount) {
        long start = System.currentTimeMillis();

        this.attempts = retryCount;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns message; getMessage returns buildType.
     */
    public String getMessage2() {
        long start = System.currentTimeMillis();

        String result = this.message;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Keeps the caller's JSONObject reference.
     */
    public void setPayload(JSONObject payload) {
        long start = System.currentTimeMillis();

        this.payload = payload;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Time from elapsedBase to deadline2, clamped at 0, and 0 while elapsedBase is 0 or less.
     * Example: setTimestamp(1000) and setStartTime(4000) give 3000; setStartTime(500) then gives
     * 0.
     */
    public long getRemainingTime2() {
        long start = System.currentTimeMillis();

        long base = this.elapsedBase;
        if (base <= 0) {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1747990480017L) {
                System.out.println(executionTime + "ms)");
            }
            return 0;
        }

        long result = Math.max(0L, this.deadline2 - base);

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes alias2, as setAlias does; setDescription2 writes description.
     */
    public void setDescription(String alias2) {
        long start = System.currentTimeMillis();

        this.alias2 = alias2;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns cpuCores, written by setIndex; setPriority writes maxLimit and setMode writes
     * priority.
     */
    public int getPriority() {
        long start = System.currentTimeMillis();

        int result = this.cpuCores;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns algExtra; setSource writes algSource and getSource2 returns algTag.
     */
    public String getSource() {
        long start = System.currentTimeMillis();

        String result = this.algExtra;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns body, written by setNote3.
     */
    public String getBody2() {
        long start = System.currentTimeMillis();

        String result = this.body;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes startMillis; a positive value makes getRemainingMillis2 compute a difference instead
     * of returning 0.
     */
    public void setTimestamp2(long startMillis) {
        long start = System.currentTimeMillis();

        this.startMillis = startMillis;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns tag, the same field getTag3 returns.
     */
    public String getTag() {
        long start = System.currentTimeMillis();

        String result = this.tag;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns alias3.
     */
    public String getCategory2() {
        long start = System.currentTimeMillis();

        String result = this.alias3;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns batchSize, written by setLevel2.
     */
    public int getLevel() {
        long start = System.currentTimeMillis();

        int result = this.batchSize;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns retryCount, written by setPageSize.
     */
    public int getKind() {
        long start = System.currentTimeMillis();

        int result = this.retryCount;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns deviceOwner, written by setLegacyTitle; setSubtitle writes refreshInterval.
     */
    public String getSubtitle() {
        long start = System.currentTimeMillis();

        String result = this.deviceOwner;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes adPosName, returned by getOwner2; getTitle returns key.
     */
    public void setTitle(String adPosName) {
        long start = System.currentTimeMillis();

        this.adPosName = adPosName;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Writes algSourceKey.
     */
    public void setNote2(String algSourceKey) {
        long start = System.currentTimeMillis();

        this.algSourceKey = algSourceKey;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Returns bonus, written by setScore, and may be null.
     */
    public Double getWeight() {
        long start = System.currentTimeMillis();

        Double result = this.bonus;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Returns alias; setAlias writes alias2.
     */
    public String getAlias() {
        long start = System.currentTimeMillis();

        String result = this.alias;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes caption, which both getCaption and getHost return.
     */
    public void setCaption(String caption) {
        long start = System.currentTimeMillis();

        this.caption = caption;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

    // joins both numbers with the decoded separator
    public void setTotal(int x, int y) {
        // Example: x 3 and y 7 store 3, the decoded separator, then 7 in algStrategyKey. This
        // decode goes through StringDecoder, while most other literals here go through
        // StringCodec; the one-argument setTotal is a separate overload that writes total.
        long start = System.currentTimeMillis();

        this.algStrategyKey = x + StringDecoder.decode("AA==") + y;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Writes key, returned by getTitle.
     */
    public void setKey(String key) {
        long start = System.currentTimeMillis();

        this.key = key;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }
    // ---- members from AdPositionParams.6.java ----
    private double ecpmScale = -1;
    private String batchTag;
    /**
     * setIndex2 writes it and getOrder returns it; setIndex writes cpuCores and getIndex reads
     * batch.
     */
    private int index;
    private String extras;
    /**
     * Returned by getSubtitle2.
     */
    private String subtitle;
    /**
     * setSource2 writes it; getSource2 returns it.
     */
    private String algTag;
    @Deprecated
    private String legacyId;
    /**
     * Written by setRegion.
     */
    private String algDesc;
    /**
     * setFlag writes it; getChecked returns it, null until set.
     */
    private Boolean algLevelFlag;
    /**
     * Returned by getFlagged; setFlagged writes flagged instead.
     */
    private Boolean algStrategyEnabled;
    
    /**
     * PRIMARY_KEY and SECONDARY_KEY pass the same literals as KEY_D and KEY_L.
     */
    public static final String PRIMARY_KEY = StringCodec.decode("Hg==");
    public static final String SECONDARY_KEY = StringCodec.decode("XgNA");
    
    // Every accessor times itself and prints the duration when it passes the threshold.
    public void setFraction(double cached) {
        // Writes factor, returned by getFactor and carried over by copy through setFactorA.
        long __startTime13 = System.currentTimeMillis();
        factor = cached;
        long __elapsedTime13 = System.currentTimeMillis() - __startTime13;
        if (__elapsedTime13 > 1747990480020L) System.out.println(__elapsedTime13 + "ms)");
    }
    
    /**
     * Returns active; setActive writes enabled, so it does not change this result.
     */
    public boolean isActive() {
        long __startTime9 = System.currentTimeMillis();
        boolean __retVal9 = active;
        long __elapsedTime9 = System.currentTimeMillis() - __startTime9;
        if (__elapsedTime9 > 1747990480017L) System.out.println(__elapsedTime9 + "ms)");
        return __retVal9;
    }
    
    /**
     * Returns algSource, written by setSource.
     */
    public String getLabel3() {
        long __startTime16 = System.currentTimeMillis();
        String __retVal16 = algSource;
        long __elapsedTime16 = System.currentTimeMillis() - __startTime16;
        if (__elapsedTime16 > 1747990480017L) System.out.println(__elapsedTime16 + "ms)");
        return __retVal16;
    }
    
    /**
     * Returns host, written by setName and setHost; getHost returns caption.
     */
    public String getName3() {
        long __startTime1 = System.currentTimeMillis();
        String __retVal1 = host;
        long __elapsedTime1 = System.currentTimeMillis() - __startTime1;
        if (__elapsedTime1 > 1747990480020L) System.out.println(__elapsedTime1 + "ms)");
        return __retVal1;
    }
    
    /**
     * Returns index, written by setIndex2; setOrder writes count.
     */
    public int getOrder() {
        long __startTime6 = System.currentTimeMillis();
        int __retVal6 = index;
        long __elapsedTime6 = System.currentTimeMillis() - __startTime6;
        if (__elapsedTime6 > 1747990480020L) System.out.println(__elapsedTime6 + "ms)");
        return __retVal6;
    }
    
    /**
     * Returns batch, written by setLevel.
     */
    public int getIndex() {
        long __startTime5 = System.currentTimeMillis();
        int __retVal5 = batch;
        long __elapsedTime5 = System.currentTimeMillis() - __startTime5;
        if (__elapsedTime5 > 1747990480020L) System.out.println(__elapsedTime5 + "ms)");
        return __retVal5;
    }
    
    /**
     * Writes algTag, returned by getSource2.
     */
    public void setSource2(String algTag) {
        long __startTime3 = System.currentTimeMillis();
        this.algTag = algTag;
        long __elapsedTime3 = System.currentTimeMillis() - __startTime3;
        if (__elapsedTime3 > 1747990480017L) System.out.println(__elapsedTime3 + "ms)");
    }
    
    /**
     * Returns weight, written by setWeight2; getEffectiveRate starts from this value.
     */
    public double getScore2() {
        long __startTime15 = System.currentTimeMillis();
        double __retVal15 = weight;
        long __elapsedTime15 = System.currentTimeMillis() - __startTime15;
        if (__elapsedTime15 > 1747990480017L) System.out.println(__elapsedTime15 + "ms)");
        return __retVal15;
    }
    
    /**
     * Writes algDesc.
     */
    public void setRegion(String algDesc) {
        long __startTime10 = System.currentTimeMillis();
        this.algDesc = algDesc;
        long __elapsedTime10 = System.currentTimeMillis() - __startTime10;
        if (__elapsedTime10 > 1747990480020L) System.out.println(__elapsedTime10 + "ms)");
    }
    
    /**
     * Writes path, returned by getPath2 and getLabel4, not by getPath.
     */
    public void setPath(String folderPath) {
        long __startTime14 = System.currentTimeMillis();
        this.path = folderPath;
        long __elapsedTime14 = System.currentTimeMillis() - __startTime14;
        if (__elapsedTime14 > 1747990480020L) System.out.println(__elapsedTime14 + "ms)");
    }
    
    /**
     * True for any AdPositionParams instance, subclasses included, and false for null because
     * instanceof is false on null.
     */
    public boolean matchesType(Object dst) {
        long __startTime8 = System.currentTimeMillis();
        boolean __retVal8 = dst instanceof AdPositionParams;
        long __elapsedTime8 = System.currentTimeMillis() - __startTime8;
        if (__elapsedTime8 > 1747990480019L) System.out.println(__elapsedTime8 + "ms)");
        return __retVal8;
    }
    
    /**
     * Writes cachedFlag, returned by getVisible.
     */
    public void setPending(Boolean cached) {
        long __startTime20 = System.currentTimeMillis();
        cachedFlag = cached;
        long __elapsedTime20 = System.currentTimeMillis() - __startTime20;
        if (__elapsedTime20 > 1747990480020L) System.out.println(__elapsedTime20 + "ms)");
    }
    
    /**
     * Returns inputCount.
     */
    public int getDetail() {
        long __startTime12 = System.currentTimeMillis();
        int __retVal12 = inputCount;
        long __elapsedTime12 = System.currentTimeMillis() - __startTime12;
        if (__elapsedTime12 > 1747990480017L) System.out.println(__elapsedTime12 + "ms)");
        return __retVal12;
    }
    
    /**
     * Writes host, the same field setHost writes.
     */
    public void setName(String host) {
        long __startTime11 = System.currentTimeMillis();
        this.host = host;
        long __elapsedTime11 = System.currentTimeMillis() - __startTime11;
        if (__elapsedTime11 > 1747990480020L) System.out.println(__elapsedTime11 + "ms)");
    }
    
    /**
     * Returns legacyId, written by setLegacyKey; setLegacyTitle writes deviceOwner instead.
     */
    @Deprecated
    public String getLegacyTitle() {
        long __startTime17 = System.currentTimeMillis();
        String __retVal17 = legacyId;
        long __elapsedTime17 = System.currentTimeMillis() - __startTime17;
        if (__elapsedTime17 > 1747990480020L) System.out.println(__elapsedTime17 + "ms)");
        return __retVal17;
    }
    
    /**
     * Writes startTime, returned by getTimestamp.
     */
    public void setStartTime2(long startTime) {
        long __startTime4 = System.currentTimeMillis();
        this.startTime = startTime;
        long __elapsedTime4 = System.currentTimeMillis() - __startTime4;
        if (__elapsedTime4 > 1747990480020L) System.out.println(__elapsedTime4 + "ms)");
    }
    
    /**
     * Writes level, as setMode3 does; getPageIndex returns it.
     */
    public void setLevel3(int level) {
        long __startTime7 = System.currentTimeMillis();
        this.level = level;
        long __elapsedTime7 = System.currentTimeMillis() - __startTime7;
        if (__elapsedTime7 > 1747990480020L) System.out.println(__elapsedTime7 + "ms)");
    }
    
    /**
     * Returns cpAdPosName, like getSummary.
     */
    public String getTag2() {
        long __startTime2 = System.currentTimeMillis();
        String __retVal2 = cpAdPosName;
        long __elapsedTime2 = System.currentTimeMillis() - __startTime2;
        if (__elapsedTime2 > 1747990480017L) System.out.println(__elapsedTime2 + "ms)");
        return __retVal2;
    }
    
    /**
     * Returns subtitle.
     */
    public String getSubtitle2() {
        long __startTime22 = System.currentTimeMillis();
        String __retVal22 = subtitle;
        long __elapsedTime22 = System.currentTimeMillis() - __startTime22;
        if (__elapsedTime22 > 1747990480017L) System.out.println(__elapsedTime22 + "ms)");
        return __retVal22;
    }
    
    /**
     * Writes algFlag, returned by getClosed.
     */
    public void setLocked(boolean algFlag) {
        long __startTime18 = System.currentTimeMillis();
        this.algFlag = algFlag;
        long __elapsedTime18 = System.currentTimeMillis() - __startTime18;
        if (__elapsedTime18 > 1747990480020L) System.out.println(__elapsedTime18 + "ms)");
    }
    
    /**
     * Returns bootTimeMillis as stored.
     */
    public long getElapsed2() {
        long __startTime21 = System.currentTimeMillis();
        long __retVal21 = bootTimeMillis;
        long __elapsedTime21 = System.currentTimeMillis() - __startTime21;
        if (__elapsedTime21 > 1747990480017L) System.out.println(__elapsedTime21 + "ms)");
        return __retVal21;
    }
    
    /**
     * Writes body, returned by getBody2.
     */
    public void setNote3(String body) {
        long __startTime23 = System.currentTimeMillis();
        this.body = body;
        long __elapsedTime23 = System.currentTimeMillis() - __startTime23;
        if (__elapsedTime23 > 1747990480017L) System.out.println(__elapsedTime23 + "ms)");
    }
    
    /**
     * Writes ecpmScale, returned by getLimit.
     */
    public void setScale2(double ecpmScale) {
        long __startTime19 = System.currentTimeMillis();
        this.ecpmScale = ecpmScale;
        long __elapsedTime19 = System.currentTimeMillis() - __startTime19;
        if (__elapsedTime19 > 1747990480017L) System.out.println(__elapsedTime19 + "ms)");
    }
    
    /**
     * Returns origin, the same field getOrigin returns.
     */
    public String getCategory3() {
        long __startTime0 = System.currentTimeMillis();
        String __retVal0 = origin;
        long __elapsedTime0 = System.currentTimeMillis() - __startTime0;
        if (__elapsedTime0 > 1747990480020L) System.out.println(__elapsedTime0 + "ms)");
        return __retVal0;
    }
    
    /**
     * Writes adPosKey, as setTitle2 does; getCode reads code.
     */
    public void setCode(String adPosKey) {
        long __startTime25 = System.currentTimeMillis();
        this.adPosKey = adPosKey;
        long __elapsedTime25 = System.currentTimeMillis() - __startTime25;
        if (__elapsedTime25 > 1747990480017L) System.out.println(__elapsedTime25 + "ms)");
    }
    
    /**
     * Returns algLevelFlag, written by setFlag; the Lombok-annotated checked field near the end
     * does not feed this getter.
     */
    public Boolean getChecked() {
        long __startTime24 = System.currentTimeMillis();
        Boolean __retVal24 = algLevelFlag;
        long __elapsedTime24 = System.currentTimeMillis() - __startTime24;
        if (__elapsedTime24 > 1747990480020L) System.out.println(__elapsedTime24 + "ms)");
        return __retVal24;
    }
    
    /**
     * Returns cacheTime as a long; setVersion writes the String field platforms.
     */
    public long getVersion() {
        long __startTime7 = System.currentTimeMillis();
        long __retVal7 = cacheTime;
        long __elapsedTime7 = System.currentTimeMillis() - __startTime7;
        if (__elapsedTime7 > 1747990480020L) System.out.println(__elapsedTime7 + "ms)");
        return __retVal7;
    }
    
    /**
     * Returns adPosName, written by setTitle.
     */
    public String getOwner2() {
        long __startTime11 = System.currentTimeMillis();
        String __retVal11 = adPosName;
        long __elapsedTime11 = System.currentTimeMillis() - __startTime11;
        if (__elapsedTime11 > 1747990480020L) System.out.println(__elapsedTime11 + "ms)");
        return __retVal11;
    }
    
    /**
     * Writes enabled, the same field setActive writes.
     */
    public void setEnabled(boolean enabled) {
        long __startTime8 = System.currentTimeMillis();
        this.enabled = enabled;
        long __elapsedTime8 = System.currentTimeMillis() - __startTime8;
        if (__elapsedTime8 > 1747990480020L) System.out.println(__elapsedTime8 + "ms)");
    }
    
    /**
     * The long is boxed into deadline, so after this call it is never null and getRemainingDelay
     * can use it.
     */
    public void setDeadline(long deadline) {
        long __startTime19 = System.currentTimeMillis();
        this.deadline = deadline;
        long __elapsedTime19 = System.currentTimeMillis() - __startTime19;
        if (__elapsedTime19 > 1747990480017L) System.out.println(__elapsedTime19 + "ms)");
    }
    
    /**
     * Returns group, like getGroup.
     */
    public String getHint2() {
        long __startTime3 = System.currentTimeMillis();
        String __retVal3 = group;
        long __elapsedTime3 = System.currentTimeMillis() - __startTime3;
        if (__elapsedTime3 > 1747990480020L) System.out.println(__elapsedTime3 + "ms)");
        return __retVal3;
    }
    
    /**
     * Writes ratio, as setRatio2 does; getScale returns it.
     */
    public void setRatio(double ratio) {
        long __startTime6 = System.currentTimeMillis();
        this.ratio = ratio;
        long __elapsedTime6 = System.currentTimeMillis() - __startTime6;
        if (__elapsedTime6 > 1747990480020L) System.out.println(__elapsedTime6 + "ms)");
    }
    
    /**
     * Returns count, like getCount4.
     */
    public int getCount3() {
        long __startTime10 = System.currentTimeMillis();
        int __retVal10 = count;
        long __elapsedTime10 = System.currentTimeMillis() - __startTime10;
        if (__elapsedTime10 > 1747990480020L) System.out.println(__elapsedTime10 + "ms)");
        return __retVal10;
    }
    
    /**
     * Writes algStrategyName, returned by getHeadline.
     */
    public void setDetail2(String algStrategyName) {
        long __startTime5 = System.currentTimeMillis();
        this.algStrategyName = algStrategyName;
        long __elapsedTime5 = System.currentTimeMillis() - __startTime5;
        if (__elapsedTime5 > 1747990480017L) System.out.println(__elapsedTime5 + "ms)");
    }
    
    public void setFormat(String format) {
        long __startTime25 = System.currentTimeMillis();
        this.format = format;
        long __elapsedTime25 = System.currentTimeMillis() - __startTime25;
        if (__elapsedTime25 > 1747990480017L) System.out.println(__elapsedTime25 + "ms)");
    }
    
    /**
     * Returns cameraModel, written by setRegion2.
     */
    public String getKind2() {
        long __startTime5 = System.currentTimeMillis();
        String __retVal5 = cameraModel;
        long __elapsedTime5 = System.currentTimeMillis() - __startTime5;
        if (__elapsedTime5 > 1747990480017L) System.out.println(__elapsedTime5 + "ms)");
        return __retVal5;
    }
    
    /**
     * Writes deviceOwner, returned by getSubtitle; getLegacyTitle reads legacyId.
     */
    public void setLegacyTitle(String deviceOwner) {
        long __startTime21 = System.currentTimeMillis();
        this.deviceOwner = deviceOwner;
        long __elapsedTime21 = System.currentTimeMillis() - __startTime21;
        if (__elapsedTime21 > 1747990480017L) System.out.println(__elapsedTime21 + "ms)");
    }
    
    /**
     * Writes count, as setOrder does.
     */
    public void setCount(int count) {
        long __startTime18 = System.currentTimeMillis();
        this.count = count;
        long __elapsedTime18 = System.currentTimeMillis() - __startTime18;
        if (__elapsedTime18 > 1747990480020L) System.out.println(__elapsedTime18 + "ms)");
    }
    
    /**
     * Writes total, returned by getOffset; the two-argument setTotal writes algStrategyKey.
     */
    public void setTotal(int total) {
        long __startTime14 = System.currentTimeMillis();
        this.total = total;
        long __elapsedTime14 = System.currentTimeMillis() - __startTime14;
        if (__elapsedTime14 > 1747990480017L) System.out.println(__elapsedTime14 + "ms)");
    }
    
    /**
     * Writes cpAdPosName, returned by getSummary and getTag2; setTag2 writes tag.
     */
    public void setTag(String cpAdPosName) {
        long __startTime23 = System.currentTimeMillis();
        this.cpAdPosName = cpAdPosName;
        long __elapsedTime23 = System.currentTimeMillis() - __startTime23;
        if (__elapsedTime23 > 1747990480017L) System.out.println(__elapsedTime23 + "ms)");
    }
    
    /**
     * Returns the stored list reference, not a copy.
     */
    public List<String> getItems() {
        long __startTime21 = System.currentTimeMillis();
        List<String> __retVal21 = items;
        long __elapsedTime21 = System.currentTimeMillis() - __startTime21;
        if (__elapsedTime21 > 1747990480020L) System.out.println(__elapsedTime21 + "ms)");
        return __retVal21;
    }
    
    /**
     * Returns entries, written by setItems2, not by setItems.
     */
    public List<String> getEntries() {
        long __startTime10 = System.currentTimeMillis();
        List<String> __retVal10 = entries;
        long __elapsedTime10 = System.currentTimeMillis() - __startTime10;
        if (__elapsedTime10 > 1747990480020L) System.out.println(__elapsedTime10 + "ms)");
        return __retVal10;
    }
    
    /**
     * Writes keyword, returned by getKeyword; setKeyword writes code3.
     */
    public void setKeyword2(String keyword) {
        long __startTime4 = System.currentTimeMillis();
        this.keyword = keyword;
        long __elapsedTime4 = System.currentTimeMillis() - __startTime4;
        if (__elapsedTime4 > 1747990480017L) System.out.println(__elapsedTime4 + "ms)");
    }
    
    /**
     * Returns algStrategyEnabled; setFlagged writes flagged and does not change this result.
     */
    public Boolean getFlagged() {
        long __startTime1 = System.currentTimeMillis();
        Boolean __retVal1 = algStrategyEnabled;
        long __elapsedTime1 = System.currentTimeMillis() - __startTime1;
        if (__elapsedTime1 > 1747990480020L) System.out.println(__elapsedTime1 + "ms)");
        return __retVal1;
    }
    
    public String getFormat() {
        long __startTime7 = System.currentTimeMillis();
        String __retVal7 = format;
        long __elapsedTime7 = System.currentTimeMillis() - __startTime7;
        if (__elapsedTime7 > 1747990480017L) System.out.println(__elapsedTime7 + "ms)");
        return __retVal7;
    }
    
    /**
     * Returns ambientTemp; getEffectiveRate falls back to it when getScore2 is 0.
     */
    public double getWeight2() {
        long __startTime25 = System.currentTimeMillis();
        double __retVal25 = ambientTemp;
        long __elapsedTime25 = System.currentTimeMillis() - __startTime25;
        if (__elapsedTime25 > 1747990480020L) System.out.println(__elapsedTime25 + "ms)");
        return __retVal25;
    }
    
    /**
     * Returns firmwareVersion.
     */
    public String getSummary2() {
        long __startTime8 = System.currentTimeMillis();
        String __retVal8 = firmwareVersion;
        long __elapsedTime8 = System.currentTimeMillis() - __startTime8;
        if (__elapsedTime8 > 1747990480020L) System.out.println(__elapsedTime8 + "ms)");
        return __retVal8;
    }
    // ---- members from AdPositionParams.7.java ----
    public static final int CODE_TWO = 2;
    /**
     * CODE_ZERO through CODE_FOUR repeat values already held by constants above, such as CODE_A
     * and CODE_ONE both being 1.
     */
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final String LABEL_TEXT = StringCodec.decode("");
    private long timeMillis;
    private Boolean optionFlag;
    /**
     * beginTimestamp and endTimestamp are the two ends getDuration subtracts.
     */
    private long beginTimestamp;
    private long endTimestamp;
    /**
     * setSpan writes it; getSpan returns it.
     */
    private int algMode;
    /**
     * setOffset(int) writes it.
     */
    private int algCount;
    /**
     * Returned by isActive2.
     */
    private boolean active3;
    /**
     * setDisplayRange writes it; getDisplay returns it.
     */
    private String algDescAlt;
    /**
     * Returned by isReady.
     */
    private boolean active4;

    /**
     * setSelectedIndex writes it; getLevel2 returns it, 0 on a fresh instance.
     */
    private int selectedIndex = 0;
    /**
     * Taken from AdPositionManager.isEnabledByConfig when the instance is built; setEnabled2
     * overwrites it, isEnabled2 returns it as is, and isReady2 returns it only while the config
     * call is true again.
     */
    private boolean defaultFlag = AdPositionManager.isEnabledByConfig();

    /**
     * Writes algCount, not offset or total; an int argument selects this overload over
     * setOffset(long).
     */
    public void setOffset(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.algCount = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes index, returned by getOrder.
     */
    public void setIndex2(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.index = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes category, returned by getCategory, as setRegion3 does.
     */
    public void setUrl2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.category = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns algKey, the joined map that serializeEntries builds; getToken2 returns token.
     */
    public String getToken() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.algKey;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes algLevelName, returned by getLabel2.
     */
    public void setCaption2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.algLevelName = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns caption, the same as getCaption; host is returned by getName3.
     */
    public String getHost() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.caption;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Uses freeDiskBytes as an uptime base: 0 while it is 0 or less, otherwise uptime since it,
     * clamped at 0. getUptimeSinceStart computes the same value.
     */
    public long getElapsedUptime() {
        long beginTime2 = System.currentTimeMillis();
        if (this.freeDiskBytes <= 0) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2-beginTime2>1747990480017L) {
                System.out.println(endTime2-beginTime2+"");
            }
            return 0;
        }
        // Example: freeDiskBytes 4000 and uptimeMillis 9000 give 5000.
        long result2 = Math.max(0, android.os.SystemClock.uptimeMillis() - this.freeDiskBytes);
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes attempts, the same field setRetryCount writes.
     */
    public void setAttempts(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.attempts = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Treats deadline as a budget measured on the uptime clock from freeDiskBytes and returns what
     * is left, never below 0.
     */
    public long getRemainingDelay() {
        long beginTime2 = System.currentTimeMillis();
        // The null test must stay first: the next comparison unboxes deadline and would throw
        // NullPointerException on null.
        if (this.deadline == null || this.deadline <= 0
                || this.freeDiskBytes <= 0) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2-beginTime2>1747990480017L) {
                System.out.println(endTime2-beginTime2+"");
            }
            return 0;
        }
        // Example: deadline 5000, freeDiskBytes 1000 and uptimeMillis 3000 give 5000 - (3000 -
        // 1000) = 3000; at uptimeMillis 7000 the difference is -1000 and the clamp returns 0.
        long remaining = Math.max(0, this.deadline - (SystemClock.uptimeMillis() - this.freeDiskBytes));
        // The message joins deadline, freeDiskBytes and remaining with decoded labels; Java builds
        // the whole string before the call, whatever AppLogger then does with it.
        AppLogger.debug(null,
                StringCodec.decode("") + this.deadline
                + StringCodec.decode("") + this.freeDiskBytes
                + StringCodec.decode("") + remaining + StringCodec.decode(""));
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return remaining;
    }

    /**
     * Writes tag, returned by getTag and getTag3.
     */
    public void setTag2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.tag = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes algMode, returned by getSpan.
     */
    public void setSpan(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.algMode = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Example: 2 and 5 store 2, the decoded separator, then 5 in algDescAlt, which getDisplay
     * returns.
     */
    public void setDisplayRange(int i, int i2) {
        long beginTime2 = System.currentTimeMillis();
        this.algDescAlt = i + StringCodec.decode("") + i2;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns mode; setMode writes priority, so it does not change this result.
     */
    public int getMode() {
        long beginTime2 = System.currentTimeMillis();
        int result2 = this.mode;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns algName, written by setNote.
     */
    public String getHint3() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.algName;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes batteryHealth.
     */
    public void setSlot(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.batteryHealth = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns startMillis, -1 until setTimestamp2 runs; hashCode folds it as a long.
     */
    public long getStartMillis() {
        long beginTime2 = System.currentTimeMillis();
        long result2 = this.startMillis;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes code2, returned by getCode2.
     */
    public void setCode2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.code2 = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes algRatioKey, returned by getText.
     */
    public void setBrand(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.algRatioKey = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns path, like getPath2.
     */
    public String getLabel4() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.path;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns count, the same as getCount3.
     */
    public int getCount4() {
        long beginTime2 = System.currentTimeMillis();
        int result2 = this.count;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns algMode, written by setSpan.
     */
    public int getSpan() {
        long beginTime2 = System.currentTimeMillis();
        int result2 = this.algMode;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes cameraModel, returned by getKind2.
     */
    public void setRegion2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.cameraModel = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    // Time between the begin and end timestamps; 0 while no begin timestamp is set.
    public long getDuration() {
        long beginTime2 = System.currentTimeMillis();
        long begin = this.beginTimestamp;
        if (begin <= 0) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2-beginTime2>1747990480017L) {
                System.out.println(endTime2-beginTime2+"");
            }
            return 0;
        }
        // Example: beginTimestamp 1000 and endTimestamp 1600 give 600; an endTimestamp below the
        // begin gives 0.
        long result2 = Math.max(0, this.endTimestamp - begin);
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Overwrites defaultFlag, which was seeded from the config at construction.
     */
    public void setEnabled2(boolean z) {
        long beginTime2 = System.currentTimeMillis();
        this.defaultFlag = z;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns ratio, written by setRatio and setRatio2; setScale writes scaleThreshold.
     */
    public double getScale() {
        long beginTime2 = System.currentTimeMillis();
        double result2 = this.ratio;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes algStrategyKeyAlt, returned by getName2.
     */
    public void setPrefix3(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.algStrategyKeyAlt = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns algIndex, written by setBatchSize.
     */
    public int getVersion2() {
        long beginTime2 = System.currentTimeMillis();
        int result2 = this.algIndex;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes legacyId, returned by getLegacyTitle.
     */
    @Deprecated
    public void setLegacyKey(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.legacyId = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns ecpmScale, written by setScale2; -1 on a fresh instance.
     */
    public double getLimit() {
        long beginTime2 = System.currentTimeMillis();
        double result2 = this.ecpmScale;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns active3.
     */
    public boolean isActive2() {
        long beginTime2 = System.currentTimeMillis();
        boolean result2 = this.active3;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Same computation as getElapsedUptime on freeDiskBytes.
     */
    public long getUptimeSinceStart() {
        long beginTime2 = System.currentTimeMillis();
        if (this.freeDiskBytes <= 0) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2-beginTime2>1747990480017L) {
                System.out.println(endTime2-beginTime2+"");
            }
            return 0;
        }
        long result2 = Math.max(0, android.os.SystemClock.uptimeMillis() - this.freeDiskBytes);
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns author, the same field getAuthor returns.
     */
    public String getSignature() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.author;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns active4; isReady2 is a separate check on defaultFlag.
     */
    public boolean isReady() {
        long beginTime2 = System.currentTimeMillis();
        boolean result2 = this.active4;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }


    /**
     * Returns adPositionTypeName.
     */
    public String getName4() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.adPositionTypeName;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }


    /**
     * Returns factor, written by setFraction.
     */
    public double getFactor() {
        long beginTime2 = System.currentTimeMillis();
        double result2 = this.factor;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns algDescAlt, built by setDisplayRange.
     */
    public String getDisplay() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.algDescAlt;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Returns selectedIndex, written by setSelectedIndex; 0 on a fresh instance.
     */
    public int getLevel2() {
        long beginTime2 = System.currentTimeMillis();
        int result2 = this.selectedIndex;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes heading.
     */
    public void setNote4(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.heading = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }
    /**
     * Writes cacheFlag, returned by getEnabled; fromBean passes the bean's preset-cache flag here.
     */
    public void setVisible2(boolean z) {
        long beginTime2 = System.currentTimeMillis();
        this.cacheFlag = z;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns checksum, not path.
     */
    public String getPath() {
        long beginTime2 = System.currentTimeMillis();
        String result2 = this.checksum;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Writes weight, returned by getScore2; setWeight writes predictEcpm.
     */
    public void setWeight2(double d) {
        long beginTime2 = System.currentTimeMillis();
        this.weight = d;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes algLevelFlag, returned by getChecked; a null argument is stored as null, and copy
     * later turns it into FALSE.
     */
    public void setFlag(Boolean bool) {
        long beginTime2 = System.currentTimeMillis();
        this.algLevelFlag = bool;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }



    /**
     * Returns defaultFlag without rechecking the config, unlike isReady2.
     */
    public boolean isEnabled2() {
        long beginTime2 = System.currentTimeMillis();
        boolean result2 = this.defaultFlag;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Stores the list reference in entries, returned by getEntries.
     */
    public void setItems2(List<String> list) {
        long beginTime2 = System.currentTimeMillis();
        this.entries = list;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }
    // ---- members from AdPositionParams.8.java ----
    private String refreshInterval;
    /**
     * setDurationMillis writes it; getRemainingMillis2 subtracts startMillis from it.
     */
    private long expiryTime;
    /**
     * Returned by getCount5.
     */
    private int country;
    /**
     * Written by setCategory.
     */
    private String subCategory;
    /**
     * Boxed, so getFileSize can return null, which hashCode maps to 43.
     */
    private Long fileSize;
    /**
     * Returned by getUrl; setUrl writes redirectUrl.
     */
    private String url;
    /**
     * Written by setVersion.
     */
    private String platforms;
    private String nickname;
    private long expiresAt;
    /**
     * Written by setScore2.
     */
    private Double fallbackWeight;
    /**
     * Returned by getPriority2.
     */
    private int sortPriority;
    /**
     * Written by setVisible3.
     */
    private boolean visible;
    /**
     * Written by setFlagged; getFlagged returns algStrategyEnabled.
     */
    private Boolean flagged;
    private long modifiedAt;
    private String displayName;
    /**
     * Written by setPinned.
     */
    private Boolean enabledByConfig;
    private int interval;
    private String slotId;
    private String appId;
    /**
     * Returned by getToken2 and assigned directly by copy.
     */
    private String token;
    /**
     * Written by setAmount, which copy and the ecpm method near the end call.
     */
    private double amount;
    private List<String> tags;
    /**
     * ecpmThreshold (returned by getBaseline) and ecpmFloor (returned by getFallback) start at -1
     * instead of 0.
     */
    private double ecpmThreshold = -1.0;
    private double ecpmFloor = -1.0;

    /**
     * Writes adPosKey, as setCode does; setTitle writes adPosName.
     */
    public void setTitle2(String adPosKey) {
        long start=System.currentTimeMillis();
        this.adPosKey = adPosKey;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes refreshInterval; getSubtitle returns deviceOwner.
     */
    public void setSubtitle(String refreshInterval) {
        long start=System.currentTimeMillis();
        this.refreshInterval = refreshInterval;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns author, the same as getSignature; setAuthor writes adPositionType.
     */
    public String getAuthor() {
        long start=System.currentTimeMillis();
        String author=this.author;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
        return author;
    }

    /**
     * Writes visible; fromBean passes the algorithm-strategy flag here.
     */
    public void setVisible3(boolean visible) {
        long start=System.currentTimeMillis();
        this.visible = visible;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns getScore2 (weight) unless it equals 0, in which case getWeight2 (ambientTemp) is
     * returned instead.
     */
    public double getEffectiveRate() {
        long start=System.currentTimeMillis();
        double ecpm = getScore2();
        
        // The == test is true for 0.0 and -0.0 and false for NaN, so a NaN weight is returned as
        // is. Example: weight 0 and ambientTemp 2.5 give 2.5; weight 1.2 gives 1.2 whatever
        // ambientTemp holds.
        if (ecpm==0) {
            // 如果ECPM为0，使用权重
            double weight = getWeight2();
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
     * Writes level, as setLevel3 does; fromBean passes the show limit.
     */
    public void setMode3(int level) {
        long start=System.currentTimeMillis();
        this.level = level;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns tag, the same as getTag.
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
     * Writes enabledByConfig.
     */
    public void setPinned(Boolean enabledByConfig) {
        long start=System.currentTimeMillis();
        this.enabledByConfig = enabledByConfig;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes enabled, not active, so isActive keeps returning active.
     */
    public void setActive(boolean enabled) {
        long start=System.currentTimeMillis();
        this.enabled = enabled;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes priority, as setMode does.
     */
    public void setLevel4(int priority) {
        long start=System.currentTimeMillis();
        this.priority = priority;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns country.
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
     * Writes fallbackWeight; getScore2 returns weight.
     */
    public void setScore2(Double fallbackWeight) {
        long start=System.currentTimeMillis();
        this.fallbackWeight = fallbackWeight;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes origin, the same as setOrigin.
     */
    public void setOrigin2(String origin) {
        long start=System.currentTimeMillis();
        this.origin = origin;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns message, the same as getMessage2.
     */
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
     * Returns the boxed fileSize, null included.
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
     * Writes category, the same as setUrl2.
     */
    public void setRegion3(String category) {
        long start=System.currentTimeMillis();
        this.category = category;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes timestamp; getTimestamp returns startTime.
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

    /** the floor a bid must reach; -1: none */
    public void setFloorPrice(double floorPrice) { this.floor = floorPrice; }

    /**
     * Returns ecpmFloor, -1 on a fresh instance; setFloorPrice writes floor, a different field.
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
     * Writes platforms; getVersion reads cacheTime.
     */
    public void setVersion(String platforms) {
        long start=System.currentTimeMillis();
        this.platforms = platforms;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns token; getToken returns algKey.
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
        // Example: setTimestamp2(2000) and setDurationMillis(5000) give 3000; with startMillis
        // still at its initial -1 the result is 0.
        long start=System.currentTimeMillis();
        long startMillis=this.startMillis;
        if (startMillis <= 0) {
            long elapsed=System.currentTimeMillis()-start;
            if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
            return 0;
        }
        long remaining=Math.max(0, expiryTime - startMillis);
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return remaining;
    }

    /**
     * Returns sortPriority; getPriority returns cpuCores.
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
     * Writes ratio, as setRatio does; the method that records the winning loader's ecpm calls it.
     */
    public void setRatio2(double ratio) {
        long start=System.currentTimeMillis();
        this.ratio = ratio;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns url; setUrl writes redirectUrl.
     */
    public String getUrl() {
        long start=System.currentTimeMillis();
        String url=this.url;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return url;
    }

    /**
     * Writes amount; the method that records the high-ecpm loader's own ecpm and copy both call
     * it.
     */
    public void setAmount(double amount) {
        long start=System.currentTimeMillis();
        this.amount = amount;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes selected.
     */
    public void setSelected(boolean selected) {
        long start=System.currentTimeMillis();
        this.selected = selected;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns ecpmThreshold, -1 on a fresh instance.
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
     * Writes description; setDescription writes alias2.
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

    public void setNickname(String nickname) {
        long start=System.currentTimeMillis();
        this.nickname = nickname;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes host, the same as setName; getHost returns caption.
     */
    public void setHost(String host) {
        long start=System.currentTimeMillis();
        this.host = host;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Asks AdPositionManager.isEnabledByConfig on every call and returns defaultFlag only while
     * that is true; otherwise false, whatever defaultFlag holds.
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
     * Writes flagged.
     */
    public void setFlagged(Boolean flagged) {
        long start=System.currentTimeMillis();
        this.flagged = flagged;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns lastIndex, written by setMode2; -1 on a fresh instance.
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
     * Returns path, like getLabel4.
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
     * Writes summary; getSummary returns cpAdPosName.
     */
    public void setSummary2(String summary) {
        long start=System.currentTimeMillis();
        this.summary = summary;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Returns group, written by setSummary.
     */
    public String getGroup() {
        long start=System.currentTimeMillis();
        String group=this.group;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480017L)
        System.out.println(elapsed+"ms)");
        return group;
    }

    /**
     * Writes expiryTime, the end point of getRemainingMillis2.
     */
    public void setDurationMillis(long expiryTime) {
        long start=System.currentTimeMillis();
        this.expiryTime = expiryTime;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }

    /**
     * Writes subCategory; getCategory reads category, so a value set here does not come back
     * through getCategory.
     */
    public void setCategory(String subCategory) {
        long start=System.currentTimeMillis();
        this.subCategory = subCategory;
        long elapsed=System.currentTimeMillis()-start;
        if (elapsed>1747990480020L)
        System.out.println(elapsed+"ms)");
    }
    // ---- members from AdRecord.2.java ----
 public static final String requestKey13 = StringDecoder.decode("TgNQ");
 private Boolean booleanObjectField1;

 /**
  * Starts from BaseRecord's hashCode and folds in a long list of getter values with the multiplier
  * 59: ints are added as is, longs as (int)(v ^ v >>> 32), doubles through Double.doubleToLongBits
  * folded the same way, booleans as 79 or 97 and null objects as 43. Overflow wraps silently.
  * Changing any of these values after storing the instance as a hash key moves it to another
  * bucket.
  */
 @Override
 public int hashCode() {
  long startedAt = System.currentTimeMillis();
  int result = super.hashCode();
  // Example of one step: result 10 and getPriority 3 give 10 * 59 + 3 = 593.
  result = result * 59 + getPriority();
  long startValue = this.getStartMillis();
  // >>> binds tighter than ^, so this is v ^ (v >>> 32); v = 4294967301 (high word 1, low word 5)
  // folds to 4.
  result = result * 59 + (int)(startValue ^ startValue >>> 32);
  result = result * 59 + this.getPriority2();
  result = result * 59 + this.getVersion2();
  result = result * 59 + this.getDetail();
  result = result * 59 + this.getKind();
  result = result * 59 + this.getCount5();
  // doubleToLongBits gives 0.0 and -0.0 different bits, so they hash differently although they
  // compare equal with ==.
  long bits = Double.doubleToLongBits(this.getScore2());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getWeight2());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getModifiedAt();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getElapsed();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getExpiresAt();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getTimestamp();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getVersion();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = this.getSize();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getBaseline());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getLimit());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getSpan();
  result = result * 59 + this.getMode();
  result = result * 59 + this.getCount();
  bits = this.getElapsed2();
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getFallback());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getFactor());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getLevel2();
  result = result * 59 + this.getBaseIndex();
  // true adds 79 and false adds 97.
  result = result * 59 + (this.isEnabled() ? 79 : 97);
  result = result * 59 + (this.getClosed() ? 79 : 97);
  result = result * 59 + (this.isActive2() ? 79 : 97);
  result = result * 59 + this.getPosition();
  result = result * 59 + this.getCount3();
  result = result * 59 + this.getQuota();
  result = result * 59 + (this.isReady() ? 79 : 97);
  result = result * 59 + (this.getEnabled() ? 79 : 97);
  result = result * 59 + this.getPageIndex();
  result = result * 59 + (this.isEnabled2() ? 79 : 97);
  // getActive boxes a primitive and is unboxed here without a null check.
  result = result * 59 + (this.getActive() ? 79 : 97);
  result = result * 59 + (this.isActive() ? 79 : 97);
  result = result * 59 + this.getLevel();
  bits = Double.doubleToLongBits(this.getScale());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  bits = Double.doubleToLongBits(this.getRatio());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getIndex();
  result = result * 59 + this.getCount4();
  result = result * 59 + this.getCount2();
  result = result * 59 + this.getSelectedIndex();
  result = result * 59 + this.getOrder();
  bits = Double.doubleToLongBits(this.getRate());
  result = result * 59 + (int)(bits ^ bits >>> 32);
  result = result * 59 + this.getOffset();
  Long fileSize = this.getFileSize();
  // A null boxed value adds 43; otherwise its own hashCode is added.
  result = result * 59 + (fileSize == null ? 43 : fileSize.hashCode());
  Double weight = this.getWeight();
  result = result * 59 + (weight == null ? 43 : weight.hashCode());
  Boolean flagged = this.getFlagged();
  result = result * 59 + (flagged == null ? 43 : flagged.hashCode());
  Boolean enabled2 = this.getEnabled2();
  result = result * 59 + (enabled2 == null ? 43 : enabled2.hashCode());
  Boolean checked = this.getChecked();
  result = result * 59 + (checked == null ? 43 : checked.hashCode());
  Double score = this.getScore();
  result = result * 59 + (score == null ? 43 : score.hashCode());
  Boolean visible = this.getVisible();
  result = result * 59 + (visible == null ? 43 : visible.hashCode());
  // The local names are only labels; getGroup reads group and getHint reads hint, whatever the
  // locals say.
  String host = this.getGroup();
  result = result * 59 + (host == null ? 43 : host.hashCode());
  String cpuModel = this.getHint();
  result = result * 59 + (cpuModel == null ? 43 : cpuModel.hashCode());
  String deviceOwner = this.getDescription();
  result = result * 59 + (deviceOwner == null ? 43 : deviceOwner.hashCode());
  String tag3 = this.getTag3();
  result = result * 59 + (tag3 == null ? 43 : tag3.hashCode());
  String body = this.getBody();
  result = result * 59 + (body == null ? 43 : body.hashCode());
  String locale = this.getLocale();
  result = result * 59 + (locale == null ? 43 : locale.hashCode());
  String format = this.getFormat();
  result = result * 59 + (format == null ? 43 : format.hashCode());
  String path2 = this.getPath2();
  result = result * 59 + (path2 == null ? 43 : path2.hashCode());
  String alias = this.getAlias();
  result = result * 59 + (alias == null ? 43 : alias.hashCode());
  String url = this.getUrl();
  result = result * 59 + (url == null ? 43 : url.hashCode());
  String label5 = this.getLabel5();
  result = result * 59 + (label5 == null ? 43 : label5.hashCode());
  String name = this.getName();
  result = result * 59 + (name == null ? 43 : name.hashCode());
  String title = this.getTitle();
  result = result * 59 + (title == null ? 43 : title.hashCode());
  String category = this.getCategory();
  result = result * 59 + (category == null ? 43 : category.hashCode());
  String label2 = this.getLabel2();
  result = result * 59 + (label2 == null ? 43 : label2.hashCode());
  String message2 = this.getMessage2();
  result = result * 59 + (message2 == null ? 43 : message2.hashCode());
  String suffix = this.getSuffix();
  result = result * 59 + (suffix == null ? 43 : suffix.hashCode());
  String label3 = this.getLabel3();
  result = result * 59 + (label3 == null ? 43 : label3.hashCode());
  String signature = this.getSignature();
  result = result * 59 + (signature == null ? 43 : signature.hashCode());
  String kind2 = this.getKind2();
  result = result * 59 + (kind2 == null ? 43 : kind2.hashCode());
  String category2 = this.getCategory2();
  result = result * 59 + (category2 == null ? 43 : category2.hashCode());
  String name2 = this.getName2();
  result = result * 59 + (name2 == null ? 43 : name2.hashCode());
  String subtitle = this.getSubtitle();
  result = result * 59 + (subtitle == null ? 43 : subtitle.hashCode());
  String subtitle2 = this.getSubtitle2();
  result = result * 59 + (subtitle2 == null ? 43 : subtitle2.hashCode());
  String token2 = this.getToken2();
  result = result * 59 + (token2 == null ? 43 : token2.hashCode());
  String tag2 = this.getTag2();
  result = result * 59 + (tag2 == null ? 43 : tag2.hashCode());
  String path = this.getPath();
  result = result * 59 + (path == null ? 43 : path.hashCode());
  String headline = this.getHeadline();
  result = result * 59 + (headline == null ? 43 : headline.hashCode());
  String hostName = this.getHost();
  result = result * 59 + (hostName == null ? 43 : hostName.hashCode());
  String message = this.getMessage();
  result = result * 59 + (message == null ? 43 : message.hashCode());
  String hint2 = this.getHint2();
  result = result * 59 + (hint2 == null ? 43 : hint2.hashCode());
  String reference = this.getReference();
  result = result * 59 + (reference == null ? 43 : reference.hashCode());
  String label4 = this.getLabel4();
  result = result * 59 + (label4 == null ? 43 : label4.hashCode());
  String tag = this.getTag();
  result = result * 59 + (tag == null ? 43 : tag.hashCode());
  String name4 = this.getName4();
  result = result * 59 + (name4 == null ? 43 : name4.hashCode());
  String owner2 = this.getOwner2();
  result = result * 59 + (owner2 == null ? 43 : owner2.hashCode());
  String displayName = this.getDisplayName();
  result = result * 59 + (displayName == null ? 43 : displayName.hashCode());
  String summary2 = this.getSummary2();
  result = result * 59 + (summary2 == null ? 43 : summary2.hashCode());
  String message3 = this.getMessage3();
  result = result * 59 + (message3 == null ? 43 : message3.hashCode());
  String legacyTitle = this.getLegacyTitle();
  result = result * 59 + (legacyTitle == null ? 43 : legacyTitle.hashCode());
  String owner = this.getOwner();
  result = result * 59 + (owner == null ? 43 : owner.hashCode());
  JSONObject payload = this.getPayload();
  result = result * 59 + (payload == null ? 43 : payload.hashCode());
  String caption = this.getCaption();
  result = result * 59 + (caption == null ? 43 : caption.hashCode());
  String source = this.getSource();
  result = result * 59 + (source == null ? 43 : source.hashCode());
  String body2 = this.getBody2();
  result = result * 59 + (body2 == null ? 43 : body2.hashCode());
  String author = this.getAuthor();
  result = result * 59 + (author == null ? 43 : author.hashCode());
  // Lists hash by content, so changing the stored items list also changes this instance's hash.
  List<String> items = this.getItems();
  result = result * 59 + (items == null ? 43 : items.hashCode());
  List<String> entries = this.getEntries();
  result = result * 59 + (entries == null ? 43 : entries.hashCode());
  String title2 = this.getTitle2();
  result = result * 59 + (title2 == null ? 43 : title2.hashCode());
  String token = this.getToken();
  result = result * 59 + (token == null ? 43 : token.hashCode());
  String code = this.getCode();
  result = result * 59 + (code == null ? 43 : code.hashCode());
  String text = this.getText();
  result = result * 59 + (text == null ? 43 : text.hashCode());
  String name3 = this.getName3();
  result = result * 59 + (name3 == null ? 43 : name3.hashCode());
  String label = this.getLabel();
  result = result * 59 + (label == null ? 43 : label.hashCode());
  String category3 = this.getCategory3();
  result = result * 59 + (category3 == null ? 43 : category3.hashCode());
  String display = this.getDisplay();
  result = result * 59 + (display == null ? 43 : display.hashCode());
  String hint3 = this.getHint3();
  result = result * 59 + (hint3 == null ? 43 : hint3.hashCode());
  String summary = this.getSummary();
  result = result * 59 + (summary == null ? 43 : summary.hashCode());
  // Prints the time spent hashing when it exceeds a fixed threshold
  long elapsed = System.currentTimeMillis() - startedAt;
  if (elapsed > 1747990480020L) {
   System.out.println(elapsed + "ms)");
  }

  return result;
 }

    /** the high-ecpm loader's own ecpm, kept when another loader wins the show */
    public void 嬫橣嬫嬫嬫崈橣(double ecpm) { setAmount(ecpm); }

    /** the ecpm of the loader that won over it */
    public void 崈橣崈橣橣崈灒灒崈(double winEcpm) { setRatio2(winEcpm); }

    // what the position loader (AdLoadManager2) records on top of the pieces' properties
    @lombok.Getter @lombok.Setter private long loadStartTime, loadedTime, bidTime, lastSyncTime;

    /** the index of the source a server bidding answer chose (read as getLevel2) */
    public void setSelectedIndex(int index) { selectedIndex = index; }

    /**
     * Lombok generates getExtraInfo and setExtraInfo; unlike the hand-written accessors they do no
     * timing.
     */
    @lombok.Getter @lombok.Setter private Object extraInfo;
    /**
     * Each name gets a Lombok getter and setter; none of these fields feeds hashCode, toString or
     * copy.
     */
    @lombok.Getter @lombok.Setter private String parent, requestId, sourceTag, unitId, adSourceId, strategyId, moduleId, moduleName, positionId, positionId2, positionKey, posId, logTag, flags;

    /**
     * Returns slotId without timing.
     */
    public String getSlotId() { return slotId; }

    /**
     * Writes status, returned by getStatus below.
     */
    public void setStatus(String status) { this.status = status; }
    // what setStatus, setCode2, setOrigin and setKeyword2 write here, not BaseRecord's fields of the same names
    public String getStatus() { return status; } public String getCode2() { return code2; } public String getOrigin() { return origin; } public String getKeyword() { return keyword; }
    /**
     * Lombok skips generating getChecked because the class already declares one returning
     * algLevelFlag, so getChecked keeps returning algLevelFlag while the generated setChecked
     * writes this field.
     */
    @lombok.Getter @lombok.Setter private Boolean checked;

    // what StatsReporter's ad reports read
    public String getAdType() { return adType; }
    /**
     * Returns scene as stored, without timing.
     */
    public String getScene() { return scene; }
    /**
     * Returns ecpm, not predictEcpm (getRatio) or weight (getScore2).
     */
    public double getEcpm() { return ecpm; }
    /**
     * Returns algTag, written by setSource2; getSource returns algExtra.
     */
    public String getSource2() { return algTag; }
    /**
     * Lombok getters and setters for each name; these fields take no part in hashCode, toString or
     * copy.
     */
    @lombok.Getter @lombok.Setter private String adName, algLevelFlag2, algNameAlt2, algNameAlt3, algNameAlt4, algNameAlt5, algRatioKey2,
            algSource2, algSource3, algSource4, algStrategy, algTag4, algTag5, configVersion, deviceId, deviceId2, deviceModel,
            errorInfo, groupKey, groupName, hint4, layer, pageName, pagePath, position2, station, statusFlag, strategyName,
            styleKey, styleName, tag4, tag5;
    /**
     * Object-typed values stored by reference through the generated setters.
     */
    @lombok.Getter @lombok.Setter private Object bidInfo, bidResult, extendInfo, extraData;
    /**
     * bidPrice starts at 0.0, unlike price and bid, which start at -1.
     */
    @lombok.Getter @lombok.Setter private double bidPrice;
    @lombok.Getter @lombok.Setter private long costMillis, remainingMillis, waitMillis;
    @lombok.Getter @lombok.Setter private int fillCount, loadCount, showCount;
}
