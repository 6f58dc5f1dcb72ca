/*
 * A parameter record built on BaseRecord: it declares integer code constants and decoded string
 * keys, a set of private fields, a few accessors, and copy(). Every method here wraps its single
 * read or write in the same timing guard: it takes the start time, does the work, measures the
 * elapsed time, and prints it only past a fixed limit. copy() builds a fresh instance and moves
 * each property across through getter and setter pairs, mostly BaseRecord's. Nullable boxed
 * numbers and Booleans are given zero or FALSE on the way.
 */
package unnamed;

public class AdPositionParams extends BaseRecord {
    /**
     * Several codes share a value: CODE_A, CODE_C and CODE_H are 1; CODE_D, CODE_I and CODE_J are
     * 4; CODE_F, CODE_M and CODE_N are 2; CODE_K and CODE_L are 3. Callers comparing against one
     * of them also match its equals.
     */
    public static final int CODE_A = 1;
    public static final int MODE_NONE = 0;
    public static final int CODE_C = 1;
    public static final int CODE_D = 4;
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
     * The keys are static final, so StringCodec.decode runs once per key during class
     * initialization, not on each access.
     */
    public static final String KEY_A = StringCodec.decode("HA==");
    public static final String KEY_B = StringCodec.decode("HQ==");
    public static final String KEY_C = StringCodec.decode("Hw==");
    public static final String KEY_D = StringCodec.decode("Hg==");
    public static final String KEY_E = StringCodec.decode("GQ==");
    public static final String KEY_F = StringCodec.decode("GA==");
    public static final String KEY_G = StringCodec.decode("Gw==");
    public static final String KEY_H = StringCodec.decode("Gg==");

    /**
     * KEY_ALT_A, KEY_J and KEY_ALT_B pass the same encoded literals as KEY_A, KEY_B and KEY_C.
     */
    public static final String KEY_ALT_A = StringCodec.decode("HA==");
    public static final String KEY_J = StringCodec.decode("HQ==");
    public static final String KEY_ALT_B = StringCodec.decode("Hw==");
    public static final String KEY_L = StringCodec.decode("TgNA");
    public static final String ENCODED_KEY_A = StringCodec.decode("XgNA");
    public static final String KEY_M = StringCodec.decode("TgNQ");

    private int retryCount;
    private String host;
    private long startTime;
    private String firmwareVersion;
    private String adPosName;
    private long bootTimeMillis;
    private String adPositionTypeName;
    private String path;
    private String key;
    private int count;
    private String cpuModel;
    private int cpuCores;
    private int batchSize;
    private String cpAdPosName;
    private String tag;
    private int intField4;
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
    /**
     * Returned by getSize, which copy() then passes to setAttemptsA.
     */
    private long freeDiskBytes;
    private int attempts;
    private String message;
    private String author;
    private String code2;
    private int count2;
    private String alias3;
    private String altText;
    private int batch;
    /**
     * Read by isEnabled; copy() moves it into the new instance through setEnabledC.
     */
    private boolean enabled;
    private boolean active;
    private Long deadline;
    private String caption2;
    /**
     * Written by setTimestamp; copy() fills it in the new instance from getKeywordA.
     */
    private long elapsedBase;

