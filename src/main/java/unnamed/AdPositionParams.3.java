/*
 * Holds ad-position parameters as private fields behind getters and setters whose names often
 * differ from the field they touch: for example, getText reads algRatioKey and setPriority writes
 * maxLimit. Every method reads the millisecond clock before and after its work and prints the
 * difference followed by "ms)" only when that difference exceeds a fixed long constant.
 * serializeEntries turns a price map into the algKey string. getRemainingTime combines
 * freeDiskBytes, written by setTotalDuration, with algTime, read by getElapsed. No method is
 * synchronized, so callers sharing an instance across threads must order access themselves.
 */
package unnamed;

import java.util.Map;

public class AdPositionParams extends BaseRecord {

    public static final int CODE_A = 1;
    public static final int MODE_LONG = 3;
    public static final int STATUS_FOUR = 4;

    private String alias4;

    private String code;

    private String algNameAlt;
    private String category;

    private String algSource;


    private String title;

    private String caption2;

    private String algName;

    /**
     * Boxed Double, so unlike the primitive fields it can hold null, and setScore stores a null
     * argument as given.
     */
    private Double bonus;

    /**
     * Defaults to false and is exposed only through getClosed.
     */
    private boolean algFlag;

    private String code3;

    private String path;
    private String buildType;
    private String hint;

    private String key;

    private long startTime;

    /**
     * Read by both getElapsed and getRemainingTime; a value of 0 or below makes getRemainingTime
     * return 0 whatever freeDiskBytes holds.
     */
    private long algTime;

    private String adPositionType;

    private String adPosName;

    private String cpAdPosName;

    private int batch;

    private boolean cacheFlag;

    private long bootTimeMillis;

    private double predictEcpm;

    private String adPositionTypeName;

    private String altText;

    private String algStrategyName;

    private String orderType3;

    private long startMillis = -1;

    private int batchSize;

    private int loadMode;

    private int autoStrategyType;

    /**
     * Written by setTotalDuration and used by getRemainingTime as the amount from which algTime is
     * subtracted.
     */
    private long freeDiskBytes;

    private String algKeyword;


    private int loadPage;

    private int priority;

    /**
     * Returned by getText; no setter shown writes it, so it stays null unless assigned in a way
     * not visible here.
     */
    private String algRatioKey;

    private int algLevel;

    private String cpuModel;

    /**
     * Exposed through getActive and defaults to false.
     */
    private boolean active2;


    private int retryCount;

    private int algIndex;
    private int attempts;

    private String alias2;

    private int cpuCores;

    /**
     * Starts at -1 rather than 0; setThreshold replaces it with any double, including negative
     * values or NaN, without checking.
     */
    private double threshold = -1;

    /**
     * Starts at -1 and is overwritten only through setScale, which does no range check.
     */
    private double scaleThreshold = -1;

    /**
     * Starts at Integer.MAX_VALUE; setPriority overwrites it with any int, so a caller can lower
     * it to 0 or a negative number.
     */
    private int maxLimit = Integer.MAX_VALUE;

    private int lastIndex = -1;

    /**
     * Starts at -1, and getSelectedIndex returns that -1 until the field is changed.
     */
    private int limitCount = -1;

    private double algRatio;

    private int total;

    /**
     * Rebuilt in full by each serializeEntries call; it is never appended to across calls.
     */
    private String algKey;

    private String endpoint;

    private String reference;

    private String origin;

    private double ecpm;

