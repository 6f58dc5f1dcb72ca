/*
 * A mutable record of ad-position parameters. Callers fill it through setters and read it back
 * through getters. Most accessors read or write one instance field, often a field whose name
 * differs from the accessor's. Four getters compute a value instead of returning a field.
 * getElapsedUptime and getUptimeSinceStart measure uptime since the base stored in freeDiskBytes,
 * getRemainingDelay subtracts that elapsed time from deadline, and getDuration subtracts the two
 * stored timestamps. Several fields start at sentinel values (-1, 0, or a settings lookup), and
 * their getters return those values unchanged until something assigns new ones.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

import org.json.JSONObject;

// Each accessor times itself and prints the elapsed time only past a threshold that is never reached.
public class AdPositionParams extends BaseRecord {
    /**
     * Five public int codes with the values 0 through 4, declared in the order 2, 3, 4, 0, 1. Code
     * refers to them by name, so reordering the declarations changes nothing.
     */
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    /**
     * Decoded once during class initialization, so every later read returns the same String
     * without calling StringCodec again.
     */
    public static final String LABEL_TEXT = StringCodec.decode("");

    private String adPositionTypeName;
    private String path;
    private double ratio;
    private int count;
    private String tag;
    private int mode;
    private String caption;
    private String checksum;
    private int batteryHealth;
    /**
     * Used as an uptime base in SystemClock.uptimeMillis units by getElapsedUptime,
     * getUptimeSinceStart and getRemainingDelay. Any value of 0 or less makes all three return 0.
     */
    private long freeDiskBytes;
    private int attempts;
    @Deprecated
    private String legacyId;
    private String author;
    private String code2;
    /**
     * Boxed so it can be null. getRemainingDelay treats null and values of 0 or less the same way,
     * as no deadline, and returns 0.
     */
    private Long deadline;
    private String heading;
    private String category;
    private String cameraModel;
    private long timeMillis;
    private Double score;
    private boolean cacheFlag;
    private int priority;
    private List<String> entries;
    private String description;
    private boolean loaded;
    private int position;
    private int index;
    private Boolean optionFlag;
    /**
     * Paired with endTimestamp by getDuration. A begin value of 0 or less counts as not started.
     */
    private long beginTimestamp;
    private String source;
    private String title;
    private String extra;
    private String algKey;
    private JSONObject payload;
    private long endTimestamp;
    private String algName;
    private String channel;
    private int algMode;
    private String algStrategyKeyAlt;
    private int algCount;
    private boolean active3;
    private int algIndex;
    private String algDescAlt;
    private double weight;
    private Boolean algLevelFlag;
    private String algLevelName;
    private String algRatioKey;
    private boolean active4;
    /**
     * getStartMillis returns -1 until another assignment replaces it, so a check for 0 will not
     * detect the unset state.
     */
    private long startMillis = -1L;

    /**
     * All three begin at -1. getLimit returns ecpmScale and getFactor returns factor as stored, so
     * -1 comes back until another assignment replaces them.
     */
    private double ecpmScale = -1, ecpmFloor = -1, factor = -1;

    /**
     * Returned by getLevel2, so it reads 0 until changed.
     */
    private int selectedIndex = 0;
    /**
     * Read from AppSettings once, when the instance is constructed. Later settings changes do not
     * reach existing instances, and setEnabled2 overrides the value for this instance only.
     */
    private boolean defaultFlag = AppSettings.isDefaultEnabled();

    /**
     * Stores into algCount.
     */
    public void setOffset(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.algCount = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    public void setIndex2(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.index = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Stores into category.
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
     * Returns algKey.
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
     * Writes algLevelName, not caption; getHost is the accessor that returns caption.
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
     * Returns caption.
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
     * Measures uptime since the base in freeDiskBytes. With base 1000 and
     * SystemClock.uptimeMillis() at 4500, it returns 3500.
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
        // Math.max clamps to 0 when the base lies ahead of the current uptime; for example, base
        // 5000 at uptime 4500 gives -500, which is returned as 0. uptimeMillis stops during deep
        // sleep, so the base has to come from the same clock for the difference to mean elapsed
        // uptime.
        long result2 = Math.max(0, android.os.SystemClock.uptimeMillis() - this.freeDiskBytes);
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    public void setAttempts(int i) {
        long beginTime2 = System.currentTimeMillis();
        this.attempts = i;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Treats deadline as a budget in uptime milliseconds, counted from the freeDiskBytes base, and
     * returns how much of it is left.
     */
    public long getRemainingDelay() {
        long beginTime2 = System.currentTimeMillis();
        // The null test must come first. The || short-circuits before deadline is unboxed, and
        // unboxing a null Long would throw NullPointerException.
        if (this.deadline == null || this.deadline <= 0
                || this.freeDiskBytes <= 0) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2-beginTime2>1747990480017L) {
                System.out.println(endTime2-beginTime2+"");
            }
            return 0;
        }
        // Example: deadline 5000, base 1000 and uptime 4500 give elapsed 3500 and remaining 1500.
        // At uptime 7000, elapsed is 6000 and the difference is -1000, which is clamped to 0.
        long remaining = Math.max(0, this.deadline - (SystemClock.uptimeMillis() - this.freeDiskBytes));
        // Logs the deadline, base and result joined by decoded fragments, on every call that gets
        // past the guard. The null first argument is passed through to AppLogger.debug as given.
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

    public void setTag2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.tag = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes algMode, which getSpan reads back.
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
     * Builds one string from both ints with a decoded separator between them; for example, 3 and 7
     * become 3, the separator, then 7. getDisplay returns that string, and the ints are not kept
     * separately.
     */
    public void setDisplayRange(int i, int i2) {
        long beginTime2 = System.currentTimeMillis();
        // Evaluation runs left to right, so i + String is already a String and i2 is appended as
        // text. Moving i2 next to i would add the two numerically first.
        this.algDescAlt = i + StringCodec.decode("") + i2;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Returns mode.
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
     * Returns algName.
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

    public long getStartMillis() {
        long beginTime2 = System.currentTimeMillis();
        long result2 = this.startMillis;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    public void setCode2(String s) {
        long beginTime2 = System.currentTimeMillis();
        this.code2 = s;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }

    /**
     * Writes algRatioKey.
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
     * Returns the path field; getPath, despite its name, returns checksum.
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
     * Returns count.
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
     * Writes cameraModel.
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
        // Reads beginTimestamp once into a local, so the guard and the subtraction use the same
        // value.
        long begin = this.beginTimestamp;
        if (begin <= 0) {
            long endTime2 = System.currentTimeMillis();
            if (endTime2-beginTime2>1747990480017L) {
                System.out.println(endTime2-beginTime2+"");
            }
            return 0;
        }
        // Example: begin 2000 and end 2600 give 600. If endTimestamp is still 0, 0 - 2000 is
        // -2000, which Math.max turns into 0.
        long result2 = Math.max(0, this.endTimestamp - begin);
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480017L) {
            System.out.println(endTime2-beginTime2+"");
        }
        return result2;
    }

    /**
     * Replaces the value taken from AppSettings at construction.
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
     * Returns ratio.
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
     * Writes algStrategyKeyAlt.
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
     * Returns algIndex.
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
     * Returns ecpmScale, which is -1 until assigned.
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
     * Same guard and computation as getElapsedUptime on the same freeDiskBytes base, so the two
     * agree when read at the same uptime.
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
     * Returns author.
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
     * Returns active4.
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
     * Returns factor, which is -1 until assigned.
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
     * Returns the string built by setDisplayRange, or null until that method or another assignment
     * sets algDescAlt.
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
     * Returns selectedIndex, which is 0 by default.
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
     * Writes cacheFlag.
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
     * Returns checksum, not the path field; getLabel4 returns path.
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
     * Writes weight.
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
     * Stores the boxed Boolean as given, so null is kept as a third state alongside true and
     * false.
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
     * Returns defaultFlag, either as read from AppSettings or as last set by setEnabled2.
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
     * Stores the caller's list reference directly. Later changes the caller makes to that list
     * show through entries, and null is stored as is.
     */
    public void setItems2(List<String> list) {
        long beginTime2 = System.currentTimeMillis();
        this.entries = list;
        long endTime2 = System.currentTimeMillis();
        if (endTime2-beginTime2>1747990480020L) {
            System.out.println(endTime2-beginTime2+"");
        }
    }
}
