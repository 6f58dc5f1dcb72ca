/*
 * Drives one ad slot through a load cycle. releaseResources calls prepareLoad to reset the helper
 * and bind the request manager, then stops if isLoadBlocked, takes the preload path if
 * shouldPreload, or otherwise asks requestManager for loaders. The list passed back reaches
 * handleLoaded, which stores it, gives it to helper and calls refreshLoaders to start loading from
 * the chain head. Loader callbacks such as onLoaderStart, onLoaderAdded, canPrecedeLoader,
 * isHigherPrice and checkTimeout hand ordering and state to the single helper built in the
 * constructor. Subclasses decide preloading through shouldPreload.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Ad slot whose loader chain is ordered and tracked by an {@link AdHelper}.
 */
public abstract class AbstractAdSlot extends AbstractAdLoadManager {
    /**
     * Returned by getLogTag, so the helper's log tags, the request manager binding and the
     * diagnostic dump in onLoadFinished all use this one tag.
     */
    public static final String logTag2 = StringCodec.decode("");
    /**
     * Not assigned in this class, so it must be set before releaseResources or prepareLoad runs;
     * both call it with no null check.
     */
    public AdRequestManager requestManager;
    /**
     * Written by handleLoaded and set to null by destroy; isEmpty treats null and an empty list
     * alike, so a destroyed or unfilled slot counts as empty.
     */
    public List<AdLoaderItem> loaders;
    /**
     * Final and bound to this slot, so each new cycle reuses it after prepareLoad resets it rather
     * than replacing it.
     */
    public final AdHelper helper;
    /**
     * Used only in log text and logBuffer here; it is set outside this class.
     */
    public String slotKey;
    /** the slot takes part in loading (set while it is built) */
    public boolean isActive;

    /**
     * The item argument is not read here; only context reaches the superclass.
     */
    public AbstractAdSlot(Settings2 context, PositionConfigBean item) {
        super(context);
        isActive = true;
        helper = new AdLoadManager(this);
    }


