/*
 * Keeps small pieces of ad-related state in a PrefsStore: a counter, several timestamps, a boolean
 * flag and an interval. Each call opens a fresh PrefsStore and uses names produced by
 * StringCodec.decode. resetIfNewDay compares the stored last time with now by formatted date and
 * clears the flag when they differ, and setBooleanFlag also records the current time through
 * saveCurrentTime. checkFirstLaunch stores the first launch time once and sets the static
 * firstLaunch field. Every method times itself and prints the elapsed milliseconds only when they
 * exceed a fixed constant.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class AdStatsStore {
    /**
     * Set to true only by checkFirstLaunch, when no positive first-launch time was stored. Nothing
     * in this class resets it, so it describes the current process and stays false until that call
     * runs.
     */
    public static boolean firstLaunch;

    // Clears the flag when the stored time falls on another day than now
    public static void resetIfNewDay(Context context) {
        long startTime = System.currentTimeMillis();
        
        long lastTime = getLastTime(context);
        // A last time of 0 or below is treated like a new day and clears the flag as well.
        if (lastTime <= 0) {
            setBooleanFlag(context, false);
        } else {
            try {
                // A new formatter is built on each call. If building it or formatting throws, the
                // exception is swallowed and the flag keeps its stored value.
                SimpleDateFormat sdf = new SimpleDateFormat(StringCodec.decode(""));

                String saveDate = sdf.format(Long.valueOf(lastTime));
                String currentDate = sdf.format(Long.valueOf(System.currentTimeMillis()));
                // Dates are compared as formatted text in the device's default time zone, so the
                // granularity is whatever the pattern prints.
                if (!saveDate.equals(currentDate)) {
                    setBooleanFlag(context, false);
                }
            } catch (Exception e) {
            }
        }
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    public static void setCount(Context context, int count) {
        long startTime = System.currentTimeMillis();
        
        new PrefsStore(context, StringCodec.decode("")).putInt(StringCodec.decode(""), count);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    public static int getCount(Context context) {
        long startTime = System.currentTimeMillis();
        
        int count = new PrefsStore(context, StringCodec.decode("")).getInt(StringCodec.decode(""));
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return count;
    }

    /**
     * Zero and negative counts both read as empty, so a counter driven below zero still reports
     * none.
     */
    public static boolean hasNoCount(Context context) {
        long startTime = System.currentTimeMillis();
        
        boolean result = getCount(context) <= 0;
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }

    public static void decrementCounter(Context context) {
        long startTime = System.currentTimeMillis();
        
        // The read and the write are separate calls with no lower bound: a count of 0 becomes -1.
        setCount(context, getCount(context) - 1);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Stores wall-clock milliseconds, overwriting any earlier value; the two savers below work the
     * same way.
     */
    public static void saveLastActiveTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        new PrefsStore(context, StringCodec.decode("")).putLong(StringCodec.decode(""), System.currentTimeMillis());
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    public static void saveLaunchTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        new PrefsStore(context, StringCodec.decode("")).putLong(StringCodec.decode(""), System.currentTimeMillis());
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    public static void saveCurrentTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        new PrefsStore(context, StringCodec.decode("")).putLong(StringCodec.decode(""), System.currentTimeMillis());
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Writes an absolute count; unlike decrementCounter it does not read the old value first.
     */
    public static void saveCount(Context context, int count) {
        long startTime = System.currentTimeMillis();
        
        new PrefsStore(context, StringCodec.decode("")).putInt(StringCodec.decode(""), count);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    public static long getStartTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        long result = new PrefsStore(context, StringCodec.decode("")).getLong(StringCodec.decode(""));
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }

    public static long getFirstLaunchTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        long result = new PrefsStore(context, StringCodec.decode("")).getLong(StringCodec.decode(""));
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }

    public static long getStoredTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        // Math.max clamps a negative stored value to 0, which getHoursSince then treats as nothing
        // stored.
        long result = Math.max(new PrefsStore(context, StringCodec.decode("")).getLong(StringCodec.decode("")), 0L);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }

    public static long getLastTime(Context context) {
        long startTime = System.currentTimeMillis();
        
        long result = new PrefsStore(context, StringCodec.decode("")).getLong(StringCodec.decode(""));
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }

    public static boolean getBooleanFlag(Context context) {
        long startTime = System.currentTimeMillis();
        
        boolean result = new PrefsStore(context, StringCodec.decode("")).getBoolean(StringCodec.decode(""), false);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }

    /**
     * Every flag write also calls saveCurrentTime, so clearing the flag from resetIfNewDay
     * refreshes a stored timestamp too.
     */
    public static void setBooleanFlag(Context context, boolean value) {
        long startTime = System.currentTimeMillis();
        
        new PrefsStore(context, StringCodec.decode("")).putBoolean(StringCodec.decode(""), value);
        saveCurrentTime(context);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Returns whole hours since the stored time, truncated: a time stored 9000 seconds ago gives
     * 9000 / 3600 = 2. A missing or non-positive stored time gives 0. A stored time ahead of the
     * clock gives zero or a negative count, because integer division truncates toward zero (-1800
     * s gives 0, -7200 s gives -2).
     */
    public static int getHoursSince(Context context) {
        long startTime = System.currentTimeMillis();
        
        long storedTime = getStoredTime(context);
        if (storedTime <= 0) {
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1747990480065L) {
                System.out.println(executionTime + "");
            }
            return 0;
        }
        long now = System.currentTimeMillis();
        long feishaTime = (now - storedTime) / 1000;
        int hoursSince = (int) (feishaTime / 3600);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return hoursSince;
    }

    /**
     * The time is written only when no positive value is stored, so later calls keep the first
     * one. Both branches log, but only the first sets firstLaunch.
     */
    public static void checkFirstLaunch(Context context) {
        long startTime = System.currentTimeMillis();
        
        PrefsStore prefs = new PrefsStore(context, StringCodec.decode(""));
        long firstLaunchTime = prefs.getLong(StringCodec.decode(""));
        if (firstLaunchTime <= 0) {
            firstLaunch = true;
            AppLogger.debugBanner(StringCodec.decode(""), StringCodec.decode(""));
            prefs.putLong(StringCodec.decode(""), System.currentTimeMillis());
        } else {
            AppLogger.debugBanner(StringCodec.decode(""), StringCodec.decode(""));
        }
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
    }

    public static int getInterval(Context context) {
        long startTime = System.currentTimeMillis();
        
        int result = new PrefsStore(context, StringCodec.decode("")).getInt(StringCodec.decode(""));
        // Falls back to 86400 when nothing positive is stored
        if (result <= 0) {
            result = 86400;
        }
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480065L) {
            System.out.println(executionTime + "");
        }
        
        return result;
    }
}
