/*
 * Picks which ad loader a position should use by querying up to four candidate sources (preset
 * strategy, tracker, session cache and bidding factory), each behind its own config gate, then
 * comparing the winner against the loader already held. pickBestLoader returns a single
 * replacement or null, while pickBestLoaders returns a two-slot array holding the accepted
 * replacement and a backup. buildLoaderList merges every candidate from the enabled sources into
 * one sorted list of AdEvent2. Equal prices against the old loader are settled by getLoaderRank.
 * The class keeps no fields, so results depend only on the arguments and the static managers and
 * caches it reads.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选择器
 */
public class LoaderPicker {

    /**
     * 寻找最佳广告
     *
     * @param positionId     广告位置id
     * @param adPlayer2      广告位信息
     * @param oldLoader      老广告实例
     * @param isUserRequest  是否为用户请求
     * @param isSelectBehind 为 false 时标记选中的广告
     * @return 新广告实例，没有更合适的广告时为 null
     */
    @Nullable
    public static AdLoader pickBestLoader(@NonNull String positionId, @NonNull AdLoadManager2 adPlayer2,
                                          @Nullable AdLoader oldLoader, boolean isUserRequest, boolean isSelectBehind) {
        // -1 stands in for "no old loader", so any new price of 0 or more passes the lower-price
        // check below and the new loader is taken.
        double oldLoaderPrice = -1;

        if (oldLoader != null) {
            oldLoaderPrice = oldLoader.getPrice();
        }

        // The config may be null; only the cache gate checks for null itself, while the other
        // gates receive it unchanged.
        final PositionConfigBean positionInfo = ConfigManager.getPositionConfig(positionId);

        // Each source is looked up by a different key: strategy by the flags string, tracker by
        // state text plus result text, session store by this id, and bidding by the factory key.
        // adUnitId only tags the log lines.
        final String supplyPosId = adPlayer2.getVAdPosIdOrPosId();
        final String flagsString = adPlayer2.getFlagsString();
        final String stateText = adPlayer2.getStateText();
        final String biddingPosId = adPlayer2.getFactoryKey();
        final String adUnitId = adPlayer2.getAdUnitId();

        AdLoader presetLoader = null;
        AdLoader trackerLoader = null;
        AdLoader cacheLoader = null;
        AdLoader biddingLoader = null;

        // A source whose gate is closed leaves its loader null, and pickHigherPrice then drops it
        // from the comparison.
        if (AdPreloadManager.getInstance().isSourceAllowed(positionId, positionInfo)) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            presetLoader = AdLoaderCache3.getStrategy().findBestLoader(flagsString, oldLoader, isUserRequest, true);
            if (presetLoader != null) {
                AppLogger.debug(adUnitId, StringDecoder.decode("") + presetLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + presetLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId, StringDecoder.decode(""));
        }

        if (AdPositionManager.isEnabledByConfig()) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            trackerLoader = AdLoaderCache3.getTracker()
                    .findBestTrackerLoader(stateText, positionId, adPlayer2.getResultText(), oldLoader, isUserRequest, true);
            if (trackerLoader != null) {
                AppLogger.debug(adUnitId, StringDecoder.decode("") + trackerLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + trackerLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId, StringDecoder.decode(""));
        }

        // A missing position config turns the cache source off, since the null check comes before
        // isEnableCache.
        if (positionInfo != null && positionInfo.isEnableCache()) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            cacheLoader = AdLoaderCache3.getSessionStore().findBestCacheLoader(supplyPosId, oldLoader, isUserRequest, true);
            if (cacheLoader != null) {
                AppLogger.debug(adUnitId, StringDecoder.decode("") + cacheLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + cacheLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId,
                    StringDecoder.decode(""));
        }

        if (AdPoolManager.getInstance().canShowPosition(positionId, positionInfo)) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            biddingLoader = AdLoaderCache3.getLoaderFactory().findBestBiddingLoader(biddingPosId, oldLoader, isUserRequest);
            if (biddingLoader != null) {
                AppLogger.debug(adUnitId, StringDecoder.decode("") + biddingLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + biddingLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId, StringDecoder.decode(""));
        }
        // pickHigherPrice keeps its first argument on equal prices, so this nesting sets tie
        // priority as cache, then preset, then bidding, then tracker. Example: cache 5.0, bidding
        // 5.0, tracker 4.0 with no preset gives bidding from the inner call, then cache, because
        // 5.0 >= 5.0.
        AdLoader bestLoader = pickHigherPrice(cacheLoader,
                pickHigherPrice(presetLoader,
                        pickHigherPrice(biddingLoader, trackerLoader)));

        if (bestLoader != null) {
            // If the best candidate is the loader already in use, there is nothing to switch to,
            // so the caller gets null.
            if (bestLoader == oldLoader) {
                AppLogger.debug(adUnitId, StringDecoder.decode(""));
                return null;
            } else {
                final double newPrice = bestLoader.getPrice();
                AppLogger.debug(adUnitId,
                        StringDecoder.decode("") + bestLoader.getPositionId()
                                + StringDecoder.decode("") + bestLoader.getLoaderName()
                                + StringDecoder.decode("") + newPrice);

                // For a user request whose old loader is still fresh, this branch only logs and
                // falls through, so the new loader is taken whatever its price.
                if (isUserRequest
                        && oldLoader != null
                        && AdLoadCache.isFresh(oldLoader)) {
                    AppLogger.debug(adUnitId,
                            StringDecoder.decode("") + newPrice);
                } else if (newPrice < oldLoaderPrice) {
                    // 比老广告的价格低，放弃
                    AppLogger.debug(adUnitId,
                            StringDecoder.decode("") + newPrice + StringDecoder.decode("") + oldLoaderPrice + StringDecoder.decode(""));
                    return null;
                } else if (newPrice == oldLoaderPrice) {
                    // 优先级判断
                    int newRank = getLoaderRank(bestLoader);
                    // getLoaderRank returns -1 for a null old loader, so without one the new
                    // loader always wins the tie, because every rank for a real loader is at least
                    // 0.
                    int oldRank = getLoaderRank(oldLoader);
                    // On equal price the old loader stays when its rank is equal or higher.
                    // Example: old non-bidding (10) against new bidding-only (9) keeps the old
                    // one.
                    if (oldRank >= newRank) {
                        AppLogger.debug(adUnitId,
                                StringDecoder.decode("") + newPrice + StringDecoder.decode("") + bestLoader.getLoaderName() + StringDecoder.decode("") + oldLoader.getLoaderName() + StringDecoder.decode(""));
                        return null;
                    }
                }
                // Callers that pass isSelectBehind as true get the loader back unmarked and must
                // mark it themselves.
                if (!isSelectBehind) {
                    bestLoader.markSelected();
                }
                return bestLoader;
            }
        }

        return null;
    }

