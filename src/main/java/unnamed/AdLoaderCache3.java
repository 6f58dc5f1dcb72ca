/*
 * Keeps ready ad loaders grouped by a string key, each group a ConcurrentSkipListSet of
 * AdLoaderUtil wrappers held in the shared map loaderSets and ordered by AdLoaderUtil's own
 * comparison. Loaders enter through addLoader or addLoaders, which may shrink a group with
 * trimToLimit. takeLoader, selectLoaders, hasMatchingLoader and countLoaders first run pruneSet,
 * which drops expired, flagged or consumed entries, reports each through updateStatus and notifies
 * LoaderManager. When a request names a target loader name or ad source id, chooseLoader reorders
 * equal-price candidates so a matching one comes first. The static helpers either return the
 * shared objects held by the nested Instances class or build new ones for a key.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载缓存管理器
 * 职责: 缓存、存储和管理多个广告加载器，提供选择和调度功能
 */
public abstract class AdLoaderCache3 {

    // 日志标识
    public String logTag = StringDecoder.decode("");

    // 暂停标志
    public boolean paused = false;

    // 广告加载器集合映射表
    public final Map<String, ConcurrentSkipListSet<AdLoaderUtil>> loaderSets = new ConcurrentHashMap<>();


    /**
     * 构造函数
     */
    public AdLoaderCache3() {
    }

    /**
     * 带后缀的构造函数
     */
    public AdLoaderCache3(String suffix) {
        // The suffix is appended after the decoded base tag and separator, so instances built with
        // different suffixes write their AppLogger output under distinct tags.
        this.logTag = this.logTag + StringDecoder.decode("") + suffix;
    }

