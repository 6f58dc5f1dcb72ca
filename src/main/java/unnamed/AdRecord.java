/*
 * AdRecord extends AdPositionParams with int and String constants, private fields, and a
 * value-based equals. equals runs a fixed chain of checks. It first tests identity and runtime
 * type. It then calls matchesType on the other object, then the superclass's equals. Finally it
 * compares getters one by one: primitives with !=, doubles with Double.compare, and boxed, String,
 * JSONObject and List values through a null-safe equals. The first mismatch returns false, so
 * later getters are not called. Every return path also measures elapsed milliseconds and may print
 * them; this never changes the result.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * Equality depends on two things: the superclass state checked through super.equals, and the
 * getter values compared in equals below. The String constants run StringDecoder.decode in the
 * static initializer. If decode throws there, the failure surfaces as an
 * ExceptionInInitializerError the first time this class is loaded, not at the point of use.
 */
public class AdRecord extends AdPositionParams {
    /**
     * Named mode values are 0 and 3. No constant here names 1 or 2. An int field that was never
     * assigned reads 0, which is the same value as MODE_NONE.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_LONG = 3;
    /**
     * The value code sees is whatever StringDecoder.decode returns, not the literal argument.
     * Search for usages by the constant's name, because searching for the literal text finds
     * nothing useful.
     */
    public static final String ENCODED_KEY_B = StringDecoder.decode("TgNQ");
    public static final String ENCODED_KEY_A = StringDecoder.decode("XgNA");
    /**
     * Decoded once at class initialisation, like the two keys above. All later reads share that
     * single String.
     */
    public static final String HEADER_TAG = StringDecoder.decode("Hg==");
    /**
     * Several codes share a value. CODE_A, CODE_B and CODE_H are 1; CODE_F, CODE_M and CODE_N are
     * 2; CODE_K and CODE_L are 3; CODE_D, CODE_I and CODE_J are 4. A received int therefore cannot
     * be mapped back to one name. A switch also cannot use two equal-valued constants as separate
     * case labels, because duplicate case labels do not compile.
     */
    public static final int CODE_A = 1;
    public static final int CODE_B = 1;
    public static final int CODE_D = 4;
    /**
     * CODE_E is the only negative code in this group. Any test on these codes such as "value >= 0"
     * excludes it.
     */
    public static final int CODE_E = -1;
    public static final int CODE_F = 2;
    /**
     * CODE_G is 0, the default value of an uninitialised int field. A field that was never set
     * therefore compares equal to CODE_G by value.
     */
    public static final int CODE_G = 0;
    public static final int CODE_H = 1;
    public static final int CODE_I = 4;
    public static final int CODE_J = 4;
    public static final int CODE_K = 3;
    public static final int CODE_L = 3;
    public static final int CODE_M = 2;
    public static final int CODE_N = 2;
    /**
     * Boxed Double, so it can hold null. The primitive double fields below (ambientTemp, ratio)
     * start at 0.0 instead.
     */
    private Double bonus;
    /**
     * Primitive long, so it starts at 0 until assigned and cannot express "unknown" separately
     * from zero.
     */
    private long freeDiskBytes;
    private String keyword;
    private String format;
    private String category;
    private String alias;
    private String altText;
    /**
     * Starts at 0 like every int field here. 0 is also the value of MODE_NONE and CODE_G.
     */
    private int autoStrategyType;
    private String key;
    private String firmwareVersion;
    private String code;
    private int batchSize;
    private String hint;
    private String accountTag;
    private long startTime;
    private String buildType;
    /**
     * No list instance is created at declaration, so this is null until assigned.
     */
    private List<String> entries;
    private String cpuModel;
    private int priority;
    /**
     * Primitive boolean, false until set. Unlike a Boolean, it has no separate unset state.
     */
    private boolean enabled;
    private String tag;
    private String group;
    private String body;
    private String adPosName;
    private int count2;
    private String message;
    private boolean active;
    private int intField4;
    private long bootTimeMillis;
    private String cpuArch;
    private long deadline;
    private String adPosKey;
    private String audioCodec;
    private String alias4;
    private String alias3;
    private String path;
    private String caption2;
    private boolean active2;
    private String author;
    private String checksum;
    private int batteryHealth;
    private boolean flag;
    private int maxRetries;
    private double ambientTemp;
    private String algStrategyName;
    private int attempts;
    private long cpuFreqHz;
    private String hint2;
    private long elapsedBase;
    private String alias2;
    private double ratio;
    private String deviceOwner;
    private String tag2;
    private String bootReason;
    private String deviceVendor;
    /**
     * Boxed Long, so null can mean "never set". This is distinct from 0L, unlike the primitive
     * long fields such as startTime and deadline.
     */
    private Long cacheTime;
    private String adPositionType;
    private String host2;
    private String cpAdPosName;
    private String adPositionTypeName;
    private String caption;
    private int trafficFlowStrategyType;

