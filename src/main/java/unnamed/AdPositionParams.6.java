/*
 * Holds ad-position parameters as a flat record on top of BaseRecord. Apart from matchesType, each
 * public method reads or writes exactly one private field, and wraps that access in the same
 * millisecond timing check. Getter and setter names often differ from the field they touch, e.g.
 * getIndex reads batch and setLegacyTitle writes deviceOwner, so two accessors with matching names
 * need not share a field. No method calls another, and no call order is required; a field that no
 * method here assigns keeps its declared initial value.
 */
package unnamed;

import java.util.List;

/**
 * Mutable record with no constructor, so every field starts at its Java default or its
 * initialiser. Nothing is synchronised, so concurrent setter and getter calls from different
 * threads follow only ordinary field visibility rules.
 */
public class AdPositionParams extends BaseRecord {
    
    /**
     * Public int codes 0, 1 and 4. The gap between 1 and 4 means code that compares these values
     * must not assume a contiguous range.
     */
    public static final int CODE_G = 0;
    public static final int CODE_H = 1;
    public static final int CODE_I = 4;
    private double ratio;
    /**
     * Starts at -1 and only setScale2 replaces it. No getter in this class exposes it.
     */
    private double ecpmScale = -1;
    /**
     * Starts at -1 until setFraction stores a value; nothing in this class reads it back.
     */
    private double factor = -1;
    /**
     * Initialised to Integer.MAX_VALUE, and no method in this class reads or changes it.
     */
    private int maxLimit = Integer.MAX_VALUE;
    /**
     * Boxed, so it has three states; null is the initial state and can be restored by passing null
     * to setPending.
     */
    private Boolean cachedFlag = null;
    private long bootTimeMillis;
    private String body;
    private String batchTag;
    private int inputCount;
    private int index;
    private String host;
    private String adPosKey;
    private String category;
    private String deviceOwner;
    private String buildType;
    private String group;
    private double weight;
    private List<String> items;
    private List<String> entries;
    private long startTime;
    private int count;
    private String cameraModel;
    /**
     * Starts at -1, and no method in this class changes or reads it.
     */
    private double threshold = -1;
    private String variant;
    private String bootReason;
    private double ambientTemp;
    /**
     * Boxed Long that stays null until setDeadline is called. That setter takes a primitive, so it
     * cannot put the field back to null.
     */
    private Long deadline;
    private String keyword;
    private String extras;
    private String firmwareVersion;
    private String origin;
    private String subtitle;
    private String cpAdPosName;
    private boolean active;
    private String path;
    private String algSource;
    private String caption;
    private String algTag;
    private String hint;
    private String adPosName;
    private String tag;
    private int total;
    private boolean enabled;
    private String title;
    /**
     * Read by getLegacyTitle, but no method in this class assigns it, so that getter returns null
     * as far as this class is concerned.
     */
    @Deprecated
    private String legacyId;
    private long cacheTime;
    private String algDesc;
    private int level;
    private int batch;
    private boolean algFlag;
    private String algExtra;
    /**
     * Boxed flags that start as null. getChecked and getFlagged hand that null straight to
     * callers, and unboxing it to boolean throws NullPointerException.
     */
    private Boolean algLevelFlag;
    private Boolean algStrategyEnabled;
    private String algStrategyName;
    private String format;
    private Double rate;
    
    /**
     * Both keys are computed once, during class initialisation, by StringCodec.decode. Any
     * exception thrown there surfaces as an ExceptionInInitializerError the first time the class
     * is used.
     */
    public static final String PRIMARY_KEY = StringCodec.decode("Hg==");
    public static final String SECONDARY_KEY = StringCodec.decode("XgNA");
    
