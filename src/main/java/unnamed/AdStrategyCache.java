/*
 * Keeps one shared cache of ad-position strategies, built lazily by getInstance. loadStrategies
 * and loadStrategiesFromJson look up each position by title in the PositionConfigCache catalog,
 * attach any grids they find, and give every position to the callback at once. Positions with no
 * grids go to downloadPending, which asks the fetcher for each one. When a request succeeds,
 * importStrategy reads a protobuf strategy file named after the title from the cache directory and
 * saves a converted Chapter through PositionConfigCache; otherwise it calls fetcher.storeValue.
 * setFetcher must be called before a load that has missing positions, because fetcher is used
 * without a null check.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyCache {
    /**
     * Name of the subdirectory under the base files directory that holds the strategy files;
     * getCacheFile creates it when it is missing.
     */
    private static final String dirName = StringCodec.decode("");
    /**
     * Shared instance; set on the first getInstance call and returned unchanged after that.
     */
    private static AdStrategyCache instance;

    private final Context context;
    /**
     * Passed as the module argument to FileUtils2.getExternalOrInternalFilesDir when the base
     * directory is resolved.
     */
    private static final String moduleName = null;
    /**
     * Set through setFetcher and read each time it is used, by downloadPending for requests and by
     * importStrategy for storeValue.
     */
    private StrategyManager fetcher;



    // 下载中 的 广告策略数据
    private void downloadPending(List<Catalog.Chapter> result, List<Catalog.Chapter> pendingAdForStrategy) {
        // Both load methods call this with the list they have already handed to their callback, so
        // results from here reach PositionConfigCache, not that callback.
        long start = System.currentTimeMillis();
        if (pendingAdForStrategy.size() == 0) {
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return;
        }

        // One count per pending position. Each count is released at once if the position already
        // has grids, or otherwise by the fail or success path of its request.
        final CountDownLatch latch = new CountDownLatch(pendingAdForStrategy.size());
        final long _t2 = System.currentTimeMillis();
        for (int ix = 0; ix < pendingAdForStrategy.size(); ix++) {
            Catalog.Chapter adPos = pendingAdForStrategy.get(ix);
            final String str = adPos.getSummary();
            final String title = adPos.getTitle();
            result.add(adPos);
            // A position that already has grids needs no request, but it must still count down or
            // the waiter would run until its timeout.
            if (adPos.getGrids() != null && adPos.getGrids().size() > 0) {
                latch.countDown();
                continue;
            }
            // title and summary are captured as finals so the callback can use them when the
            // request completes.
            fetcher.requestWithCallback(title, str, new ResultCallback6() {
                @Override
                public void onFail(String message) {
                    long start = System.currentTimeMillis();
                    // A failed request only releases its count; nothing is imported or stored.
                    latch.countDown();
                    long _end = System.currentTimeMillis();
                    if ((_end - start) > 1747990479878L) {
                        System.out.println((_end - start) + "");
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    long start = System.currentTimeMillis();
                    // The payload is cast to String, so a non-String result throws here before the
                    // count is released; handleResult ignores the value anyway.
                    handleResult((String) o);
                    long _end = System.currentTimeMillis();
                    if ((_end - start) > 1747990479878L) {
                        System.out.println((_end - start) + "");
                    }
                }

                public void handleResult(String o) {
                    long start = System.currentTimeMillis();
                    // The count drops before the import runs, so the waiter can see zero while the
                    // last importStrategy is still working.
                    latch.countDown();
                    // The strategy is read from the cache file named after the title, not from the
                    // callback payload.
                    importStrategy(title, str);
                    long _end = System.currentTimeMillis();
                    if ((_end - start) > 1747990479878L) {
                        System.out.println((_end - start) + "");
                    }
                }
            });
        }
        // The wait runs on a ThreadUtil task so this method returns without blocking. The task
        // only logs whether every count arrived, how many remain and the milliseconds since _t2.
        ThreadUtil.execute(() -> {
            long taskStart = System.currentTimeMillis();
            try {
                // await returns true when the count reaches zero within 30 seconds and false on
                // timeout, which picks the status text that is logged.
                String info = StringCodec.decode(latch.await(30, TimeUnit.SECONDS) ? "" : "");
                long eel = System.currentTimeMillis() - _t2;
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + info + StringCodec.decode("") + latch.getCount() + StringCodec.decode("") + eel + StringCodec.decode(""));
            } catch (InterruptedException ignored) {
            }
            long _end = System.currentTimeMillis();
            if ((_end - taskStart) > 1747990479878L) {
                System.out.println((_end - taskStart) + "");
            }
        });
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
    }


    // 通过名字，拿到 广告位 下的全量广告
    private ArrayList<Catalog.Grid> findStrategyItems(Catalog adConfig, String name) {
        // Returns the grids of the first chapter whose title equals name, checking secondary
        // chapters before primary ones. For example, if "banner" is in both levels, the secondary
        // chapter's grids are returned. The result is null when adConfig is null or nothing
        // matches, and it may be empty or null for a matched chapter.
        long start = System.currentTimeMillis();
        if (adConfig == null) {
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return null;
        }
        // 在 第二级 中 寻找
        if (adConfig.getSecondaryChapters() != null && adConfig.getSecondaryChapters().size() > 0) {
            for (Catalog.Chapter item : adConfig.getSecondaryChapters()) {
                if (name.equals(item.getTitle())) {
                    ArrayList<Catalog.Grid> _g = item.getGrids();
                    long _end = System.currentTimeMillis();
                    if ((_end - start) > 1747990479878L) {
                        System.out.println((_end - start) + "");
                    }
                    return _g;
                }
            }
        }
        // 在 第一级 中 寻找
        if (adConfig.getPrimaryChapters() != null && adConfig.getPrimaryChapters().size() > 0) {
            for (Catalog.Chapter item : adConfig.getPrimaryChapters()) {
                if (name.equals(item.getTitle())) {
                    ArrayList<Catalog.Grid> _g = item.getGrids();
                    long _end = System.currentTimeMillis();
                    if ((_end - start) > 1747990479878L) {
                        System.out.println((_end - start) + "");
                    }
                    return _g;
                }
            }
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return null;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AdStrategyCache(Context context) {
        this.context = context;
    }

    public static AdStrategyCache getInstance() {
        long start = System.currentTimeMillis();
        // The first call builds the instance with the context from AdConfigManager2; every later
        // call returns that same object.
        if (instance == null) {
            instance = new AdStrategyCache(AdConfigManager2.getContext());
        }
        AdStrategyCache adStrategyCache = instance;
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return adStrategyCache;
    }

    /**
     * 返回已缓存的目标文件
     */
    public File findExistingFile(String name) {
        // Returns the cache file only if it exists and can be read, otherwise null. As with
        // getCacheFile, the cache directory may be created as a side effect.
        long start = System.currentTimeMillis();
        File file = getCacheFile(name);
        if (file.exists() && file.canRead()) {
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return file;
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return null;
    }


    @WorkerThread
    public void loadStrategies(ArrayList<Catalog.Chapter> adPoses, AdCallback2<List<Catalog.Chapter>> callback) {
        // Null or empty input sends an empty list to the callback, if there is one. Past this
        // point the callback is used without a null check.
        long start = System.currentTimeMillis();
        if (adPoses == null || adPoses.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return;
        }
        List<Catalog.Chapter> result = new ArrayList<>();

        // 下载进入到 远程的
        List<Catalog.Chapter> pendingAdForStrategy = new ArrayList<>();

        // The catalog is read once and used for every position in the loop.
        Catalog adConfig = PositionConfigCache.getAdConfig();
        for (int ix = 0; ix < adPoses.size(); ix++) {
            Catalog.Chapter adPos = adPoses.get(ix);
            ArrayList<Catalog.Grid> ss = findStrategyItems(adConfig, adPos.getTitle());
            // No matching chapter (null) and a matched chapter with no grids (empty) get different
            // log messages, but both are queued for download.
            if (ss != null && ss.size() > 0) {
                // 本地存在
                adPos.setGrids(ss);
                result.add(adPos);
            } else {
                if (ss == null) {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adPos.getTitle() + StringCodec.decode(""));
                } else {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adPos.getTitle() + StringCodec.decode(""));
                }
                // 本地不存在
                pendingAdForStrategy.add(adPos);
                // Every position goes into result, so the callback receives all inputs in order,
                // with grids attached only to those found locally.
                result.add(adPos);
            }
        }
        // The callback fires before any download starts, so positions still missing grids are
        // delivered without them.
        callback.onResult(result);

        if (pendingAdForStrategy.size() > 0) {
            downloadPending(result, pendingAdForStrategy);
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
    }

    public boolean deleteFile(File file) {
        long start = System.currentTimeMillis();
        // A null or missing file returns false and no delete is attempted.
        if (file == null || !file.exists()) {
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return false;
        }
        try {
            boolean delete = file.delete();
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return delete;
        } catch (Exception e) {
            AppLogger.warnDefault(null, StringCodec.decode("") + file.getAbsoluteFile());
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return false;
    }

    public File getCacheFile(String name) {
        long start = System.currentTimeMillis();
        File baseDir = FileUtils2.getExternalOrInternalFilesDir(context, moduleName);
        File dir = new File(baseDir, dirName);
        // The mkdirs result is not checked; if it fails, later exists checks on files in the
        // directory return false.
        if (!dir.exists()) dir.mkdirs();
        // name becomes the file name as it is, so each ad-position title maps straight to a file
        // in dirName.
        File file = new File(dir, name);
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return file;
    }

    // 读取 广告策略
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy loadStrategy(String name) throws Exception {
        long start = System.currentTimeMillis();
        File file = getCacheFile(name);
        // A missing or unreadable file yields null; parse errors still propagate to the caller.
        if (file.exists() && file.canRead()) {
            AdAutoStrategyProto.AdAutoStrategy adAutoStrategy = parseStrategyFile(file);
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return adAutoStrategy;
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return null;
    }

    // 读取 广告策略数据 protobuf协议
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategyFile(File file) throws Exception {
        long start = System.currentTimeMillis();
        // Content that is not a valid AdAutoStrategy message makes parseFrom throw, and the
        // exception leaves through the throws clause.
        AdAutoStrategyProto.AdAutoStrategy ars = AdAutoStrategyProto.AdAutoStrategy.parseFrom(new FileInputStream(file));
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
        return ars;
    }

    public void submitItem(Catalog.Chapter item) {
        long start = System.currentTimeMillis();
        // Delegates to PositionConfigCache to drop the stored snapshot for this item.
        PositionConfigCache.clearAdConfigSnapshot(item);
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
    }

    public void setFetcher(StrategyManager fetcher) {
        long start = System.currentTimeMillis();
        // importStrategy reads this field when it runs, so replacing it also affects requests
        // already in flight.
        this.fetcher = fetcher;
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
    }

    @WorkerThread
    public void loadStrategiesFromJson(JSONArray response, AdCallback2<List<Catalog.Chapter>> callback) {
        // Works like loadStrategies, but builds each Chapter from a JSON element; empty or null
        // input sends null to the callback instead of an empty list.
        long start = System.currentTimeMillis();
        if (response == null || response.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            long _end = System.currentTimeMillis();
            if ((_end - start) > 1747990479878L) {
                System.out.println((_end - start) + "");
            }
            return;
        }
        List<Catalog.Chapter> pendingAdForStrategy = new ArrayList<>();
        List<Catalog.Chapter> result = new ArrayList<>();
        Catalog adConfig = PositionConfigCache.getAdConfig();
        for (int ix = 0; ix < response.length(); ix++) {
            // Each element must be a JSON object: optJSONObject returns null for anything else,
            // and the toString call then fails.
            JSONObject json = response.optJSONObject(ix);
            String qq = json.toString();
            // The org.json object is turned into a string so fastjson can map it onto Chapter's
            // fields.
            Catalog.Chapter adPos = JSON.parseObject(qq, Catalog.Chapter.class);
            String adPosKey = adPos.getTitle();
            ArrayList<Catalog.Grid> ss = findStrategyItems(adConfig, adPosKey);
            if (ss != null && ss.size() > 0) {
                // 本地存在
                adPos.setGrids(ss);
                result.add(adPos);
            } else {
                if (ss == null) {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adPosKey + StringCodec.decode(""));
                } else {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adPosKey + StringCodec.decode(""));
                }
                // 本地不存在
                pendingAdForStrategy.add(adPos);
                result.add(adPos);
            }
        }
        // Unlike the empty-input path, this call does not check callback for null.
        callback.onResult(result);
        if (pendingAdForStrategy.size() > 0) {
            downloadPending(result, pendingAdForStrategy);
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
    }

    public void importStrategy(String adPosTitle, String summary) {
        long start = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy adAutoStragey = null;
        try {
            // A read or parse failure is printed and then handled like a missing file.
            adAutoStragey = loadStrategy(adPosTitle);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Only a strategy with at least one table is converted and saved. A missing file, a failed
        // parse or an empty table list all fall through to the warning and storeValue.
        if (adAutoStragey != null && adAutoStragey.getAdAutoStrategyTablesList() != null && adAutoStragey.getAdAutoStrategyTablesList().size() > 0) {
            Catalog.Chapter item = AutoStrategyConverter.convert(adAutoStragey);
            // The requesting position's summary is set on the converted chapter before the
            // snapshot is saved.
            item.setSummary(summary);
            PositionConfigCache.saveAdConfigSnapshot(item);
        } else {
            AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode("") + adPosTitle);
            // Passes the title and summary on to the fetcher when no usable strategy is found.
            fetcher.storeValue(adPosTitle, summary);
        }
        long _end = System.currentTimeMillis();
        if ((_end - start) > 1747990479878L) {
            System.out.println((_end - start) + "");
        }
    }
}