    /**
     * 从加载器集合中选择最优加载器
     */
    private AdLoaderUtil chooseLoader(final AdRequest2 request, AdLoaderUtil defaultUtil, final ConcurrentSkipListSet<AdLoaderUtil> loaderSet) {
        // Returns defaultUtil unchanged unless the request names a target loader name or ad source
        // id. In that case it gathers the other live entries of loaderSet whose getPrice equals
        // defaultUtil's, sorts them together with defaultUtil by target match and getTime, and
        // returns the head. Both selectLoaders and takeLoader call it with a non-null defaultUtil
        // taken from the same set.
        long startTime = System.currentTimeMillis();
        AdLoaderUtil selectedUtil = defaultUtil;

        String key = request.getKey();
        String targetLoaderName = request.getTargetName();
        String targetAdSourceId = request.getTargetTag();
        boolean noCache = request.isNoCache();
        boolean freshFirst = request.isFreshOnly();

        // 只有在指定了目标加载器时才进行选择
        if (!TextUtils.isEmpty(targetLoaderName) || !TextUtils.isEmpty(targetAdSourceId)) {
            List<AdLoaderUtil> candidates = new ArrayList<>();
            // Candidates must match this price exactly (double equality), so with defaultUtil at
            // 12.5 and other entries at 12.5 and 13.0, only the 12.5 entry joins defaultUtil as a
            // candidate.
            double topPrice = defaultUtil.loader.getPrice();

            for (AdLoaderUtil loaderUtil : loaderSet) {
                AdLoader loader = loaderUtil.loader;

                // 跳过无效、已过期或当前加载器
                if (loader == null || loaderUtil.isExpired() || loader.isConsumed() || loaderUtil == defaultUtil) {
                    continue;
                }
                // 处理缓存检查
                if (!noCache && isFeatureEnabled() && isUsable(loader)) {
                    // Unless the request sets no-cache, an entry that isUsable accepts (use count
                    // zero and not reserved) is logged and passed over while isFeatureEnabled() is
                    // true; takeLoader applies the same rule before calling here.
                    AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("")
                            + loader.getPositionId() + StringDecoder.decode("") +
                            (loader.getLoadManager() == null ? "" : loader.<AdLoadManager2>getLoadManager().getPolicyId()) + StringDecoder.decode(""));
                    continue;
                }
                // 跳过 AdLoadCache 判定命中的加载器
                if (freshFirst && AdLoadCache.isFresh(loader)) {
                    continue;
                }
                // 记录价格匹配的候选者
                if (topPrice == loader.getPrice()) {
                    // defaultUtil is inserted once, just before the first equal-price match, so
                    // the list is either empty or holds defaultUtil followed by each match in set
                    // iteration order.
                    if (candidates.size() == 0) {
                        candidates.add(defaultUtil);
                    }
                    candidates.add(loaderUtil);
                }
            }

            // 从候选者中选择匹配的加载器
            if (candidates.size() > 0) {
                // Order of precedence: an exact loader-name match beats everything, then an ad
                // source id match, then the smaller getTime; when both sides match at the same
                // level the smaller getTime goes first. Example: A (name match, time 50), B
                // (source match, time 10), C (no match, time 5) sorts to A, B, C.
                Collections.sort(candidates, (u1, u2) -> {
                    long check = System.currentTimeMillis();
                    boolean isMatch1 = u1.loader.getLoaderName().equals(targetLoaderName);
                    boolean isMatch2 = u2.loader.getLoaderName().equals(targetLoaderName);
                    boolean link1 = u1.loader.getAdSourceId() != null && u1.loader.getAdSourceId().equals(targetAdSourceId);
                    boolean link2 = u2.loader.getAdSourceId() != null && u2.loader.getAdSourceId().equals(targetAdSourceId);
                    int result;
                    if (isMatch1 && isMatch2) {
                        result = (u1.getTime() < u2.getTime()) ? -1 : 1;
                        check = System.currentTimeMillis() - check;
                        if (check > 1747990479994L) {
                            System.out.println(check + "");
                        }
                        return result;
                    }
                    if (isMatch1) {
                        check = System.currentTimeMillis() - check;
                        if (check > 1747990479994L) {
                            System.out.println(check + "");
                        }
                        return -1;
                    }
                    if (isMatch2) {
                        check = System.currentTimeMillis() - check;
                        if (check > 1747990479994L) {
                            System.out.println(check + "");
                        }
                        return 1;
                    }
                    if (link1 && link2) {
                        result = (u1.getTime() < u2.getTime()) ? -1 : 1;
                        check = System.currentTimeMillis() - check;
                        if (check > 1747990479994L) {
                            System.out.println(check + "");
                        }
                        return result;
                    }
                    if (link1) {
                        check = System.currentTimeMillis() - check;
                        if (check > 1747990479994L) {
                            System.out.println(check + "");
                        }
                        return -1;
                    }
                    if (link2) {
                        check = System.currentTimeMillis() - check;
                        if (check > 1747990479994L) {
                            System.out.println(check + "");
                        }
                        return 1;
                    }
                    result = (u1.getTime() < u2.getTime()) ? -1 : 1;
                    check = System.currentTimeMillis() - check;
                    if (check > 1747990479994L) {
                        System.out.println(check + "");
                    }
                    return result;
                });
                // 日志输出
                logSortedEntries(candidates, key, targetLoaderName, targetAdSourceId);

                // The head of the sorted list wins; when defaultUtil itself sorts first, the
                // caller simply gets its own default back.
                selectedUtil = candidates.get(0);
                AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") +
                        selectedUtil.loader.getLoaderName() + StringDecoder.decode("") +
                        selectedUtil.loader.getPositionId());
            } else {
                // No other entry shares defaultUtil's price, so defaultUtil is kept and only its
                // position id is logged.
                AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") +
                        defaultUtil.loader.getPositionId());
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }

        return selectedUtil;
    }

    /**
     * 创建加载器会话
     */
    public static LoaderSource createSession(String key) {
        // Builds a new SessionStoreImpl for the given key with true as its second argument on each
        // call, whereas getSessionStore returns the single instance created in Instances.
        long startTime = System.currentTimeMillis();
        LoaderSource loaderSource = new SessionStoreImpl(key, true);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return loaderSource;
    }

    /**
     * 从加载器集合中移除重复项
     */
    private ConcurrentSkipListSet<AdLoaderUtil> removeDuplicates(ConcurrentSkipListSet<AdLoaderUtil> loaderSet, List<AdLoader> duplicates) {
        // Rebuilds loaderSet without any entry whose loader has the same getRequestId and
        // getPositionId as one of the listed loaders. A null or empty list and an empty set return
        // the set unchanged, and a null set returns null. pruneSet calls this for loaders whose
        // remove from the set returned false.
        long startTime = System.currentTimeMillis();

        if (duplicates == null || duplicates.size() == 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return loaderSet;
        }

        if (loaderSet == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        if (loaderSet.size() == 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return loaderSet;
        }

        // Survivors are gathered first and written back with clear and addAll, so the very
        // instance stored in loaderSets is updated and callers holding it see the result.
        List<AdLoaderUtil> filteredList = new ArrayList<>();

        for (AdLoaderUtil loaderUtil : loaderSet) {
            boolean isDuplicate = false;
            for (AdLoader duplicate : duplicates) {
                // Both ids must be equal by equals, so distinct loader objects with the same ids
                // also count; an entry with request r1 and position p1 against a listed loader
                // with r1 and p2 is kept.
                if (loaderUtil.loader.getRequestId().equals(duplicate.getRequestId()) &&
                        loaderUtil.loader.getPositionId().equals(duplicate.getPositionId())) {
                    isDuplicate = true;
                    AppLogger.warnDefault(logTag, StringDecoder.decode("") + duplicate.getPositionId());
                    break;
                }
            }
            if (!isDuplicate) {
                filteredList.add(loaderUtil);
            }
        }

        loaderSet.clear();
        loaderSet.addAll(filteredList);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return loaderSet;
    }

    /**
     * 获取加载器工厂
     */
    public static GroupFactory getLoaderFactory() {
        // Returns the one GroupFactoryImpl created in Instances' static block, whereas createGroup
        // builds a new factory on each call.
        long startTime = System.currentTimeMillis();
        GroupFactory factory = Instances.getGroupFactory();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return factory;
    }

    /**
     * 记录排序后的加载器条目日志
     */
    private void logSortedEntries(List<AdLoaderUtil> entries, String key, String targetLoaderName, String targetAdSourceId) {
        // Builds a single log line holding the key, both targets, then for each entry in the given
        // (already sorted) order its loader name, ad source id, position id, ad style, bid price
        // and getTime, and writes it through AppLogger.info under logTag.
        long startTime = System.currentTimeMillis();
        StringBuilder logSb = new StringBuilder();
        logSb.append(StringDecoder.decode("")).append(key);
        logSb.append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(targetLoaderName);
        logSb.append(StringDecoder.decode("")).append(targetAdSourceId);
        logSb.append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
        for (AdLoaderUtil entry : entries) {
            logSb.append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                    .append(entry.loader.getLoaderName());
            logSb.append(StringDecoder.decode("")).append(entry.loader.getAdSourceId());
            logSb.append(StringDecoder.decode("")).append(entry.loader.getPositionId());
            logSb.append(StringDecoder.decode("")).append(entry.loader.<Object>getAdStyle());
            logSb.append(StringDecoder.decode("")).append(entry.loader.getBidPrice());
            logSb.append(StringDecoder.decode("")).append(entry.getTime());
            logSb.append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        }
        logSb.append(StringDecoder.decode(""));
        AppLogger.info(logTag, logSb.toString());

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取加载器策略
     */
    public static Strategy getStrategy() {
        // Returns the shared Strategy from Instances, which its static block creates as an
        // AdLoaderCache; createStrategyFor builds a separate one per key.
        long startTime = System.currentTimeMillis();
        Strategy strategy = Instances.getStrategyStore();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return strategy;
    }

    /**
     * 为加载器集合设置优先级索引
     */
    private void assignIndices(ConcurrentSkipListSet<AdLoaderUtil> loaderSet, int currentIndex) {
        // Writes consecutive sort indices onto the loaders in the set's iteration order, beginning
        // at currentIndex; starting at 1 with three entries gives 1, 2 and 3. A null set is left
        // alone.
        long startTime = System.currentTimeMillis();
        if (loaderSet == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        for (AdLoaderUtil entry : loaderSet) {
            entry.loader.setSortIndex(currentIndex++);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 创建加载器组
     */
    public static GroupFactory createGroup(String key) {
        // Each call creates a new GroupFactoryImpl named by a decoded prefix followed by the key,
        // so two calls with the same key give two distinct factories.
        long startTime = System.currentTimeMillis();
        GroupFactory factory = new GroupFactoryImpl(StringDecoder.decode("") + key);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return factory;
    }

    /**
     * 查找最高价格的缓存加载器
     */
    private AdLoader findBestCached(AdLoader loader) {
        // Looks at up to three groups in loaderSets, keyed by the loader's manager mapping id and
        // flatten id (each behind a decoded prefix) and its policy id, and keeps the first entry
        // of whichever group has the highest getBidPrice. It then returns the given loader if its
        // bid is strictly higher than that entry's, else that entry's loader. If no such group
        // exists or all are empty, the result is null even though the given loader exists.
        long startTime = System.currentTimeMillis();
        AdLoader bestLoader = null;
        AdLoaderUtil bestLoaderUtil = null;

        String mappingKey = loader.getLoadManager() != null ? StringDecoder.decode("") +
                loader.<AdLoadManager2>getLoadManager().getMappingId() : "";
        String flattenKey = loader.getLoadManager() != null ? StringDecoder.decode("") +
                loader.<AdLoadManager2>getLoadManager().getFlattenId() : "";
        String policyKey = loader.getLoadManager() != null ? loader.<AdLoadManager2>getLoadManager().getPolicyId() : "";

        try {
            Iterator<String> keys = loaderSets.keySet().iterator();
            ConcurrentSkipListSet<AdLoaderUtil> candidates;
            String currentKey;
            while (keys.hasNext()) {
                // Walking all keys lets a single pass pick up whichever of the three ids is
                // present as a key; a key equal to several of them is still visited once.
                if ((currentKey = keys.next()).equals(mappingKey) || currentKey.equals(flattenKey) || currentKey.equals(policyKey)) {
                    candidates = loaderSets.get(currentKey);
                    if (candidates != null && candidates.size() != 0) {
                        if (bestLoaderUtil == null) {
                            // first() is the lowest element under the set's ordering. If a
                            // concurrent removal empties the set between the size check and
                            // first(), it throws NoSuchElementException, which the surrounding
                            // catch absorbs, ending the scan with whatever best was found so far.
                            bestLoaderUtil = candidates.first();
                        } else if (bestLoaderUtil.loader.getBidPrice() < candidates.first().loader.getBidPrice()) {
                            bestLoaderUtil = candidates.first();
                        }
                    }
                }
            }
        } catch (NoSuchElementException e) {
        }

        // Ties go to the stored entry: with a stored best bid of 8.0, a loader bidding 9.5 is
        // returned itself, while one bidding 8.0 yields the stored entry's loader.
        if (bestLoaderUtil != null && bestLoaderUtil.loader.getBidPrice() < loader.getBidPrice()) {
            bestLoader = loader;
        } else {
            bestLoader = bestLoaderUtil != null ? bestLoaderUtil.loader : null;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return bestLoader;
    }

    /**
     * 选择价格更高的加载器
     */
    private AdLoader pickHigherPriority(AdLoader loader1, AdLoader loader2) {
        // Returns whichever non-null loader has the higher getBidPrice, the other one when either
        // is null, and null when both are; on equal bids loader1 is returned.
        long startTime = System.currentTimeMillis();

        if (loader1 == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return loader2;
        }
        if (loader2 == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return loader1;
        }

        AdLoader result = loader1.getBidPrice() >= loader2.getBidPrice() ? loader1 : loader2;

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 上报加载器状态
     */
    private void updateStatus(AdLoader loader, int statusCode, int state) {
        // Sends one status event for the loader through StatsReporter.reportFull with its position
        // params, the manager's batch id when a manager exists, the status code and the position
        // id. A reason is set only for status 3 with state 2, 4, 8 or 16; every other combination
        // sends null. pruneSet passes status 1 for expiry, 3 with the flag value for flagged
        // loaders and 2 for consumed ones.
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        AdPositionParams adParams = loader.getPositionParams();
        AdLoadManager2 batchController = loader.getLoadManager();
        String batchId = batchController != null ? loader.<AdLoadManager2>getLoadManager().getBatchId() : null;

        if (!TextUtils.isEmpty(batchId)) {
            // With a non-empty batch id, the params get a suffix from dumpKey(batchId): the
            // decoded header plus the position ids of the group stored under that batch id, so the
            // report carries that group's contents at this moment.
            adParams.setSuffix(dumpKey(batchId));
        }

        String reason = null;
        if (statusCode == 3) {
            if (state == 4 || state == 8) {
                reason = StringDecoder.decode("");
            } else if (state == 2) {
                reason = StringDecoder.decode("");
            } else if (state == 16) {
                reason = StringDecoder.decode("");
            }
        }

        StatsReporter.reportFull(adParams, batchId, statusCode, loader.getPositionId(), reason);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 替换加载器
     */
    private void replaceWithout(String key, ConcurrentSkipListSet<AdLoaderUtil> loaderSet, AdLoaderUtil targetLoaderUtil) {
        // Used by removeLoader after set.remove found nothing equal to the wrapped target. It
        // searches a list copy for the entry whose loader is the same object as the target's,
        // drops it, and stores a brand-new ConcurrentSkipListSet under the key. Anyone still
        // holding the previous set, as removeLoader does, keeps seeing its old contents. A null
        // target returns with no change.
        long startTime = System.currentTimeMillis();

        if (targetLoaderUtil == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        AppLogger.warnDefault(logTag, StringDecoder.decode("") + targetLoaderUtil.loader.getPositionId());

        // 查找并移除目标加载器
        List<AdLoaderUtil> entryList = new ArrayList<>(loaderSet);
        AdLoaderUtil removeUtil = null;
        for (AdLoaderUtil entry : entryList) {
            // Compares the wrapped loaders by reference, so an entry can be found even when the
            // wrapper's ordering-based equality did not match.
            if (entry.loader == targetLoaderUtil.loader) {
                removeUtil = entry;
                break;
            }
        }

        if (removeUtil != null) {
            entryList.remove(removeUtil);
        }

        // Only the first identical entry is dropped; the new set re-sorts the rest under
        // AdLoaderUtil's ordering.
        ConcurrentSkipListSet<AdLoaderUtil> newLoaderSet = new ConcurrentSkipListSet<>(entryList);
        loaderSets.put(key, newLoaderSet);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取会话存储
     */
    /** the primary pool (the session store) */
    public static LoaderSource getInstance() {
        // Leads to the same object as getSessionStore and getPrimaryLoaders: the SessionStoreImpl
        // created once, without arguments, in Instances.
        return getSessionStore();
    }

    public static LoaderSource getPrimaryLoaders() {
        return getInstance();
    }

    /** all the key sets of this pool */
    public Collection<? extends SortedSet<AdLoaderUtil>> getLoaderSets() {
        // Returns the live values view of loaderSets through getAllSets, so groups added or
        // replaced later show through it.
        return getAllSets();
    }

    /**
     * The shared store comes from Instances, which builds it once; each call here returns that
     * same object.
     */
    public static LoaderSource getSessionStore() {
        long startTime = System.currentTimeMillis();
        LoaderSource loaderSource = Instances.getSessionStore();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return loaderSource;
    }

    /**
     * 处理加载器替换
     */
    private void handleReplacement(AdLoader oldLoader, AdLoader newLoader) {
        // Called by trimToLimit and pruneSet after a loader is evicted, with the loader meant to
        // take its place. While AdPositionManager is not disabled it only writes two debug lines
        // and returns. Otherwise, when oldLoader has use count zero and a load manager,
        // AdChainHelper.link(oldLoader, newLoader) joins them; newLoader may be null when
        // findBestCached found nothing and is passed on as is.
        long startTime = System.currentTimeMillis();

        // Linking can happen only while isDisabled is true; in the other state the method stops
        // after logging.
        if (!AdPositionManager.getInstance().isDisabled()) {
            AppLogger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + oldLoader.<Object>getAdStyle() + StringDecoder.decode("") +
                            oldLoader.getLoaderName() + " " + oldLoader.getPositionId() + " " + oldLoader.getPrice() + StringDecoder.decode(""));
            AppLogger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + oldLoader.getLoaderName() + " " + oldLoader.getPositionId() + StringDecoder.decode(""));

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        // A loader whose use count is above zero is only logged, never linked.
        if (oldLoader != null && oldLoader.getUseCount() == 0) {
            AppLogger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + oldLoader.<Object>getAdStyle() + StringDecoder.decode("") +
                            oldLoader.getLoaderName() + " " + oldLoader.getPositionId() + " " + oldLoader.getPrice() + StringDecoder.decode(""));

            if (oldLoader.getLoadManager() != null) {
                // Only a loader that has a load manager is linked; one without gets a warning
                // instead.
                AdChainHelper.link(oldLoader, newLoader);
            } else {
                AppLogger.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            AppLogger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + oldLoader.<Object>getAdStyle() + StringDecoder.decode("") +
                            oldLoader.getLoaderName() + " " + oldLoader.getPositionId() + " " + oldLoader.getPrice() + StringDecoder.decode(""));
        } else {
            AppLogger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + oldLoader.<Object>getAdStyle() + StringDecoder.decode("") +
                            oldLoader.getLoaderName() + " " + oldLoader.getPositionId() + " " + oldLoader.getPrice() + StringDecoder.decode(""));
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取追踪器
     */
    public static Tracker getTracker() {
        // Returns the shared Tracker, the AdLoaderCache2 that Instances creates once.
        long startTime = System.currentTimeMillis();
        Tracker tracker = Instances.getTrackerInstance();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return tracker;
    }

    /**
     * 创建策略
     */
    public static Strategy createStrategyFor(String key) {
        long startTime = System.currentTimeMillis();
        // Builds a new AdLoaderCache named by a decoded prefix plus the key on every call; the
        // shared one comes from getStrategy.
        Strategy strategy = new AdLoaderCache(StringDecoder.decode("") + key);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return strategy;
    }

    /**
     * 检查加载器可用性
     */
    private boolean isAvailable(AdLoader loader, int mode) {
        // Mode 1 tests whether the loader has already been shown or clicked; every other mode
        // tests the opposite, neither shown nor clicked. findLoader passes its statusCode here, so
        // mode 1 finds a loader already displayed and mode 0 one untouched.
        long startTime = System.currentTimeMillis();
        boolean result = false;

        if (mode == 1) {
            result = loader.isShown() || loader.isClicked();
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        result = !loader.isShown() && !loader.isClicked();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 修剪过期和已缓存的加载器，保持集合大小在限制内
     */
    private void trimToLimit(ConcurrentSkipListSet<AdLoaderUtil> loaderSet, AdLoader activeLoader) {
        // Shrinks a group that holds more entries than AdPositionManager's getMaxRetry limit, and
        // does nothing while paused, for a null or empty set, or when the size is within the
        // limit. Non-trimmable loaders are kept, expired trimmable ones are removed at once,
        // unused unconsumed ones compete on bid for the limited slots, and the rest are kept.
        // Ranked loaders past the limit are removed unless some holder keeps them.
        long startTime = System.currentTimeMillis();

        if (paused) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        if (loaderSet == null || loaderSet.size() < 1) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        // The target falls back to the group's first entry when the caller gives none; its load
        // manager is one of the holders that can save a loader from eviction.
        AdLoader targetLoader = activeLoader != null ? activeLoader : loaderSet.first().loader;
        int maxLimit = AdPositionManager.getInstance().getMaxRetry();

        if (loaderSet.size() > maxLimit) {
            ConcurrentSkipListSet<AdLoaderUtil> resultSet = new ConcurrentSkipListSet<>();
            AppLogger.debug(logTag, StringDecoder.decode("") +
                    maxLimit + StringDecoder.decode("") + loaderSet.size());

            // Captured before any removal; each evicted loader is handed to handleReplacement with
            // this entry's loader as the replacement.
            AdLoaderUtil bestLoaderUtil = loaderSet.first();
            ArrayList<AdLoaderUtil> sortedLoaders = new ArrayList<>();

            for (AdLoaderUtil loaderUtil : loaderSet) {
                AdLoader loader = loaderUtil.loader;

                // Tests run in this order, so a non-trimmable loader is kept even when expired;
                // only trimmable loaders can be removed here.
                if (!loader.isTrimmable()) {
                    resultSet.add(loaderUtil);
                } else if (loaderUtil.isExpired()) {
                    // Removing during the for-each is allowed because ConcurrentSkipListSet
                    // iterators are weakly consistent and never throw
                    // ConcurrentModificationException.
                    boolean removed = loaderSet.remove(loaderUtil);
                    AppLogger.debug(logTag, StringDecoder.decode("") +
                            loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() +
                            StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode("") +
                            removed + StringDecoder.decode("") + Integer.toHexString(loaderUtil.hashCode()));
                    handleReplacement(loader, bestLoaderUtil.loader);
                } else if (loader.getUseCount() == 0 && !loader.isConsumed()) {
                    sortedLoaders.add(loaderUtil);
                } else {
                    resultSet.add(loaderUtil);
                }
            }

            // 降序排序
            Collections.sort(sortedLoaders, (u1, u2) -> {
                long sortStart = System.currentTimeMillis();
                double price1 = u1.loader.getBidPrice();
                double price2 = u2.loader.getBidPrice();

                int result;
                if (price1 > price2) {
                    result = -1;
                } else if (u1.loader.getBidPrice() < u2.loader.getBidPrice()) {
                    result = 1;
                } else {
                    result = (u1.getTime() <= u2.getTime()) ? 1 : -1;
                }

                sortStart = System.currentTimeMillis() - sortStart;
                if (sortStart > 1747990479994L) {
                    System.out.println(sortStart + "");
                }
                return result;
            });

            AppLogger.debug(logTag, StringDecoder.decode("") + sortedLoaders.size());

            // Only ranked loaders count toward the limit, so kept non-trimmable and used entries
            // can leave the group above it. With limit 3 and five ranked loaders, the first three
            // are kept and the fourth and fifth are checked for a holder.
            if (sortedLoaders.size() > maxLimit) {
                int count = 0;
                for (AdLoaderUtil loaderUtil : sortedLoaders) {
                    count++;
                    if (count <= maxLimit) {
                        resultSet.add(loaderUtil);
                    } else {
                        AdLoader loader = loaderUtil.loader;
                        boolean keep = false;

                        // A loader past the limit survives if the target's manager holds it, if
                        // its own parent manager holds it, or if its ref count is positive; any
                        // one suffices.
                        if (targetLoader.getLoadManager() != null && targetLoader.<AdLoadManager2>getLoadManager().holds(loader)) {
                            keep = true;
                        }
                        if (loader.getParentManager() != null && loader.<AdLoadManager2>getParentManager().holds(loader)) {
                            keep = true;
                        }
                        if (!keep && loader.getRefCount() > 0) {
                            keep = true;
                        }

                        if (!keep) {
                            boolean removed = loaderSet.remove(loaderUtil);
                            AppLogger.debug(logTag, StringDecoder.decode("") +
                                    loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() +
                                    StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode("") +
                                    removed + StringDecoder.decode("") + Integer.toHexString(loaderUtil.hashCode()));
                            handleReplacement(loader, bestLoaderUtil.loader);
                        } else {
                            resultSet.add(loaderUtil);
                            AppLogger.debug(logTag, StringDecoder.decode("") +
                                    loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() +
                                    StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode("") +
                                    Integer.toHexString(loaderUtil.hashCode()));
                        }
                    }
                }
            } else {
                resultSet.addAll(sortedLoaders);
            }

            // Every entry was either removed from loaderSet or copied into resultSet, so the sizes
            // normally agree and the rewrite is skipped; on a mismatch the group is cleared and
            // refilled in place, keeping the stored instance.
            if (resultSet.size() > 0 && resultSet.size() != loaderSet.size()) {
                loaderSet.clear();
                loaderSet.addAll(resultSet);
            }

            // Debug listing only; the age shown is SystemClock.elapsedRealtime minus getTime
            // divided by 1000, so a getTime of 5000 at realtime 125000 prints 120.
            if (AdConfigManager2.isDebugMode()) {
                for (AdLoaderUtil loaderUtil : loaderSet) {
                    AdLoader loader = loaderUtil.loader;
                    AppLogger.debug(logTag,
                            StringDecoder.decode("") + loader.getLoaderName() +
                                    StringDecoder.decode("") + loader.getPositionId() +
                                    StringDecoder.decode("") + Integer.toHexString(loaderUtil.hashCode()) +
                                    StringDecoder.decode("") + (loader.getUseCount() == 0) +
                                    StringDecoder.decode("") + ((SystemClock.elapsedRealtime() - loaderUtil.getTime()) / 1000L) + StringDecoder.decode("") +
                                    loader.getBidPrice());
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 检查是否存在使用计数大于 0 的加载器
     */
    private boolean hasActiveLoaders(String key) {
        // Prunes the key's group and then returns true if any remaining loader has a use count
        // above zero; a null key, an absent key or an empty group gives false.
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (loaderSet != null && !loaderSet.isEmpty()) {
            loaderSet = pruneSet(loaderSet);
        }

        List<AdLoaderUtil> activeLoaders = new ArrayList<>();
        if (loaderSet != null) {
            for (AdLoaderUtil loaderUtil : loaderSet) {
                AdLoader loader = loaderUtil.loader;
                if (loader != null && loader.getUseCount() > 0) {
                    activeLoaders.add(loaderUtil);
                }
            }
        }

        boolean result = !activeLoaders.isEmpty();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 从集合中移除指定的加载器
     */
    public void removeLoader(String key, AdLoader loader) {
        // Removes one loader from the key's group. It first tries set.remove with a fresh
        // AdLoaderUtil.wrap(loader), which finds an entry through the set's ordering; if that
        // fails, replaceWithout removes by loader identity and installs a new set.
        // LoaderManager.requestLoaders(loaderSet, false) then runs with the set fetched at the
        // start. A null or absent key and an empty group cause no change.
        long startTime = System.currentTimeMillis();
        AppLogger.infoAt(logTag, StringDecoder.decode("") + key, 2);

        if (key == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);

            if (AdConfigManager2.isDebugMode()) {
                AppLogger.infoAt(logTag, StringDecoder.decode("") + key +
                        StringDecoder.decode("") + loaderSet.toString(), 2);
            }

            if (!loaderSet.isEmpty()) {
                AdLoaderUtil targetLoaderUtil = AdLoaderUtil.wrap(loader);
                boolean removed = loaderSet.remove(targetLoaderUtil);
                AppLogger.infoAt(logTag, StringDecoder.decode("") + removed, 2);

                if (removed) {
                    AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") +
                            loader.getPositionId() + StringDecoder.decode("") +
                            (loader.getLoadManager() == null ? "" : loader.<AdLoadManager2>getLoadManager().getPolicyId()) + StringDecoder.decode(""));

                    if (AdConfigManager2.isDebugMode()) {
                        AppLogger.infoAt(logTag, StringDecoder.decode("") + key +
                                StringDecoder.decode("") + loaderSet.toString(), 2);
                    }
                } else {
                    // replaceWithout stores a new set, which is why the debug line below reads the
                    // group again from loaderSets instead of using loaderSet.
                    replaceWithout(key, loaderSet, targetLoaderUtil);

                    if (AdConfigManager2.isDebugMode()) {
                        AppLogger.infoAt(logTag, StringDecoder.decode("") + key +
                                StringDecoder.decode("") + loaderSets.get(key).toString(), 2);
                    }
                }

                LoaderManager.requestLoaders(loaderSet, false);
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 转储所有加载器集合信息
     */
    public String dump() {
        // Lists each group as key, separator, the set's toString and a blank line, leaving out
        // keys that start with the decoded prefix. Iterating the ConcurrentHashMap's key set is
        // weakly consistent, so groups added meanwhile may or may not appear.
        long startTime = System.currentTimeMillis();
        StringBuffer dump = new StringBuffer(StringDecoder.decode(""));

        for (String key : loaderSets.keySet()) {
            if (key.startsWith(StringDecoder.decode(""))) {
                continue;
            }

            ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
            if (loaderSet != null) {
                dump.append(key).append(StringDecoder.decode("")).append(loaderSet.toString()).append("\n").append("\n");
            }
        }

        String result = dump.toString();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 转储单个键的加载器信息
     */
    public String dumpKey(String key) {
        // Returns a decoded header and, when the key has a group, the key followed by each entry's
        // position id with a separator after each, in set order; updateStatus uses this text as
        // the report suffix for a batch id.
        long startTime = System.currentTimeMillis();
        StringBuilder dump = new StringBuilder(StringDecoder.decode(""));

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (loaderSet != null) {
            dump.append(StringDecoder.decode("")).append(key).append(StringDecoder.decode(""));
            for (AdLoaderUtil entry : loaderSet) {
                dump.append(entry.loader.getPositionId()).append(StringDecoder.decode(""));
            }
        }

        String result = dump.toString();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 向集合中添加加载器
     */
    public void addLoaders(String key, Set<AdLoaderUtil> newLoaders, Set<AdLoaderUtil> duplicateLoaders) {
        // Merges a batch of wrapped loaders into the key's group, creating the group when absent.
        // Consumed loaders from newLoaders are first added to duplicateLoaders, and then every
        // loader not in duplicateLoaders is added. The group is trimmed with the batch's first
        // loader as target, newLoaders is cleared, and LoaderManager.requestLoaders(targetSet,
        // true) runs. A null or empty batch only logs and returns.
        long startTime = System.currentTimeMillis();
        AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));

        if (newLoaders == null || newLoaders.isEmpty()) {
            AppLogger.infoAt(logTag, StringDecoder.decode("") + key +
                    StringDecoder.decode(""), 2);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        // duplicateLoaders is written to whenever a new loader is consumed, so a caller may pass
        // null only when none of its loaders is consumed.
        for (AdLoaderUtil loaderUtil : newLoaders) {
            if (loaderUtil != null && loaderUtil.loader.isConsumed()) {
                duplicateLoaders.add(loaderUtil);
            }
        }

        AppLogger.info(logTag, StringDecoder.decode("") + key +
                StringDecoder.decode("") + newLoaders.toString());

        // A missing group is created empty and stored before any add, so the adds below land in
        // the set held by loaderSets.
        ConcurrentSkipListSet<AdLoaderUtil> targetSet = loaderSets.get(key);
        if (targetSet == null) {
            targetSet = new ConcurrentSkipListSet<>();
            loaderSets.put(key, targetSet);
        }

        if (duplicateLoaders == null || duplicateLoaders.size() == 0) {
            targetSet.addAll(newLoaders);
        } else {
            for (AdLoaderUtil loaderUtil : newLoaders) {
                if (!duplicateLoaders.contains(loaderUtil)) {
                    targetSet.add(loaderUtil);
                } else {
                    AppLogger.warnDefault(logTag, StringDecoder.decode("") +
                            key + StringDecoder.decode("") + loaderUtil.loader.getPositionId() +
                            StringDecoder.decode(""));
                }
            }
        }

        // The first element in newLoaders' own iteration order supplies the target whose manager
        // can protect entries while trimming; newLoaders is non-empty here because of the early
        // return.
        AdLoaderUtil firstUtil = newLoaders.iterator().next();
        trimToLimit(targetSet, firstUtil.loader);

        if (AppLogger.isEnabled()) {
            AppLogger.info(logTag, StringDecoder.decode("") + key +
                    StringDecoder.decode("") + targetSet.toString());
        }

        // The caller's set is emptied here, so it must not be relied on afterwards; the loaders
        // remain in the key's group.
        newLoaders.clear();

        if (AppLogger.isEnabled()) {
            AppLogger.info(logTag, StringDecoder.decode("") + key +
                    StringDecoder.decode("") + newLoaders.toString());
        }

        LoaderManager.requestLoaders(targetSet, true);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 为请求选择加载器
     */
    public AdLoader[] selectLoaders(AdRequest2 request) {
        // Picks up to two loaders for the request from the key's pruned group in set order. It
        // skips non-matching loaders when target matching is required, fresh ones in fresh-only
        // mode, and those LoaderManager.shouldSkip rejects against the first pick, and sets each
        // pick's floor price to -1.0. When a target is named, chooseLoader may then swap a loader
        // in or reorder the picks. Without reuse both picks are marked taken.
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        boolean enableBatch = request.isReuse();
        String targetLoaderName = request.getTargetName();
        String targetAdSourceId = request.getTargetTag();
        AdLoader failLoader = request.getCurrentLoader();
        boolean freshFirst = request.isFreshOnly();
        // A two-slot array is returned on every path; a missing key, an empty group or no eligible
        // loader leaves both slots null.
        AdLoader[] selectedLoaders = new AdLoader[2];

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return selectedLoaders;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        AdLoaderUtil loaderSets2 = null;
        int validLoaderCount = 0;

        if (loaderSet != null && !loaderSet.isEmpty()) {
            loaderSet = pruneSet(loaderSet);
            if (loaderSet.isEmpty()) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990479994L) {
                    System.out.println(elapsedTime + "");
                }
                return selectedLoaders;
            }

            Iterator<AdLoaderUtil> iterator = loaderSet.iterator();
            AppLogger.info(logTag, StringDecoder.decode(""));

            // Target matching is enforced only for keys with the decoded prefix when
            // AdPositionManager reports targetLoaderName as blacklisted; otherwise every loader
            // passes the match test.
            boolean needMatch = key.startsWith(StringDecoder.decode("")) &&
                    AdPositionManager.getInstance().isBlacklisted(targetLoaderName);

            while (iterator.hasNext() && validLoaderCount < 2) {
                AppLogger.info(logTag, StringDecoder.decode("") + validLoaderCount);

                AdLoaderUtil loaderUtil = iterator.next();
                AdLoader loader = loaderUtil.loader;

                boolean matchesTarget = !needMatch ||
                        (!TextUtils.isEmpty(loader.getLoaderName()) && loader.getLoaderName().equals(targetLoaderName)) ||
                        (!TextUtils.isEmpty(loader.getAdSourceId()) && loader.getAdSourceId().equals(targetAdSourceId));

                if (!matchesTarget) {
                    continue;
                }

                // In fresh-only mode an entry that AdLoadCache.isFresh accepts is never picked; it
                // is reported with code 1 through StatsReporter unless it is the request's current
                // loader, which is only logged. Both paths move on to the next entry.
                if (freshFirst && AdLoadCache.isFresh(loader)) {
                    AppLogger.debug(logTag, StringDecoder.decode("") + key +
                            StringDecoder.decode("") + loader.getPositionId() +
                            StringDecoder.decode("") + loader.getLoadStatus() +
                            StringDecoder.decode("") + loader.getLoaderName() +
                            StringDecoder.decode(""));

                    if (failLoader != null && loader == failLoader) {
                        AppLogger.debug(StringDecoder.decode(""),
                                StringDecoder.decode("") + loader.getLoaderName() +
                                        StringDecoder.decode("") + loader.getPositionId() +
                                        StringDecoder.decode(""));
                    } else {
                        StatsReporter.reportWithCode(loader.getPositionParams(), 1);
                        continue;
                    }
                    continue;
                }

                if (AdConfigManager2.isDebugMode()) {
                    if (enableBatch) {
                        AppLogger.info(logTag, StringDecoder.decode("") + key +
                                StringDecoder.decode("") + loader.getPositionId() +
                                StringDecoder.decode("") +
                                (loader.getLoadManager() != null ? loader.<AdLoadManager2>getLoadManager().getPolicyId() : "") +
                                StringDecoder.decode(""));
                    } else {
                        AppLogger.info(logTag, StringDecoder.decode("") + key +
                                StringDecoder.decode("") + loader.getPositionId() +
                                StringDecoder.decode("") +
                                (loader.getLoadManager() != null ? loader.<AdLoadManager2>getLoadManager().getPolicyId() : "") +
                                StringDecoder.decode(""));
                    }
                }

                if (AdConfigManager2.isDebugMode()) {
                    AppLogger.info(logTag, StringDecoder.decode("") + key +
                            StringDecoder.decode("") + loaderSet.toString());
                }

                // shouldSkip compares each candidate with the first pick, which is still null
                // while the first slot is being filled.
                if (LoaderManager.shouldSkip(logTag, selectedLoaders[0], loader)) {
                    continue;
                }

                // The floor price is reset on every loader handed out; takeLoader does the same.
                loader.<AdPositionParams>getPositionParams().setFloorPrice(-1.0);
                selectedLoaders[validLoaderCount++] = loader;
                // Ends as the wrapper of the last accepted loader, so with two picks it is the
                // second one, and it becomes chooseLoader's default below.
                loaderSets2 = loaderUtil;
            }
        }

        // Example: picks A and B both priced 5 and chooseLoader returns C gives [C, A]; with A at
        // 6 and B at 5 the result is [A, C]; if the returned loader is B and the prices are equal,
        // the slots swap to [B, A]. With one pick, the returned loader replaces it.
        if (validLoaderCount > 0 &&
                (!TextUtils.isEmpty(targetLoaderName) || !TextUtils.isEmpty(targetAdSourceId))) {
            AdLoaderUtil loaderUtil = chooseLoader(request, loaderSets2, loaderSet);
            AdLoader loader = loaderUtil.loader;

            if (validLoaderCount == 2) {
                AdLoader firstLoader = selectedLoaders[0];
                AdLoader secondLoader = selectedLoaders[1];
                if (loader != firstLoader && loader != secondLoader) {
                    if (firstLoader.getPrice() == secondLoader.getPrice()) {
                        selectedLoaders[0] = loader;
                        selectedLoaders[1] = firstLoader;
                    } else {
                        selectedLoaders[1] = loader;
                    }
                } else if (firstLoader.getPrice() == secondLoader.getPrice() && secondLoader == loader) {
                    AdLoader temp = selectedLoaders[0];
                    selectedLoaders[0] = selectedLoaders[1];
                    selectedLoaders[1] = temp;
                }
            } else {
                selectedLoaders[0] = loader;
            }
        }

        // With reuse off, each returned loader is marked taken; with reuse on they are left
        // unmarked.
        if (!enableBatch) {
            for (int i = 0; i < 2; i++) {
                if (selectedLoaders[i] != null) {
                    selectedLoaders[i].markTaken();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return selectedLoaders;
    }

    /**
     * 检查是否存在可用的加载器
     */
    public boolean hasLoaders(String key) {
        // Calls hasMatchingLoader with null targets and the negation of isFeatureEnabled() as its
        // enableBatch flag.
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(key, null, null, !isFeatureEnabled());

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 查询广告位管理器的开关状态
     */
    public boolean isFeatureEnabled() {
        // Returns AdPositionManager's isDisabled value as is; takeLoader and chooseLoader skip
        // isUsable loaders only when it is true, and hasLoaders and hasSpecificLoader pass its
        // negation on.
        long startTime = System.currentTimeMillis();
        boolean disabled = AdPositionManager.getInstance().isDisabled();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return disabled;
    }

    /**
     * 检查是否存在匹配的加载器
     */
    public boolean hasMatchingLoader(String key, String targetLoaderName, String targetAdSourceId, boolean enableBatch) {
        // Returns false for a null key, an absent key or a group that is empty after pruning. When
        // target matching is required, it returns true at the first loader whose name or ad source
        // id matches, skipping isUsable loaders unless enableBatch is set. Otherwise enableBatch
        // returns true at once, and without it true needs a loader with use count above zero.
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (loaderSet != null && !loaderSet.isEmpty()) {
            loaderSet = pruneSet(loaderSet);
        }

        if (loaderSet != null && !loaderSet.isEmpty()) {
            boolean needMatch = key.startsWith(StringDecoder.decode("")) &&
                    AdPositionManager.getInstance().isBlacklisted(targetLoaderName);

            if (needMatch) {
                for (AdLoaderUtil loaderUtil : loaderSet) {
                    AdLoader loader = loaderUtil.loader;

                    if (!enableBatch && isUsable(loader)) {
                        continue;
                    }

                    boolean matches = (!TextUtils.isEmpty(loader.getLoaderName()) && loader.getLoaderName().equals(targetLoaderName)) ||
                            (!TextUtils.isEmpty(loader.getAdSourceId()) && loader.getAdSourceId().equals(targetAdSourceId));

                    if (matches) {
                        long elapsedTime = System.currentTimeMillis() - startTime;
                        if (elapsedTime > 1747990479994L) {
                            System.out.println(elapsedTime + "");
                        }
                        return true;
                    }
                }
            } else {
                if (enableBatch) {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > 1747990479994L) {
                        System.out.println(elapsedTime + "");
                    }
                    return true;
                }

                for (AdLoaderUtil loaderUtil : loaderSet) {
                    if (loaderUtil.loader.getUseCount() > 0) {
                        long elapsedTime = System.currentTimeMillis() - startTime;
                        if (elapsedTime > 1747990479994L) {
                            System.out.println(elapsedTime + "");
                        }
                        return true;
                    }
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return false;
    }

    /**
     * 获取所有加载器集合
     */
    public Collection<? extends SortedSet<AdLoaderUtil>> getAllSets() {
        // The values view is live and backed by the ConcurrentHashMap, so callers see later
        // additions and replacements, and removing through it removes the matching keys.
        long startTime = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<AdLoaderUtil>> sets = this.loaderSets.values();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return sets;
    }

    /**
     * 获取指定键的加载器
     */
    public Set<AdLoaderUtil> getLoaders(String key, boolean prune) {
        // Returns the stored set itself, not a copy; with prune true a non-empty group is pruned
        // first, which may report and remove entries, and the result is still the stored instance.
        // A null or absent key gives null.
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (prune && loaderSet != null && loaderSet.size() > 0) {
            loaderSet = pruneSet(loaderSet);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return loaderSet;
    }

    /**
     * 获取最佳加载器
     */
    public AdLoader takeLoader(AdRequest2 request) {
        // Returns one loader for the request, or null. After pruning the key's group it walks
        // entries in order; each entry that passes target matching when required and the isUsable
        // check becomes chooseLoader's default, and chooseLoader's result is the candidate. A
        // fresh candidate in fresh-only mode is skipped. The first accepted candidate has its
        // floor price reset, is marked taken unless reuse is on, and is returned.
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        boolean enableBatch = request.isReuse();
        String targetLoaderName = request.getTargetName();
        String targetAdSourceId = request.getTargetTag();
        AdLoader failedLoader = request.getCurrentLoader();
        boolean popByFresh = request.isFreshOnly();
        boolean onlyCache = request.isNoCache();

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (loaderSet == null || loaderSet.isEmpty()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        ConcurrentSkipListSet<AdLoaderUtil> prunedSet = pruneSet(loaderSet);
        if (prunedSet.isEmpty()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        // Same rule as in selectLoaders: name or ad source id matching is enforced only for
        // prefixed keys whose target name AdPositionManager reports as blacklisted.
        boolean needMatch = key.startsWith(StringDecoder.decode("")) &&
                AdPositionManager.getInstance().isBlacklisted(targetLoaderName);
        boolean currentLoaderCandidate = false;

        for (AdLoaderUtil loaderUtil : prunedSet) {
            AdLoader loader = loaderUtil.loader;
            int statusCode = loader.getLoadStatus();

            if (needMatch) {
                boolean matches = (!TextUtils.isEmpty(loader.getLoaderName()) && loader.getLoaderName().equals(targetLoaderName)) ||
                        (!TextUtils.isEmpty(loader.getAdSourceId()) && loader.getAdSourceId().equals(targetAdSourceId));

                if (!matches) {
                    continue;
                }
            }

            AppLogger.infoAt(logTag, StringDecoder.decode("") + targetLoaderName +
                    StringDecoder.decode("") + targetAdSourceId, 2);

            // Unless the request sets no-cache, a loader with use count zero that is not reserved
            // is passed over while isFeatureEnabled() is true, leaving only used or reserved
            // loaders as defaults for chooseLoader.
            if (!onlyCache && isFeatureEnabled() && isUsable(loader)) {
                AppLogger.info(logTag, StringDecoder.decode("") + key +
                        StringDecoder.decode("") + loader.getPositionId() +
                        StringDecoder.decode("") + loader.getPrice() +
                        StringDecoder.decode("") +
                        (loader.getLoadManager() == null ? "" : loader.<AdLoadManager2>getLoadManager().getPolicyId()) +
                        StringDecoder.decode(""));
                continue;
            }

            // chooseLoader may return another equal-priced entry that better fits the targets, so
            // the loader checked and returned below can differ from the entry being walked.
            AdLoader currentLoader = chooseLoader(request, loaderUtil, prunedSet).loader;

            if (popByFresh && AdLoadCache.isFresh(currentLoader)) {
                AppLogger.debug(logTag, StringDecoder.decode("") + key +
                        StringDecoder.decode("") + currentLoader.getPositionId() +
                        StringDecoder.decode("") + statusCode +
                        StringDecoder.decode("") + currentLoader.getLoaderName() +
                        StringDecoder.decode(""));

                // A fresh candidate is reported with code 1 unless it is the request's current
                // loader; that one is only remembered, and it is reported once a different loader
                // is accepted.
                if (failedLoader == null || currentLoader != failedLoader) {
                    StatsReporter.reportWithCode(currentLoader.getPositionParams(), 1);
                    continue;
                }
                currentLoaderCandidate = true;
                continue;
            }

            if (currentLoaderCandidate && currentLoader != failedLoader) {
                StatsReporter.reportWithCode(failedLoader.getPositionParams(), 1);
            }

            if (AdConfigManager2.isDebugMode()) {
                if (enableBatch) {
                    AppLogger.info(logTag, StringDecoder.decode("") + key +
                            StringDecoder.decode("") + currentLoader.getPositionId() +
                            StringDecoder.decode("") +
                            (currentLoader.getLoadManager() == null ? "" : currentLoader.<AdLoadManager2>getLoadManager().getPolicyId()) +
                            StringDecoder.decode(""));
                } else {
                    AppLogger.info(logTag, StringDecoder.decode("") + key +
                            StringDecoder.decode("") + currentLoader.getPositionId() +
                            StringDecoder.decode("") +
                            (currentLoader.getLoadManager() == null ? "" : currentLoader.<AdLoadManager2>getLoadManager().getPolicyId()) +
                            StringDecoder.decode(""));
                }
            }

            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(logTag, StringDecoder.decode("") + key +
                        StringDecoder.decode("") + prunedSet.toString());
            }

            // With reuse on, the loader is returned without being marked taken.
            if (!enableBatch) {
                currentLoader.markTaken();
            }

            currentLoader.<AdPositionParams>getPositionParams().setFloorPrice(-1.0);

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return currentLoader;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return null;
    }

    /**
     * 检查加载器是否可用
     */
    public boolean isUsable(AdLoader loader) {
        // Usable here means non-null, use count zero and not reserved; callers skip such loaders
        // while isFeatureEnabled() is true, and countLoaders counts the loaders that fail this
        // test.
        long startTime = System.currentTimeMillis();
        boolean usable = loader != null && loader.getUseCount() == 0 && !loader.isReserved();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return usable;
    }

    /**
     * 获取指定键的加载器数量
     */
    public int countLoaders(String key, boolean unexpiredOnly) {
        // After pruning, unexpiredOnly true counts each non-null loader, while false counts only
        // those isUsable rejects. Example: A with use count 0, B with 2 and C with 0 but reserved
        // gives 3 for true and 2 for false. A null or absent key gives 0.
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return 0;
        }

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return 0;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (loaderSet != null && !loaderSet.isEmpty()) {
            loaderSet = pruneSet(loaderSet);
        }

        List<AdLoaderUtil> countedLoaders = new ArrayList<>();
        if (loaderSet != null) {
            for (AdLoaderUtil loaderUtil : loaderSet) {
                AdLoader loader = loaderUtil.loader;
                if (loader != null) {
                    if (unexpiredOnly) {
                        countedLoaders.add(loaderUtil);
                    } else if (!isUsable(loader)) {
                        countedLoaders.add(loaderUtil);
                    }
                }
            }
        }

        int count = countedLoaders.size();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return count;
    }

    /**
     * 添加加载器到集合
     */
    public void addLoader(String key, AdLoader loader) {
        // Adds one ready, unconsumed loader to the key's group. Depending on its load manager the
        // loader is prepared for queueing, bidding or caching, and the group is trimmed only
        // without a manager, in serial or parallel mode, or when the manager neither bids nor
        // caches. What is stored is loader.toCachedLoader() wrapped by AdLoaderUtil.wrap, and
        // afterwards all entries get fresh sort indices.
        long startTime = System.currentTimeMillis();

        if (loader == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        // A loader that is not ready is dropped with only a debug log, and a consumed one is
        // dropped the same way below.
        if (!loader.isReady()) {
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(logTag, StringDecoder.decode("") + key +
                        StringDecoder.decode("") + loader.getPositionId() +
                        StringDecoder.decode("") +
                        (loader.getLoadManager() != null ? loader.<AdLoadManager2>getLoadManager().getPolicyId() : "") +
                        StringDecoder.decode(""));
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        if (loader.isConsumed()) {
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(logTag, StringDecoder.decode("") + key +
                        StringDecoder.decode("") + loader.getPositionId() +
                        StringDecoder.decode("") +
                        (loader.getLoadManager() != null ? loader.<AdLoadManager2>getLoadManager().getPolicyId() : "") +
                        StringDecoder.decode(""));
            }

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        boolean needTrim = true;
        AdLoadManager2 batchController = loader.getLoadManager();
        if (batchController == null) {
            needTrim = true;
        } else if (batchController.isSerial() || batchController.isParallel()) {
            loader.prepareForQueue();
            needTrim = true;
        } else if (batchController.isBidding()) {
            loader.prepareForBidding();
            needTrim = false;
        } else if (!batchController.isCaching()) {
            needTrim = true;
        } else {
            loader.prepareForCache();
            needTrim = false;
        }

        // The cached form enters the group, while trimming below still uses the original loader as
        // the target whose manager can protect entries.
        AdLoader usingLoader = loader.toCachedLoader();

        ConcurrentSkipListSet<AdLoaderUtil> targetSet;
        if (loaderSets.containsKey(key)) {
            targetSet = loaderSets.get(key);
            if (targetSet == null) {
                targetSet = new ConcurrentSkipListSet<>();
            }
        } else {
            targetSet = new ConcurrentSkipListSet<>();
            loaderSets.put(key, targetSet);
        }

        targetSet.add(AdLoaderUtil.wrap(usingLoader));

        if (AdConfigManager2.isDebugMode()) {
            AppLogger.infoAt(logTag, StringDecoder.decode("") + key +
                    StringDecoder.decode("") + usingLoader.getPositionId() +
                    StringDecoder.decode("") + usingLoader.getPrice() +
                    StringDecoder.decode("") +
                    (usingLoader.getLoadManager() != null ? usingLoader.<AdLoadManager2>getLoadManager().getPolicyId() : "") +
                    StringDecoder.decode(""), 2);
        }

        if (needTrim) {
            trimToLimit(targetSet, loader);
        }

        // Indices start at 1 only when the manager is nested and the loader has a previous loader,
        // otherwise at 0; three entries in the nested case get 1, 2 and 3.
        assignIndices(targetSet,
                batchController != null && batchController.isNested() && loader.getPrevious() != null ? 1 : 0);

        loaderSets.put(key, targetSet);

        if (AdConfigManager2.isDebugMode()) {
            AppLogger.infoAt(logTag, StringDecoder.decode("") + key +
                    StringDecoder.decode("") + targetSet.toString(), 2);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 查找指定条件的加载器
     */
    public AdLoader findLoader(String key, String loaderName, int statusCode) {
        // Returns the first loader in set order that is not expired or consumed, has exactly
        // loaderName, and passes isAvailable with statusCode as the mode. It neither prunes nor
        // marks the loader taken. A null loaderName, an absent key or no match gives null.
        long startTime = System.currentTimeMillis();

        if (loaderName == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        if (!loaderSets.containsKey(key)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
        if (loaderSet == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        for (AdLoaderUtil loaderUtil : loaderSet) {
            if (loaderUtil.isExpired()) {
                continue;
            }

            AdLoader loader = loaderUtil.loader;
            if (loader != null && !loader.isConsumed() &&
                    loaderName.equals(loader.getLoaderName()) &&
                    isAvailable(loader, statusCode)) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990479994L) {
                    System.out.println(elapsedTime + "");
                }
                return loader;
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return null;
    }

    /**
     * 转储带特定前缀键的加载器
     */
    public String dumpPrefixed() {
        // Lists only groups whose key starts with the decoded prefix tested here, in the same
        // layout as dump: key, separator, the set's toString and a blank line.
        long startTime = System.currentTimeMillis();
        StringBuffer dump = new StringBuffer(StringDecoder.decode(""));

        for (String key : loaderSets.keySet()) {
            if (key.startsWith(StringDecoder.decode(""))) {
                ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);
                if (loaderSet != null) {
                    dump.append(key).append(StringDecoder.decode("")).append(loaderSet.toString())
                            .append("\n").append("\n");
                }
            }
        }

        String result = dump.toString();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 检查是否存在带标志的加载器
     */
    public boolean hasLoadersWithFlag(String key, boolean flag) {
        // Same as hasLoaders, except the caller supplies the enableBatch flag directly instead of
        // the negated isFeatureEnabled() value.
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(key, null, null, flag);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 检查是否存在特定条件的加载器
     */
    public boolean hasSpecificLoader(String key, String loaderName, String adSourceId) {
        // Like hasLoaders, but the loader name and ad source id are passed on; they matter only
        // when the key requires target matching.
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(key, loaderName, adSourceId, !isFeatureEnabled());

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 添加所有加载器到集合
     */
    public void addAllLoaders(String key, Set<AdLoaderUtil> loaders) {
        long startTime = System.currentTimeMillis();
        // Delegates to addLoaders with a null duplicate set; the given set is cleared once its
        // loaders are stored.
        addLoaders(key, loaders, null);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 当加载器集合为空时的回调
     */
    public void onSetEmpty(int reason) {
        // pruneSet calls this with the load status of the last loader it examined, once a prune
        // that removed something left the group null or empty.
        long startTime = System.currentTimeMillis();
        // 空实现，可由子类重写
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 修剪加载器集合，移除过期和已缓存的加载器
     */
    public ConcurrentSkipListSet<AdLoaderUtil> pruneSet(ConcurrentSkipListSet<AdLoaderUtil> loaderSet) {
        // Scans the set once and removes each entry that is expired, carries flag 4, 8, 2 or 16
        // (tested in that order), or is consumed, reporting each through updateStatus. For a
        // removed loader whose use count was zero, consumed ones excepted, findBestCached supplies
        // a replacement for handleReplacement. Entries whose remove returned false are then
        // removed by id. Returns the same set, or null for null input.
        long startTime = System.currentTimeMillis();

        if (loaderSet == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        boolean anyPruned = false;
        // Overwritten for every entry, so onSetEmpty receives the load status of the last entry
        // scanned, which need not be one that was removed.
        int reason = -1;
        List<AdLoader> duplicates = new ArrayList<>();
        AdLoader activeLoader;

        for (AdLoaderUtil loaderUtil : loaderSet) {
            activeLoader = loaderUtil.loader;
            // The use count is read before any removal; only loaders unused at that moment lead to
            // a replacement lookup.
            boolean roommateEmpty = activeLoader.getUseCount() == 0;
            reason = activeLoader.getLoadStatus();
            boolean removed = false;
            boolean needsCallback = false;

            // 检查过期
            if (loaderUtil.isExpired()) {
                updateStatus(activeLoader, 1, 0);
                removed = loaderSet.remove(loaderUtil);
                AppLogger.debug(logTag, StringDecoder.decode("") + activeLoader.getLoaderName() +
                        StringDecoder.decode("") + activeLoader.getPositionId() +
                        StringDecoder.decode("") + activeLoader.getPrice() +
                        StringDecoder.decode("") + removed);
                needsCallback = true;
            } else if (activeLoader.hasFlag(4)) {
                updateStatus(activeLoader, 3, 4);
                removed = loaderSet.remove(loaderUtil);
                AppLogger.debug(logTag, StringDecoder.decode("") + activeLoader.getLoaderName() +
                        StringDecoder.decode("") + activeLoader.getPositionId() +
                        StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
                needsCallback = true;
            } else if (activeLoader.hasFlag(8)) {
                updateStatus(activeLoader, 3, 8);
                removed = loaderSet.remove(loaderUtil);
                AppLogger.debug(logTag, StringDecoder.decode("") + activeLoader.getLoaderName() +
                        StringDecoder.decode("") + activeLoader.getPositionId() +
                        StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
                needsCallback = true;
            } else if (activeLoader.hasFlag(2)) {
                updateStatus(activeLoader, 3, 2);
                removed = loaderSet.remove(loaderUtil);
                AppLogger.debug(logTag, StringDecoder.decode("") + activeLoader.getLoaderName() +
                        StringDecoder.decode("") + activeLoader.getPositionId() +
                        StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
                needsCallback = true;
            } else if (activeLoader.hasFlag(16)) {
                updateStatus(activeLoader, 3, 16);
                loaderSet.remove(loaderUtil);
                AppLogger.debug(logTag, StringDecoder.decode("") + activeLoader.getLoaderName() +
                        StringDecoder.decode("") + activeLoader.getPositionId() +
                        StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
                needsCallback = true;
            } else if (activeLoader.isConsumed()) {
                updateStatus(activeLoader, 2, 0);
                removed = loaderSet.remove(loaderUtil);
                AppLogger.debug(logTag, StringDecoder.decode("") + activeLoader.getLoaderName() +
                        StringDecoder.decode("") + activeLoader.getPositionId() +
                        StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
                needsCallback = true;
                // Forcing this false means a consumed loader is never passed to handleReplacement.
                roommateEmpty = false;
            }

            if (needsCallback && roommateEmpty) {
                AdLoader bestLoader = findBestCached(activeLoader);
                handleReplacement(loaderUtil.loader, bestLoader);
            }

            // A remove that found nothing under the set's ordering sends the loader to
            // removeDuplicates, which matches on request id and position id instead.
            if (needsCallback && !removed) {
                duplicates.add(activeLoader);
            }
            anyPruned |= needsCallback;
        }

        if (duplicates.size() != 0) {
            // removeDuplicates refills the same instance, so loaderSet still refers to the stored
            // group.
            loaderSet = removeDuplicates(loaderSet, duplicates);
            duplicates.clear();
        }

        // requestLoaders runs after any prune that removed or flagged an entry, and after
        // onSetEmpty when the group ended empty.
        if (anyPruned) {
            if (loaderSet == null || loaderSet.size() == 0) {
                onSetEmpty(reason);
            }
            LoaderManager.requestLoaders(loaderSet, false);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return loaderSet;
    }

    /**
     * 清除指定键的加载器
     */
    public void clearKey(String key) {
        // Empties the key's set in place but keeps the key mapped, so containsKey stays true and
        // later adds reuse the same set; no reports, replacements or LoaderManager calls happen
        // here.
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));

        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderUtil> loaderSet = loaderSets.get(key);

            if (loaderSet != null) {
                loaderSet.clear();

                if (AdConfigManager2.isDebugMode()) {
                    AppLogger.info(logTag, StringDecoder.decode("") + key +
                            StringDecoder.decode("") + loaderSet.toString());
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取加载器集合的快照
     */
    public Set<AdLoaderUtil> snapshotLoaders(String key) {
        // Returns the stored set itself, unpruned, through getLoaders(key, false); it is not a
        // copy.
        long startTime = System.currentTimeMillis();
        Set<AdLoaderUtil> loaders = getLoaders(key, false);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990479994L) {
            System.out.println(elapsedTime + "");
        }
        return loaders;
    }

    /**
     * 单例实例类
     */
    public static class Instances {

        /**
         * 策略实例对象
         */
        private static final Strategy sessionStore;

        /**
         * 加载器来源实例对象
         */
        private static final LoaderSource strategyStore;

        /**
         * 追踪器实例对象
         */
        private static final Tracker tracker;

        /**
         * 加载器组工厂实例对象
         */
        private static final GroupFactory groupFactory;

        static {
            // All four shared objects are created once, when Instances is first initialized, and
            // the getters below only return them. The field sessionStore holds the AdLoaderCache
            // returned by getStrategyStore, and strategyStore holds the SessionStoreImpl returned
            // by getSessionStore.
            sessionStore = new AdLoaderCache();
            strategyStore = new SessionStoreImpl();
            tracker = new AdLoaderCache2();
            groupFactory = new GroupFactoryImpl();
        }

        /**
         * 构造方法
         */
        private Instances() {
        }

        /**
         * 获取策略实例
         */
        public static Strategy getStrategyStore() {
            // Returns the AdLoaderCache made in the static block; the outer getStrategy leads
            // here.
            long startTime = System.currentTimeMillis();
            Strategy strategy = sessionStore;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return strategy;
        }

        /**
         * 获取会话存储实例
         */
        public static LoaderSource getSessionStore() {
            // Returns the SessionStoreImpl made without arguments; the outer getSessionStore,
            // getInstance and getPrimaryLoaders all lead here.
            long startTime = System.currentTimeMillis();
            LoaderSource loaderSource = strategyStore;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return loaderSource;
        }

        /**
         * 获取追踪器实例
         */
        public static Tracker getTrackerInstance() {
            // Returns the AdLoaderCache2 made in the static block, reached through the outer
            // getTracker.
            long startTime = System.currentTimeMillis();
            Tracker tracker = Instances.tracker;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return tracker;
        }

        /**
         * 获取加载器组工厂实例
         */
        public static GroupFactory getGroupFactory() {
            // Returns the GroupFactoryImpl made without arguments; the outer getLoaderFactory
            // leads here, while createGroup makes keyed ones instead.
            long startTime = System.currentTimeMillis();
            GroupFactory factory = groupFactory;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990479994L) {
                System.out.println(elapsedTime + "");
            }
            return factory;
        }
    }
}
