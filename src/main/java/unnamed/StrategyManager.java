/*
 * Loads ad strategy data and hands it to callers as a Catalog. StrategyConfigLoader fetches
 * protobuf or JSON responses, the chapters are passed through the shared AdStrategyCache, and
 * results go to the caller's callback only after the cache reports back. A status field starts
 * pending and moves on the loadStrategy path only. Listeners that register while it is pending are
 * queued, then each is run once on ThreadUtil when that request ends. Strategy resource files go
 * through a FileDownloadManager built over the same cache, and one instance is shared through a
 * holder class.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略管理器
 */
public class StrategyManager {
    /**
     * Field initializers run before the constructor body, so the loader exists before the cache is
     * given this manager as its fetcher.
     */
    private final StrategyConfigLoader network = new StrategyConfigLoader(AdConfigManager2.getContext());
    /**
     * Guarded by synchronizing on the list itself. Entries are added only while status is pending
     * and are cleared after each notification.
     */
    private final List<Callback3<Boolean>> listeners = new ArrayList<>();
    /**
     * 初始化标志
     */
    private int status = STATE_PENDING;

    /**
     * 初始化中
     */
    public static final int STATE_PENDING = 0;
    // 默认标志位
    public static final boolean DEFAULT_FLAG = false;
    /**
     * 初始化成功
     */
    public static final int STATE_SUCCESS = 1;
    /**
     * 初始化失败
     */
    public static final int STATE_FAILED = 2;
    private static final String key = StringCodec.decode("");
    /**
     * A process-wide cache shared with storage. The constructor registers this manager with it.
     */
    private final AdStrategyCache cache = AdStrategyCache.getInstance();
    private final FileDownloadManager storage;

    // 获取 AdStrategyCache 实例
    public static AdStrategyCache getCache(StrategyManager strategyManager) {
        long currentTimeMillis = System.currentTimeMillis();
        // Static accessor for the cache of the given manager, used by the anonymous callback in
        // requestAndStore.
        AdStrategyCache cache = strategyManager.cache;
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
        return cache;
    }

    // 初始化策略管理器
    public StrategyManager() {
        cache.setFetcher(this);
        // Assigned here rather than at the field because it needs the cache, which is set up by
        // the time the constructor body runs.
        this.storage = new FileDownloadManager(cache);
    }


