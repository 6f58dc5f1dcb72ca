/*
 * Keeps pending records keyed by package name, stores them as JSON in MMKV and rechecks them on a
 * background HandlerThread. add records a package only when it is not yet installed and asks for
 * an immediate check; start3 does the same for records restored at construction. Each check drops
 * expired records, reports and drops those whose package is now installed, saves the map, and
 * while records remain schedules itself again after 60000 ms. Both public entry points return
 * early when the config switch is off.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 延迟任务重试管理器
 *
 * <p>负责持久化存储和延迟重试安装任务。</p>
 */
public class RetryTaskManager {
    private static final String LOG_TAG = StringCodec.decode("");
    private static final String RESERVED_KEY = StringCodec.decode("");
    private static final String STORE_KEY = StringCodec.decode("");

    /**
     * Keyed by package name, so adding the same package again replaces its earlier record.
     */
    private final Map<String, PendingRecord> pending=new HashMap<>();
    private final MMKV mmkv;
    /**
     * Created and started lazily by scheduleSave on first need, then reused for every later
     * schedule.
     */
    private DelayedWorkerThread worker;

    public static class InstanceHolder {
        /**
         * Built during class initialization of InstanceHolder, which the JVM performs once, on the
         * first getInstance call.
         */
        private static final RetryTaskManager INSTANCE = new RetryTaskManager();

        private InstanceHolder() {
        }

        public static RetryTaskManager get() {
            return INSTANCE;
        }
    }

    /**
     * 延迟执行重试检查的工作线程
     */
    public static class DelayedWorkerThread extends HandlerThread {
        /**
         * Bound to this thread's looper in startLooper; reschedule depends on startLooper having
         * run first.
         */
        private Handler handler;
        private final Runnable task;

        public DelayedWorkerThread(Runnable task) {
            super(StringCodec.decode(""));
            this.task = task;
        }

        public static void startWorker(DelayedWorkerThread worker) {
            worker.startLooper();
        }

        public static void scheduleDelayed(DelayedWorkerThread worker, long delayMillis) {
            worker.reschedule(delayMillis);
        }

        private void reschedule(long delayMillis) {
            // Clearing first keeps at most one run queued: a new delay replaces an earlier one, so
            // a delay of 0 overrides a pending 60000 ms retry.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMillis);
        }

        private void startLooper() {
            start();
            if (handler == null) {
                // getLooper waits until the started thread has prepared its looper, so the handler
                // can be created right after start.
                handler = new Handler(getLooper());
            }
        }
    }

    /**
     * 将待重试任务持久化到 MMKV
     */
    private void saveToStorage() {
        // Serializes the whole map, replacing the previously stored value.
        mmkv.encode(STORE_KEY,GsonUtils.toJson(pending));
    }

    /**
     * 初始化
     */
    private RetryTaskManager() {
        mmkv = MmkvProvider.get(StringCodec.decode(""));
        Bootstrap.initialize(StringCodec.decode(""), 2);
        String s = mmkv.decodeString(StringCodec.decode(""));
        // An empty or missing stored string leaves the map empty; a null parse result is ignored.
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<Map<String, PendingRecord>>() {}.getType();
            Map<String, PendingRecord> saved = GsonUtils.fromJson(s, type);
            if (saved != null) {
                pending.putAll(saved);
            }
        }
    }

    /**
     * 添加待重试任务并调度检查
     */
    private void addPending(CacheEntry save) {
        PendingRecord record = new PendingRecord();
        String packageName = save.getKey();
        // An installed package needs no retry, so nothing is recorded.
        if (AppUtils.isAppInstalled(packageName)) {
            AppLogger.info(LOG_TAG, packageName + StringCodec.decode(""));
            return;
        }
        record.setKey(packageName);
        record.setCreateTime(save.getCreateTime());
        // Kept as JSON so processPending can read it back as AdPositionParams when reporting.
        record.setSource(GsonUtils.toJson(save.source));
        pending.put(packageName, record);
        scheduleSave();
    }

    /**
     * 异步保存到存储
     */
    private void saveAsync() {
        TaskRunner.getInstance().execute(this::saveToStorage);
    }

    /**
     * 调度重试检查
     */
    private void scheduleSave() {
        // 初始化并启动工作线程
        if (worker == null) {
            Runnable runnable = this::processPending;
            worker = new DelayedWorkerThread(runnable);
            DelayedWorkerThread.startWorker(worker);
        }
        // 如果队列不为空，立即触发任务
        if (!pending.isEmpty()) {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
            // A delay of 0 runs processPending as soon as the worker's looper reaches it.
            DelayedWorkerThread.scheduleDelayed(worker, 0L);
        }
    }

    /**
     * 处理待重试队列
     */
    private void processPending() {
        // 如果队列为空，直接返回
        if (pending.isEmpty()) {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
            return;
        }
        AppLogger.info(LOG_TAG, StringCodec.decode(""));
        // 输出当前队列内容（仅debug模式）
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(LOG_TAG, StringCodec.decode("") + pending);
        }
        // Keys are collected and removed after the loop, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        Iterator<String> iterator = pending.keySet().iterator();
        List<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            PendingRecord record = pending.get(packageName);
            // 判断任务是否过期
            if (record.isExpired()) {
                AppLogger.info(LOG_TAG, packageName + StringCodec.decode(""));
                list.add(packageName);
            } else if (AppUtils.isAppInstalled(packageName)) {
                AppLogger.info(LOG_TAG, packageName + StringCodec.decode(""));
                // 上报已保存的记录
                String source = record.getSource();
                if (source != null) {
                    AdPositionParams fromJson = GsonUtils.fromJson(source, AdPositionParams.class);
                    fromJson.setSelected(true);
                    StatsReporter.reportSimpleInfo(fromJson);
                }
                list.add(packageName);
            } else {
                // Neither expired nor installed: the record stays for the next round.
                AppLogger.info(LOG_TAG, packageName + StringCodec.decode(""));
            }
        }
        // 移除已完成或过期的任务
        for (String key : list) {
            pending.remove(key);
        }
        // Saves after every round, even when nothing was removed.
        saveAsync();
        // 如果还有待处理任务，1分钟后重试，否则停止
        if (!pending.isEmpty()) {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
            // Retry after one minute; with an empty map no further run is queued and the worker
            // idles.
            DelayedWorkerThread.scheduleDelayed(worker, 60000L);
        } else {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
        }
    }

    /**
     * 启动任务重试检查
     */
    public void start3() {
        // 检查配置开关
        if (!AdConfigManager2.getInstance().isEnabled()) {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
            return;
        }
        // 如果队列为空，直接返回
        if (pending.isEmpty()) {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
            return;
        }
        scheduleSave();
    }

    /**
     * 添加要重试的任务
     *
     * @param save 任务信息
     */
    public void add(CacheEntry save) {
        if (!AdConfigManager2.getInstance().isEnabled()) {
            AppLogger.info(LOG_TAG, StringCodec.decode(""));
            return;
        }
        // A null entry is ignored silently, and only after the config check.
        if (save == null) {
            return;
        }
        addPending(save);
    }

    /**
     * 静态单例获取方法
     */
    public static RetryTaskManager getInstance() {
        return InstanceHolder.get();
    }

}
