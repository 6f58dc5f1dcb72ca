/*
 * Holds the string settings of one ad request: six fields with timed accessors, extra and flagCode
 * with plain accessors, and a device id that is read from AdConfigManager2 instead of stored.
 * equals and hashCode cover the same eight values, the six fields in declaration order and then
 * extra and flagCode, so equal objects hash alike; the device id takes part in neither. Most
 * methods wrap their work in a currentTimeMillis measurement that prints the elapsed time only
 * when it passes a fixed threshold, and that measurement never changes the result. Fields start
 * null and setters accept null, so every comparison treats two nulls as equal.
 */
package unnamed;

public class AdRequestConfig2 {
    /**
     * Declaration order matters: equals checks these six fields in exactly this sequence, hashCode
     * mixes them in it, and toString prints them in it.
     */
    private String appKey;
    private String adUnitId;
    private String channel;
    private String userId;
    private String placementId;
    private String sdkVersion;

    @Override
    public boolean equals(Object o) {
        // Start of the timing wrapper: each return path below recomputes the elapsed milliseconds
        // and checks it against the threshold before returning, except the extra/flagCode
        // mismatch, which returns directly.
        long startTime7 = System.currentTimeMillis();
        // Identity shortcut: an object equals itself without any field being read, which keeps
        // equals reflexive even when fields are null.
        if (o == this) {
            long totalTime = System.currentTimeMillis() - startTime7;
            if (totalTime > 1747990480026L) {
                System.out.println(totalTime + "");
            }
            return true;
        } else if (!(o instanceof AdRequestConfig2)) {
            long totalTime2 = System.currentTimeMillis() - startTime7;
            if (totalTime2 > 1747990480026L) {
                System.out.println(totalTime2 + "");
            }
            return false;
        } else {
            AdRequestConfig2 other = (AdRequestConfig2) o;
            // Asking the other object whether it accepts this one keeps equals symmetric when a
            // subclass overrides canEqual to refuse base-class instances; in that case both
            // a.equals(b) and b.equals(a) fail.
            if (!other.canEqual(this)) {
                long totalTime3 = System.currentTimeMillis() - startTime7;
                if (totalTime3 > 1747990480026L) {
                    System.out.println(totalTime3 + "");
                }
                return false;
            }
            // Null-safe pattern repeated for each field: a null field matches only a null field,
            // and otherwise String.equals decides. The first mismatch returns false, so the
            // getters for later fields are not called.
            String this$appKey = getAppKey();
            String other$appKey = other.getAppKey();
            if (this$appKey == null) {
                if (other$appKey != null) {
                    long totalTime4 = System.currentTimeMillis() - startTime7;
                    if (totalTime4 > 1747990480026L) {
                        System.out.println(totalTime4 + "");
                    }
                    return false;
                }
            } else if (!this$appKey.equals(other$appKey)) {
                long totalTime5 = System.currentTimeMillis() - startTime7;
                if (totalTime5 > 1747990480026L) {
                    System.out.println(totalTime5 + "");
                }
                return false;
            }
            String this$adUnitId = getAdUnitId();
            String other$adUnitId = other.getAdUnitId();
            if (this$adUnitId == null) {
                if (other$adUnitId != null) {
                    long totalTime6 = System.currentTimeMillis() - startTime7;
                    if (totalTime6 > 1747990480026L) {
                        System.out.println(totalTime6 + "");
                    }
                    return false;
                }
            } else if (!this$adUnitId.equals(other$adUnitId)) {
                long totalTime7 = System.currentTimeMillis() - startTime7;
                if (totalTime7 > 1747990480026L) {
                    System.out.println(totalTime7 + "");
                }
                return false;
            }
            String this$channel = getChannel();
            String other$channel = other.getChannel();
            if (this$channel == null) {
                if (other$channel != null) {
                    long totalTime8 = System.currentTimeMillis() - startTime7;
                    if (totalTime8 > 1747990480027L) {
                        System.out.println(totalTime8 + "");
                    }
                    return false;
                }
            } else if (!this$channel.equals(other$channel)) {
                long totalTime9 = System.currentTimeMillis() - startTime7;
                if (totalTime9 > 1747990480027L) {
                    System.out.println(totalTime9 + "");
                }
                return false;
            }
            String this$userId = getUserId();
            String other$userId = other.getUserId();
            if (this$userId == null) {
                if (other$userId != null) {
                    long totalTime10 = System.currentTimeMillis() - startTime7;
                    if (totalTime10 > 1747990480027L) {
                        System.out.println(totalTime10 + "");
                    }
                    return false;
                }
            } else if (!this$userId.equals(other$userId)) {
                long totalTime11 = System.currentTimeMillis() - startTime7;
                if (totalTime11 > 1747990480027L) {
                    System.out.println(totalTime11 + "");
                }
                return false;
            }
            String this$placementId = getPlacementId();
            String other$placementId = other.getPlacementId();
            if (this$placementId == null) {
                if (other$placementId != null) {
                    long totalTime12 = System.currentTimeMillis() - startTime7;
                    if (totalTime12 > 1747990480027L) {
                        System.out.println(totalTime12 + "");
                    }
                    return false;
                }
            } else if (!this$placementId.equals(other$placementId)) {
                long totalTime13 = System.currentTimeMillis() - startTime7;
                if (totalTime13 > 1747990480027L) {
                    System.out.println(totalTime13 + "");
                }
                return false;
            }
            String this$sdkVersion = getSdkVersion();
            String other$sdkVersion = other.getSdkVersion();
            if (this$sdkVersion == null) {
                if (other$sdkVersion != null) {
                    long totalTime14 = System.currentTimeMillis() - startTime7;
                    if (totalTime14 > 1747990480027L) {
                        System.out.println(totalTime14 + "");
                    }
                    return false;
                }
            } else if (!this$sdkVersion.equals(other$sdkVersion)) {
                long totalTime15 = System.currentTimeMillis() - startTime7;
                if (totalTime15 > 1747990480027L) {
                    System.out.println(totalTime15 + "");
                }
                return false;
            }
            // extra and flagCode go through Objects.equals, which applies the same null rule as
            // the hand-written blocks above; they are read through plain getters with no timing.
            if (!java.util.Objects.equals(getExtra(), other.getExtra()) || !java.util.Objects.equals(getFlagCode(), other.getFlagCode())) {
                return false;
            }
            long totalTime16 = System.currentTimeMillis() - startTime7;
            if (totalTime16 > 1747990480027L) {
                System.out.println(totalTime16 + "");
            }
            return true;
        }
    }

