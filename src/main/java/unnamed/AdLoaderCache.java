/*
 * Implements the Strategy loader-cache operations on top of AdLoaderCache3. Each ad position ID is
 * turned into a cache key (a decoded prefix plus posId), and the call is passed to the matching
 * parent method. Retrieval methods first build an AdRequest2 with different flag combinations and
 * then call takeLoader or selectLoaders. Single loaders saved through saveLoader or addLoader2 are
 * marked cached before they are stored. Callers pass raw position IDs because the prefixing
 * happens here. Every method times itself and prints the elapsed milliseconds only when they
 * exceed a fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器缓存实现类
 * 用于缓存和管理广告加载器实例，按广告位维度进行加载器的缓存与查询，缓存键统一带前缀。
 */
public final class AdLoaderCache extends AdLoaderCache3 implements Strategy {

    public AdLoaderCache() {
        // Appends a decoded suffix to the inherited logTag; the tag-taking constructor below
        // leaves the given tag unchanged.
        logTag = logTag + StringCodec.decode("");
    }

    /**
     * 使用指定日志标签创建缓存
     *
     * @param tag 日志标签
     */
    public AdLoaderCache(String tag) {
        // Uses the given tag as-is, without the suffix that the no-arg constructor adds.
        super(tag);
    }

    /**
     * 获取指定广告位的加载器 — 委托父类方法
     *
     * @param posId 广告位ID
     * @param skip  是否跳过
     * @return 加载器集合
     */
    @Override
    public Set<AdLoaderUtil> getLoaders2(String posId, boolean skip) {
        long _s = System.currentTimeMillis();
        // The key is the decoded prefix plus posId, the same form every other method here builds,
        // so a loader saved under a raw posId is found by passing that same raw posId; skip goes
        // to the parent untouched.
        Set<AdLoaderUtil> r = super.getLoaders(StringCodec.decode("") + posId, skip);
        long _cost = System.currentTimeMillis() - _s;
        // Elapsed milliseconds go to standard output only above this fixed threshold; the same
        // timing wrapper repeats in every method and never changes the returned value.
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 保存加载器到集合 — 交给 addLoader2 处理
     *
     * @param posId  广告位ID
     * @param loader 广告加载器
     */
    @Override
    public void saveLoader(String posId, AdLoader loader) {
        long _s = System.currentTimeMillis();
        // Goes through addLoader2 instead of the parent, so the loader is marked cached and the
        // prefix is applied exactly once; prefixing here as well would store the loader under a
        // double-prefixed key.
        addLoader2(posId, loader);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 判断是否存在指定广告位的加载器 — 委托父类 hasLoaders
     *
     * @param posId 广告位ID
     * @return 是否存在
     */
    @Override
    public boolean hasLoader(String posId) {
        long _s = System.currentTimeMillis();
        // Checks the same prefixed key that addLoader2 writes, so the raw posId must be passed,
        // not an already prefixed one.
        boolean r = super.hasLoaders(StringCodec.decode("") + posId);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 清空指定缓存 — 委托父类 clearKey
     *
     * @param posId 广告位ID
     */
    @Override
    public void removeLoaders(String posId) {
        long _s = System.currentTimeMillis();
        // Clears the whole set for the prefixed key, not a single loader; replaceLoader is the
        // method that drops one loader.
        super.clearKey(StringCodec.decode("") + posId);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 获取指定广告位的加载器 — 委托父类 snapshotLoaders
     *
     * @param posId 广告位ID
     * @return 加载器集合
     */
    @Override
    public Set<AdLoaderUtil> getAllLoaders(String posId) {
        long _s = System.currentTimeMillis();
        // Reads the same prefixed key as getLoaders2 but through snapshotLoaders and with no skip
        // flag.
        Set<AdLoaderUtil> r = super.snapshotLoaders(StringCodec.decode("") + posId);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 将加载器添加到缓存 — 委托父类方法
     *
     * @param posId   广告位ID
     * @param loader  广告加载器
     */
    @Override
    public void addLoader2(String posId, AdLoader loader) {
        long _s = System.currentTimeMillis();
        // The mark is set before insertion, so the loader already carries it when it becomes
        // visible in the set.
        loader.markCached();
        super.addLoader(StringCodec.decode("") + posId, loader);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 拼接指定广告位缓存中各加载器的描述信息
     */
    @Override
    public String dumpKey(String posId) {
        long _s = System.currentTimeMillis();
        // The key is built once here because it is used both for the map lookup and in the output
        // text.
        String key = StringCodec.decode("") + posId;
        StringBuilder builder = new StringBuilder(StringCodec.decode(""));
        // Reads loaderSets directly instead of going through a parent method; when no set exists
        // for the key, the result is only the builder's initial text, with no key or loader
        // entries.
        ConcurrentSkipListSet<AdLoaderUtil> set = loaderSets.get(key);
        if (set != null) {
            builder.append(StringCodec.decode(""));
            builder.append(key);
            builder.append(StringCodec.decode(""));
            // ConcurrentSkipListSet iterates in its sort order and is weakly consistent, so
            // loaders added or removed during this loop may or may not appear in the dump.
            for (AdLoaderUtil item : set) {
                builder.append(item.adLoader.describe());
                builder.append(StringCodec.decode(""));
            }
        }
        String r = builder.toString();
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 获取指定广告位的加载器数量 — 委托父类方法
     *
     * @param posId    广告位ID
     * @param skip  是否跳过
     * @return 加载器数量
     */
    @Override
    public int countLoaders2(String posId, boolean skip) {
        long _s = System.currentTimeMillis();
        // Counts under the prefixed key, with skip passed through unchanged.
        int r = super.countLoaders(StringCodec.decode("") + posId, skip);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 移除指定广告位的加载器 — 委托父类 removeLoader
     */
    @Override
    public void replaceLoader(String posId, AdLoader loader) {
        long _s = System.currentTimeMillis();
        // Removes only the given loader from the prefixed key's set; no other loader is added in
        // its place.
        super.removeLoader(StringCodec.decode("") + posId, loader);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 按条件取出加载器 — 委托父类 takeLoader
     */
    @Override
    public AdLoader buildLoader(String posId, @Nullable AdLoader keepLoader, boolean matchPlatform, boolean adaptPriority) {
        long _s = System.currentTimeMillis();
        // Allows expired loaders (isExpired true) and optionally keeps keepLoader; matchPlatform
        // maps to useMinPrice and adaptPriority to useLowPrice.
        AdLoader r = super.takeLoader(
                AdRequest2.Companion.newBuilder(StringCodec.decode("") + posId)
                        .isExpired(true)
                        .keepLoader(keepLoader)
                        .useMinPrice(matchPlatform)
                        .useLowPrice(adaptPriority)
                        .build()
        );
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 获取所有缓存的集合
     *
     * @return 所有缓存的集合
     */
    @Override
    public Collection<? extends SortedSet<AdLoaderUtil>> getAllCaches() {
        long _s = System.currentTimeMillis();
        // Returns the parent's sets for all keys, without filtering by the key prefix.
        Collection<? extends SortedSet<AdLoaderUtil>> r = getAllSets();
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 按条件取出加载器 — 委托父类 takeLoader
     *
     * @param posId 广告位ID
     * @return 广告加载器
     */
    @Override
    public AdLoader fetchLoader(String posId, boolean matchPlatform) {
        long _s = System.currentTimeMillis();
        // Like buildLoader with no keepLoader, except that useMinPrice is fixed to false and
        // matchPlatform goes to useLowPrice instead.
        AdLoader r = super.takeLoader(
                AdRequest2.Companion.newBuilder(StringCodec.decode("") + posId)
                        .isExpired(true)
                        .keepLoader(null)
                        .useMinPrice(false)
                        .useLowPrice(matchPlatform)
                        .build()
        );
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 按条件取出加载器 — 委托父类 takeLoader
     *
     * @param posId 广告位ID
     * @return 广告加载器
     */
    @Override
    public AdLoader getLoader(String posId) {
        long _s = System.currentTimeMillis();
        // The only take call here that sets isExpired to false; useLowPrice is not set, so the
        // builder's own default applies.
        AdLoader r = super.takeLoader(
                AdRequest2.Companion.newBuilder(StringCodec.decode("") + posId)
                        .isExpired(false)
                        .keepLoader(null)
                        .useMinPrice(false)
                        .build()
        );
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 从广告源数据中取出加载器并批量保存
     * 委托父类 addAllLoaders
     *
     * @param posId       广告位ID
     * @param reporter 广告源数据
     */
    @Override
    public void addLoaderFromSource(String posId, AdReporter reporter) {
        long _s = System.currentTimeMillis();
        // collectLoaders receives the raw posId while the set key is prefixed; these loaders go
        // straight to addAllLoaders and skip the markCached step that addLoader2 performs.
        super.addAllLoaders(StringCodec.decode("") + posId, reporter.collectLoaders(posId));
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 根据广告位ID和渠道查找加载器 — 委托父类 findLoader
     *
     * @param posId    广告位ID
     * @param channel  渠道名称
     * @param index    索引
     * @return 广告加载器
     */
    @Override
    public AdLoader createLoader(String posId, String channel, int index) {
        long _s = System.currentTimeMillis();
        // Looks up an existing loader by channel and index under the prefixed key through
        // findLoader; nothing is constructed here.
        AdLoader r = super.findLoader(StringCodec.decode("") + posId, channel, index);
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }

    /**
     * 数量大于 0 时记录日志并通知预加载管理器
     */
    @Override
    public void onSetEmpty(int availableCount) {
        long _s = System.currentTimeMillis();
        // A count of zero or below does nothing; a positive count is logged and passed as a string
        // to checkAndReload with an empty second argument.
        if (availableCount > 0) {
            AppLogger.debug(logTag, StringCodec.decode("") + availableCount + StringCodec.decode(""));
            AdPreloadManager.getInstance().checkAndReload(String.valueOf(availableCount), "");
        }
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 获取多个加载器实例 — 委托父类 selectLoaders
     */
    @Override
    public AdLoader[] buildLoaders(String posId, @Nullable AdLoader keepLoader, boolean adaptPriority) {
        long _s = System.currentTimeMillis();
        // Multi-loader counterpart of buildLoader: excludeLoader and mainLoader are explicitly
        // null, useLowPrice is always true, and adaptPriority sets useMinPrice.
        AdLoader[] r = super.selectLoaders(
                AdRequest2.Companion.newBuilder(StringCodec.decode("") + posId)
                        .isExpired(true)
                        .excludeLoader(null)
                        .mainLoader(null)
                        .keepLoader(keepLoader)
                        .useMinPrice(adaptPriority)
                        .useLowPrice(true)
                        .build()
        );
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747990479996L) {
            System.out.println(_cost + "");
        }
        return r;
    }
}
