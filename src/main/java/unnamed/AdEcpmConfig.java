/*
 * Holds eCPM settings that fastjson binds from JSON into two public lists, one keyed by ad type
 * and one keyed by ad platform plus code ID. Each entry type orders itself through compareTo,
 * which casts its argument and hands it to compareWith. Entries that match on their key fields
 * sort by execTime, newest first. Entries whose key fields differ compare as 1.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdEcpmConfig {
    /**
     * Nothing here creates either list, so each stays null until fastjson fills it from the
     * matching JSON field.
     */
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;

    @JSONField(name = "adIdEcpmList")
    public List<AdIdEcpm> adIdEcpmList;

    /**
     * Comparable is raw, so compareTo takes Object and relies on a cast to reach the typed
     * comparison.
     */
    public static class SeriesEcpm implements Comparable {
        @JSONField(name = "adType")
        public int adType;

        /**
         * The ecpm value is kept as a String, and nothing in this class parses it.
         */
        @JSONField(name = "ecpm")
        public String ecpm;

        @JSONField(name = "execTime")
        public long execTime;

        @Override
        public int compareTo(Object o) {
            long startTime = System.currentTimeMillis();
            // An argument of any other type throws ClassCastException here; null passes the cast
            // and then fails in compareWith when its fields are read.
            int rc = compareWith((SeriesEcpm) o);
            long elapsed = (System.currentTimeMillis() - startTime);
            if (elapsed > 1747990479887L) {
                System.out.println(elapsed + "ms)");
            }
            return rc;
        }

        public int compareWith(SeriesEcpm another) {
            long startTime = System.currentTimeMillis();
            if (this == another) {
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1747990479887L) {
                    System.out.println(elapsed + "ms)");
                }
                return 0;
            }

            // Differing ad types return 1 whichever side is which, so only entries with the same
            // adType get a time-based order.
            if (adType != another.adType) {
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1747990479887L) {
                    System.out.println(elapsed + "ms)");
                }
                return 1;
            }

            // The arguments are swapped to sort in descending order: this.execTime 200 against
            // another.execTime 100 gives Long.compare(100, 200) = -1, so the newer entry comes
            // first.
            int rc = Long.compare(another.execTime, execTime);
            long elapsed = (System.currentTimeMillis() - startTime);
            if (elapsed > 1747990479887L) {
                System.out.println(elapsed + "ms)");
            }
            return rc;
        }
    }

    /**
     * Same ordering as SeriesEcpm, but the key is the pair adPlatform and codeId.
     */
    public static class AdIdEcpm implements Comparable {
        @JSONField(name = "adPlatform")
        public String adPlatform;

        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "ecpm")
        public String ecpm;

        @JSONField(name = "execTime")
        public long execTime;

        @Override
        public int compareTo(Object o) {
            long startTime = System.currentTimeMillis();
            int rc = compareWith((AdIdEcpm) o);
            long elapsed = (System.currentTimeMillis() - startTime);
            if (elapsed > 1747990479887L) {
                System.out.println(elapsed + "ms)");
            }
            return rc;
        }

        public int compareWith(AdIdEcpm another) {
            long startTime = System.currentTimeMillis();
            if (this == another) {
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1747990479887L) {
                    System.out.println(elapsed + "ms)");
                }
                return 0;
            }

            // adPlatform and codeId are read with no null check, so comparing a distinct entry
            // that lacks either field throws NullPointerException.
            if (!adPlatform.equals(another.adPlatform)) {
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1747990479887L) {
                    System.out.println(elapsed + "ms)");
                }
                return 1;
            }

            if (!codeId.equals(another.codeId)) {
                long elapsed = (System.currentTimeMillis() - startTime);
                if (elapsed > 1747990479887L) {
                    System.out.println(elapsed + "ms)");
                }
                return 1;
            }

            // Sorted newest first as in SeriesEcpm: this.execTime 100 against 300 gives
            // Long.compare(300, 100) = 1, which places the older entry after.
            int rc = Long.compare(another.execTime, execTime);
            long elapsed = (System.currentTimeMillis() - startTime);
            if (elapsed > 1747990479887L) {
                System.out.println(elapsed + "ms)");
            }
            return rc;
        }

    }
}
