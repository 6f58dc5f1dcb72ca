/*
 * Decides whether an ad's title or description contains a word from either of two keyword lists
 * and returns a tag naming the matched list, or null when nothing matches. getBlockedKeywordTag
 * checks the title first and then the description; for each text it asks containsSecondaryKeyword
 * before containsPrimaryKeyword, so the secondary tag wins when both lists match. The two keyword
 * sets are static state shared by every caller, built lazily by initKeywords the first time either
 * check finds its set still null. Every keyword and tag is produced at runtime by
 * StringCodec.decode rather than kept as a plain literal.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 屏蔽词检测工具类
 * <p>
 * 用于检测广告文本中是否包含词库中的词汇，支持一级和二级词库的检测
 */
public class BlockedKeywordChecker {

    /** 二级词库 */
    private static CopyOnWriteArraySet<String> secondaryKeywords;

    /** 一级词库 */
    private static CopyOnWriteArraySet<String> primaryKeywords;

    /** 二级屏蔽词标识 */
    private static final String secondaryTag = StringCodec.decode("");

    /** 一级屏蔽词标识 */
    private static final String primaryTag = StringCodec.decode("");

    /**
     * 初始化屏蔽词库
     * <p>
     * 包括一级和二级屏蔽词的初始化
     */
    private static void initKeywords() {
        // startTime feeds only the elapsed-time check at the end of the method and has no effect
        // on the sets being built.
        long startTime = System.currentTimeMillis();
        // 一级词库
        primaryKeywords = new CopyOnWriteArraySet<>();
        // Each call assigns new sets to both fields, so whichever check calls initKeywords also
        // fills the other list. Because the sets reject duplicates, two entries that decode to the
        // same string are stored once.
        primaryKeywords.add(StringCodec.decode(""));
        primaryKeywords.add(StringCodec.decode(""));

        // 二级词库
        secondaryKeywords = new CopyOnWriteArraySet<>();
        // The secondary set is filled only after the primary one, and it is the larger list. The
        // blank lines that split the additions into groups do not change the result; all additions
        // go into this one set.
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));

        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));

        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));

        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));

        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        secondaryKeywords.add(StringCodec.decode(""));
        // The elapsed time is printed only when it passes the fixed threshold in the comparison;
        // otherwise the measurement is discarded. The same pattern closes every exit of the
        // methods below.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990475239L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 解析广告的屏蔽词
     *
     * @param loader AdLoader实例，广告加载器
     * @return String 返回屏蔽词标识，包括二级屏蔽词和一级屏蔽词，如果不屏蔽则返回 null
     */
    public static String getBlockedKeywordTag(AdLoader loader) {
        // Returns secondaryTag or primaryTag for the first text that matches, in the order title
        // then description, and null otherwise. Each text is scanned against the secondary list
        // before the primary list.
        long startTime = System.currentTimeMillis();
        // A null loader or null ad data skips every check and falls straight through to the null
        // result at the end.
        if (loader != null && loader.getAdData() != null) {
            String text = loader.getAdData().getTitle();
            // The title is logged before it is checked. A null title still logs, because string
            // concatenation turns null into the text "null".
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + text);
            // 检测标题
            if (!TextUtils.isEmpty(text)) {
                // The try covers both keyword checks, including any lazy initialization they
                // trigger. Any Throwable, such as one thrown while decoding keywords, abandons the
                // title and moves on to the description instead of failing the call.
                try {
                    // The secondary list is checked first, so a title that contains a word from
                    // each list returns secondaryTag. The primary list is consulted only when no
                    // secondary word is found.
                    if (containsSecondaryKeyword(text)) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747990475239L) {
                            System.out.println(elapsed + "");
                        }
                        // An early return means the description is never read once the title
                        // matches.
                        return secondaryTag;
                    } else if (containsPrimaryKeyword(text)) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747990475239L) {
                            System.out.println(elapsed + "");
                        }
                        return primaryTag;
                    }
                } catch (Throwable e) {
                    // 检测出错时忽略，继续检测描述
                }
            }

            // The description is reached only when the title was empty, matched neither list, or
            // threw during checking. The local variable text is reused for it.
            text = loader.getAdData().getDescription();
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + text);
            // 检测描述
            if (!TextUtils.isEmpty(text)) {
                try {
                    // The description uses the same order as the title: secondary before primary.
                    if (containsSecondaryKeyword(text)) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747990475239L) {
                            System.out.println(elapsed + "");
                        }
                        // The tag returned here is the same shared value as for a title match, so
                        // a caller cannot tell whether the title or the description matched.
                        return secondaryTag;
                    } else if (containsPrimaryKeyword(text)) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747990475239L) {
                            System.out.println(elapsed + "");
                        }
                        return primaryTag;
                    }
                } catch (Throwable e) {
                    // 检测出错时忽略，视为不屏蔽
                }
            }
        }
        // This point is reached when the loader or ad data is null, both texts are empty, neither
        // text matches, or the checks threw.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990475239L) {
            System.out.println(elapsed + "");
        }
        // Null here means "not blocked". Callers should test the result for null before using it
        // as a tag.
        return null;
    }

    /**
     * 检测文本中是否包含一级屏蔽词汇
     *
     * @param text 需要进行检测的文本内容
     * @return boolean 如果文本中包含一级屏蔽词则返回true，否则返回false
     */
    private static boolean containsPrimaryKeyword(String text) {
        // Returns true on the first primary keyword found inside text. Empty or null text returns
        // false before the lazy initialization, so the sets are never built just for an empty
        // check.
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(text)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990475239L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // A null field triggers the lazy build. Within getBlockedKeywordTag the secondary check
        // has already run by this point, so this branch is usually reached only when this method
        // is the first check called.
        if (primaryKeywords == null) {
            initKeywords();
        }
        // The field is read once into a local variable, so the loop walks a single set even if
        // initKeywords later assigns a new one. Iterating a CopyOnWriteArraySet walks a snapshot
        // and cannot throw a concurrent modification error.
        CopyOnWriteArraySet<String> keywords = primaryKeywords;
        // This second null check still guards the loop when initKeywords threw before it assigned
        // this field.
        if (keywords != null) {
            for (String keyword : keywords) {
                // This is a plain, case-sensitive substring match. For example, text "abcdef"
                // matches keyword "cde" but not "CDE". Word boundaries are ignored, so a keyword
                // embedded inside a longer word still counts.
                if (text.contains(keyword)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747990475239L) {
                        System.out.println(elapsed + "");
                    }
                    // Returns on the first hit, so how many keywords match, and which one, is not
                    // reported.
                    return true;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990475239L) {
            System.out.println(elapsed + "");
        }
        // False means the text was scanned against every entry with no hit.
        return false;
    }

    /**
     * 检测文本中是否包含二级屏蔽词汇
     *
     * @param text 需要进行检测的文本内容
     * @return boolean 如果文本中包含二级屏蔽词则返回true，否则返回false
     */
    private static boolean containsSecondaryKeyword(String text) {
        // Mirrors containsPrimaryKeyword but scans the secondary set. getBlockedKeywordTag calls
        // it first for each text, so it is normally the call that triggers initKeywords.
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(text)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990475239L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Only this field is tested, but initKeywords assigns both sets. After this call, the
        // primary check finds its set already built and does not initialize again.
        if (secondaryKeywords == null) {
            initKeywords();
        }
        // The field is copied to a local for the same reason as in the primary check: the loop
        // then sees one set instance throughout.
        CopyOnWriteArraySet<String> keywords = secondaryKeywords;
        if (keywords != null) {
            for (String keyword : keywords) {
                // The match rule is the same as in the primary check: a case-sensitive substring
                // test that returns on the first keyword found anywhere inside the text.
                if (text.contains(keyword)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747990475239L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990475239L) {
            System.out.println(elapsed + "");
        }
        // False here lets getBlockedKeywordTag go on to the primary list for the same text.
        return false;
    }
}