    // Every accessor times itself and prints the duration when it passes the threshold.
    public void setFraction(double cached) {
        // Stores the argument into factor, replacing its initial -1. The name does not match the
        // field.
        long __startTime13 = System.currentTimeMillis();
        factor = cached;
        long __elapsedTime13 = System.currentTimeMillis() - __startTime13;
        // Elapsed time is the difference of two currentTimeMillis readings around one assignment.
        // A line is printed only when that difference exceeds the long literal, and the printed
        // text is the number followed by "ms)". For example, an elapsed time of 0 prints nothing.
        // The same pattern, with one of two literals, follows every accessor below.
        if (__elapsedTime13 > 1747990480020L) System.out.println(__elapsedTime13 + "ms)");
    }
    
    public boolean isActive() {
        long __startTime9 = System.currentTimeMillis();
        // Returns active, which is false by default. No setter in this class writes it.
        boolean __retVal9 = active;
        long __elapsedTime9 = System.currentTimeMillis() - __startTime9;
        if (__elapsedTime9 > 1747990480017L) System.out.println(__elapsedTime9 + "ms)");
        return __retVal9;
    }
    
    public String getLabel3() {
        long __startTime16 = System.currentTimeMillis();
        // getLabel3 returns algSource, not a field called label, and no method here assigns
        // algSource.
        String __retVal16 = algSource;
        long __elapsedTime16 = System.currentTimeMillis() - __startTime16;
        if (__elapsedTime16 > 1747990480017L) System.out.println(__elapsedTime16 + "ms)");
        return __retVal16;
    }
    
    public String getName3() {
        long __startTime1 = System.currentTimeMillis();
        // Returns host, the same field setName writes, so these two round-trip.
        String __retVal1 = host;
        long __elapsedTime1 = System.currentTimeMillis() - __startTime1;
        if (__elapsedTime1 > 1747990480020L) System.out.println(__elapsedTime1 + "ms)");
        return __retVal1;
    }
    
    public int getOrder() {
        long __startTime6 = System.currentTimeMillis();
        // getOrder returns index, whereas getIndex returns batch; a caller wanting index must use
        // this method.
        int __retVal6 = index;
        long __elapsedTime6 = System.currentTimeMillis() - __startTime6;
        if (__elapsedTime6 > 1747990480020L) System.out.println(__elapsedTime6 + "ms)");
        return __retVal6;
    }
    
    public int getIndex() {
        long __startTime5 = System.currentTimeMillis();
        // Reads batch rather than index; see getOrder for index.
        int __retVal5 = batch;
        long __elapsedTime5 = System.currentTimeMillis() - __startTime5;
        if (__elapsedTime5 > 1747990480020L) System.out.println(__elapsedTime5 + "ms)");
        return __retVal5;
    }
    
    public void setSource2(String algTag) {
        long __startTime3 = System.currentTimeMillis();
        // Writes algTag. No getter in this class returns it.
        this.algTag = algTag;
        long __elapsedTime3 = System.currentTimeMillis() - __startTime3;
        if (__elapsedTime3 > 1747990480017L) System.out.println(__elapsedTime3 + "ms)");
    }
    
    public double getScore2() {
        long __startTime15 = System.currentTimeMillis();
        // Returns weight. getWeight2 reads ambientTemp instead, so the two weight-named getters
        // return different fields.
        double __retVal15 = weight;
        long __elapsedTime15 = System.currentTimeMillis() - __startTime15;
        if (__elapsedTime15 > 1747990480017L) System.out.println(__elapsedTime15 + "ms)");
        return __retVal15;
    }
    
    public void setRegion(String algDesc) {
        long __startTime10 = System.currentTimeMillis();
        // setRegion stores into algDesc.
        this.algDesc = algDesc;
        long __elapsedTime10 = System.currentTimeMillis() - __startTime10;
        if (__elapsedTime10 > 1747990480020L) System.out.println(__elapsedTime10 + "ms)");
    }
    