    /**
     * A null-tolerant maximum by price. Either argument may be null, both null gives null, and
     * equal prices return loader1.
     */
    @Nullable
    private static AdLoader pickHigherPrice(@Nullable AdLoader loader1, @Nullable AdLoader loader2) {
        if (loader2 == null) {
            return loader1;
        }
        if (loader1 == null) {
            return loader2;
        }
        return loader1.getPrice() >= loader2.getPrice() ? loader1 : loader2;
    }

    /** 静态方法：添加广告实例 */
    private static void addLoaders(Collection<AdLoaderUtil> entries, AdLoader... loaders) {
        // Null arrays and null elements are skipped. When the collection is a Set, an entry it
        // considers equal to one already present is not added a second time.
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    entries.add(new AdLoaderUtil(loader));
                }
            }
        }
    }

    /**
     * 寻找最佳广告及备选广告
     *
     * @param positionId     广告位置id
     * @param adPlayer2      广告位信息
     * @param oldLoader      老广告实例
     * @param isUserRequest  是否为用户请求
     * @param isSelectBehind 为 false 时标记选中的广告
     * @return 第一个为选中的新广告实例，第二个为备选广告
     */
    public static AdLoader[] pickBestLoaders(String positionId, AdLoadManager2 adPlayer2, AdLoader oldLoader, boolean isUserRequest, boolean isSelectBehind) {
        // Same -1 sentinel as in pickBestLoader.
        double oldLoaderPrice = -1;
        if (oldLoader != null) {
            oldLoaderPrice = oldLoader.getPrice();
        }
        final PositionConfigBean positionInfo = ConfigManager.getPositionConfig(positionId);
        final String supplyPosId = adPlayer2.getVAdPosIdOrPosId();
        final String flagsString = adPlayer2.getFlagsString();
        final String stateText = adPlayer2.getStateText();
        final String biddingPosId = adPlayer2.getFactoryKey();
        final String adUnitId = adPlayer2.getAdUnitId();
        // Slot 0 receives the accepted new loader and slot 1 a backup. Both stay null unless a
        // path below fills them, so callers must check each slot.
        AdLoader[] backUpLoaders = new AdLoader[2];

        AdLoader[] preloaders = null;
        AdLoader[] trackerLoaders = null;
        AdLoader[] cacheLoaders = null;
        AdLoader[] biddingLoaders = null;

        if (AdPreloadManager.getInstance().isSourceAllowed(positionId, positionInfo)) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            // Only index 0 of each returned array is read for logging. Every non-null element is
            // later merged into the sorted set.
            preloaders = AdLoaderCache3.getStrategy().findBestLoaders(flagsString, oldLoader, isUserRequest);

            if (preloaders != null
                    && preloaders[0] != null) {
                AdLoader presetLoader = preloaders[0];
                AppLogger.debug(adUnitId, StringDecoder.decode("") + presetLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + presetLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId, StringDecoder.decode(""));
        }

        if (AdPositionManager.isEnabledByConfig()) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            trackerLoaders = AdLoaderCache3.getTracker()
                    .findBestTrackerLoaders(stateText, positionId, adPlayer2.getResultText(), oldLoader, isUserRequest);

            if (trackerLoaders != null
                    && trackerLoaders[0] != null) {
                AdLoader trackerLoader = trackerLoaders[0];
                AppLogger.debug(adUnitId, StringDecoder.decode("") + trackerLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + trackerLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId, StringDecoder.decode(""));
        }

        if (positionInfo != null && positionInfo.isEnableCache()) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            cacheLoaders = AdLoaderCache3.getSessionStore().findBestCacheLoaders(supplyPosId, oldLoader, isUserRequest);
            if (cacheLoaders != null
                    && cacheLoaders[0] != null) {
                AdLoader cacheLoader = cacheLoaders[0];
                AppLogger.debug(adUnitId, StringDecoder.decode("") + cacheLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + cacheLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId,
                    StringDecoder.decode(""));
        }

        if (AdPoolManager.getInstance().canShowPosition(positionId, positionInfo)) {
            AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            biddingLoaders = AdLoaderCache3.getLoaderFactory().findBestBiddingLoaders(biddingPosId, oldLoader, isUserRequest);
            if (biddingLoaders != null
                    && biddingLoaders[0] != null) {
                AdLoader biddingLoader = biddingLoaders[0];
                AppLogger.debug(adUnitId, StringDecoder.decode("") + biddingLoader.getLoaderName());
                AppLogger.debug(adUnitId, StringDecoder.decode("") + biddingLoader.getPrice());
            } else {
                AppLogger.debugAt(adUnitId, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(adUnitId, StringDecoder.decode(""));
        }

        // Ordering comes from AdLoaderUtil's natural order, and the code treats the first element
        // in that order as the best candidate.
        NavigableSet<AdLoaderUtil> nativeSet = new TreeSet<>();
        //加入广告
        addLoaders(nativeSet, cacheLoaders);
        // A TreeSet never replaces an element it considers equal, so when two loaders compare
        // equal, the one from the earlier source (cache, then preset, bidding, tracker) stays.
        addLoaders(nativeSet, preloaders);
        addLoaders(nativeSet, biddingLoaders);
        addLoaders(nativeSet, trackerLoaders);

        AdLoaderUtil newEntry = null;
        if (!nativeSet.isEmpty()) {
            // 尝试获取第一个值（排序最小的元素）
            newEntry = nativeSet.first();
        }
        AdLoader bestLoader = null;

        if (newEntry != null) {
            bestLoader = newEntry.loader;
        }

        // The old loader joins only after the best entry has been taken, so it can become the
        // backup but is never chosen as the new loader here.
        addLoaders(nativeSet, oldLoader);

        AdLoader backUpLoader = null;
        // 筛选第二个元素
        if (newEntry != null && nativeSet.size() > 1) {
            for (AdLoaderUtil entry : nativeSet) {

                // The loop skips the new entry itself, any entry priced above it, and any pair
                // that LoaderManager.shouldSkip rejects. The first remaining entry in set order
                // becomes the backup. Example: order new 8.0, A 6.0, B 5.0 with no skips gives A.
                if (entry == null
                        || newEntry.equals(entry)
                        || ((newEntry.loader != null && entry.loader != null)  && newEntry.loader.getPrice() < entry.loader.getPrice() ) // 新广告需要价格最高
                        || LoaderManager.shouldSkip(adUnitId, newEntry.loader, entry.loader )) {
                    continue;
                }
                // 找到第二个符合条件的对象
                backUpLoader = entry.loader;
                break;  // 找到后跳出循环
            }
        }

        // Slot 0 is filled only on the acceptance path at the end.
        backUpLoaders[0] = null;

        backUpLoaders[1] = backUpLoader;
        if (bestLoader != null) {
            // When the winner is the old loader, only the backup slot can be non-null in the
            // result.
            if (bestLoader == oldLoader) {
                AppLogger.debug(adUnitId, StringDecoder.decode(""));
                return backUpLoaders;
            } else {
                final double newPrice = bestLoader.getPrice();
                AppLogger.debug(adUnitId,
                        StringDecoder.decode("") + bestLoader.getPositionId()
                                + StringDecoder.decode("") + bestLoader.getLoaderName()
                                + StringDecoder.decode("") + newPrice);

                if (isUserRequest
                        && oldLoader != null
                        && AdLoadCache.isFresh(oldLoader)) {
                    AppLogger.debug(adUnitId,
                            StringDecoder.decode("") + newPrice);
                } else if (newPrice < oldLoaderPrice) {
                    // 比老广告的价格低，放弃
                    AppLogger.debug(adUnitId,
                            StringDecoder.decode("") + newPrice + StringDecoder.decode("") + oldLoaderPrice + StringDecoder.decode(""));
                    // A new loader that loses on price is offered as the backup instead, replacing
                    // whatever the loop found, unless shouldSkip rejects it against the old
                    // loader.
                    if (!LoaderManager.shouldSkip(adUnitId, oldLoader, bestLoader)) {
                        backUpLoaders[1] = bestLoader;
                    }
                    return backUpLoaders;
                } else if (newPrice == oldLoaderPrice) {
                    // 优先级判断
                    int newRank = getLoaderRank(bestLoader);
                    int oldRank = getLoaderRank(oldLoader);
                    if (oldRank >= newRank) {
                        AppLogger.debug(adUnitId,
                                StringDecoder.decode("") + newPrice + StringDecoder.decode("") + bestLoader.getLoaderName() + StringDecoder.decode("") + oldLoader.getLoaderName() + StringDecoder.decode(""));
                        // The same backup swap applies when the new loader loses the rank
                        // tie-break at equal price.
                        if (!LoaderManager.shouldSkip(adUnitId, oldLoader, bestLoader)) {
                            backUpLoaders[1] = bestLoader;
                        }
                        return backUpLoaders;
                    }
                }

                if (!isSelectBehind) {
                    bestLoader.markSelected();
                }
                // Only the path where the new loader is accepted fills slot 0.
                backUpLoaders[0] = bestLoader;

                return backUpLoaders;
            }
        }

        return backUpLoaders;
    }


    /**
     * A higher rank wins equal-price ties in both pick methods. A null loader gets -1, below every
     * real rank.
     */
    private static int getLoaderRank(@Nullable AdLoader loader) {
        if (loader == null) {
            return -1;
        }

        boolean isCache = loader.isFromCache();
        boolean isTracker = loader.isTracker();
        boolean isPreset = loader.isPreset();
        boolean isBidding = loader.isBidding();

        boolean onlyBidding = isBidding && !isCache && !isTracker && !isPreset;

        final int rank;
        // Any non-bidding loader gets the top rank of 10, whatever its cache, tracker or preset
        // flags.
        if (!loader.isBidding()) {
            rank = 10;
        } else if (onlyBidding) {
            // A bidding loader with one of the other flags falls through in order: cache 8,
            // tracker 7, preset 6. Example: bidding plus cache plus tracker gives 8, because cache
            // is checked first.
            rank = 9;
        } else if (isCache) {
            rank = 8;
        } else if (isTracker) {
            rank = 7;
        } else if (isPreset) {
            rank = 6;
        } else {
            rank = 0;
        }

        return rank;
    }

    /**
     * 构建广告列表
     *
     * <p>合并所有候选广告加载器（缓存、预设、竞价、追踪）并排序</p>
     *
     * @param positionId 广告位 ID
     * @param type       广告类型
     * @return 排序后的广告加载器列表
     */
    public static List<AdEvent2> buildLoaderList(@NonNull String positionId, int type) {
        // 1. 获取广告位配置和供应位ID
        final PositionConfigBean positionInfo = ConfigManager.getPositionConfig(positionId);
        // When a config exists, its virtual position id is used even if empty. Only a missing
        // config makes the code ask AdPositionManager for the id.
        final String posConfigId = positionInfo != null ? positionInfo.getVAdPosId() : null;
        final String supplyPosId = (positionInfo == null && TextUtils.isEmpty(posConfigId))
                ? AdPositionManager.getInstance().getPositionId(positionId)
                : posConfigId;
        // If no supply id could be found, the cache lookup falls back to the raw position id.
        final String posIdUnderRequest = TextUtils.isEmpty(supplyPosId) ? positionId : supplyPosId;

        // The preset, bidding and tracker pools are keyed by ad type as a string, while the cache
        // pool is keyed by position id.
        final String strAdType = String.valueOf(type);

        // 收集各渠道并集
        List<AdEvent2> 总并集 = new ArrayList<>();

        // 检查各渠道可用性
        boolean presetAllowed = AdPreloadManager.getInstance().isSourceAllowed(positionId, positionInfo);
        boolean trackerEnabled = AdPositionManager.isEnabledByConfig();
        boolean cacheEnabled = positionInfo != null && positionInfo.isEnableCache();
        boolean biddingAllowed = AdPoolManager.getInstance().canShowPosition(positionId, positionInfo);

        // The gates match the ones in the pick methods. Entries are appended to a list, not a set,
        // so the same loader reached through two sources appears twice.
        if (cacheEnabled) {
            Set<AdLoaderUtil> cacheSet = AdLoaderCache3.getSessionStore().getLoaderSet(posIdUnderRequest, true);
            addAllToList(总并集, cacheSet);
        }

        if (presetAllowed) {
            Set<AdLoaderUtil> preSet = AdLoaderCache3.getStrategy().getLoaderSet(strAdType, true);
            addAllToList(总并集, preSet);
        }

        if (biddingAllowed) {
            Set<AdLoaderUtil> iosSet = AdLoaderCache3.getLoaderFactory().getLoaderSet(strAdType, true);
            addAllToList(总并集, iosSet);
        }

        if (trackerEnabled) {
            // 2.1 追踪广告池合并
            Set<AdLoaderUtil> senseSet = AdLoaderCache3.getTracker().getLoaderSet(strAdType, true);
            // Filtering happens only for blacklisted positions. A tracker loader is kept if its
            // position id equals the requested one or its virtual position id equals the supply
            // id.
            if (senseSet != null && AdPositionManager.getInstance().isBlacklisted(positionId)) {
                // 过滤追踪广告池，只保留当前请求配置中的广告
                Iterator<AdLoaderUtil> iterator = senseSet.iterator();
                while (iterator.hasNext()) {
                    AdLoader aAdLoader = iterator.next().loader;
                    boolean isMatch = (!TextUtils.isEmpty(aAdLoader.getPositionId()) && aAdLoader.getPositionId().equals(positionId))
                            || (!TextUtils.isEmpty(supplyPosId) && !TextUtils.isEmpty(aAdLoader.getVAdPosId()) && aAdLoader.getVAdPosId().equals(supplyPosId));

                    if (!isMatch) {
                        // Removal goes through the iterator of the set returned by getLoaderSet.
                        iterator.remove();
                    }
                }
            }
            addAllToList(总并集, senseSet);
        }

        // 2. 排序总并集
        Collections.sort(总并集, new LoaderComparator());

        return 总并集;
    }

    /**
     * 寻找最佳广告，并标记选中的广告
     */
    public static AdLoader pickAndMarkBestLoader(String positionId, AdLoadManager2 adPlayer2, AdLoader oldLoader, boolean isUserRequest) {
        // isSelectBehind is fixed to false, so any loader returned is already marked as selected.
        return pickBestLoader(positionId, adPlayer2, oldLoader, isUserRequest, false);
    }

    /**
     * 将集合中的元素添加到目标列表
     */
    private static void addAllToList(List<AdEvent2> list, Set<AdLoaderUtil> set) {
        // A null or empty set adds nothing.
        if (set == null || set.size() == 0) {
            return;
        }

        Iterator<AdLoaderUtil> it = set.iterator();
        while (it.hasNext()) {
            AdLoaderUtil tempP = it.next();
            // Each set entry is rewrapped as an AdEvent2 around the same loader, so the list
            // shares loaders with the source pools.
            list.add(new AdEvent2(tempP.loader));
        }
    }
}
