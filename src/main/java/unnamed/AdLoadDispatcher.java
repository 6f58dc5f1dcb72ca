/*
 * Builds the loading structure for one ad position from its PositionConfigBean and hands it to a
 * callback. requestAds first turns each bidding config item into a loader attached to one manager:
 * SplashAdManager when not preloading, BiddingAdHandler when preloading. It then walks the regular
 * config items and links AdLoaderChain nodes, opening a new node whenever the item priority
 * changes. Per-item checks run in loadItem (filter, ecpm cut-off, show-count limit), and every
 * loader is built through loadAdLoader, which looks up the ad source and calls createLoader's
 * factory cascade. The callback receives the manager, with the chain head set as its parent, when
 * one was made; otherwise it receives the chain head.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

public class AdLoadDispatcher {

    /**
     * Outcome of loadItem: loader is non-null only on success, and every failure path sets
     * message. Skipped is set only when the filter rejects the item, and requestAds uses it to
     * decide on the toast.
     */
    public static final class LoadResult {
        public boolean skipped;
        public String message;
        public AdLoader loader;
    }

    /**
     * Inputs shared by requestAds and loadItem. Both read adRequest's position id, listener and
     * container at once, so adRequest must be non-null, and requestAds also reads config without a
     * null check.
     */
    public static final class LoadRequest {
        public String slotId;
        public boolean isPreload;
        public Context context;
        public PositionConfigBean config;
        public AdLoadManager2 adRequest;
        public String adPlatformKey;
        public AdInfo3 adListener;
        public long timeoutMillis;
    }

    /**
     * 根据策略为广告管理对象创建 AdFlow
     */
    private static AdFlow createAdFlow(AdLoaderManager manager, boolean isAutoStrategy, boolean isBidding) {
        long startTime = System.currentTimeMillis();
        AdFlow flow;
        // Auto strategy wins over bidding: with both flags true the flow is an
        // AdPreloadController. Bidding alone gives AdLoadController, and neither gives
        // DirectAdFlow.
        if (isAutoStrategy) {
            flow = new AdPreloadController(manager);
        } else if (isBidding) {
            flow = new AdLoadController(manager);
        } else {
            flow = new DirectAdFlow(manager);
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990479976L) {
            System.out.println(cost + "");
        }
        return flow;
    }

    /**
     * 根据 PositionConfigBean 配置，创建对应的广告加载流程
     */
    @WorkerThread
    public static void requestAds(LoadRequest request, AdCallback2<AdLoaderChain> callback) {
        long startTime = System.currentTimeMillis();
        // 基础参数
        String authorId = request.slotId;
        boolean isPreload = request.isPreload;
        Context context = request.context;
        PositionConfigBean config = request.config;
        AdLoadManager2 adRequest = request.adRequest;
        // The position id comes from adRequest rather than request.slotId. The slot id travels
        // separately as the author id given to loaders and settings.
        String resolvedPlaceId = adRequest.getPosId();
        String adPlatform = request.adPlatformKey;
        AdListener adPlaceListener = AdLoadManager2.getAdListener(adRequest);
        AdContainer2 info = adRequest.getInfo();
        AdInfo3 delay = request.adListener;
        long sleep = request.timeoutMillis;

        // 配置参数
        int type = config.getAutoStrategyType();
        boolean autoStrategy = config.isAutoStrategy();
        boolean bidStrategy = config.isBidStrategy();
        // Bidding mode needs a bid strategy, a non-empty bid list and a config that was not served
        // from cache. For example, a cached config with bid items gives false: those items still
        // go through the first loop, but the regular items are not collapsed into a placeholder.
        boolean biddingMode = bidStrategy && config.getBidConfigs() != null && config.getBidConfigs().size() > 0 && !config.isConfigFromCache();
        // Warns only when logging is on and bidding was configured but turned off, with one branch
        // for the cached-config cause and one for the empty-list cause.
        if (AppLogger.isEnabled() && bidStrategy && !biddingMode) {
            if (config.isConfigFromCache()) {
                String message = "";
                AppLogger.warnDefault(StringCodec.decode(message),
                        StringCodec.decode("") + resolvedPlaceId + StringCodec.decode(""));
            } else {
                String message = "";
                AppLogger.warnDefault(StringCodec.decode(message),
                        StringCodec.decode("") + resolvedPlaceId + StringCodec.decode(""));
            }
        }
        String autoStrategyId = config.getAutoStrategyId();

        // Tags every loader that the regular loop keeps and, outside auto strategy, the final
        // manager.
        AdChainDecorator decoder = new AdChainDecorator(resolvedPlaceId);

        int position = config.getAdPositionType();
        // The strategy's positionType becomes each loader's position type; its limit is applied to
        // managers, chain nodes and each regular loader's index.
        AdBlockConfig.Strategy strategy = AdPositionManager.getInstance().getStrategy(position);
        int version = strategy.positionType;
        int priority = strategy.limit;

        // Null lists become empty ones, so the matching loop simply runs zero times.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigItems = config.getBidConfigs() != null ? config.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = config.getAdConfig() != null ? config.getAdConfig() : new ArrayList<>();

        // 竞价模式下常规配置只保留一个占位配置项
        if (biddingMode) {
            // In bidding mode the regular items are replaced by one empty placeholder, so the
            // second loop runs once and builds exactly one chain node with priority 1 and no
            // loaders.
            configItems = new ArrayList<>();
            configItems.add(new PositionConfigBean.PositionConfigItem());
        }

        // - 初始化广告过滤检查器 -
        AdItemFilter filter = null;
        // A null filter means nothing is skipped in either loop or in loadItem.
        if (AdConfigManager2.isFilterEnabled()) {
            filter = new AdItemSkipper();
        }

        // One snapshot carrying the listener and timeout is shared by every Settings2 built below,
        // for both the manager and the chain nodes.
        Settings2.Snapshot settings2 = new Settings2.Snapshot();
        settings2.setHeader(delay);
        settings2.setTimestamp(sleep);

        // - 非预加载的广告管理 -
        SplashAdManager manager = null;

        // - 预加载的广告管理 -
        BiddingAdHandler preloadManager = null;

        AdLoaderChain loaderChain = null;
        AdLoaderChain tailChain = null;

        // - 标记是否有广告被过滤 -
        boolean isSkip = false;

        // - 遍历竞价配置 -
        for (PositionConfigBean.PositionConfigItem item : bidConfigItems) {
            // A filtered bid item only raises isSkip, which triggers the toast after both loops.
            if (filter != null && filter.shouldSkip(item)) {
                isSkip = true;
                continue;
            }

            // Null here means the ad source was missing or only the placeholder adapter could be
            // built; both cases were already reported inside loadAdLoader.
            AdLoader loader = loadAdLoader(authorId, context, item, adPlaceListener, info, delay, sleep, resolvedPlaceId, adRequest, version);

            if (loader != null) {
                loader.setConfig(config);

                // Loaders that are not ready are dropped with no report or log.
                if (!loader.isReady()) {
                    continue;
                }

                // A Settings2 is built for every ready loader, but only the first one is used,
                // when the manager is created; the bid tier uses page 0, while chain nodes use the
                // item priority.
                Settings2 settings = new Settings2();
                settings.setCoverInfo(adRequest);
                settings.setCurrentPage(0);
                settings.setTitle(resolvedPlaceId);
                settings.setPath(adPlatform);
                settings.setReadState(adPlaceListener);
                settings.setContext(context);
                settings.setImageRef(info);
                settings.setLanguage(config.getStgId());
                settings.setVersion(position);
                settings.setAuthor(authorId);
                settings.setPriority(config.getFillAdTargetNum());
                settings.setSnapshot(settings2);
                settings.setVisible(autoStrategy);
                settings.setPageCount(type);
                settings.setDescription(autoStrategyId);
                settings.setEnabled(bidStrategy);

                // Which manager is made depends only on isPreload, so a call creates at most one
                // of the two. It is created lazily on the first ready loader, and each loader is
                // attached to the flow chosen by createAdFlow.
                if (!isPreload) {        //非预加载
                    if (manager == null) {
                        manager = new SplashAdManager(settings);
                        manager.setLimit(priority);
                        manager.setStrategy(createAdFlow(manager, autoStrategy, biddingMode));
                    }
                    manager.appendLoader(loader);
                    loader.attachController(manager.getFlow());
                } else if (loader.isBidding()) {  //预加载
                    if (preloadManager == null) {
                        preloadManager = new BiddingAdHandler(settings);
                        preloadManager.setLimit(priority);
                        preloadManager.setStrategy(createAdFlow(preloadManager, autoStrategy, biddingMode));
                    }
                    preloadManager.appendLoader(loader);
                    loader.attachController(preloadManager.getFlow());
                } else {
                    // - 预加载但不支持竞价, 上报失败 -
                    loader.setAvailable(false);
                    StatsReporter.reportStatus(loader.getInfo(), 508, StringCodec.decode(""));
                    String prefix = StringCodec.decode("");
                    AppLogger.errorDefault(null, prefix + item.getAdPlatform());
                }
            } else {
                // loadAdLoader returned null, so the item's platform is logged twice and the item
                // is dropped.
                String platform = item.getAdPlatform();
                AppLogger.errorDefault(null, StringCodec.decode("") + platform);
                AppLogger.errorDefault(null, platform + StringCodec.decode(""));
            }
        }

        // Starting at -1 makes the first item, with any other priority, open the first node; after
        // that only a change from the previous item opens a new one.
        int lastPosition = -1;
        for (PositionConfigBean.PositionConfigItem item : configItems) {
            boolean loadOutput = false;
            AdLoader loader = null;
            // In auto or bidding mode nothing is loaded here; each item only yields priority 1.
            // With auto strategy and items at priorities 1, 2, 2, one node is built and the other
            // two iterations just continue.
            if (autoStrategy || biddingMode) {
                loadOutput = true;
            }

            // Items whose loader comes back null are dropped before node creation, so a priority
            // with no loadable item gets no node. With priorities 1, 1, 2 and the last item
            // failing, the chain has one node.
            if (!loadOutput) {    // - 常规模式下逐个加载广告 -
                LoadResult result = loadItem(request, item, strategy, filter);
                isSkip = isSkip | result.skipped;
                if (result.loader == null) {
                    continue;
                }
                loader = result.loader;
                decoder.tagLoader(loader);
            }

            int nextPosition = item.getPriorityS();
            if (loadOutput) {
                nextPosition = 1;
            }

            // Only consecutive changes count: priorities 1, 1, 2, 3, 3 give three nodes holding 2,
            // 1 and 2 loaders, while 1, 2, 1 also gives three nodes, because the third item is
            // compared only with the second.
            if (lastPosition != nextPosition) {       // - 每次 priority 变化, 就需要创建一个新的广告树节点 -

                Settings2 settings = new Settings2();
                settings.setCoverInfo(adRequest);
                settings.setCurrentPage(nextPosition);
                settings.setTitle(resolvedPlaceId);
                settings.setPath(adPlatform);
                settings.setReadState(adPlaceListener);
                settings.setContext(context);
                settings.setImageRef(info);
                settings.setLanguage(config.getStgId());
                settings.setAuthor(authorId);
                settings.setSnapshot(settings2);
                settings.setVersion(position);
                settings.setPriority(config.getFillAdTargetNum());
                settings.setSnapshot(settings2);
                settings.setVisible(autoStrategy);
                settings.setPageCount(type);
                settings.setDescription(autoStrategyId);
                settings.setEnabled(bidStrategy);

                AdLoaderChain current;
                // AdLoaderNode gets the config in auto or bidding mode and null in plain preload
                // mode; its boolean is isPreload. AdShowController is used only for plain
                // immediate display.
                if (autoStrategy) {
                    if (isPreload) {    // 预加载模式
                        current = new AdLoaderNode(settings, config, true);
                    } else {            // 立即展示模式
                        current = new AdLoaderNode(settings, config, false);
                    }
                } else {
                    if (biddingMode) {        // 竞价
                        if (isPreload) {
                            current = new AdLoaderNode(settings, config, true);
                        } else {
                            current = new AdLoaderNode(settings, config, false);
                        }
                    } else {              // 非智能
                        if (isPreload) {    // 预加载模式
                            current = new AdLoaderNode(settings, null, true);
                        } else {            // 立即展示模式
                            current = new AdShowController(settings);
                        }
                    }
                }

                // The node observes the manager built in the bid loop for the same mode, when one
                // exists; with no usable bid items it has no observer.
                AdLoaderManager manager2 = isPreload ? preloadManager : manager;
                if (manager2 != null) {
                    current.addObserver(manager2);
                }
                current.setLimit(priority);
                // The first node becomes the head, and each later node is set as the parent of the
                // previous tail, so the chain follows config item order rather than sorted
                // priority.
                if (loaderChain == null) {
                    loaderChain = current;
                } else {
                    tailChain.setParent(current);
                }
                lastPosition = nextPosition;
                tailChain = current;
            }

            // In auto and bidding mode nodes stay empty of loaders.
            if (loadOutput) {
                continue;
            }

            if (loader != null) {
                tailChain.appendLoader(loader);
            }
        }

        // - 有广告被过滤时提示 -
        if (isSkip) {
            // Shown once if any item was filtered in either loop.
            ToastUtils.showShort(StringCodec.decode(""));
        }

        AdLoaderManager manager2 = isPreload ? preloadManager : manager;
        // The manager is tagged only outside auto strategy, and it may be null at this point.
        if (!autoStrategy) {
            decoder.tagChain(manager2, resolvedPlaceId);
        }

        // - 有管理对象时回调管理对象, 否则回调链头 -
        if (manager2 != null) {
            if (loaderChain != null) {
                manager2.setParentManager(loaderChain);
            }

            callback.onResult(manager2);

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return;
        }

        callback.onResult(loaderChain);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990479976L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Tries three factories in order and returns the first non-null loader. If all return null it
     * builds a PositionAdAdapter, so this never returns null; loadAdLoader relies on that and
     * spots the fallback with instanceof.
     */
    public static AdLoader createLoader(Context context, AdRequestParams data,
                                        PositionConfigBean.PositionConfigItem item, AdListener2 listener, AdContainer2 container, String slotId) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = PlatformLoaderFactory.createLoader(context, data, item, listener, container, slotId);
        if (loader != null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return loader;
        }
        loader = AdSourceFactory.createLoader(context, data, item, listener, container, slotId);
        if (loader != null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return loader;
        }
        loader = AdLoaderDispatcher.loadAd(context, data, item, listener, container, slotId);
        if (loader != null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return loader;
        }
        // - 都无法创建时退回到占位适配器 -
        PositionAdAdapter adapter = new PositionAdAdapter(context, data, item, listener, container, slotId);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990479976L) {
            System.out.println(cost + "");
        }
        return adapter;
    }

    /**
     * 单个广告配置项加载
     */
    public static LoadResult loadItem(LoadRequest request, PositionConfigBean.PositionConfigItem item,
                                      AdBlockConfig.Strategy strategy, @Nullable AdItemFilter filter) {
        long startTime = System.currentTimeMillis();
        LoadResult result = new LoadResult();
        String authorId = request.slotId;
        boolean isPreload = request.isPreload;
        Context context = request.context;
        PositionConfigBean config = request.config;
        AdLoadManager2 adRequest = request.adRequest;
        String resolvedPlaceId = adRequest.getPosId();
        AdListener placeListener = AdLoadManager2.getAdListener(adRequest);
        AdContainer2 container = adRequest.getInfo();
        AdInfo3 delay = request.adListener;
        long sleep = request.timeoutMillis;

        int version = strategy.positionType;
        int priority = strategy.limit;

        // The filter runs before any loader is built, so a skipped item has no side effects apart
        // from the result flags.
        if (filter != null && filter.shouldSkip(item)) {
            result.skipped = true;
            result.message = StringCodec.decode("");
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return result;
        }

        // - 根据 ECPM 配置判断是否截断流程 -
        Double previousEcpm = item.getThirdEcpm();
        // When flag bit 4 is set on the request and both ecpm values are known, the item is cut if
        // the request's ecpm is at least the item's third ecpm. A request at 12.0 cuts an item at
        // 10.0 but keeps one at 15.0. Skipped stays false here, so this does not raise the toast.
        if (adRequest.isFlagBit4Set() && adRequest.getEcpm() != null
                && previousEcpm != null && adRequest.getEcpm() >= previousEcpm) {
            result.message = StringCodec.decode("") + item.getAdId() + StringCodec.decode("") + previousEcpm
                    + StringCodec.decode("") + adRequest.getEcpm() + StringCodec.decode("");
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return result;
        }

        AdLoader loader = loadAdLoader(authorId, context, item, placeListener, container, delay, sleep, resolvedPlaceId, adRequest, version);
        // The message records the failing platform for the caller, and the result carries no
        // loader.
        if (loader == null) {    // - 构建 ad 失败 -
            String prefix = StringCodec.decode("");
            AppLogger.errorDefault(null, result.message = prefix + item.getAdPlatform());
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return result;
        }
        loader.setConfig(config);

        // Preload without bidding support is rejected with the same 508 report used in requestAds'
        // bid loop.
        if (isPreload && !loader.isBidding()) {
            loader.setAvailable(false);
            StatsReporter.reportStatus(loader.getInfo(), 508, StringCodec.decode(""));
            String prefix = StringCodec.decode("");
            AppLogger.errorDefault(null, result.message = prefix + item.getAdPlatform());
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return result;
        }

        // - 广告展示能力初始化 -
        loader.setShowable(false);
        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
        // - 展示次数记录 key -
        String thirdIdentify = item.getRecordShowCountKey();
        // A null record key skips the whole ecpm and show-count check, so the loader is accepted.
        if (thirdIdentify == null) {
            AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
        } else {
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + thirdIdentify);

            // - 获取 ecpm 阈值, MAX_VALUE 表示无限制 -
            int thirdLimit = config.getEcpmLimit();
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + thirdLimit);

            if (thirdLimit == Integer.MAX_VALUE) {
                AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
            } else {
                AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + previousEcpm);

                // - 第三方广告源过高 ecpm 判断 -
                if (previousEcpm != null) {

                    // The int limit is widened to double for the comparison. With a limit of 50
                    // and an item ecpm of 60, the show count is checked; at 40 the loader is
                    // accepted with showable left false.
                    if (previousEcpm >= thirdLimit) {    // - ecpm 达到阈值时检查展示次数 -
                        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));

                        // - 第三方广告次数过高限制 -
                        int limit = item.getMaxShowCount();
                        AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + limit);

                        // - 获取当前已经展示次数 -
                        int show = HitCounter.getInstance().getCount(thirdIdentify);

                        AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + show);
                        loader.setShowable(true);
                        // With a maximum of 3, a recorded count of 3 rejects the loader with
                        // report code 4, while a count of 2 keeps it with showable true.
                        if (show >= limit) {
                            // - 展示次数已达上限 -
                            StatsReporter.reportWithMessage(loader.<AdPositionParams>getPositionParams(), 4, null);
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                            result.message = StringCodec.decode("");
                            long cost = System.currentTimeMillis() - startTime;
                            if (cost > 1747990479976L) {
                                System.out.println(cost + "");
                            }
                            return result;
                        }
                    } else {
                        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                    }
                } else {
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                }
            }
        }

        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
        // Accepted loaders get the strategy limit as their index.
        loader.setIndex(priority);

        result.loader = loader;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990479976L) {
            System.out.println(cost + "");
        }
        return result;
    }


    /**
     * 加载广告实例
     */
    public static AdLoader loadAdLoader(String authorId, Context context, PositionConfigBean.PositionConfigItem item, AdListener adLoadListener, AdContainer2 adView, AdInfo3 delay, long sleep, String posId, AdLoadManager2 adRequest, int index) {
        long startTime = System.currentTimeMillis();
        String adPlatformKey = item.getAdPlatform();
        // The source is looked up by the item's platform key.
        AdRequestParams data = AdSourceManager.getInstance().findSource(adPlatformKey);
        // A missing source still builds a placeholder adapter, only to report status 501 with its
        // info, and then returns null.
        if (data == null) {
            String prefix = StringCodec.decode("");
            AppLogger.errorDefault(null, prefix + adPlatformKey);
            // - 未找到广告源, 直接加载失败 -
            AdFallbackResult source = new AdFallbackResult(adPlatformKey);
            AdLoader loader = new PositionAdAdapter(context, source, item, adLoadListener, adView, posId);
            StatsReporter.reportStatus(loader.getInfo(), 501, StringCodec.decode(""));
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return null;
        }

        String slotId = authorId;
        // createLoader never returns null, so the session, timeout, request binding, slot id and
        // position type are set on the result directly.
        AdLoader loader = createLoader(context, data, item, adLoadListener, adView, posId);
        loader.setLoadSession(delay);
        loader.setRequestTime(sleep);
        loader.bindRequest(adRequest, slotId);
        loader.setSlotId(slotId);
        loader.setPositionType(index);
        loader.setSlotId(slotId);
        // The fallback adapter is reported with status 502 and discarded, so callers only ever
        // receive loaders made by one of the three factories.
        if (loader instanceof PositionAdAdapter) {
            StatsReporter.reportStatus(loader.getInfo(), 502, StringCodec.decode(""));
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747990479976L) {
                System.out.println(cost + "");
            }
            return null;
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747990479976L) {
            System.out.println(cost + "");
        }
        return loader;
    }
}