    public void setPath(String folderPath) {
        long __startTime14 = System.currentTimeMillis();
        // The parameter named folderPath is stored into path as given, with no normalisation.
        this.path = folderPath;
        long __elapsedTime14 = System.currentTimeMillis() - __startTime14;
        if (__elapsedTime14 > 1747990480020L) System.out.println(__elapsedTime14 + "ms)");
    }
    
    public boolean matchesType(Object dst) {
        long __startTime8 = System.currentTimeMillis();
        // The instanceof test is true for this class and any subclass, and false for null, so
        // passing null is allowed and returns false.
        boolean __retVal8 = dst instanceof AdPositionParams;
        long __elapsedTime8 = System.currentTimeMillis() - __startTime8;
        if (__elapsedTime8 > 1747990480019L) System.out.println(__elapsedTime8 + "ms)");
        return __retVal8;
    }
    
    public void setPending(Boolean cached) {
        long __startTime20 = System.currentTimeMillis();
        // Stores the boxed value into cachedFlag as is, including null, which brings back the
        // initial unset state.
        cachedFlag = cached;
        long __elapsedTime20 = System.currentTimeMillis() - __startTime20;
        if (__elapsedTime20 > 1747990480020L) System.out.println(__elapsedTime20 + "ms)");
    }
    
    public int getDetail() {
        long __startTime12 = System.currentTimeMillis();
        // getDetail returns inputCount, an int that starts at 0 because nothing in this class
        // assigns it.
        int __retVal12 = inputCount;
        long __elapsedTime12 = System.currentTimeMillis() - __startTime12;
        if (__elapsedTime12 > 1747990480017L) System.out.println(__elapsedTime12 + "ms)");
        return __retVal12;
    }
    
    public void setName(String host) {
        long __startTime11 = System.currentTimeMillis();
        this.host = host;
        long __elapsedTime11 = System.currentTimeMillis() - __startTime11;
        if (__elapsedTime11 > 1747990480020L) System.out.println(__elapsedTime11 + "ms)");
    }
    
    @Deprecated
    public String getLegacyTitle() {
        long __startTime17 = System.currentTimeMillis();
        // Returns legacyId. It does not read deviceOwner, which is the field setLegacyTitle
        // writes.
        String __retVal17 = legacyId;
        long __elapsedTime17 = System.currentTimeMillis() - __startTime17;
        if (__elapsedTime17 > 1747990480020L) System.out.println(__elapsedTime17 + "ms)");
        return __retVal17;
    }
    
    public void setStartTime2(long startTime) {
        long __startTime4 = System.currentTimeMillis();
        // Stores the raw long with no validation; no getter in this class returns startTime.
        this.startTime = startTime;
        long __elapsedTime4 = System.currentTimeMillis() - __startTime4;
        if (__elapsedTime4 > 1747990480020L) System.out.println(__elapsedTime4 + "ms)");
    }
    
    public void setLevel3(int level) {
        long __startTime7 = System.currentTimeMillis();
        // Writes level; no method here reads it.
        this.level = level;
        long __elapsedTime7 = System.currentTimeMillis() - __startTime7;
        if (__elapsedTime7 > 1747990480020L) System.out.println(__elapsedTime7 + "ms)");
    }
    
    public String getTag2() {
        long __startTime2 = System.currentTimeMillis();
        // Returns cpAdPosName, the field that setTag writes, so getTag2 and setTag round-trip.
        String __retVal2 = cpAdPosName;
        long __elapsedTime2 = System.currentTimeMillis() - __startTime2;
        if (__elapsedTime2 > 1747990480017L) System.out.println(__elapsedTime2 + "ms)");
        return __retVal2;
    }
    
    public String getSubtitle2() {
        long __startTime22 = System.currentTimeMillis();
        // Returns subtitle, which no method in this class assigns, so it is null here.
        String __retVal22 = subtitle;
        long __elapsedTime22 = System.currentTimeMillis() - __startTime22;
        if (__elapsedTime22 > 1747990480017L) System.out.println(__elapsedTime22 + "ms)");
        return __retVal22;
    }
    