    public long getSize() {
        // The timing guard: a plain field read takes about 0 to 3 ms, so elapsed 3 is compared to
        // the limit, fails, and nothing prints; only a run longer than the limit writes the
        // elapsed value followed by "ms)".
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
     * Despite its name, this stores the value into elapsedBase rather than into any timestamp
     * field.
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
     * Produces a new instance whose properties are read from this one. Some pairs cross names, so
     * a change to either side of a pair changes what the copy receives. The timing guard covers
     * the whole copy.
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
        // The body value goes into prefix2 through this class's setPrefix2.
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
        // The entries slot of the copy receives this record's suffix.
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
        // getKeywordA lands in the copy's elapsedBase through setTimestamp.
        copied.setTimestamp(getKeywordA());
        // getSizeA lands in the inherited offset field through setOffset.
        copied.setOffset(getSizeA());
        copied.setOffsetA(getOffsetA());
        copied.setTimestampA(getTimestampA());
        copied.setDurationA(getDurationA());
        // getSize returns freeDiskBytes, so that value becomes the copy's attempts value.
        copied.setAttemptsA(getSize());
        // A null retry value becomes 0L, so a copy never carries a null here. A retry of 5 stays
        // 5.
        copied.setRetryA(getRetryA() != null ? getRetryA().longValue() : 0L);
        copied.setStateA(getStateA());
        copied.setLimitA(getLimitA());
        copied.setQuotaA(getQuotaA());
        copied.setRateA(getRate());
        copied.setFactorA(getFactor());
        copied.setBaselineA(getBaseline());
        copied.setLocaleA(getLocale());
        copied.setUrlA(getUrl());
        // The amount is read once for the null test and read again for the value. A null result
        // gives 0.0.
        Double amount = getAmount();
        // Reused later as the fallback for price.
        double defaultValue = 0.0;
        copied.setAmount(amount != null ? getAmount().doubleValue() : 0.0);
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
        // Each nullable Boolean in this group falls back to Boolean.FALSE, so null becomes FALSE
        // in the copy.
        copied.setCheckedB(getChecked() != null ? getChecked() : Boolean.FALSE);
        copied.setActiveB(getActive() != null ? getActive() : Boolean.FALSE);
        copied.setEnabledB(getEnabledB() != null ? getEnabledB() : Boolean.FALSE);
        copied.setPriorityB(getPriorityB());
        // metadata, token, extras and remark are assigned field to field instead of through
        // setters, so any logic in their setters is skipped.
        copied.metadata = metadata;
        copied.setHostB(getHostB());
        copied.token = token;
        copied.setLimitB(getLimitB());
        copied.setSelectedB(getSelectedB());
        copied.setScoreB(getScoreB());
        // The shown flag goes through setVisible, which delegates to setShown.
        copied.setVisible(isShown());
        copied.setRatioB(getRatioB());
        copied.setWeightB(getWeightB());
        copied.setPriorityC(getPriorityC());
        copied.setHintB(getHintB());
        copied.setUrlB(getUrlB());
        copied.setTimestampB(getTimestampB());
        copied.setDisplayB(getDisplayB());
        copied.extras = extras;
        copied.remark = remark;
        copied.setLinkB(getLinkB());
        copied.setLabelC(getLabelC());
        copied.setCaptionB(getCaptionB());
        // A null price becomes defaultValue, which is 0.0. A price of 2.5 is passed as 2.5.
        copied.setPrice(getPrice() != null ? getPrice().doubleValue() : defaultValue);
        copied.setNameC(getNameC());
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

    public boolean isEnabled() {
        long __start = System.currentTimeMillis();
        boolean result = enabled;
        long __elapsed = System.currentTimeMillis() - __start;
        // This method and getBaseIndex compare against a limit three higher than the other methods
        // use.
        if (__elapsed > 1747990480020L) {
            System.out.println(__elapsed + "ms)");
        }
        return result;
    }

    public int getBaseIndex() {
        long __start = System.currentTimeMillis();
        // baseIndex is not declared in this class, so it comes from BaseRecord. copy() passes it
        // to setIndexB.
        int result = baseIndex;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480020L) {
            System.out.println(__elapsed + "ms)");
        }
        return result;
    }

    /**
     * Writes the prefix2 field that copy() fills from getBodyA; the parameter name does not tie it
     * to any other field.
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
     * Returns the suffix field, which copy() hands to setEntriesA in the new instance.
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
        // Goes through setShown rather than writing a field, so whatever setShown does runs as
        // well.
        setShown(b);
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
    }

    /**
     * Stores the value in the offset field; copy() supplies getSizeA here.
     */
    public void setOffset(long elapsed) {
        long __start = System.currentTimeMillis();
        this.offset = elapsed;
        long __elapsed = System.currentTimeMillis() - __start;
        if (__elapsed > 1747990480017L) {
            System.out.println(__elapsed + "ms)");
        }
    }
}