    @Override
    public void clearCurrent(boolean clearVideo) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        // Prints the elapsed milliseconds only when they exceed the constant; this timing never
        // changes a method's result, and the same pattern closes every method below.
        if (cost > 1747990479965L) System.out.println(cost + "");
    }


    /**
     * Runs from the requestLoad callback in releaseResources. loaders must be stored before
     * refreshLoaders, because refreshLoaders calls isEmpty, which reads loaders.
     */
    private void handleLoaded(List list) {
        long start = System.currentTimeMillis();
        this.loaders = list;

        helper.setLoaders(list);
        refreshLoaders();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    /**
     * Called on the preload path just before finishLoad; the base version does no work.
     */
    public void onPreload() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    /**
     * Runs first in every releaseResources call, so helper state from the previous cycle is
     * cleared before the new tags and binding are set.
     */
    public void prepareLoad() {
        long start = System.currentTimeMillis();
        // 重置
        helper.reset();
        helper.setLogTags(logTag, logPrefix, getLogTag());
        // 绑定槽位
        requestManager.bindSlot(getLogTag(), logPrefix);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    public void refreshLoaders() {
        long start = System.currentTimeMillis();
        // 当前已经销毁
        if (isDestroyed) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479966L) System.out.println(cost + "");
            return;
        }
        //清空待加载队列
        pendingLoaders.clear();
        //判断是否有数据
        if (isEmpty()) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
            //无效广告数据
            finishLoad();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479966L) System.out.println(cost + "");
            return;
        }
        logBuffer.append(slotKey).append(StringCodec.decode(""));
        //加载广告
        helper.loadNext();
        candidateHolder.loader = this.head;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    /**
     * Entry point of a load cycle. Each exit ends after at most one of three paths: blocked
     * (nothing else), preload (onPreload then finishLoad), or a request whose result goes to
     * handleLoaded.
     */
    @Override
    public void releaseResources() {
        long start = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + slotKey + StringCodec.decode(""));
        prepareLoad();
        // 如果不符合加载条件，不加载广告
        if (isLoadBlocked()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479966L) System.out.println(cost + "");
            return;
        }
        // 需要预加载广告
        if (shouldPreload()) {
            AppLogger.warnDefault(logTag, slotKey + StringCodec.decode(""));
            onPreload();
            finishLoad();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479966L) System.out.println(cost + "");
            return;
        }
        // 请求广告
        requestManager.requestLoad(v -> {
            handleLoaded(v);
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    public abstract boolean shouldPreload();

    /**
     * Hook checked after prepareLoad; returning true stops the cycle with the helper reset but no
     * request made.
     */
    public boolean isLoadBlocked() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
        return false;
    }

    /**
     * The superclass is torn down first, then helper; clearing loaders afterwards makes isEmpty
     * true from then on.
     */
    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        super.destroy();
        helper.destroy();
        loaders = null;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    /**
     * The helper is told of the success before the superclass handles the loader and adds it
     * after; onLoaderStart follows the same order with false instead of true.
     */
    @Override
    public void onLoaderAdded(AdLoader loader) {
        long start = System.currentTimeMillis();
        helper.onLoadSuccess(loader, true);
        super.onLoaderAdded(loader);
        helper.add(loader, true);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
    }

    @Override
    public boolean isEmpty() {
        long start = System.currentTimeMillis();
        boolean b = super.isEmpty() || loaders == null || loaders.size() == 0;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
        return b;
    }

    public abstract boolean isAutoRefresh2();

    /**
     * True only when helper has been stopped and there is more than one loader: stopped with
     * loaderCount 2 gives true, stopped with loaderCount 1 gives false.
     */
    @Override
    public boolean hasNewerLoader() {
        long start = System.currentTimeMillis();
        boolean b = helper.isStopped() && loaderCount > 1;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
        return b;
    }

    /**
     * Stopping the helper here is what lets hasNewerLoader report true afterwards.
     */
    @Override
    public void checkTimeout() {
        long start = System.currentTimeMillis();
        helper.stop();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
    }

    @Override
    public void onLoaderStart(AdLoader loader) {
        long start = System.currentTimeMillis();
        helper.onLoadSuccess(loader, false);
        super.onLoaderStart(loader);
        helper.add(loader, false);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
    }

    /**
     * The decision is left wholly to helper.requestLoad for this loader.
     */
    @Override
    public boolean canPrecedeLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        boolean b = helper.requestLoad(loader);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
        return b;
    }

    /**
     * The per-loader dump runs only when logging is enabled; super.onLoadFinished runs in either
     * case.
     */
    @Override
    public void onLoadFinished() {
        long start = System.currentTimeMillis();
        if (isNetworkReady()) {
            AppLogger.debug(getLogTag(), logPrefix + StringCodec.decode(""));
            AdLoader l = head;
            // Walks the chain from head through getNext, logging each loader's position id, type
            // and the status text helper builds for it.
            while (l != null) {
                String conditionStr = helper.buildStatus(l);
                AppLogger.debug(getLogTag(), logPrefix + StringCodec.decode("") + l.getPositionId() + StringCodec.decode("") + l.positionType + StringCodec.decode("") + conditionStr);
                l = l.getNext();
            }
            if (pendingLoader != null) {
                AppLogger.info(getLogTag(), logPrefix + StringCodec.decode("") + pendingLoader.getPositionId() + StringCodec.decode("") + pendingLoader.positionType + StringCodec.decode("") + pendingLoader.getPriority() + StringCodec.decode(""));
            }
            AppLogger.debug(getLogTag(), logPrefix + StringCodec.decode(""));
        }
        super.onLoadFinished();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }

    @Override
    public void scheduleDelayedLoad() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
    }

    public String getLogTag() {
        long start = System.currentTimeMillis();
        String s = logTag2;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
        return s;
    }

    /**
     * A loader counts as ready if either the superclass check or the loader's own isReady says so.
     */
    @Override
    public boolean isLoaderReady(AdLoader loader) {
        long start = System.currentTimeMillis();
        boolean b = super.isLoaderReady(loader) || loader.isReady();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
        return b;
    }

    /**
     * Despite its name, it returns AppLogger.isEnabled(), so it gates only the diagnostic logging
     * in onLoadFinished.
     */
    public boolean isNetworkReady() {
        long start = System.currentTimeMillis();
        boolean b = AppLogger.isEnabled();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
        return b;
    }

    @Override
    public boolean isHigherPrice(AdLoader l, AdLoader comparator) {
        long start = System.currentTimeMillis();
        boolean b = helper.isHigherPriority(l, comparator);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479965L) System.out.println(cost + "");
        return b;
    }

    /**
     * Acts only when hasValidLoaders is true. With counter 0 and loaderCount 1, the first branch
     * reports an error to helper with counter 0; with counter 1 and loaderCount 1, the third
     * branch only logs; with counter 3 and loaderCount 3, the second branch only logs.
     */
    @Override
    public void onLoaderConsumedHelper(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (config.getCounter() < loaderCount && hasValidLoaders()) {
            AppLogger.debugBanner(logTag, logPrefix + StringCodec.decode("") + config.getCounter() + StringCodec.decode("") + loaderCount + StringCodec.decode(""));
            helper.onLoadError(loader, config.getCounter());
        } else if (hasValidLoaders() && loaderCount > 1 && config.getCounter() >= loaderCount) {
            AppLogger.debugBanner(logTag, logPrefix + StringCodec.decode("") + config.getCounter() + StringCodec.decode("") + loaderCount + StringCodec.decode(""));
        } else if (hasValidLoaders() && loaderCount <= 1) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479966L) System.out.println(cost + "");
    }
}
