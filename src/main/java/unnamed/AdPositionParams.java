package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Flat record of one ad position's settings. fromBean fills it through setters inherited from
 * BaseRecord; the fields below start at their defaults.
 */
public class AdPositionParams extends BaseRecord {

    private int importance;
    private String label;
    private long timestamp;
    private String title;
    private String tag;
    private String code;
    private long duration;
    private String source;
    private String origin;
    private String caption;
    private double ratio;
    private int count;
    private String body;
    private int limit;
    private int level;
    private String format;
    private String memo;
    private int sortOrder;
    private String message;
    private String heading;
    private long startTime;
    private String suffix;
    private String segment;
    private int mode;
    private String term;
    private double weight;
    private String summary;
    private String detail;
    private String remark;
    private int batch;
    private long endTime;
    private int retries;
    private String alias;
    @Deprecated
    private String theme;
    private String channel;
    private String version;
    private int inputCount;
    private String scene;
    private String extra;
    private int typeCode;
    private boolean live;
    private boolean enabled;
    private Long deadline;
    private String reason;
    private String path;
    private String group;
    private String section;
    private String topic;
    private String subject;
    private String status;
    private double score;
    private String state;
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
    private double rate;
    private String identifier;
    private boolean loaded;
    private String header;
    private int position;
    private Boolean confirmed;
    private String footer;
    private double factor;
    private String payloadText;
    private boolean reported;
    private List<String> items;
    private int attempts;
    /**
     * These start at -1 rather than Java's default 0, so an untouched load time, price or index
     * differs from a written zero.
     */
    private long loadTime = -1L;
    private double price = -1.0;
    private double bid = -1.0;
    private double floor = -1.0;
    private double ceiling = -1.0;
    private int offset = 0;
    /**
     * The default of Integer.MAX_VALUE sets no practical cap until a real limit is assigned.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int sortKey = -1;
    private int rankIndex = -1;
    private Boolean cachedFlag = null;
    /**
     * Read once per instance when the object is built. Later changes to the switch do not reach
     * existing records.
     */
    private boolean featureOn = FeatureSwitch.isOn();

    /**
     * 根据广告位配置实体创建广告位参数
     * @param bean 广告位配置实体
     * @return 广告位参数
     */
    public static AdPositionParams fromBean(PositionConfigBean bean) {
        // The bean must be non-null; the first getter call throws NullPointerException otherwise.
        // Each value is copied as returned, with no defaulting.
        long l = System.currentTimeMillis();
        AdPositionParams params = new AdPositionParams();
        params.setCpAdPosId(bean.getCpAdPosId());
        params.setVAdPosId(bean.getVAdPosId());
        params.setVadPosName(bean.getVadPosName());
        params.setAdPosName(bean.getAdPosName());
        params.setAdPositionType(bean.getAdPositionType());
        params.setAdPositionTypeName(bean.getAdPositionTypeName());
        params.setNote(bean.getStgId());
        params.setMessage2(bean.getStgName());
        params.setPrefix2(bean.getCrowdId());
        params.setCategory(bean.getModuleId());
        params.setPrefix(bean.getModuleName());
        params.setPriority(bean.getEcpmLimit());
        params.setMode3(bean.getShowLimit());
        params.setActive(bean.isConfigFromCache());
        params.setVisible2(bean.isUsePresetCache());
        params.setUseLocalStgReason(bean.getUseLocalStgReason());
        params.setVisible3(bean.isAlgStrategy());
        params.serializeEntries(bean.getPredictEcpmMap());
        params.setKeyword(bean.getPredictId());
        // The auto-strategy type is written to both sequence and retry count, so the two always
        // hold the same value after this method.
        params.setSequence(bean.getAutoStrategyType());
        params.setRetryCount(bean.getAutoStrategyType());
        // Wall-clock elapsed milliseconds. It can be negative if the system clock is adjusted
        // during the copy.
        long cl = System.currentTimeMillis() - l;
        // The message prints only when the elapsed time exceeds this constant.
        if (cl > 1747990480017L) {
            System.out.println(cl + "ms)");
        }
        return params;
    }

    /**
     * Decoded once, when the class is initialised. KEY_I, KEY_J, KEY_H and KEY_M use the same
     * encoded input as KEY_A to KEY_D.
     */
    public static final String KEY_A = StringCodec.decode("HA==");
    public static final String KEY_B = StringCodec.decode("HQ==");
    public static final String KEY_C = StringCodec.decode("Hw==");
    public static final String KEY_D = StringCodec.decode("Hg==");
    public static final String KEY_E = StringCodec.decode("GQ==");
    public static final String KEY_F = StringCodec.decode("GA==");
    public static final String KEY_G = StringCodec.decode("Gw==");
    public static final String KEY_K = StringCodec.decode("Gg==");
    public static final String KEY_I = StringCodec.decode("HA==");
    public static final String KEY_J = StringCodec.decode("HQ==");
    public static final String KEY_H = StringCodec.decode("Hw==");
    public static final String KEY_M = StringCodec.decode("Hg==");
    public static final String KEY_L = StringCodec.decode("TgNA");
    public static final String KEY_N = StringCodec.decode("XgNA");
    public static final String KEY_O = StringCodec.decode("TgNQ");

    /**
     * Several codes share a value, for example CODE_D, CODE_I and CODE_J are all 4. A stored int
     * cannot tell them apart, so compare only within one group.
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
}