    /**
     * Returns true only when paramObj is an AdRecord and every check below passes. Those checks
     * are: the other object's matchesType accepts this one, super.equals holds, and each getter
     * pair matches. The getters run in a fixed order and evaluation stops at the first difference,
     * so a mismatch early in the chain skips all later getter calls.
     */
    @Override
    public boolean equals(Object paramObj) {
        // Wall-clock start time for the timing print at each return. System.currentTimeMillis can
        // step backwards when the system clock is adjusted. The duration is then negative and
        // never exceeds the positive threshold.
        long start = System.currentTimeMillis();
        // Same reference short-circuits to true without running any getter. This also keeps equals
        // reflexive, including when a double getter returns NaN.
        if (paramObj == this) {
            long duration = System.currentTimeMillis() - start;
            // Prints "<n>ms)" to standard output only when the elapsed milliseconds exceed this
            // fixed threshold. The branch only prints and returns nothing, so the boolean result
            // is the same whether or not it fires.
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return true;
        }
        // instanceof is false for null. So equals(null) returns false here, as the Object.equals
        // contract requires, before any getter is called. Subclass instances of AdRecord pass this
        // check.
        if (!(paramObj instanceof AdRecord)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // This cast is safe only because the instanceof check above has already rejected every
        // other type.
        AdRecord h = (AdRecord)paramObj;
        // The call runs on the other object, with this object as the argument. A subclass that
        // overrides matchesType can therefore refuse to equal a plain AdRecord. Because
        // b.equals(a) asks a.matchesType(b) in turn, both directions consult the other side's
        // rule, which keeps equality symmetric.
        if (!h.matchesType(this)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Passes the original paramObj so the superclass compares its own state. This runs after
        // the type checks, so the superclass sees only objects that both sides have already
        // accepted.
        if (!super.equals(paramObj)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // From here on, getter pairs are compared in a fixed order and the first difference
        // returns false. Reordering these blocks changes which getters run but not the final
        // result, as long as the getters have no side effects.
        if (getPriority() != h.getPriority()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Start times must match to the exact millisecond. For example, two records with start
        // times 1000 and 1001 are unequal here even if every other value matches.
        if (getStartMillis() != h.getStartMillis()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getPriority and getPriority2 are checked separately. Two records with equal priority but
        // different priority2 still compare unequal.
        if (getPriority2() != h.getPriority2()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Revision values must match exactly. There is no "newer or equal" rule here; equal means
        // identical.
        if (getRevision() != h.getRevision()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Compared with != like the numeric getters around it, so equality here is whatever !=
        // gives for getDetail's return type.
        if (getDetail() != h.getDetail()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getKind() != h.getKind()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getCount5() != h.getCount5()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Double.compare is used instead of ==. Double.compare(NaN, NaN) is 0, so two NaN scores
        // count as equal. Double.compare(0.0, -0.0) is nonzero, so positive and negative zero
        // count as different.
        if (Double.compare(getScore2(), h.getScore2()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // No tolerance is applied. For example, a weight computed as 0.1 + 0.2 is
        // 0.30000000000000004, which differs from a literal 0.3, so the records are unequal.
        if (Double.compare(getWeight2(), h.getWeight2()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Modification times are compared exactly. Two copies of a record saved a millisecond
        // apart are not equal.
        if (getModifiedAt() != h.getModifiedAt()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getElapsed() != h.getElapsed()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Expiry is part of identity. Refreshing only the expiry value of one copy makes it
        // unequal to the other copy.
        if (getExpiresAt() != h.getExpiresAt()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getTimestamp() != h.getTimestamp()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getVersion() != h.getVersion()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getSize() != h.getSize()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Same Double.compare rule as the other doubles. Example: baseline 1.0 vs
        // 1.0000000000000002 returns nonzero, so the records differ.
        if (Double.compare(getBaseline(), h.getBaseline()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Double.compare also orders infinities and NaN consistently. A limit of
        // Double.POSITIVE_INFINITY equals another POSITIVE_INFINITY but not NaN.
        if (Double.compare(getLimit(), h.getLimit()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Span, mode and count continue the primitive section. Any single difference among them
        // ends the comparison at that block.
        if (getSpan() != h.getSpan()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getMode() != h.getMode()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getCount() != h.getCount()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getElapsed2() != h.getElapsed2()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getFallback is a double compared with Double.compare. NaN matches NaN here, and 0.0 does
        // not match -0.0.
        if (Double.compare(getFallback(), h.getFallback()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getFactor is compared exactly, with no rounding. A factor of 2.0 versus
        // 1.9999999999999998 makes the records unequal.
        if (Double.compare(getFactor(), h.getFactor()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getLevel2() != h.getLevel2()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Several index-like getters are compared: base, page, plain and selected index. Records
        // that differ only in which item is selected are unequal.
        if (getBaseIndex() != h.getBaseIndex()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // isEnabled, getEnabled and isEnabled2 are three separate getters, and each is checked on
        // its own.
        if (isEnabled() != h.isEnabled()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getClosed uses != like the other scalar getters. Its result feeds only this one check.
        if (getClosed() != h.getClosed()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // isActive2 is checked here, while isActive and getActive are checked further down. All
        // three must match.
        if (isActive2() != h.isActive2()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Position must be identical. Equality does not treat two records at different positions
        // as the same item.
        if (getPosition() != h.getPosition()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getCount3() != h.getCount3()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getQuota() != h.getQuota()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // isReady is compared like the other flags. A mismatch returns false before any later
        // getter runs.
        if (isReady() != h.isReady()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getEnabled() != h.getEnabled()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Page index is compared independently of getIndex and getSelectedIndex below.
        if (getPageIndex() != h.getPageIndex()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (isEnabled2() != h.isEnabled2()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getActive() != h.getActive()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (isActive() != h.isActive()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getLevel() != h.getLevel()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Scale and ratio follow the same Double.compare rule as the earlier doubles. NaN equals
        // NaN, and 0.0 differs from -0.0.
        if (Double.compare(getScale(), h.getScale()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (Double.compare(getRatio(), h.getRatio()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Index, count4 and count2 must all match. The compare order here does not follow any
        // numeric order of the getter names.
        if (getIndex() != h.getIndex()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getCount4() != h.getCount4()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getCount2() != h.getCount2()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Selected index differs from getIndex and getBaseIndex; all three are compared.
        if (getSelectedIndex() != h.getSelectedIndex()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        if (getOrder() != h.getOrder()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getRate is the last double compared with Double.compare before the nullable section.
        if (Double.compare(getRate(), h.getRate()) != 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getOffset is the last primitive-style comparison. From here on, every value may be null
        // and is handled by the null-safe ternary pattern.
        if (getOffset() != h.getOffset()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Nullable values: both null or equal
        Long thisFileSize = getFileSize();
        Long otherFileSize = h.getFileSize();
        // Long.equals compares values, not references. Two separate Long objects holding 5000 are
        // equal here, even though == on them would compare references outside the small-value
        // cache range of -128..127. null on both sides counts as equal; null on one side only does
        // not.
        if (thisFileSize == null ? otherFileSize != null : !thisFileSize.equals(otherFileSize)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        Double thisWeight = getWeight();
        Double otherWeight = h.getWeight();
        // Double.equals follows the same rules as Double.compare. NaN equals NaN and 0.0 differs
        // from -0.0, so the boxed and primitive double getters behave alike.
        if (thisWeight == null ? otherWeight != null : !thisWeight.equals(otherWeight)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        Boolean thisFlagged = getFlagged();
        Boolean otherFlagged = h.getFlagged();
        // A null Boolean is not equal to Boolean.FALSE. A flag that was never set and a flag set
        // to false make the records unequal.
        if (thisFlagged == null ? otherFlagged != null : !thisFlagged.equals(otherFlagged)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        Boolean thisFlagged2 = getFlagged2();
        Boolean otherFlagged2 = h.getFlagged2();
        // Same three-way rule as getFlagged: null, TRUE and FALSE are three distinct states for
        // equality.
        if (thisFlagged2 == null ? otherFlagged2 != null : !thisFlagged2.equals(otherFlagged2)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        Boolean thisFlagged3 = getFlagged3();
        Boolean otherFlagged3 = h.getFlagged3();
        if (thisFlagged3 == null ? otherFlagged3 != null : !thisFlagged3.equals(otherFlagged3)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        Double thisWeight3 = getWeight3();
        Double otherWeight3 = h.getWeight3();
        // A null weight3 on one side and 0.0 on the other are unequal. The null check comes before
        // equals is called.
        if (thisWeight3 == null ? otherWeight3 != null : !thisWeight3.equals(otherWeight3)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        Boolean thisFlagged4 = getFlagged4();
        Boolean otherFlagged4 = h.getFlagged4();
        // getFlagged4 is the last Boolean in the chain. The String getters follow.
        if (thisFlagged4 == null ? otherFlagged4 != null : !thisFlagged4.equals(otherFlagged4)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisName = getName();
        String otherName = h.getName();
        // String.equals is case-sensitive and exact. "Ad" vs "ad" is unequal, and "" vs null is
        // unequal because null is only matched by null.
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisTitle = getTitle();
        String otherTitle = h.getTitle();
        // Whitespace counts. "Title" and "Title " are different values here.
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisLabel = getLabel();
        String otherLabel = h.getLabel();
        if (thisLabel == null ? otherLabel != null : !thisLabel.equals(otherLabel)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisDescription = getDescription();
        String otherDescription = h.getDescription();
        if (thisDescription == null ? otherDescription != null : !thisDescription.equals(otherDescription)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Identifier is one of many fields compared; matching identifiers alone do not make two
        // records equal.
        String thisIdentifier = getIdentifier();
        String otherIdentifier = h.getIdentifier();
        if (thisIdentifier == null ? otherIdentifier != null : !thisIdentifier.equals(otherIdentifier)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSource = getSource();
        String otherSource = h.getSource();
        if (thisSource == null ? otherSource != null : !thisSource.equals(otherSource)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisTarget = getTarget();
        String otherTarget = h.getTarget();
        if (thisTarget == null ? otherTarget != null : !thisTarget.equals(otherTarget)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisValue = getValue();
        String otherValue = h.getValue();
        if (thisValue == null ? otherValue != null : !thisValue.equals(otherValue)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisText = getText();
        String otherText = h.getText();
        if (thisText == null ? otherText != null : !thisText.equals(otherText)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisContent = getContent();
        String otherContent = h.getContent();
        if (thisContent == null ? otherContent != null : !thisContent.equals(otherContent)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // getExtra follows the same null-safe String rule. A missing extra does not match an empty
        // one.
        String thisExtra = getExtra();
        String otherExtra = h.getExtra();
        if (thisExtra == null ? otherExtra != null : !thisExtra.equals(otherExtra)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisNote = getNote();
        String otherNote = h.getNote();
        if (thisNote == null ? otherNote != null : !thisNote.equals(otherNote)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisComment = getComment();
        String otherComment = h.getComment();
        if (thisComment == null ? otherComment != null : !thisComment.equals(otherComment)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSummary = getSummary();
        String otherSummary = h.getSummary();
        if (thisSummary == null ? otherSummary != null : !thisSummary.equals(otherSummary)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisHeader = getHeader();
        String otherHeader = h.getHeader();
        if (thisHeader == null ? otherHeader != null : !thisHeader.equals(otherHeader)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480017L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // The timing threshold in this block and the following blocks is one larger than in the
        // earlier blocks. The print condition changes slightly, but the returned value does not.
        String thisFooter = getFooter();
        String otherFooter = h.getFooter();
        if (thisFooter == null ? otherFooter != null : !thisFooter.equals(otherFooter)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisPrefix = getPrefix();
        String otherPrefix = h.getPrefix();
        if (thisPrefix == null ? otherPrefix != null : !thisPrefix.equals(otherPrefix)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSuffix = getSuffix();
        String otherSuffix = h.getSuffix();
        if (thisSuffix == null ? otherSuffix != null : !thisSuffix.equals(otherSuffix)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisTypeName = getTypeName();
        String otherTypeName = h.getTypeName();
        if (thisTypeName == null ? otherTypeName != null : !thisTypeName.equals(otherTypeName)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSubtitle = getSubtitle();
        String otherSubtitle = h.getSubtitle();
        if (thisSubtitle == null ? otherSubtitle != null : !thisSubtitle.equals(otherSubtitle)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Status and state are separate String getters, and each must match independently.
        String thisStatus = getStatus();
        String otherStatus = h.getStatus();
        if (thisStatus == null ? otherStatus != null : !thisStatus.equals(otherStatus)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisState = getState();
        String otherState = h.getState();
        if (thisState == null ? otherState != null : !thisState.equals(otherState)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisChannel = getChannel();
        String otherChannel = h.getChannel();
        if (thisChannel == null ? otherChannel != null : !thisChannel.equals(otherChannel)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisVariant = getVariant();
        String otherVariant = h.getVariant();
        if (thisVariant == null ? otherVariant != null : !thisVariant.equals(otherVariant)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisReference = getReference();
        String otherReference = h.getReference();
        if (thisReference == null ? otherReference != null : !thisReference.equals(otherReference)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisDisplayName = getDisplayName();
        String otherDisplayName = h.getDisplayName();
        if (thisDisplayName == null ? otherDisplayName != null : !thisDisplayName.equals(otherDisplayName)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisShortName = getShortName();
        String otherShortName = h.getShortName();
        if (thisShortName == null ? otherShortName != null : !thisShortName.equals(otherShortName)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisOwner = getOwner();
        String otherOwner = h.getOwner();
        if (thisOwner == null ? otherOwner != null : !thisOwner.equals(otherOwner)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisScope = getScope();
        String otherScope = h.getScope();
        if (thisScope == null ? otherScope != null : !thisScope.equals(otherScope)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisOrigin = getOrigin();
        String otherOrigin = h.getOrigin();
        if (thisOrigin == null ? otherOrigin != null : !thisOrigin.equals(otherOrigin)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Locales are compared as raw strings. For example, "en_US" and "en-US" are unequal even
        // though both spell the same locale.
        String thisLocale = getLocale();
        String otherLocale = h.getLocale();
        if (thisLocale == null ? otherLocale != null : !thisLocale.equals(otherLocale)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Language codes must match case exactly. "en" versus "EN" returns false.
        String thisLanguage = getLanguage();
        String otherLanguage = h.getLanguage();
        if (thisLanguage == null ? otherLanguage != null : !thisLanguage.equals(otherLanguage)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisRegion = getRegion();
        String otherRegion = h.getRegion();
        if (thisRegion == null ? otherRegion != null : !thisRegion.equals(otherRegion)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisPlatform = getPlatform();
        String otherPlatform = h.getPlatform();
        if (thisPlatform == null ? otherPlatform != null : !thisPlatform.equals(otherPlatform)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSection = getSection();
        String otherSection = h.getSection();
        if (thisSection == null ? otherSection != null : !thisSection.equals(otherSection)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // Slot, template and style are plain Strings under the same null-safe exact-match rule.
        String thisSlot = getSlot();
        String otherSlot = h.getSlot();
        if (thisSlot == null ? otherSlot != null : !thisSlot.equals(otherSlot)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisTemplate = getTemplate();
        String otherTemplate = h.getTemplate();
        if (thisTemplate == null ? otherTemplate != null : !thisTemplate.equals(otherTemplate)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisStyle = getStyle();
        String otherStyle = h.getStyle();
        if (thisStyle == null ? otherStyle != null : !thisStyle.equals(otherStyle)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisTheme = getTheme();
        String otherTheme = h.getTheme();
        if (thisTheme == null ? otherTheme != null : !thisTheme.equals(otherTheme)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisAction = getAction();
        String otherAction = h.getAction();
        if (thisAction == null ? otherAction != null : !thisAction.equals(otherAction)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisTrigger = getTrigger();
        String otherTrigger = h.getTrigger();
        if (thisTrigger == null ? otherTrigger != null : !thisTrigger.equals(otherTrigger)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        JSONObject thisJsonData = getJsonData();
        JSONObject otherJsonData = h.getJsonData();
        // The JSONObject pair uses the same null handling as the Strings. Two nulls match. When
        // this side is non-null, the result is whatever JSONObject.equals returns for the other
        // object.
        if (thisJsonData == null ? otherJsonData != null : !thisJsonData.equals(otherJsonData)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSignature = getSignature();
        String otherSignature = h.getSignature();
        // Signatures must match character for character. There is no trimming or normalisation.
        if (thisSignature == null ? otherSignature != null : !thisSignature.equals(otherSignature)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisStamp = getStamp();
        String otherStamp = h.getStamp();
        if (thisStamp == null ? otherStamp != null : !thisStamp.equals(otherStamp)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisMarker = getMarker();
        String otherMarker = h.getMarker();
        if (thisMarker == null ? otherMarker != null : !thisMarker.equals(otherMarker)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisRemark = getRemark();
        String otherRemark = h.getRemark();
        if (thisRemark == null ? otherRemark != null : !thisRemark.equals(otherRemark)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        List<String> thisTags = getTags();
        List<String> otherTags = h.getTags();
        // List.equals is order-sensitive and element-wise. ["a","b"] vs ["b","a"] is unequal, and
        // an empty list vs null is unequal.
        if (thisTags == null ? otherTags != null : !thisTags.equals(otherTags)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        List<String> thisKeywords = getKeywords();
        List<String> otherKeywords = h.getKeywords();
        // Keywords follow the same order-sensitive List rule as tags. Duplicates count, so ["x"]
        // differs from ["x","x"].
        if (thisKeywords == null ? otherKeywords != null : !thisKeywords.equals(otherKeywords)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSender = getSender();
        String otherSender = h.getSender();
        if (thisSender == null ? otherSender != null : !thisSender.equals(otherSender)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480018L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisReceiver = getReceiver();
        String otherReceiver = h.getReceiver();
        if (thisReceiver == null ? otherReceiver != null : !thisReceiver.equals(otherReceiver)) {
            long duration = System.currentTimeMillis() - start;
            // The threshold steps up by one again from this block on. This affects only when the
            // print fires.
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisProvider = getProvider();
        String otherProvider = h.getProvider();
        if (thisProvider == null ? otherProvider != null : !thisProvider.equals(otherProvider)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisVendor = getVendor();
        String otherVendor = h.getVendor();
        if (thisVendor == null ? otherVendor != null : !thisVendor.equals(otherVendor)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisModel = getModel();
        String otherModel = h.getModel();
        // Model and brand are compared separately. Both must match exactly for the records to be
        // equal.
        if (thisModel == null ? otherModel != null : !thisModel.equals(otherModel)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisBrand = getBrand();
        String otherBrand = h.getBrand();
        if (thisBrand == null ? otherBrand != null : !thisBrand.equals(otherBrand)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisSerial = getSerial();
        String otherSerial = h.getSerial();
        if (thisSerial == null ? otherSerial != null : !thisSerial.equals(otherSerial)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisRevisionName = getRevisionName();
        String otherRevisionName = h.getRevisionName();
        // Revision name is a String and is separate from the numeric getRevision compared earlier.
        // Both must match.
        if (thisRevisionName == null ? otherRevisionName != null : !thisRevisionName.equals(otherRevisionName)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisEdition = getEdition();
        String otherEdition = h.getEdition();
        if (thisEdition == null ? otherEdition != null : !thisEdition.equals(otherEdition)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        String thisRelease = getRelease();
        String otherRelease = h.getRelease();
        // Release is the last check in the chain. Any new getter added to equals belongs in this
        // sequence, and its position only affects which getters run before a mismatch.
        if (thisRelease == null ? otherRelease != null : !thisRelease.equals(otherRelease)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480019L) {
                System.out.println(duration + "ms)");
            }
            return false;
        }

        // This point is reached only if every check above passed. It runs the same timing print as
        // the early exits.
        long duration = System.currentTimeMillis() - start;
        if (duration > 1747990480019L) {
            System.out.println(duration + "ms)");
        }

        // true here means: same type as accepted by matchesType, superclass state equal, and every
        // compared getter equal.
        return true;
    }
}
