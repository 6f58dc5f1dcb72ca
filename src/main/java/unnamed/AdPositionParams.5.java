/*
 * Holds the parameters of one ad position as a mutable record extending BaseRecord, exposed
 * through accessors whose names often differ from the fields they read or write. Every accessor
 * wraps its single read or write in a wall-clock timing check that prints the elapsed milliseconds
 * only when they exceed a large fixed threshold. Two getters derive time spans: one measures the
 * span since uptimeBase on the uptime clock, and the other returns deadline2 minus elapsedBase.
 * Both clamp the result to zero and return 0 when their base is not positive. setTotal builds
 * algStrategyKey from two ints and a separator from StringDecoder. None of the methods
 * synchronize, so callers sharing an instance across threads must order access themselves.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

import org.json.JSONObject;

/**
 * An instance starts with every field at its Java default, except startMillis, ecpmFactor, factor,
 * lastIndex and attempts, which start at -1 or -1.0. Numeric getters therefore return 0 and object
 * getters return null until the matching field is written.
 */
public class AdPositionParams extends BaseRecord {

    /**
     * MODE_ALG and CODE_C both equal 1, so a stored int alone cannot tell which of these constant
     * families it came from.
     */
    public static final int CODE_C = 1;
    public static final int MODE_ALG = 1;
    public static final int MODE_CACHE = 2;
    public static final int CODE_D = 4;
    public static final int CODE_E = -1;
    public static final int CODE_F = 2;

    private int retryCount;
    private String adPosName;
    private String adPositionType;
    private String key;
    private int count;
    private String cpuModel;
    private int cpuCores;
    private int batchSize;
    private String tag;
    private String body;
    private String batchId;
    private String caption;
    private int autoStrategyType;
    private String hint;
    private double predictEcpm;
    private String alias;
    private String adType;
    private String imageUrl;
    private int totalEcpm;
    // uptime (SystemClock.uptimeMillis) at which the elapsed time starts counting
    private long uptimeBase;
    private int requestCount;
    private String alias2;
    @Deprecated
    private String adId;
    private String name;
    private String category;
    private int batch;
    private String alias3;
    private String pageUrl;
    private int adLimit;
    private boolean enabled;
    private String algStrategyKey;
    private String deviceOwner;
    private String message;
    /**
     * bonus and score are boxed Doubles that stay null until set, so unboxing the results of
     * getWeight or getScore can throw NullPointerException.
     */
    private Double bonus;
    private String group;
    private long deadline2;
    private Double score;
    /**
     * enabledValue and cachedFlag are boxed Booleans, so getEnabled2 and getVisible return null,
     * not false, while unset.
     */
    private Boolean enabledValue;
    private long elapsedBase;
    private String code;
    private String redirectUrl;
    private JSONObject payload;
    private String algStrategyKeyAlt;
    private int level;
    private String algSourceKey;
    private String algExtra;
    private int algLevel;
    private String algLevelName;
    private List<String> items;
    /**
     * These five fields start at -1 rather than 0, so a caller can tell a value that was never
     * written apart from an explicit zero.
     */
    private long startMillis = -1L;
    private double ecpmFactor = -1.0;
    private double factor = -1.0;
    private int aliasStart = 0;
    private int lastIndex = -1;
    private int attempts = -1;
    private Boolean cachedFlag = null;