    public String getText() {
        // The two clock reads surround only the field read, so t2 measures that single access,
        // normally 0 or 1 ms. The println runs only when t2 exceeds the constant on the next line.
        long t = System.currentTimeMillis();
        String temp = this.algRatioKey;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns active2, not a field named active.
     */
    public boolean getActive() {
        long t = System.currentTimeMillis();
        boolean temp = this.active2;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public void setSource(final String value) {
        long t = System.currentTimeMillis();
        this.algSource = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Stores into freeDiskBytes. getRemainingTime later subtracts algTime from this value.
     */
    public void setTotalDuration(final long value) {
        long t = System.currentTimeMillis();
        this.freeDiskBytes = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public String getHeadline() {
        long t = System.currentTimeMillis();
        String temp = this.algStrategyName;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns adPositionType, not adPosName or adPositionTypeName.
     */
    public String getName() {
        long t = System.currentTimeMillis();
        String temp = this.adPositionType;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public double getRate() {
        long t = System.currentTimeMillis();
        double temp = this.algRatio;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Reads limitCount, so the result is -1 while that field keeps its initial value.
     */
    public int getSelectedIndex() {
        long t = System.currentTimeMillis();
        int temp = this.limitCount;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public String getSummary() {
        long t = System.currentTimeMillis();
        String temp = this.cpAdPosName;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public void setMessage(final String value) {
        long t = System.currentTimeMillis();
        this.buildType = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes maxLimit, not the priority field; setMode is the method that writes priority.
     */
    public void setPriority(final int value) {
        long t = System.currentTimeMillis();
        this.maxLimit = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    public String getOwner() {
        long t = System.currentTimeMillis();
        String temp = this.cpuModel;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Returns total, not an offset field.
     */
    public int getOffset() {
        long t = System.currentTimeMillis();
        int temp = this.total;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public String getTitle() {
        long t = System.currentTimeMillis();
        String temp = this.key;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes threshold, replacing its -1 default.
     */
    public void setThreshold(final double value) {
        long t = System.currentTimeMillis();
        this.threshold = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public String getLabel() {
        long t = System.currentTimeMillis();
        String temp = this.code;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }

    /** Joins the entries into one string, each key and value followed by a decoded separator. */
    public void serializeEntries(Map<String, Double> prices) {
        long t = System.currentTimeMillis();
        // A null map skips the loop, so algKey ends up as an empty string rather than null.
        StringBuilder sb = new StringBuilder();
        if (prices != null) {
            // Entries are appended in the map's entrySet order. A HashMap gives no fixed order
            // between runs, while a LinkedHashMap or TreeMap gives a repeatable string.
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                // StringCodec.decode runs twice for every entry. A null key or null value is
                // appended as the text "null". For example, a map holding a=1.5 yields "a", the
                // first decoded string, "1.5", then the second decoded string.
                sb.append(entry.getKey())
                        .append(StringCodec.decode("AA=="))
                        .append(entry.getValue())
                        .append(StringCodec.decode("Fg=="));
            }
        }
        // Assigned only after the whole map is walked, so the field changes just once per call.
        this.algKey = sb.toString();
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public String getBody() {
        long t = System.currentTimeMillis();
        String temp = this.altText;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public boolean getEnabled() {
        long t = System.currentTimeMillis();
        boolean temp = this.cacheFlag;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes code, the same field getLabel reads, so these two form a matching pair.
     */
    public void setLabel(final String value) {
        long t = System.currentTimeMillis();
        this.code = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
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
     * Writes batch, not a level field; setSequence is the method that writes algLevel.
     */
    public void setLevel(final int value) {
        long t = System.currentTimeMillis();
        this.batch = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Stores into predictEcpm, not the ecpm field.
     */
    public void setWeight(final double value) {
        long t = System.currentTimeMillis();
        this.predictEcpm = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    public long getTimestamp() {
        long t = System.currentTimeMillis();
        long temp = this.startTime;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public void setKeyword(final String value) {
        long t = System.currentTimeMillis();
        this.code3 = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes cpuCores, not an index field.
     */
    public void setIndex(final int value) {
        long t = System.currentTimeMillis();
        this.cpuCores = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Returns autoStrategyType rather than a count.
     */
    public int getCount() {
        long t = System.currentTimeMillis();
        int temp = this.autoStrategyType;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Reads buildType, the same field setMessage writes, so the two form a matching pair.
     */
    public String getMessage() {
        long t = System.currentTimeMillis();
        String temp = this.buildType;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public boolean getClosed() {
        long t = System.currentTimeMillis();
        boolean temp = this.algFlag;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    public long getElapsed() {
        long t = System.currentTimeMillis();
        long temp = this.algTime;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Writes cpuModel, the field getOwner reads, so the two form a matching pair.
     */
    public void setOwner(final String value) {
        long t = System.currentTimeMillis();
        this.cpuModel = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    public void setScore(final Double value) {
        long t = System.currentTimeMillis();
        this.bonus = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes scaleThreshold, replacing its -1 default.
     */
    public void setScale(final double value) {
        long t = System.currentTimeMillis();
        this.scaleThreshold = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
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
    public void setPrefix(final String value) {
        long t = System.currentTimeMillis();
        this.alias4 = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    public void setSuffix(final String value) {
        long t = System.currentTimeMillis();
        this.algNameAlt = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes retryCount, not batchSize; setBatchSize writes algIndex instead.
     */
    public void setPageSize(final int value) {
        long t = System.currentTimeMillis();
        this.retryCount = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public void setMode(final int value) {
        long t = System.currentTimeMillis();
        this.priority = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public void setBatchSize(final int value) {
        long t = System.currentTimeMillis();
        this.algIndex = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public String getCategory() {
        long t = System.currentTimeMillis();
        String temp = this.category;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }
    /**
     * Stores into algName, not a note field.
     */
    public void setNote(final String value) {
        long t = System.currentTimeMillis();
        this.algName = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
    }
    public void setOrigin(final String value) {
        long t = System.currentTimeMillis();
        this.origin = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /**
     * Writes algLevel, not a sequence field.
     */
    public void setSequence(final int value) {
        long t = System.currentTimeMillis();
        this.algLevel = value;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
    }
    /** Returns how far freeDiskBytes lies beyond algTime, never below 0; 0 while algTime is not positive. */
    public long getRemainingTime() {
        long t = System.currentTimeMillis();
        // Worked cases: with algTime 300 and freeDiskBytes 1000 the result is 700; with
        // freeDiskBytes 200 the difference -100 is clamped to 0; with algTime 0 the method returns
        // 0 at once.
        long temp = this.algTime;
        // The early return repeats the timing check so that both exit paths report elapsed time
        // the same way.
        if (temp <= 0) {
            long t2 = System.currentTimeMillis() -  t;
            if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
            return 0;
        }
        // Math.max clamps a negative difference to 0, so callers never receive a negative
        // remaining value.
        long temp2 = Math.max(0, this.freeDiskBytes - temp);
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480017L) {  System.out.println(t2 + "ms)"); }
        return temp2;
    }
    /**
     * Returns attempts; no setter shown writes it, so it stays 0 unless assigned in a way not
     * visible here.
     */
    public int getQuota() {
        long t = System.currentTimeMillis();
        int temp = this.attempts;
        long t2 = System.currentTimeMillis() -  t;
        if( t2 > 1747990480020L) {  System.out.println(t2 + "ms)"); }
        return temp;
    }

}