    public void setLocked(boolean algFlag) {
        long __startTime18 = System.currentTimeMillis();
        // setLocked writes algFlag, and no getter in this class exposes that field.
        this.algFlag = algFlag;
        long __elapsedTime18 = System.currentTimeMillis() - __startTime18;
        if (__elapsedTime18 > 1747990480020L) System.out.println(__elapsedTime18 + "ms)");
    }
    
    public long getElapsed2() {
        long __startTime21 = System.currentTimeMillis();
        // Returns the stored bootTimeMillis as is, with no subtraction, so the value is not an
        // elapsed time computed here.
        long __retVal21 = bootTimeMillis;
        long __elapsedTime21 = System.currentTimeMillis() - __startTime21;
        if (__elapsedTime21 > 1747990480017L) System.out.println(__elapsedTime21 + "ms)");
        return __retVal21;
    }
    
    public void setNote3(String body) {
        long __startTime23 = System.currentTimeMillis();
        // setNote3 stores into body.
        this.body = body;
        long __elapsedTime23 = System.currentTimeMillis() - __startTime23;
        if (__elapsedTime23 > 1747990480017L) System.out.println(__elapsedTime23 + "ms)");
    }
    
    public void setScale2(double ecpmScale) {
        long __startTime19 = System.currentTimeMillis();
        // Writes ecpmScale, replacing its initial -1.
        this.ecpmScale = ecpmScale;
        long __elapsedTime19 = System.currentTimeMillis() - __startTime19;
        if (__elapsedTime19 > 1747990480017L) System.out.println(__elapsedTime19 + "ms)");
    }
    
    public String getCategory3() {
        long __startTime0 = System.currentTimeMillis();
        // getCategory3 returns origin; the field named category is not read by any method here.
        String __retVal0 = origin;
        long __elapsedTime0 = System.currentTimeMillis() - __startTime0;
        if (__elapsedTime0 > 1747990480020L) System.out.println(__elapsedTime0 + "ms)");
        return __retVal0;
    }
    
    public void setCode(String adPosKey) {
        long __startTime25 = System.currentTimeMillis();
        // setCode writes adPosKey.
        this.adPosKey = adPosKey;
        long __elapsedTime25 = System.currentTimeMillis() - __startTime25;
        if (__elapsedTime25 > 1747990480017L) System.out.println(__elapsedTime25 + "ms)");
    }
    
    public Boolean getChecked() {
        long __startTime24 = System.currentTimeMillis();
        // Returns algLevelFlag, which may be null; see its declaration.
        Boolean __retVal24 = algLevelFlag;
        long __elapsedTime24 = System.currentTimeMillis() - __startTime24;
        if (__elapsedTime24 > 1747990480020L) System.out.println(__elapsedTime24 + "ms)");
        return __retVal24;
    }
    
    public long getVersion() {
        long __startTime7 = System.currentTimeMillis();
        // getVersion returns cacheTime unchanged.
        long __retVal7 = cacheTime;
        long __elapsedTime7 = System.currentTimeMillis() - __startTime7;
        if (__elapsedTime7 > 1747990480020L) System.out.println(__elapsedTime7 + "ms)");
        return __retVal7;
    }
    
    public String getOwner2() {
        long __startTime11 = System.currentTimeMillis();
        // getOwner2 returns adPosName; deviceOwner is a separate field.
        String __retVal11 = adPosName;
        long __elapsedTime11 = System.currentTimeMillis() - __startTime11;
        if (__elapsedTime11 > 1747990480020L) System.out.println(__elapsedTime11 + "ms)");
        return __retVal11;
    }
    
    public void setEnabled(boolean enabled) {
        long __startTime8 = System.currentTimeMillis();
        // Writes enabled. isActive reads active instead, so calling setEnabled does not change
        // what isActive returns.
        this.enabled = enabled;
        long __elapsedTime8 = System.currentTimeMillis() - __startTime8;
        if (__elapsedTime8 > 1747990480020L) System.out.println(__elapsedTime8 + "ms)");
    }
    
