/*
 * Holds a wide set of private record fields plus shared int codes, and renders the object as one
 * long string through toString. The int constants are compile-time values. The two String
 * constants are produced by StringCodec.decode once, while the class initializes. toString reads
 * every value through getters rather than fields, joins them in a fixed order with decoded
 * separators, and times itself with the wall clock, printing the duration only above a threshold.
 */
package unnamed;

import java.util.List;

/**
 * Getters called in toString, such as getTitle, getUrl and getScore, have no matching field in
 * this class, so the text also depends on wherever those methods are defined.
 */
public class AdPositionParams extends BaseRecord {

    /**
     * Several codes share values: 1 for CODE_A, CODE_C and CODE_H; 2 for CODE_F, CODE_M and
     * CODE_N; 3 for MODE_LONG, CODE_K and CODE_L; 4 for CODE_D, CODE_I and CODE_J; 0 for MODE_NONE
     * and CODE_G. A stored int cannot tell which member of a group was meant. Two members of the
     * same group also cannot both be case labels in one switch, because the labels would
     * duplicate.
     */
    public static final int CODE_A = 1;
    public static final int MODE_LONG = 3;
    public static final int MODE_NONE = 0;
    public static final int CODE_C = 1;
    public static final int CODE_D = 4;
    /**
     * CODE_E is the only negative code, so it collides with no other constant here, including the
     * 0 of MODE_NONE.
     */
    public static final int CODE_E = -1;
    public static final int CODE_F = 2;
    public static final int CODE_G = 0;
    public static final int CODE_H = 1;
    public static final int CODE_I = 4;
    public static final int CODE_J = 4;
    public static final int CODE_K = 3;
    public static final int CODE_L = 3;
    public static final int CODE_M = 2;
    public static final int CODE_N = 2;
    /**
     * Because these values come from a method call, they are not compile-time constants, unlike
     * the ints above. Other classes read them at run time, and decode runs once for each, in
     * declaration order, during class initialization.
     */
    public static final String ENCODED_KEY_A = StringCodec.decode("");
    public static final String EMPTY = StringCodec.decode("");

    private int retryCount;
    private String host;
    private long startTime;
    private String firmwareVersion;
    private String adPosName;

    private String adPositionType;

    private long bootTimeMillis;
    private String adPositionTypeName;
    private String path;
    private String key;

    private double ratio;
    private String cpuModel;
    private int cpuCores;
    private int batchSize;
    private String cpAdPosName;
    private String tag;
    private int state;
    private String body;
    private String code;
    private long cacheTime;
    private String adPosKey;

    private String caption;
    private int autoStrategyType;
    private String hint;

    private String alias;
    private String alias2;
    private String checksum;
    private int batteryHealth;
    private long freeDiskBytes;
    private int attempts;
    private String message;
    private String author;


    private String code2;
    private int count2;
    private String alias3;
    private String altText;
    private boolean enabled;
    private boolean active;
    /**
     * The boxed Long defaults to null, unlike the primitive deadline2, which defaults to 0. Any
     * unboxing of it before it is set throws NullPointerException.
     */
    private Long deadline;
    private String caption2;
    private String keyword;
    private String algStrategyName;
    private String deviceOwner;
    private String host2;

    private String heading;
    private double ambientTemp;
    private String category;
    /**
     * A boxed Double that starts as null, unlike the primitive doubles ratio and ambientTemp,
     * which start at 0.0.
     */
    private Double bonus;
    private String bootReason;
    private String group;
    private String accountTag;
    private String buildType;

    private String hint2;
    private String audioCodec;
    private String cameraModel;
    private long deadline2;
    private boolean cacheFlag;
    private int priority;
    /**
     * Starts as null, not as an empty list, until something assigns it.
     */
    private List<String> entries;
    private String alias4;
    private boolean active2;

    private int inputCount;
    /**
     * A Boolean with three states: null when never set, then true or false. This differs from the
     * primitive flags enabled, active, cacheFlag and active2, which default to false.
     */
    private Boolean optionalFlag;
    private long elapsedBase;

    @Override
    public String toString() {
        // This is a wall-clock reading. Changes to the system clock can shift it, so the span
        // measured from it is approximate and can even come out negative.
        long l1 = System.currentTimeMillis();
        // Each getter is called exactly once, from left to right, and every separator is decoded
        // again on each call to toString. Concatenation turns a null reference into the text null,
        // primitives into their decimal or true/false form, and other objects into their own
        // toString. The concatenation itself never throws on a null value, though any getter could
        // still throw.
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
        // The elapsed milliseconds cover only the getter calls, the decoding and the concatenation
        // above.
        long l2 = System.currentTimeMillis() - l1;
        // Prints the elapsed time only past a threshold that is practically never reached.
        if (l2 > 1747990480020L) {
            // Appending the empty literal converts the long to text for println. The output goes
            // to standard out, not to a logger.
            System.out.println(l2 + "");
        }
        // The built text is returned whether or not the timing line was printed, so the timing
        // check never changes the result.
        return result;
    }
}