    /**
     * Returns true for any AdRequestConfig2 or subclass instance. A subclass that adds state can
     * override this to return false for plain instances, and equals relies on that through its
     * other.canEqual(this) call.
     */
    public boolean canEqual(Object other) {
        long startTime = System.currentTimeMillis();
        boolean z = other instanceof AdRequestConfig2;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480027L) {
            System.out.println(totalTime + "");
        }
        return z;
    }

    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        String $appKey = getAppKey();
        // Starts from 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for
        // null; int overflow wraps silently. Example with appKey and adUnitId both null: 1*59+43 =
        // 102, then 102*59+43 = 6061.
        int result = (1 * 59) + ($appKey == null ? 43 : $appKey.hashCode());
        String $adUnitId = getAdUnitId();
        int result2 = (result * 59) + ($adUnitId == null ? 43 : $adUnitId.hashCode());
        String $channel = getChannel();
        int result3 = (result2 * 59) + ($channel == null ? 43 : $channel.hashCode());
        String $userId = getUserId();
        int result4 = (result3 * 59) + ($userId == null ? 43 : $userId.hashCode());
        String $placementId = getPlacementId();
        int result5 = (result4 * 59) + ($placementId == null ? 43 : $placementId.hashCode());
        String $sdkVersion = getSdkVersion();
        int result6 = (result5 * 59) + ($sdkVersion == null ? 43 : $sdkVersion.hashCode());
        // extra and flagCode enter as a single term, Objects.hash over both. For two nulls that
        // term is 31*(31*1+0)+0 = 961, so when every value is null the last step adds 961, not 43.
        result6 = (result6 * 59) + java.util.Objects.hash(getExtra(), getFlagCode());
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480027L) {
            System.out.println(totalTime + "");
        }
        return result6;
    }

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Joins the six stored fields between decoded literal pieces. A null field appears as the
        // text null through string concatenation, and extra, flagCode and the device id are left
        // out.
        String str = StringCodec.decode("") + getAppKey() + StringCodec.decode("") + getAdUnitId() + StringCodec.decode("") + getChannel() + StringCodec.decode("") + getUserId() + StringCodec.decode("") + getPlacementId() + StringCodec.decode("") + getSdkVersion() + StringCodec.decode("");
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480027L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    /**
     * Each timed getter reads its field once and returns it, and the timing around the read leaves
     * the value untouched; the same pattern repeats in the other timed getters and setters below.
     */
    public String getAppKey() {
        long startTime = System.currentTimeMillis();
        String str = this.appKey;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    public String getSdkVersion() {
        long startTime = System.currentTimeMillis();
        String str = this.sdkVersion;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    /**
     * Setters store the argument as given with no validation, so null is allowed; a null field
     * then compares equal only to another null.
     */
    public void setAppKey(String str) {
        long startTime = System.currentTimeMillis();
        this.appKey = str;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
    }

    public void setAdUnitId(String str) {
        long startTime = System.currentTimeMillis();
        this.adUnitId = str;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
    }

    public void setUserId(String str) {
        long startTime = System.currentTimeMillis();
        this.userId = str;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
    }

    public void setChannel(String str) {
        long startTime = System.currentTimeMillis();
        this.channel = str;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
    }

    public void setPlacementId(String str) {
        long startTime = System.currentTimeMillis();
        this.placementId = str;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
    }

    public void setSdkVersion(String str) {
        long startTime = System.currentTimeMillis();
        this.sdkVersion = str;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
    }

    public String getAdUnitId() {
        long startTime = System.currentTimeMillis();
        String str = this.adUnitId;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    public String getUserId() {
        long startTime = System.currentTimeMillis();
        String str = this.userId;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    public String getChannel() {
        long startTime = System.currentTimeMillis();
        String str = this.channel;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String str = this.placementId;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480026L) {
            System.out.println(totalTime + "");
        }
        return str;
    }

    // set by the SDK facade (AppContext.configureExtra / configurePlacement) for the next request
    private String extra;
    /**
     * All eight values feed hashCode, so changing any of them after the object is used as a
     * HashMap key or put in a HashSet changes its hash and leaves it unfindable there.
     */
    private String flagCode;

    public void setExtra(String extra) { this.extra = extra; }

    public void setFlagCode(String flagCode) { this.flagCode = flagCode; }

    public String getExtra() { return extra; }

    public String getFlagCode() { return flagCode; }

    /** the device id the SDK was bound with */
    public String getDeviceId() { return AdConfigManager2.getDeviceIdRaw(); }
}