    /**
     * Returns predictEcpm unchanged. As in every accessor here, the body sits between two
     * System.currentTimeMillis reads, and the difference is printed, followed by "ms)", only when
     * it is greater than the constant. Otherwise the measurement has no effect on the result.
     */
    public double getRatio() {
        long start = System.currentTimeMillis();

        double result = this.predictEcpm;

        long executionTime = System.currentTimeMillis() - start;
        // The methods use one of two threshold constants that differ by 3 ms. The print runs only
        // when the elapsed wall-clock time is strictly greater than the constant used.
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes redirectUrl. No getter for it appears in this class.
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
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * are seen through this record. null is accepted.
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
     * Returns level, which starts at 0 and is not written by any setter in this class.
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
     * Returns enabledValue as a nullable Boolean.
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
     * Returns cpuModel.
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
     * Returns algStrategyKeyAlt, a different field from the algStrategyKey that setTotal builds.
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
     * Returns algLevelName. The int algLevel is returned separately by getCount2.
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
     * Writes group.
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
     * Returns the milliseconds between uptimeBase and the current SystemClock.uptimeMillis.
     * Example: with uptimeBase 10000 and a current uptime of 12500, the result is 2500.
     */
    public long getElapsedTime() {
        long start = System.currentTimeMillis();

        // A base of zero or below counts as unset, so the method returns 0 instead of the whole
        // device uptime.
        if (this.uptimeBase <= 0) {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1747990480017L) {
                System.out.println(executionTime + "ms)");
            }
            return 0;
        }

        // The clamp turns a base that lies ahead of the current uptime into 0. Example: base 15000
        // with uptime 12500 gives max(0, -2500) = 0.
        long result = Math.max(0L, SystemClock.uptimeMillis() - this.uptimeBase);

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes adPositionType.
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
     * Returns algLevel.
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
     * Computes the same value as getElapsedTime, with the same unset and clamp rules, so a change
     * to one calculation should be made in both.
     */
    public long getUptimeElapsed() {
        long start = System.currentTimeMillis();

        // Same rule as in getElapsedTime: a non-positive uptimeBase yields 0.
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
     * Writes autoStrategyType.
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
     * Reads alias2, the same field that setDescription writes.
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
     * Writes deadline2, the minuend that getRemainingTime2 subtracts elapsedBase from. The value
     * is taken as given, so it must use the same time base as elapsedBase.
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
     * Writes lastIndex, replacing its initial -1.
     */
    public void setMode2(int lastIndex) {
        long start = System.currentTimeMillis();

        this.lastIndex = lastIndex;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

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
     * Returns cachedFlag, which is null until it is written.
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
     * Writes batchSize, the field that getLevel returns.
     */
    public void setLevel2(int batchSize) {
        long start = System.currentTimeMillis();

        this.batchSize = batchSize;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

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
     * Writes count.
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
     * Returns the stored JSONObject itself, so changes made to the result change this record's
     * payload.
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
     * Writes attempts, not retryCount. getKind returns retryCount, which this setter leaves
     * unchanged.
     */
    public void setRetryCount(int retryCount) {
        long start = System.currentTimeMillis();

        this.attempts = retryCount;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480020L) {
            System.out.println(executionTime + "ms)");
        }
    }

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
     * Stores the given reference, so the caller and this record share one JSONObject. null is
     * accepted.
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
     * Returns deadline2 minus elapsedBase, never negative. Example: with elapsedBase 3000 and
     * deadline2 5000 the result is 2000.
     */
    public long getRemainingTime2() {
        long start = System.currentTimeMillis();

        long base = this.elapsedBase;
        // If elapsedBase is not positive, the result is 0 whatever deadline2 holds.
        if (base <= 0) {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1747990480017L) {
                System.out.println(executionTime + "ms)");
            }
            return 0;
        }

        // A deadline2 below the base is clamped. Example: base 3000 and deadline2 2000 give max(0,
        // -1000) = 0.
        long result = Math.max(0L, this.deadline2 - base);

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
        return result;
    }

    /**
     * Writes alias2, which getDescription reads back.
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
     * Returns cpuCores.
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
     * Returns algExtra.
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
     * Returns body.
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
     * Writes startMillis, replacing its initial -1. Any long is accepted, including negative
     * values.
     */
    public void setTimestamp2(long startMillis) {
        long start = System.currentTimeMillis();

        this.startMillis = startMillis;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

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
     * Returns alias3, not the category field.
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
     * Returns batchSize, the field that setLevel2 writes.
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
     * Returns retryCount, which setRetryCount does not change.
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
     * Returns deviceOwner.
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
     * Writes adPosName.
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
     * Returns bonus, which may be null.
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
     * Writes caption.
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
        long start = System.currentTimeMillis();

        // String concatenation renders both ints in decimal, keeping a minus sign for negatives.
        // For example, x = 3 and y = -7 give "3", then the separator, then "-7". The result
        // replaces any earlier algStrategyKey.
        this.algStrategyKey = x + StringDecoder.decode("AA==") + y;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }

    /**
     * Writes key.
     */
    public void setKey(String key) {
        long start = System.currentTimeMillis();

        this.key = key;

        long executionTime = System.currentTimeMillis() - start;
        if (executionTime > 1747990480017L) {
            System.out.println(executionTime + "ms)");
        }
    }
}