    public void setDeadline(long deadline) {
        long __startTime19 = System.currentTimeMillis();
        // The primitive argument is autoboxed into the Long field, which makes deadline non-null
        // from then on.
        this.deadline = deadline;
        long __elapsedTime19 = System.currentTimeMillis() - __startTime19;
        if (__elapsedTime19 > 1747990480017L) System.out.println(__elapsedTime19 + "ms)");
    }
    
    public String getHint2() {
        long __startTime3 = System.currentTimeMillis();
        // getHint2 returns group; the field named hint is not read here.
        String __retVal3 = group;
        long __elapsedTime3 = System.currentTimeMillis() - __startTime3;
        if (__elapsedTime3 > 1747990480020L) System.out.println(__elapsedTime3 + "ms)");
        return __retVal3;
    }
    
    public void setRatio(double ratio) {
        long __startTime6 = System.currentTimeMillis();
        // Writes ratio; no getter in this class returns it.
        this.ratio = ratio;
        long __elapsedTime6 = System.currentTimeMillis() - __startTime6;
        if (__elapsedTime6 > 1747990480020L) System.out.println(__elapsedTime6 + "ms)");
    }
    
    public int getCount3() {
        long __startTime10 = System.currentTimeMillis();
        // Returns count, the field setCount writes, so the two round-trip.
        int __retVal10 = count;
        long __elapsedTime10 = System.currentTimeMillis() - __startTime10;
        if (__elapsedTime10 > 1747990480020L) System.out.println(__elapsedTime10 + "ms)");
        return __retVal10;
    }
    
    public void setDetail2(String algStrategyName) {
        long __startTime5 = System.currentTimeMillis();
        // setDetail2 writes algStrategyName, while getDetail reads inputCount, so the two are not
        // a pair.
        this.algStrategyName = algStrategyName;
        long __elapsedTime5 = System.currentTimeMillis() - __startTime5;
        if (__elapsedTime5 > 1747990480017L) System.out.println(__elapsedTime5 + "ms)");
    }
    
    public void setFormat(String format) {
        long __startTime25 = System.currentTimeMillis();
        // Writes format, which getFormat reads back.
        this.format = format;
        long __elapsedTime25 = System.currentTimeMillis() - __startTime25;
        if (__elapsedTime25 > 1747990480017L) System.out.println(__elapsedTime25 + "ms)");
    }
    
    public String getKind2() {
        long __startTime5 = System.currentTimeMillis();
        // getKind2 returns cameraModel.
        String __retVal5 = cameraModel;
        long __elapsedTime5 = System.currentTimeMillis() - __startTime5;
        if (__elapsedTime5 > 1747990480017L) System.out.println(__elapsedTime5 + "ms)");
        return __retVal5;
    }
    
    public void setLegacyTitle(String deviceOwner) {
        long __startTime21 = System.currentTimeMillis();
        // Despite its name, setLegacyTitle writes deviceOwner, not legacyId, so a later
        // getLegacyTitle does not see this value.
        this.deviceOwner = deviceOwner;
        long __elapsedTime21 = System.currentTimeMillis() - __startTime21;
        if (__elapsedTime21 > 1747990480017L) System.out.println(__elapsedTime21 + "ms)");
    }
    
    public void setCount(int count) {
        long __startTime18 = System.currentTimeMillis();
        // Writes count, which getCount3 reads.
        this.count = count;
        long __elapsedTime18 = System.currentTimeMillis() - __startTime18;
        if (__elapsedTime18 > 1747990480020L) System.out.println(__elapsedTime18 + "ms)");
    }
    
    public void setTotal(int total) {
        long __startTime14 = System.currentTimeMillis();
        // Writes total with no range check; no getter in this class returns it.
        this.total = total;
        long __elapsedTime14 = System.currentTimeMillis() - __startTime14;
        if (__elapsedTime14 > 1747990480017L) System.out.println(__elapsedTime14 + "ms)");
    }
    