    /**
     * @param callback 回调
     * @descripiton 拉取策略信息
     */
    public void fetchStrategies(Requests.Config<Catalog> callback, Requests.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // Asynchronous: this returns at once, and the JSON result is handled later in
        // processJsonResponse. errorListener is passed straight through, so failures skip the
        // cache.
        network.postStrategyConfig(jsonObject -> processJsonResponse(callback, jsonObject), errorListener);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    /**
     * @param callback 回调
     * @descripiton 拉取组件策略实现文件信息
     */
    public void loadStrategyFile(Requests.Config<Catalog> callback, Requests.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same pattern as fetchStrategies, but the response is protobuf and goes to
        // processStrategyFile.
        network.requestStrategyFile(response -> processStrategyFile(callback, response), errorListener);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    private void processStrategyFile(Requests.Config<Catalog> callback, AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        // Primary chapters go to the cache one by one and are also kept in list, so the final
        // secondary list starts with them. For example, 2 primary chapters plus 3 chapters
        // returned by the cache give 5 entries, with the primaries first.
        Catalog catalog = AutoStrategyConverter.parseResponse(response);
        ArrayList list = new ArrayList();
        List<Catalog.Chapter> primaryStrategies = catalog.getPrimaryChapters();
        list.addAll(primaryStrategies);
        for (Catalog.Chapter strategy : primaryStrategies) {
            cache.submitItem(strategy);
        }
        // The caller is answered only inside this cache callback, not when this method returns.
        cache.loadStrategies(catalog.getSecondaryChapters(), new AdCallback2<List<Catalog.Chapter>>() { @Override public void onResult(List<Catalog.Chapter> chapters) {
            long currentTimeMillis1 = System.currentTimeMillis();
            list.addAll(chapters);
            // Replaces the parsed secondary chapters with the combined list of primaries followed
            // by the cache's chapters.
            catalog.setSecondaryChapters(list);
            // A null callback is allowed here; the cache work still runs.
            if (callback != null) {
                callback.onSuccess(catalog);
            }
            long j2 = System.currentTimeMillis() - currentTimeMillis1;
            if (j2 > 1747990479880L) {
                System.out.println(j2 + "");
            }
        }});
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    /**
     * @param callback 回调
     * @descripiton 拉取策略信息
     */
    public void loadStrategy(final ResultCallback6<Catalog> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Success goes to handleResponse and failure to handleFailure. Both end by releasing the
        // queued ready listeners.
        this.network.requestStrategy(
                response -> StrategyManager.this.handleResponse(callback, response),
                e -> StrategyManager.this.handleFailure(callback, e)
        );
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    /**
     * @param callback 回调
     * @param e        异常信息
     * @descripiton 拉取失败
     */
    private void handleFailure(ResultCallback6<Catalog> callback, VolleyError e) {
        long currentTimeMillis = System.currentTimeMillis();
        // Called without a null check, so loadStrategy needs a non-null callback.
        callback.onFail(e.getMessage());
        // Only pending moves to failed, so an earlier success is kept. Listeners are still told
        // false.
        if (this.status == STATE_PENDING) {
            this.status = STATE_FAILED;
        }
        notifyListeners(false);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    /**
     * @param flag 加载状态
     * @descripiton 通知监听
     */
    private void notifyListeners(boolean flag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Locking the list keeps adds in addOnReadyListener and removals in removeListener from
        // interleaving with dispatch and clear.
        synchronized (this.listeners) {
            try {
                if (this.listeners.size() > 0) {
                    AppLogger.warnDefault(null, StringCodec.decode(""));
                }
                for (Callback3<Boolean> callback : this.listeners) {
                    // Each listener runs on ThreadUtil with the captured flag, so a slow listener
                    // neither holds the lock nor blocks this thread.
                    ThreadUtil.execute(() -> {
                        long currentTimeMillis1 = System.currentTimeMillis();
                        callback.onResult(flag);
                        long j2 = System.currentTimeMillis() - currentTimeMillis1;
                        if (j2 > 1747990479880L) {
                            System.out.println(j2 + "");
                        }
                    });
                }
                // Clearing means each queued listener fires once. Later registrations find status
                // no longer pending and are answered directly.
                this.listeners.clear();
            } catch (Throwable e) {
                long j = System.currentTimeMillis() - currentTimeMillis;
                if (j > 1747990479880L) {
                    System.out.println(j + "");
                }
                throw e;
            }
        }
        long j3 = System.currentTimeMillis() - currentTimeMillis;
        if (j3 > 1747990479880L) {
            System.out.println(j3 + "");
        }
    }

    /**
     * @param callback 回调
     * @param response 策略信息
     * @descripiton 处理策略请求
     */
    private void handleResponse(ResultCallback6<Catalog> callback, AdAutoStrategyProto.AdAutoStrategyResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        // Set before the callback and notification, so code they trigger already sees
        // isInitialized true. This also overwrites an earlier failed state.
        this.status = STATE_SUCCESS;
        callback.onSuccess(AutoStrategyConverter.parseResponse(response));
        notifyListeners(true);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    private void processJsonResponse(final Requests.Config<Catalog> callback, JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // The Catalog's secondary list is set first, before any chapter is added to arrayList.
        final Catalog catalog = new Catalog();
        ArrayList arrayList = new ArrayList();
        catalog.setSecondaryChapters(arrayList);
        // The first array is mapped straight to Chapter objects with fastjson. optJSONArray
        // returns null when the key is absent, and toString would then throw, so the response must
        // contain that array.
        arrayList.addAll(JSON.parseArray(jSONObject.optJSONArray(StringCodec.decode("")).toString(), Catalog.Chapter.class));
        JSONArray optJSONArray = jSONObject.optJSONArray(StringCodec.decode(""));
        // The second array goes through the cache, and the chapters it returns are appended after
        // the directly parsed ones before the caller is answered.
        cache.loadStrategiesFromJson(optJSONArray, new AdCallback2<List<Catalog.Chapter>>() { @Override public void onResult(List<Catalog.Chapter> chapters) {
            long currentTimeMillis1 = System.currentTimeMillis();
            arrayList.addAll(chapters);
            if (callback != null) {
                callback.onSuccess(catalog);
            }
            long j2 = System.currentTimeMillis() - currentTimeMillis1;
            if (j2 > 1747990479880L) {
                System.out.println(j2 + "");
            }
        }});
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    /**
     * @param strategyId 策略类型
     * @param sign       签名
     * @descripiton 拉取策略所对应的资源文件
     */
    public void requestAndStore(final String strategyId, final String sign) {
        long currentTimeMillis = System.currentTimeMillis();
        // Finds or downloads the resource for this id and sign. On success the downloaded string
        // itself is not used; only the id and sign are imported into the cache.
        this.storage.loadOrDownload(strategyId, sign, new ResultCallback6<String>() {
            @Override
            public void onSuccess(String data) {
                long currentTimeMillis = System.currentTimeMillis();
                importResult(data);
                long j = System.currentTimeMillis() - currentTimeMillis;
                if (j > 1747990479879L) {
                    System.out.println(j + "");
                }
            }

            @Override
            public void onFail(String error) {
                long currentTimeMillis = System.currentTimeMillis();
                long j = System.currentTimeMillis() - currentTimeMillis;
                if (j > 1747990479879L) {
                    System.out.println(j + "");
                }
            }

            public void importResult(String data) {
                long currentTimeMillis = System.currentTimeMillis();
                // Goes through the static accessor to reach the outer manager's cache from inside
                // the anonymous class.
                StrategyManager.getCache(StrategyManager.this).importStrategy(strategyId, sign);
                long j = System.currentTimeMillis() - currentTimeMillis;
                if (j > 1747990479879L) {
                    System.out.println(j + "");
                }
            }
        });
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    public boolean isInitialized() {
        boolean z;
        long currentTimeMillis = System.currentTimeMillis();
        // Failed counts as initialized too: true means a loadStrategy attempt has finished, not
        // that it worked.
        if (this.status != STATE_PENDING) {
            z = true;
        } else {
            z = false;
        }
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
        return z;
    }

    /**
     * @param callback 回调监听
     * @descripiton 添加回调监听事件
     */
    public void addOnReadyListener(Callback3<Boolean> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Status is read once, so the branch test and the reported value use the same snapshot.
        int i = this.status;
        // While pending, the callback is queued and fires later from notifyListeners on a
        // ThreadUtil thread.
        if (i == STATE_PENDING) {
            synchronized (this.listeners) {
                try {
                    AppLogger.warnDefault(null, StringCodec.decode(""));
                    this.listeners.add(callback);
                } catch (Throwable th) {
                    long j = System.currentTimeMillis() - currentTimeMillis;
                    if (j > 1747990479880L) {
                        System.out.println(j + "");
                    }
                    throw th;
                }
            }
        } else {
            // Otherwise the callback runs at once on the caller's thread, with true only for
            // success.
            callback.onResult(i == STATE_SUCCESS);
        }
        long j2 = System.currentTimeMillis() - currentTimeMillis;
        if (j2 > 1747990479880L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * @param url      请求地址
     * @param path     路径
     * @param callback 回调
     * @descripiton 带回调的请求
     */
    public void requestWithCallback(String url, String path, ResultCallback6<String> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same download path as requestAndStore, but the result goes to the caller and nothing is
        // imported into the cache.
        this.storage.loadOrDownload(url, path, callback);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }

    /**
     * @param callback 回调监听
     * @descripiton 移除注册的监听事件
     */
    public void removeListener(Callback3<Boolean> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.listeners) {
            try {
                // Has effect only on listeners still queued. Once notifyListeners has cleared the
                // list, removing does nothing.
                this.listeners.remove(callback);
            } catch (Throwable th) {
                long j = System.currentTimeMillis() - currentTimeMillis;
                if (j > 1747990479880L) {
                    System.out.println(j + "");
                }
                throw th;
            }
        }
        long j2 = System.currentTimeMillis() - currentTimeMillis;
        if (j2 > 1747990479880L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * @return 管理类实例
     * @descripiton 单例获取管理类
     */
    public static StrategyManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        // Goes through the holder, so the instance is built on first use, not when this class
        // loads.
        StrategyManager instance = InstanceHolder.getInstance();
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
        return instance;
    }

    /**
     * @descripiton 单例持有者
     */
    public static final class InstanceHolder {
        /**
         * The JVM initializes the holder class once and thread-safely, on first access, so
         * concurrent first calls get the same instance.
         */
        private static final StrategyManager INSTANCE = new StrategyManager();

        private InstanceHolder() {
        }

        public static StrategyManager getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            StrategyManager strategyManager = INSTANCE;
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1747990479879L) {
                System.out.println(j + "");
            }
            return strategyManager;
        }
    }

    /**
     * @param key   键
     * @param value 值
     * @descripiton 存放键值对
     */
    public void storeValue(String key, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        // Passes the key and value straight to storage.fetch.
        this.storage.fetch(key, value);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990479880L) {
            System.out.println(j + "");
        }
    }
}
