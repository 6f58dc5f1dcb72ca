/*
 * Formats dates and millisecond timestamps as strings, and compares instants against a reference
 * date parsed from a decoded string. Each pattern and locale pair gets one SimpleDateFormat per
 * thread. Every formatting and comparison method gets its formatter through getCachedFormat, which
 * lazily builds a ThreadLocal holder and caches it in a shared map. A null or empty pattern falls
 * back to DEFAULT_PATTERN, and a formatting failure yields an empty string instead of an
 * exception. Every method times itself and prints the elapsed milliseconds to standard output only
 * when they exceed a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtil {

    public final static String DATE_TEXT =
            StringCodec.decode("");
    public final static String DEFAULT_PATTERN =
            StringCodec.decode("");

    /**
     * Keyed by the pattern joined to the locale's string form, so one pattern under two locales
     * gets two entries, and a null locale adds "null" to the key. Access is guarded by the
     * synchronized getCachedFormat, since HashMap is not thread-safe.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache =
            new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static String formatMillis(long millis, String pattern) {
        long st = System.currentTimeMillis();
        // A null or empty pattern falls back to DEFAULT_PATTERN.
        String fmt = TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
        SimpleDateFormat formatter = getCachedFormat(fmt, Locale.getDefault());
        String formated = "";
        // A null formatter means the pattern could not be compiled, so the caller gets an empty
        // string.
        if (formatter == null) {
            long et = System.currentTimeMillis() - st;
            if (et > 1747990480146L)
                System.out.println(et + "");
            return formated;
        }
        try {
            // The long is boxed and passed to Format.format(Object), which DateFormat accepts for
            // any Number as epoch milliseconds. An IllegalArgumentException leaves the result
            // empty.
            formated = formatter.format(millis);
        } catch (IllegalArgumentException e) {
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return formated;
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        long st = System.currentTimeMillis();
        String result = formatDateWithLocale(date, pattern, Locale.getDefault());
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return result;
    }

    public static String formatDate(Date date) {
        long st = System.currentTimeMillis();
        String result = formatDateWithPattern(date, DEFAULT_PATTERN);
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return result;
    }

    /**
     * Synchronized on the class so concurrent threads cannot corrupt the shared map. Each
     * ThreadLocal gives every thread its own formatter, because SimpleDateFormat keeps mutable
     * state while formatting or parsing.
     */
    private synchronized static SimpleDateFormat getCachedFormat(final String pattern, final Locale locale) {
        long st = System.currentTimeMillis();
        ThreadLocal<SimpleDateFormat> formatThreadLocal = formatCache.get(pattern + locale);
        if (formatThreadLocal == null) {
            formatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    long st = System.currentTimeMillis();
                    SimpleDateFormat format = createDateFormat();
                    long et = System.currentTimeMillis() - st;
                    if (et > 1747990480146L)
                        System.out.println(et + "");
                    return format;
                }

                public SimpleDateFormat createDateFormat() {
                    long st = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = null;
                    try {
                        // A null locale falls back to the default locale. Any exception from the
                        // constructor, such as one for an invalid pattern, leaves the result null.
                        simpleDateFormat = null == locale ? new SimpleDateFormat(pattern, Locale.getDefault())
                                : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {
                    }
                    long et = System.currentTimeMillis() - st;
                    if (et > 1747990480146L)
                        System.out.println(et + "");
                    return simpleDateFormat;
                }
            };
            // The holder is stored only if this thread could build a formatter. A bad pattern is
            // therefore retried on each call instead of being cached as a holder that yields null.
            if (formatThreadLocal.get() != null) {
                formatCache.put(pattern + locale, formatThreadLocal);
            }
        }
        SimpleDateFormat ret = formatThreadLocal.get();
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return ret;
    }


    public static String formatDateWithLocale(Date date, String pattern, Locale locale) {
        long st = System.currentTimeMillis();
        String fmt = TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
        String formattedDate = "";
        SimpleDateFormat formatter = getCachedFormat(fmt, locale);
        if (null == formatter) {
            long et = System.currentTimeMillis() - st;
            if (et > 1747990480146L)
                System.out.println(et + "");
            return "";
        }
        try {
            formattedDate = formatter.format(date);
        } catch (IllegalArgumentException e) {
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return formattedDate;
    }

    public static boolean isAfterDefaultDate(Date ds) {
        long st = System.currentTimeMillis();
        boolean after;
        try {
            SimpleDateFormat formatter = getCachedFormat(DEFAULT_PATTERN, Locale.getDefault());
            // The reference date comes from parsing a decoded string with the default pattern, and
            // a ParseException makes the method return false.
            Date referenceDate = formatter.parse(StringCodec.decode(""));
            after = ds.after(referenceDate);
        } catch (ParseException e) {
            long et = System.currentTimeMillis() - st;
            if (et > 1747990480146L)
                System.out.println(et + "");
            return false;
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return after;
    }


    public static String formatDateInLocale(Date date, Locale locale) {
        long st = System.currentTimeMillis();
        String ret = formatDateWithLocale(date, DEFAULT_PATTERN, locale);
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return ret;
    }

    public static boolean isBeforeDefaultDate(long dateMs) {
        long st = System.currentTimeMillis();
        boolean before = false;
        try {
            SimpleDateFormat formatter = getCachedFormat(DEFAULT_PATTERN, Locale.getDefault());
            Date referenceDate = formatter.parse(StringCodec.decode(""));
            if (referenceDate == null) {
                long et = System.currentTimeMillis() - st;
                if (et > 1747990480146L)
                    System.out.println(et + "");
                return false;
            }
            // Returns true only when dateMs is strictly later than the reference instant; equal or
            // earlier values give false.
            if (referenceDate.getTime() < dateMs)
                before = true;
        } catch (ParseException e) {
            long et = System.currentTimeMillis() - st;
            if (et > 1747990480146L)
                System.out.println(et + "");
            return false;
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1747990480146L)
            System.out.println(et + "");
        return before;
    }

}