    public void setDescription(String algExtra) {
        long __startTime22 = System.currentTimeMillis();
        // setDescription stores into algExtra.
        this.algExtra = algExtra;
        long __elapsedTime22 = System.currentTimeMillis() - __startTime22;
        if (__elapsedTime22 > 1747990480020L) System.out.println(__elapsedTime22 + "ms)");
    }
    
    public void setTag(String cpAdPosName) {
        long __startTime23 = System.currentTimeMillis();
        // Writes cpAdPosName, which getTag2 returns.
        this.cpAdPosName = cpAdPosName;
        long __elapsedTime23 = System.currentTimeMillis() - __startTime23;
        if (__elapsedTime23 > 1747990480017L) System.out.println(__elapsedTime23 + "ms)");
    }
    
    public List<String> getItems() {
        long __startTime21 = System.currentTimeMillis();
        // Returns the field's own list reference rather than a copy, so changes a caller makes to
        // that list show up in this record. No method in this class assigns items, so here it is
        // null.
        List<String> __retVal21 = items;
        long __elapsedTime21 = System.currentTimeMillis() - __startTime21;
        if (__elapsedTime21 > 1747990480020L) System.out.println(__elapsedTime21 + "ms)");
        return __retVal21;
    }
    
    public List<String> getEntries() {
        long __startTime10 = System.currentTimeMillis();
        // Returns the entries reference itself, with the same sharing and null behaviour as
        // getItems.
        List<String> __retVal10 = entries;
        long __elapsedTime10 = System.currentTimeMillis() - __startTime10;
        if (__elapsedTime10 > 1747990480020L) System.out.println(__elapsedTime10 + "ms)");
        return __retVal10;
    }
    
    public void setKeyword2(String keyword) {
        long __startTime4 = System.currentTimeMillis();
        // setKeyword2 writes keyword.
        this.keyword = keyword;
        long __elapsedTime4 = System.currentTimeMillis() - __startTime4;
        if (__elapsedTime4 > 1747990480017L) System.out.println(__elapsedTime4 + "ms)");
    }
    
    public Boolean getFlagged() {
        long __startTime1 = System.currentTimeMillis();
        // Returns algStrategyEnabled, which may be null, so callers that unbox it need a null
        // check.
        Boolean __retVal1 = algStrategyEnabled;
        long __elapsedTime1 = System.currentTimeMillis() - __startTime1;
        if (__elapsedTime1 > 1747990480020L) System.out.println(__elapsedTime1 + "ms)");
        return __retVal1;
    }
    
    public String getFormat() {
        long __startTime7 = System.currentTimeMillis();
        // Returns the value last passed to setFormat, or null before any call.
        String __retVal7 = format;
        long __elapsedTime7 = System.currentTimeMillis() - __startTime7;
        if (__elapsedTime7 > 1747990480017L) System.out.println(__elapsedTime7 + "ms)");
        return __retVal7;
    }
    
    public double getWeight2() {
        long __startTime25 = System.currentTimeMillis();
        // Returns ambientTemp, not weight; use getScore2 for weight.
        double __retVal25 = ambientTemp;
        long __elapsedTime25 = System.currentTimeMillis() - __startTime25;
        if (__elapsedTime25 > 1747990480020L) System.out.println(__elapsedTime25 + "ms)");
        return __retVal25;
    }
    
    public String getSummary2() {
        long __startTime8 = System.currentTimeMillis();
        // getSummary2 returns firmwareVersion, which no method in this class assigns.
        String __retVal8 = firmwareVersion;
        long __elapsedTime8 = System.currentTimeMillis() - __startTime8;
        if (__elapsedTime8 > 1747990480020L) System.out.println(__elapsedTime8 + "ms)");
        return __retVal8;
    }
}
