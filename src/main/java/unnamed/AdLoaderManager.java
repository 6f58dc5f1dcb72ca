/*
 * Coordinates a chain of ad loaders for one position: it reacts to loader callbacks and AdEvent
 * notifications, chooses the loader to deliver by bid price, floor price and minimum price, and
 * reports one success or failure to the callback. The inherited isStarted flag picks between two
 * paths: dispatchLoader feeds startLoading through postStartLoadingAll5, while onPriceUpdate feeds
 * startBidding through scheduleProcess, and both runs are posted rather than called inline.
 * Server-bidding loaders get timeouts: delayHandler marks them expired in loaderFlags, and
 * mainHandler3 holds the bid-wait and strategy timeout runnables, which fresh results cancel. Once
 * a path delivers, isRunning is set so later triggers only report, until loadAndShow clears it and
 * sets isAborted to force another selection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 广告加载管理器基类
 * 继承自AdLoaderChain，并作为Observer接收AdEvent事件
 */
public abstract class AdLoaderManager extends AdLoaderChain implements Observer {

    /**
     * Cap on how many chain nodes isChainReady, isShowing2 and getHighestLoader walk; nodes after
     * the 25th are ignored by those checks, while selectBestLoader, findAlternateLoader and
     * hasPendingLoader walk the whole chain.
     */
    private static final int MAX_LOOP_COUNT = 25;
    public static final int STATE_INVALID = -1;
    /**
     * Same value as the literal 1 that sendDelayedLoad, delayHandler and dispatchLoader use as the
     * message code for a bid timeout.
     */
    public static final int MSG_BID_TIMEOUT = 1;
    /**
     * Flow told about onAllLoaded, onAllFailed and stopLoading, and source of the timeout task;
     * dispatchLoader, releaseResources and clearLoaders dereference it without a null check, so
     * setStrategy must run before them.
     */
    private AdFlow strategy;
    /**
     * Other chain that startBidding consults through getCandidates when no request has arrived;
     * destroy destroys it too, and reportStatus treats a null parent as nothing left to wait for.
     */
    public AdLoaderChain parentManager;
    /**
     * When true, incoming results are only timed and reported instead of selected, sendLoader
     * zeroes each loader's price, and the early exits that demand hasValidLoaders are skipped.
     */
    public boolean isEnabled;
    /**
     * Loader taken from the arrived request by startRequest; both selection paths compare local
     * candidates against its price and fall back to it. It is null exactly when isEmpty is true.
     */
    public AdLoader currentLoader;
    /**
     * Request last passed to startRequest, possibly null; onLoadFinished and reportStatus inspect
     * its completion state.
     */
    public AbstractAdLoadManager requestConfig;
    /**
     * True when the request was null or had no available loader, so there is no currentLoader to
     * compare against or fall back to.
     */
    public boolean isEmpty;
    /**
     * Set when a server-bidding loader was promoted, so the end of startLoading or startBidding
     * looks up the next ready loader to bid; resetChain clears it, and onLoadFinished holds back
     * its completion check while it is set.
     */
    private boolean isReady;
    /**
     * Loader whose bid startBidding started after currentLoader outbid it but it still met the
     * floor; onPriceUpdate consumes its result and markLoaderReady handles its timeout.
     */
    private AdLoader pendingLoader;
    /**
     * Set once a result has been delivered or a bid wait is under way; startLoading and
     * startBidding return early while it holds, and loadAndShow clears it.
     */
    public boolean isRunning;
    /**
     * Next ready server-bidding loader whose bid is awaited after selection; onPriceUpdate treats
     * its result specially, and onDelayedShow gives up on it when the mainHandler3 timeout fires.
     */
    private AdLoader displayLoader;
    /**
     * Set by loadAndShow; makes startBidding skip selectBestLoader and lets onLoadFinished get
     * past the isReady wait.
     */
    private boolean isAborted;
    /**
     * True after startRequest even for a null request; without it, startLoading needs the minimum
     * price and startBidding needs the parent's candidates to match before delivering.
     */
    public boolean hasRequest;
    /**
     * Set when a bid wait timed out; afterwards onPriceUpdate only buffers a late successful
     * result from displayLoader, and startBidding may proceed without hasValidLoaders.
     */
    public boolean delayExpired;
    /**
     * Makes postStartLoading do its work at most once; it is set only after a next loader was
     * found and promoted.
     */
    private boolean isDestroyed2 = false;

    /**
     * Main-thread handler for timeout runnables: the two bid waits in startBidding and the
     * strategy timeout armed by releaseResources; several paths cancel all of them at once with
     * removeCallbacksAndMessages(null) when a usable result arrives.
     */
    public final Handler mainHandler3 = new Handler(Looper.getMainLooper());

    // 延迟消息到达时将对应加载器标记为已到期
    public final Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long A = System.currentTimeMillis();
            // Only code 1, posted by sendDelayedLoad, is handled; the TRUE flag lets isShowing2
            // count this server-bidding loader as finished and lets dispatchLoader deliver it at
            // once if it later succeeds.
            if (msg.what == 1) {
                AdLoader loader = (AdLoader) msg.obj;
                getLoaderFlags(AdLoaderManager.this).put(loader, Boolean.TRUE);

                AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + loader.getAdSource().getSourceType() +
                    StringCodec.decode("") + loader.getPositionId() + StringCodec.decode(""), isVerbose);
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
        }
    };

    /**
     * Per server-bidding loader: FALSE once dispatchLoader started its bid and armed the timeout,
     * TRUE once the timeout message arrived; no entry means no bid was started or the result was
     * already handled.
     */
    private final Map<AdLoader, Boolean> loaderFlags = new HashMap<>();

    /** loaders waiting to be shown; whether the flow is a bidding or auto one */
    private final List<AdLoader> displayBuffer = new ArrayList<>();
    private boolean isRunning2;
    /** the flow's marks on this manager: round started and reported, a reset asked for, loading begun, start at once */
    public boolean startMarked, startReported, resetRequested, loadStarted, startImmediately;

    /**
     * Minimum price from an AdEvent; a negative value, such as the initial -1.0, means none is
     * set, so startLoading without a request refuses to deliver.
     */
    private double minPrice = -1.0;

    public boolean isCancelled = false;

    /** an auto-strategy round was released (AdPreloadController runs its last load once) */
    public boolean isPaused2;

    /** hears, per auto-strategy round, whether the position had a source available */
    public interface RoundListener { void onResult(String posId, boolean available); }

    private RoundListener roundListener;

    public RoundListener getListener() { return roundListener; }

    public void setListener(RoundListener listener) { roundListener = listener; }

    /**
     * Passes the settings to AdLoaderChain; the strategy and the parent chain are supplied
     * afterwards through setStrategy and setParentManager.
     */
    public AdLoaderManager(Settings2 params) {
        super(params);
    }

    /**
     * Static accessor that lets the anonymous delayHandler reach the map; it returns the field
     * itself, so writes through it change this manager's flags.
     */
    public static Map getLoaderFlags(AdLoaderManager manager) {
        long A = System.currentTimeMillis();
        Map<AdLoader, Boolean> loaderFlags = manager.loaderFlags;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
        return loaderFlags;
    }

    /**
     * 选择最佳加载器
     * 基于有效广告，选择出价最高的那个
     */
    private AdLoader selectBestLoader() {
        long A = System.currentTimeMillis();
        AdLoader current = head;
        AdLoader best = null;

        if (current == null) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return null;
        }

        // Keeps the valid loader with the highest non-null bidPrice; a loader with a null bidPrice
        // is never chosen, and on equal prices the earlier node stays. For bids 2.0, null, 3.0,
        // 3.0 the third node wins: the second is skipped and the fourth does not beat 3.0.
        for (; current != null; current = current.getNext()) {
            // 检查基本条件
            if (isLoaderValid(current)) {
                if (best != null || current.bidPrice == null) {
                    Double price = current.bidPrice;
                    if (price == null || !(price > best.bidPrice)) {
                        continue;
                    }
                }
                best = current;
            }
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return best;
    }


    /**
     * 通知广告加载成功
     */
    private void notifyLoadSuccess() {
        long A = System.currentTimeMillis();
        // Runs as the task posted by finishLoading; logs source type, style, request id, elapsed
        // duration and position of the available loader into requestInfo, then calls postShow and
        // the callback's onAdLoaded.
        AdLoader loader = getAvailableLoader();

        if (requestInfo != null && loader != null) {
            requestInfo.appendLog(StringCodec.decode("") + loader.getAdSource().getSourceType());
            requestInfo.appendLog(StringCodec.decode("") + loader.getAdStyle());
            requestInfo.appendLog(StringCodec.decode("") + loader.getRequestId());
            requestInfo.appendLog(StringCodec.decode("") + requestInfo.getDuration());
            requestInfo.appendLog(StringCodec.decode("") + loader.getPositionId());
        }

        String id = (loader != null) ? loader.getPositionId() : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (id) + StringCodec.decode(""));

        postShow(loader);

        if (callback != null) {
            callback.onAdLoaded();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }


    /**
     * 通知广告加载全部失败
     */
    private void notifyLoadFailure() {
        long A = System.currentTimeMillis();
        // Posted by start when no loader is available; records one log entry and reports
        // onAdFailed to the callback.
        if (requestInfo != null) {
            requestInfo.appendLog(StringCodec.decode(""));
        }

        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));

        if (callback != null) {
            callback.onAdFailed(StringCodec.decode(""));
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }


    /**
     * 通知广告加载完成
     */
    private void notifyAdLoaded(AdLoader adLoader) {
        long A = System.currentTimeMillis();
        // Posted by start when a loader is available; unlike notifyLoadSuccess it writes nothing
        // into requestInfo and does not call postShow.
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + adLoader.getPositionId() + StringCodec.decode(""));

        if (callback != null) {
            callback.onAdLoaded();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }

    /**
     * 查找替代加载器
     *
     * @param loader 需排除的加载器
     */
    private AdLoader findAlternateLoader(AdLoader loader) {
        long A = System.currentTimeMillis();
        AdLoader candidate = head;
        AdLoader backupCandidate = null;

        if (candidate == null) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return null;
        }

        // Picks a backup other than the excluded loader: server-bidding loaders qualify on a
        // non-null bidPrice alone, others must have finished loading successfully; the highest
        // bidPrice wins, ties keep the earlier node, and a null bidPrice never qualifies. A
        // server-bidding loader that does not beat the current backup is re-checked by the
        // finished-and-successful rule, which also needs a strictly higher price.
        for (; candidate != null; candidate = candidate.getNext()) {
            if (candidate != loader) {
                if (candidate.isBidding() && candidate.isServerBidding()) {
                    if (backupCandidate == null && candidate.bidPrice != null) {
                        backupCandidate = candidate;
                        continue;
                    }
                    Double price = candidate.bidPrice;
                    if (price != null && price > backupCandidate.bidPrice) {
                        backupCandidate = candidate;
                        continue;
                    }
                }
                if (candidate.loadFinished && candidate.loadSuccess) {
                    if (backupCandidate != null || candidate.bidPrice == null) {
                        Double price = candidate.bidPrice;
                        if (price != null && price > backupCandidate.bidPrice) {
                            backupCandidate = candidate;
                        }
                    } else {
                        backupCandidate = candidate;
                    }
                }
            }
        }

        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return backupCandidate;
    }

    /**
     * 添加请求日志
     */
    private void appendRequestLog(AbstractAdLoadManager request) {
        long A = System.currentTimeMillis();
        StringBuffer log = null;

        // Copies the request's own log buffer, when it has one, into this manager's logBuffer
        // between two StringCodec strings, so the request's history appears in this manager's log.
        if (request != null) {
            log = request.getLogBuffer();
        }

        if (log != null) {
            logBuffer.append(StringCodec.decode("")).append(log).append(StringCodec.decode(""));
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 开始加载广告
     */
    private void startLoading() {
        long A = System.currentTimeMillis();
        // 检查状态
        if (isRunning) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            if (requestInfo != null) {
                requestInfo.finishSession(appId);
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479962L) {
                System.out.println(B + "");
            }
            return;
        }
        // Nothing enabled and no valid loaders yet: wait for more callbacks.
        if (!isEnabled && !hasValidLoaders()) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479962L) {
                System.out.println(B + "");
            }
            return;
        }

        // candidate may be a server-bidding loader still requesting; highest is limited to the
        // first 25 loaders that finished successfully.
        AdLoader candidate = selectBestLoader();
        AdLoader highest = getHighestLoader();

        if (highest == null) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        } else {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + highest.getPositionId() + StringCodec.decode("") + highest.getPrice());
        }

        boolean replace = false;
        boolean strategyMatch = false;

        // Without a request there is no currentLoader to compare, so delivery needs a non-negative
        // minPrice that the highest finished loader reaches; with minPrice 1.5 and highest 2.0 it
        // proceeds, with minPrice -1.0 it never does.
        if (!hasRequest) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
            double highestPrice;
            if (minPrice >= 0.0 && highest != null && (highestPrice = highest.getPrice()) >= minPrice) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + highestPrice + StringCodec.decode("") + minPrice + StringCodec.decode(""));
                strategyMatch = true;
            }
            if (!strategyMatch) {
                AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479962L) {
                    System.out.println(B + "");
                }
                return;
            }
        } else {
            // With a request, replace means the request's loader outbids the best local candidate,
            // e.g. currentLoader 5.0 against candidate 3.0; the !isEmpty test keeps currentLoader
            // from being read when it is null.
            if (candidate != null && !isEmpty && currentLoader.getPrice() > candidate.getPrice()) {
                replace = true;
            }

            if (replace) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + currentLoader.getPrice() + StringCodec.decode("") + (candidate.getPrice()) + StringCodec.decode(""));
            } else if (candidate == null) {
                AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
            }
        }

        // 当前加载器出价高于候选时使用当前加载器；否则使用满足最低价的最高者
        if (replace) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + currentLoader.getPrice() + StringCodec.decode("") + (candidate.getPrice()) + StringCodec.decode(""));
            // showing is set first because peekNextLoader and peekLoader only look at the chain
            // while it holds; currentLoader is taken out of its owning chain before
            // promoteLoaderToHead.
            showing = true;

            AdLoaderChain child = currentLoader.getOwner();
            if (child != null) {
                logBuffer.append(StringCodec.decode(""));
                child.appendLogAndRemove(currentLoader, false);
            }

            promoteLoaderToHead(currentLoader);
        } else if (strategyMatch) {
            // Both branches promote highest; a server-bidding winner also sets isReady so the
            // block after the branches records the next ready loader.
            if (highest.isBidding() && highest.isServerBidding()) {
                isReady = true;
                promoteLoaderToHead(highest);
            } else {
                promoteLoaderToHead(highest);
            }
        } else {
            // Neither a minimum-price match nor a replacement: unless every loader is done
            // (isShowing2) or the manager is enabled, wait for more results.
            if (!isShowing2() && !isEnabled) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479962L) {
                    System.out.println(B + "");
                }
                return;
            }
            if (highest != null) {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                // The request arrived but brought no loader, so the local highest is taken.
                if (hasRequest && isEmpty) {
                    AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                    if (highest.isBidding() && highest.isServerBidding()) {
                        isReady = true;
                        promoteLoaderToHead(highest);
                    } else {
                        promoteLoaderToHead(highest);
                    }
                } else {
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("") + highest.getPrice() + StringCodec.decode("") + currentLoader.getPrice());
                    // Reached only with a request carrying a loader, so currentLoader is non-null;
                    // the local highest wins ties, e.g. 3.0 against 3.0 promotes highest, while
                    // 2.0 against 3.0 falls back to currentLoader.
                    if (highest.getPrice() >= currentLoader.getPrice()) {
                        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                        if (highest.isBidding() && highest.isServerBidding()) {
                            isReady = true;
                            promoteLoaderToHead(highest);
                        } else {
                            promoteLoaderToHead(highest);
                        }
                    } else {
                        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                        showing = true;
                        if (currentLoader != null) {
                            AdLoaderChain child = currentLoader.getOwner();
                            if (child != null) {
                                logBuffer.append(StringCodec.decode(""));
                                child.appendLogAndRemove(currentLoader, false);
                            }
                        }
                        promoteLoaderToHead(currentLoader);
                    }
                }
            } else {
                // No finished local loader: tryShowNext either ends through start when there is no
                // currentLoader, or promotes currentLoader and lets finishLoading run below.
                if (tryShowNext()) {
                    long B = System.currentTimeMillis() - A;
                    if (B > 1747990479962L) {
                        System.out.println(B + "");
                    }
                    return;
                }
            }
        }

        // After a server-bidding winner, showing reflects whether any loader finished successfully
        // and the next ready server-bidding loader is remembered as displayLoader; this path does
        // not start its bid.
        if (isReady) {
            showing = getHighestLoader() != null;
            AdLoader next = peekNextLoader();
            if (next instanceof BaseAdLoader && next.isBidding() && next.isServerBidding()) {
                displayLoader = next;
            }
        }
        finishLoading();
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }


    /**
     * 通知当前加载成功
     */
    private void notifyCurrentLoaded() {
        long A = System.currentTimeMillis();
        // Posted when displayLoader's bid succeeded in time; logs into requestInfo only when
        // present, and looks up the available loader again for the callback's log line.
        if (requestInfo != null) {
            AdLoader loader = getAvailableLoader();
            if (loader != null) {
                requestInfo.appendLog(StringCodec.decode("") + loader.getAdSource().getSourceType());
                requestInfo.appendLog(StringCodec.decode("") + loader.getAdStyle());
                requestInfo.appendLog(StringCodec.decode("") + loader.getRequestId());
                requestInfo.appendLog(StringCodec.decode("") + requestInfo.getDuration());
                requestInfo.appendLog(StringCodec.decode("") + loader.getPositionId());
            }
        }

        if (callback != null) {
            AdLoader loader = getAvailableLoader();
            String id = (loader != null) ? loader.getPositionId() : "";
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (id) + StringCodec.decode(""));
            callback.onAdLoaded();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 关联下一个加载器
     */
    private void linkNextLoader(AdLoader loader) {
        long A = System.currentTimeMillis();
        // When the loader wants its bid reported, it is told the next ready loader if that one's
        // price is at least its own, otherwise itself; with its own price 2.0 and next 1.5 it
        // reports itself. peekNextLoader gives null while showing is false, which also reports
        // itself.
        if (loader.shouldReportBid()) {
            // 获取当前管理器的下一个加载器
            AdLoader nextLoader = peekNextLoader();
            if (nextLoader == null || !(nextLoader.getPrice() >= loader.getPrice())) {
                nextLoader = loader;
            }
            loader.notifyBidResult(nextLoader);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 标记加载器为活动状态
     */
    private void markLoaderActive(AdLoader loader) {
        long A = System.currentTimeMillis();
        // Shared by onLoaderAdded and sendLoader.
        loader.setActive(true);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 完成加载过程
     */
    private void finishLoading() {
        long A = System.currentTimeMillis();
        // Delivers whatever getAvailableLoader returns: a bidding or cached loader first goes
        // through onLoaderSwitched against currentLoader, then it is marked selected.
        AdLoader loader = getAvailableLoader();
        if (loader != null) {
            if (loader.isBidding() || loader.isFromCache()) {
                onLoaderSwitched(loader, currentLoader);
            }
            loader.onSelected();
        }

        String currentInfo = (loader != null) ? (StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") +
                loader.getPositionId() + StringCodec.decode("") + loader.getPrice() + StringCodec.decode("")) : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (currentInfo));
        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));

        // onLoadFinished and tryAcquire run before the success task is posted; the available
        // loader is read again after tryAcquire for the second log line.
        onLoadFinished();
        tryAcquire(loader);

        AdLoader next = getAvailableLoader();
        String nextInfo = (next != null) ? (StringCodec.decode("") + next.getSourceId() + StringCodec.decode("") +
                next.getPositionId() + StringCodec.decode("") + next.getPrice() + StringCodec.decode("")) : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (nextInfo));
        // The notification is posted and isRunning set right after, so any later startLoading only
        // closes the session.
        ThreadUtil.postTask(() -> notifyLoadSuccess());
        isRunning = true;
        if (requestInfo != null) {
            requestInfo.finishSession(appId);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }


    /**
     * 等待超时后结束等待并展示指定加载器
     */
    private void markLoaderReady(AdLoader loader) {
        long A = System.currentTimeMillis();
        // Timeout runnable for pendingLoader armed in startBidding: marks the wait expired, then
        // reruns selection through loadAndShow with that loader recorded.
        delayExpired = true;
        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        loadAndShow(loader);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }

    /**
     * 检查链中的加载器是否都已结束且均未成功
     */
    private boolean isChainReady() {
        long A = System.currentTimeMillis();
        AdLoader current = head;
        int count = MAX_LOOP_COUNT;

        // True only when every walked loader finished and none succeeded; an empty chain gives
        // true. dispatchLoader uses it to report onAllFailed to the strategy.
        while (current != null && count > 0) {
            if (current.loadFinished) {
                if (current.loadSuccess) {
                    long B = System.currentTimeMillis() - A;
                    if (B > 1747990479961L) {
                        System.out.println(B + "");
                    }
                    return false;
                }
            } else {
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return false;
            }
            current = current.getNext();
            count--;
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return true;
    }

    /**
     * 无可用竞价结果时尝试使用当前加载器
     *
     * @return true 表示已直接结束加载
     */
    private boolean tryShowNext() {
        long A = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));

        // 没有当前加载器时直接结束
        if (isEmpty) {
            // start delivers whatever is available or reports failure; returning true tells the
            // caller to stop.
            start();
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return true;
        }

        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (scene));

        // Otherwise currentLoader becomes the result: showing is set, it is detached from its
        // owning chain and promoted, and false tells the caller to continue with its finishing
        // steps.
        showing = true;

        if (currentLoader != null) {
            AdLoaderChain manager = currentLoader.getOwner();
            if (manager != null) {
                logBuffer.append(StringCodec.decode(""));
                manager.appendLogAndRemove(currentLoader, false);
            }
        }

        promoteLoaderToHead(currentLoader);

        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return false;
    }

    /**
     * 延迟展示回调
     */
    private void onDelayedShow() {
        long A = System.currentTimeMillis();
        // Timeout runnable armed at the end of startBidding; like markLoaderReady, but reads
        // displayLoader when the timeout fires rather than capturing a loader.
        delayExpired = true;
        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        loadAndShow(displayLoader);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }

    /**
     * 通知竞价结果加载成功
     */
    private void notifyBiddingLoaded() {
        long A = System.currentTimeMillis();
        // Posted by the finish of startBidding; logs like notifyLoadSuccess but does not call
        // postShow.
        AdLoader loader = getAvailableLoader();

        if (requestInfo != null && loader != null) {
            requestInfo.appendLog(StringCodec.decode("") + loader.getAdSource().getSourceType());
            requestInfo.appendLog(StringCodec.decode("") + loader.getAdStyle());
            requestInfo.appendLog(StringCodec.decode("") + loader.getRequestId());
            requestInfo.appendLog(StringCodec.decode("") + requestInfo.getDuration());
            requestInfo.appendLog(StringCodec.decode("") + loader.getPositionId());
        }

        String id = (loader != null) ? loader.getPositionId() : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (id) + StringCodec.decode(""));

        if (callback != null) {
            callback.onAdLoaded();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }

    private void onMinPriceEvent(AdEvent event) {
        long A = System.currentTimeMillis();
        // Posted from update, so setMinPrice runs as a separate task instead of inside the
        // Observable's notification.
        setMinPrice(event.price);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 重置链表连接
     *
     * @param head    链表头
     * @param next    胜出的加载器
     * @param showing 是否处于展示状态
     */
    private void resetChain(AdLoader head, AdLoader next, boolean showing) {
        long A = System.currentTimeMillis();
        // Tells each bidding loader from the given node onward the winner: server-bidding ones
        // always, client-bidding ones only after a successful load. startBidding passes best as
        // both start node and winner when best is below the floor price.
        for (; head != null; head = head.getNext()) {
            if (head.isBidding()) {
                if (head.isServerBidding()) {
                    head.notifyBidResult(next);
                } else if (head.loadFinished && head.loadSuccess) {
                    head.notifyBidResult(next);
                }
            }
        }
        // The current selection is cleared and isReady reset; then currentLoader, if any, is
        // detached from its owning chain and promoted.
        clearCurrent(false);
        showing = showing;
        isReady = false;
        if (currentLoader != null) {
            AdLoaderChain manager = currentLoader.getOwner();
            if (manager != null) {
                logBuffer.append(StringCodec.decode(""));
                manager.appendLogAndRemove(currentLoader, false);
            }
            promoteLoaderToHead(currentLoader);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 以下一个就绪的加载器收尾，只执行一次
     */
    void postStartLoading() {
        long A = System.currentTimeMillis();
        // Returns without setting the flag when already done, when the chain is empty, or when
        // peekNextLoader finds nothing, which is always the case while showing is false.
        if (isDestroyed2) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        AppLogger.infoAt(logTag, logPrefix + StringCodec.decode(""), 2);

        if (head == null) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        AdLoader next = peekNextLoader();
        if (next == null) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // Every other bidding loader learns the chosen one as bid result, server-bidding always
        // and client-bidding only after a successful load, before the chosen loader is promoted.
        for (AdLoader current = head; current != null; current = current.getNext()) {
            if (current != next && current.isBidding()) {
                if (current.isServerBidding()) {
                    current.notifyBidResult(next);
                } else if (current.loadFinished && current.loadSuccess) {
                    current.notifyBidResult(next);
                }
            }
        }
        clearCurrent(false);
        promoteLoaderToHead(next);
        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        isDestroyed2 = true;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 开始竞价加载流程
     */
    private void startBidding() {
        long A = System.currentTimeMillis();
        // 检查是否已运行
        if (isRunning) {
            if (currentLoader != null) {
                AdLoader available = getAvailableLoader();
                if (available != null && available == currentLoader) {
                    long B = System.currentTimeMillis() - A;
                    if (B > 1747990479962L) {
                        System.out.println(B + "");
                    }
                    return;
                }
                if (currentLoader.getOwner() != null) {
                    currentLoader.<AdLoaderChain>getOwner()
                            .reportToRequest(appId, currentLoader);
                    if (currentLoader.getReporter() != null) {
                        currentLoader.<AdLoadManager2>getReporter()
                                .finishSession(appId);
                    }
                }
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479962L) {
                System.out.println(B + "");
            }
            return;
        }
        // delayExpired lets a rerun after a timeout proceed even without valid loaders.
        if (!isEnabled && !delayExpired && !hasValidLoaders()) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479962L) {
                System.out.println(B + "");
            }
            return;
        }

        // 已放弃时不再选取竞价结果
        AdLoader best = (isAborted) ? null : selectBestLoader();

        if (best == null) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        } else {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + best.getPositionId() + StringCodec.decode("") + best.getPrice());
        }

        AdLoader preferred;
        boolean strategyMatch;

        // No request: best must be compared with parentManager's candidates. best at or above the
        // candidate's price matches; below it, a candidate that did not load successfully is
        // replaced by the fallback, which best must reach, while a successful higher candidate
        // blocks delivery.
        if (!hasRequest) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            if (best != null && parentManager != null) {
                AdLoaderCandidate result = parentManager.getCandidates();
                AdLoader candidate = result.loader;
                preferred = result.fallback;
                double headVal = best.getPrice();
                if (candidate != null) {
                    double candidateVal = candidate.getPrice();
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("") + candidate.getPositionId() + StringCodec.decode("") + candidateVal);
                    // e.g. best 2.0, candidate 3.0 not loaded, fallback 1.5: match, with the
                    // fallback as preferred; with a fallback of 2.5 nothing is delivered.
                    if (!(headVal >= candidateVal)) {
                        if (!candidate.loadSuccess) {
                            if (preferred == null) {
                                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                                strategyMatch = true;
                                candidate = null;
                            } else {
                                double nextVal = preferred.getPrice();
                                AppLogger.infoAt(logTag, logPrefix + StringCodec.decode("") + preferred.getPositionId() + StringCodec.decode("") + nextVal, 2);
                                if (headVal >= nextVal) {
                                    AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                                    candidate = preferred;
                                    strategyMatch = true;
                                } else {
                                    strategyMatch = false;
                                    candidate = null;
                                }
                            }
                        } else {
                            strategyMatch = false;
                            candidate = null;
                        }
                    } else {
                        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                        strategyMatch = true;
                    }
                    // preferred ends as the parent loader best was matched against, or null.
                    preferred = candidate;
                } else if (preferred != null) {
                    double nextVal = preferred.getPrice();
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("") + preferred.getPositionId() + StringCodec.decode("") + nextVal);
                    if (headVal >= nextVal) {
                        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                        strategyMatch = true;
                    } else {
                        strategyMatch = false;
                        preferred = null;
                    }
                } else {
                    strategyMatch = false;
                    preferred = null;
                }
            } else {
                strategyMatch = false;
                preferred = null;
            }

            // No parent match: wait for later results.
            if (!strategyMatch) {
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479962L) {
                    System.out.println(B + "");
                }
                return;
            }
        } else {
            // With a request the parent chain is not consulted.
            strategyMatch = false;
            preferred = null;
        }

        if (best != null) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            // requestInfo is read without a null check here. hasOpenPrice is true when no floor is
            // set, when the floor value is null or when best meets it; below the floor it stays
            // false, so the branch below is skipped.
            boolean hasOpenPrice = !requestInfo.hasFloorPrice();
            boolean hasFloor = requestInfo.hasFloorPrice();
            Double floorPrice = requestInfo.getFloorPrice();
            if (hasFloor) {
                // Below the floor: bidding loaders are told best as the result, currentLoader is
                // promoted, and tryShowNext ends through start when there is no currentLoader.
                if (floorPrice != null && best.getPrice() < floorPrice) {
                    AppLogger.warnDefault(logTag, logPrefix + StringCodec.decode("") + best.adName + StringCodec.decode("") + requestInfo.getFloorPrice() + StringCodec.decode(""));
                    resetChain(best, best, false);
                    if (tryShowNext()) {
                        long B = System.currentTimeMillis() - A;
                        if (B > 1747990479962L) {
                            System.out.println(B + "");
                        }
                        return;
                    }
                } else {
                    AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + requestInfo.getFloorPrice(), isVerbose);
                    hasOpenPrice = true;
                }
            }

            if (hasOpenPrice) {
                // Reached only with a request carrying a loader, since a failed parent match
                // without a request already returned; best wins ties against currentLoader.
                if (!strategyMatch && (!hasRequest || !isEmpty)) {
                    AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + best.getPrice() + StringCodec.decode("") + currentLoader.getPrice(), isVerbose);
                    if (best.getPrice() >= currentLoader.getPrice()) {
                        AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
                        // Backup for best: the alternate local loader if it strictly outbids
                        // currentLoader, otherwise currentLoader; with currentLoader 2.0 and
                        // alternate 2.0, currentLoader is kept.
                        AdLoader alternate = findAlternateLoader(best);
                        AdLoader current = currentLoader;
                        best.setBackupLoader(alternate == null
                                || !(alternate.getPrice() > currentLoader.getPrice())
                                ? current : alternate);
                        if (best.isBidding() && best.isServerBidding()) {
                            isReady = true;
                        }
                        promoteLoaderToHead(best);
                    } else {
                        // currentLoader outbids best and is used; if best still meets the floor,
                        // it is taken out of the chain and either its bid is started as
                        // pendingLoader, with markLoaderReady armed after timeoutMillis, or,
                        // already loaded, it is reported to the request.
                        AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                        showing = true;
                        if (requestInfo.hasFloorPrice()
                                && requestInfo.getFloorPrice() != null
                                && best.getPrice() >= requestInfo.getFloorPrice()) {
                            AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + requestInfo.getFloorPrice(), isVerbose);
                            logBuffer.append(StringCodec.decode(""));
                            appendLogAndRemove(best, false);
                            best.setBackupLoader(null);
                            if (best.isServerBidding()) {
                                if (!best.loadSuccess) {
                                    isRunning = true;
                                    pendingLoader = best;
                                    AdLoader finalLoader = best;
                                    mainHandler3.postDelayed(() -> markLoaderReady(finalLoader), timeoutMillis);
                                    ((BaseAdLoader) best).startBidding();
                                }
                            } else if (best.loadSuccess) {
                                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
                                reportToRequest(appId, best);
                                notifyRequest(best);
                            }
                        }

                        AdLoader current = currentLoader;
                        if (current != null) {
                            AdLoaderChain manager = current.getOwner();
                            if (manager != null) {
                                logBuffer.append(StringCodec.decode(""));
                                manager.appendLogAndRemove(currentLoader, false);
                            }
                        }

                        promoteLoaderToHead(currentLoader);
                    }
                } else {
                    // Matched by the parent, or the request brought no loader.
                    if (strategyMatch) {
                        AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
                    }

                    if (hasRequest && isEmpty) {
                        AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
                    }

                    AdLoader alternate = findAlternateLoader(best);
                    // Backup is preferred only when it finished successfully and strictly outbids
                    // the alternate or there is none; otherwise the alternate, which may be null.
                    // With preferred 3.0 loaded, an alternate of 2.5 keeps preferred and an
                    // alternate of 3.0 takes the alternate.
                    best.setBackupLoader(preferred == null || !preferred.loadFinished
                            || !preferred.loadSuccess
                            || alternate != null && !(preferred.getPrice() > alternate.getPrice())
                            ? alternate : preferred);
                    if (best.isBidding() && best.isServerBidding()) {
                        isReady = true;
                    }
                    promoteLoaderToHead(best);
                }
            }
        } else if (tryShowNext()) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479962L) {
                System.out.println(B + "");
            }
            return;
        }

        // postStartLoading may promote peekNextLoader's choice and notify the other bidders, but
        // only on its first effective call.
        postStartLoading();

        // After a server-bidding winner, if the next ready one has no result yet, its bid is
        // started, onDelayedShow armed after timeoutMillis, and the run returns with isRunning
        // set; the outcome arrives through onPriceUpdate.
        if (isReady) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            AdLoader next = peekNextLoader();
            if (next == null) {
                if (!showing) {
                    AppLogger.warnDefault(logTag, logPrefix + StringCodec.decode(""));
                }
            } else {
                next.onSelected();
            }
            if (next instanceof BaseAdLoader && next.isBidding() && next.isServerBidding() && !next.loadSuccess) {
                AppLogger.infoAt(logTag, logPrefix + StringCodec.decode(""), 2);
                displayLoader = next;
                isRunning = true;
                mainHandler3.postDelayed(() -> onDelayedShow(), timeoutMillis);
                ((BaseAdLoader) displayLoader).startBidding();
                displayLoader.setRequestTime(SystemClock.uptimeMillis());
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479962L) {
                    System.out.println(B + "");
                }
                return;
            }
        }

        // Otherwise finishes like finishLoading, except that it posts notifyBiddingLoaded.
        AdLoader selected = getAvailableLoader();
        if (selected != null) {
            if (selected.isBidding() || selected.isFromCache()) {
                onLoaderSwitched(selected, currentLoader);
            }
            selected.onSelected();
        }

        onLoadFinished();

        String currentInfo = (selected != null) ? (StringCodec.decode("") + selected.getSourceId() + StringCodec.decode("") +
                selected.getPositionId() + StringCodec.decode("") + selected.getPrice() + StringCodec.decode("")) : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (currentInfo));

        AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
        tryAcquire(selected);

        AdLoader updated = getAvailableLoader();
        String nextInfo = (updated != null) ? (StringCodec.decode("") + updated.getSourceId() + StringCodec.decode("") +
                updated.getPositionId() + StringCodec.decode("") + updated.getPrice() + StringCodec.decode("")) : "";
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (nextInfo));
        ThreadUtil.postTask(() -> notifyBiddingLoaded());
        isRunning = true;
        if (requestInfo != null) {
            requestInfo.finishSession(appId);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479962L) {
            System.out.println(B + "");
        }
    }


    /**
     * 添加新的请求
     */
    private void startRequest(AbstractAdLoadManager request) {
        long A = System.currentTimeMillis();
        // Records the request even when null, giving hasRequest true and isEmpty true, and reads
        // its available loader as currentLoader; then, unless nothing is enabled or valid yet,
        // reruns the path matching isStarted.
        requestConfig = request;
        hasRequest = true;
        if (request == null) {
            isEmpty = true;
        } else {
            currentLoader = request.getAvailableLoader();
            isEmpty = currentLoader != null ? false : true;
        }
        if (!hasValidLoaders() && !isEnabled) {
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
        } else if (isStarted) {
            postStartLoadingAll5();
        } else {
            scheduleProcess();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }


    /**
     * 结束等待并重新选取结果
     *
     * @param loader 需记录的加载器，可为 null
     */
    private void loadAndShow(AdLoader loader) {
        long A = System.currentTimeMillis();
        // The given loader, if any, is recorded with appendAndRecord; then isRunning and showing
        // are cleared and isAborted set, so a startBidding rerun skips bidding results and falls
        // back through tryShowNext.
        if (loader != null) {
            logBuffer.append(StringCodec.decode(""));
            appendAndRecord(loader);
        }
        isRunning = false;
        showing = false;
        isAborted = true;

        if (isStarted) {
            postStartLoadingAll5();
        } else {
            scheduleProcess();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 设置最低展示价格
     *
     * @param price 最低价格阈值
     */
    private void setMinPrice(double price) {
        long A = System.currentTimeMillis();
        // The price is stored before the early returns, so a later startLoading can still use it.
        this.minPrice = price;

        // Returns while a result is out, while enabled, or while some loader is unfinished;
        // otherwise the highest finished loader is delivered at once if it reaches a non-negative
        // price. With price 1.0 and highest 1.2 it finishes loading; with price -1.0 it never
        // does.
        if (isRunning) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + price + StringCodec.decode(""));
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        if (isEnabled) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + price + StringCodec.decode(""));
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        if (!isShowing2()) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + price + StringCodec.decode(""));
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        AdLoader highest = getHighestLoader();
        if (highest == null) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + price + StringCodec.decode(""));
        } else if (highest.getPrice() >= price && price >= 0.0) {
            double highestPrice = highest.getPrice();
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + price + StringCodec.decode("") + (highestPrice) + StringCodec.decode(""));
            promoteLoaderToHead(highest);
            finishLoading();
        } else {
            double highestPrice = highest.getPrice();
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + price + StringCodec.decode("") + (highestPrice) + StringCodec.decode(""));
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 报告管理器状态
     */
    private void reportStatus() {
        long A = System.currentTimeMillis();
        // checkCompletion runs only when the manager is enabled or every loader is done, and the
        // other side is settled: no parent, a null request arrived, or the request has valid
        // loaders or finished loading.
        boolean running = isEnabled || isShowing2();
        boolean empty = (parentManager == null) || (hasRequest && requestConfig == null)
            || (requestConfig != null && (requestConfig.hasValidLoaders() || requestConfig.loadFinished));

        AppLogger.debugAt(logTag, logPrefix + StringCodec.decode("") + (running) + StringCodec.decode("") + (empty), 2);

        if (running && empty) {
            requestInfo.checkCompletion(posId);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 发送延迟消息
     */
    private void sendDelayedLoad(AdLoader adLoader) {
        long A = System.currentTimeMillis();
        // Code 1 with the loader as object, so dispatchLoader can cancel exactly this loader's
        // timeout with removeMessages(1, loader).
        Message msg = Message.obtain(delayHandler, 1, adLoader);
        delayHandler.sendMessageDelayed(msg, timeoutMillis);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 检查链中加载器是否都已结束且无请求中或成功的加载器
     */
    private boolean hasPendingLoader() {
        long A = System.currentTimeMillis();
        AdLoader current = head;

        // True only when nothing is still bidding, nothing succeeded and every loader finished;
        // the whole chain is walked, and an empty chain gives true. onPriceUpdate then clears the
        // current loader and stops the strategy.
        while (current != null) {
            if (current.isBidding() && current.isServerBidding()
                    && current.isRequesting()) {
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return false; // 仍有请求中的加载器
            }
            if (current.loadFinished) {
                if (current.loadSuccess) {
                    long B = System.currentTimeMillis() - A;
                    if (B > 1747990479961L) {
                        System.out.println(B + "");
                    }
                    return false; // 有已成功的加载器
                }
                current = current.getNext();
                continue;
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return false; // 有未结束的加载器
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return true;
    }


    /**
     * 接收AdEvent并根据事件类型处理不同逻辑
     */
    @Override
    public void update(Observable o, Object arg) {
        long A = System.currentTimeMillis();
        // Only AdEvent arguments are handled; other notifications are ignored.
        if (!(arg instanceof AdEvent)) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        AdEvent event = (AdEvent) arg;
        String type = event.type;

        // Event types are matched against StringCodec constants; this first type reruns the
        // matching selection path and then the completion check.
        if (StringCodec.decode("").equals(type)) {
            if (isStarted) {
                postStartLoadingAll5();
            } else {
                scheduleProcess();
            }
            onLoadFinished();
        } else if (StringCodec.decode("").equals(type)) {
            appendRequestLog(event.request);
            startRequest(event.request);
        } else if (StringCodec.decode("").equals(type)) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + event.price);
            ThreadUtil.postTask(() -> onMinPriceEvent(event));
        } else if (StringCodec.decode("").equals(type)) {
            AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
            if (isStarted) {
                postStartLoadingAll5();
            } else {
                scheduleProcess();
            }
        }

        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    @Override
    public void releaseResources() {
        long A = System.currentTimeMillis();
        // displayBuffer is cleared even when the strategy refuses to continue.
        displayBuffer.clear();
        if (!strategy.canContinue()) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }
        AdLoader current = head;
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") +
            StringCodec.decode(isStarted ? "" : ""));
        // Each loader in the chain is released and counted to requestInfo; afterwards the
        // strategy's timeout task is armed on mainHandler3, where dispatchLoader and onPriceUpdate
        // cancel it when results arrive.
        for (; current != null; current = current.getNext()) {
            String source = StringCodec.decode(current.isFromCache() ? "" : current.isServerBidding() ? ""
                : current.isBidding() ? "" : "");
            AppLogger.info(logTag, logPrefix + StringCodec.decode("") + current.getPriority() + StringCodec.decode("") + current.getPositionId()
                + StringCodec.decode("") + current.getAdSource().getSourceType() + StringCodec.decode("") + source + StringCodec.decode(""));

            current.release();
            requestInfo.onLoaderReleased(posId);
        }

        mainHandler3.postDelayed(strategy.getTimeoutTask(), timeoutMillis);
        new AdLoadManager2.AdRequestChecker(requestInfo).check();
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }


    /**
     * 检查所有广告是否加载完成
     */
    public boolean isShowing2() {
        long A = System.currentTimeMillis();
        AdLoader loader = head;
        int loopCount = MAX_LOOP_COUNT;

        // A server-bidding loader whose wait timed out counts as done even without a result; an
        // empty chain gives true, and only the first 25 nodes are checked.
        while (loader != null && loopCount > 0) {
            Boolean isFinished = loaderFlags.get(loader);
            if (!(loader.isServerBidding() && Boolean.TRUE.equals(isFinished)) && !loader.loadFinished) {
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return false;
            }
            loopCount--;
            loader = loader.getNext();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return true;
    }

    /**
     * 销毁方法，清理资源
     * 重写销毁方法，确保管理器销毁时也清理父管理器
     */
    @Override
    public void destroy() {
        long A = System.currentTimeMillis();
        // Destroys the parent chain too, then drops every pending timeout runnable and flag
        // message so none runs after destruction.
        super.destroy();
        if (parentManager != null) {
            parentManager.destroy();
        }
        mainHandler3.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 处理加载器回调
     *
     * @param loader 回调的加载器
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onLoaderAdded(AdLoader loader) {
        long A = System.currentTimeMillis();
        // The formatted line is built only when logging is on.
        if (AppLogger.isEnabled()) {
            String info = String.format(
                StringCodec.decode(""),
                logPrefix,
                Integer.valueOf(loader.getPriority()),
                loader.bidPrice,
                loader.getPositionId(),
                loader.getAdSource().getSourceType()
            );
            AppLogger.info(logTag, info);
        }
        logBuffer
            .append(StringCodec.decode("")).append(loader.getPositionId())
            .append(StringCodec.decode("")).append(loader.getRequestId())
            .append(StringCodec.decode(""));
        // Routes the loader into the path matching isStarted, runs the completion check unless
        // enabled without a request, and then marks the loader active.
        if (isStarted) {
            dispatchLoader(loader);
        } else {
            onPriceUpdate(loader);
        }
        if (!isEnabled || hasRequest) {
            onLoadFinished();
        }

        markLoaderActive(loader);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 查找链中出价最高且已成功的加载器
     */
    public AdLoader getHighestLoader() {
        long A = System.currentTimeMillis();
        AdLoader current = head;
        AdLoader best = null;
        if (current == null) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return null;
        }
        // Same choice as selectBestLoader, but limited to the first 25 nodes and to loaders that
        // finished successfully, so a server-bidding loader still requesting is excluded.
        for (int count = MAX_LOOP_COUNT; current != null && count > 0; count--, current = current.getNext()) {
            if (isLoaderValid(current) && current.loadFinished && current.loadSuccess) {
                if (best != null || current.bidPrice == null) {
                    Double price = current.bidPrice;
                    if (price == null || !(price > best.bidPrice)) {
                        continue;
                    }
                }
                best = current;
            }
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return best;
    }

    /**
     * 设置父级加载管理器
     *
     * @param parent 父级加载管理器
     */
    public void setParentManager(AdLoaderChain parent) {
        long A = System.currentTimeMillis();
        this.parentManager = parent;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 派发加载器事件
     *
     * @param loader 当前加载器
     */
    public void dispatchLoader(AdLoader loader) {
        long A = System.currentTimeMillis();
        // isEmpty() is the inherited method, not the isEmpty field.
        if (isEmpty()) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        Boolean isFinished = loaderFlags.get(loader);

        // A success is taken at once when it is a server-bidding loader whose timeout already
        // fired, or a bidding or cached loader while enabled: its flag is dropped, it is recorded
        // and reported, and the session is closed if a result is already out.
        if (loader.loadSuccess) {
            boolean canRemove = false;
            if (loader.isServerBidding() && Boolean.TRUE.equals(isFinished)) {
                loaderFlags.remove(loader);
                canRemove = true;
            } else if ((loader.isBidding() || loader.isFromCache()) && isEnabled) {
                canRemove = true;
            }

            if (canRemove) {
                AppLogger.warnDefault(logTag, (logTag) + StringCodec.decode("") + loader.getPositionId());
                logBuffer.append(StringCodec.decode(""));
                appendAndRecord(loader);

                reportToRequest(appId, loader);

                if (isRunning && requestInfo != null) {
                    requestInfo.finishSession(appId);
                }
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return;
            }
        }

        // While enabled, other results are only timed and reported: a server-bidding loader still
        // requesting with no started bid gets its loaded and bid times set and a stats report with
        // code 500.
        if (isEnabled) {
            if (loader.isServerBidding() && loader.isRequesting() && !loaderFlags.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.<AdPositionParams>getPositionParams().setLoadedTime(uptimeMillis);

                if (loader.isServerBidding()) {
                    loader.<AdPositionParams>getPositionParams().setBidTime(uptimeMillis);
                }
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));

                StatsReporter.reportWithMessage(loader.<AdPositionParams>getPositionParams(), 500, StringCodec.decode(""));
            } else {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            }
            onLoadFinished();
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // Bidding loaders below the request's floor are marked finished, unsuccessful and
        // belowFloor; one still requesting is failed with code 515, and belowFloor keeps its bid
        // from being started below.
        if (requestInfo.hasFloorPrice() && loader.isBidding()) {
            Double requiredPrice = requestInfo.getFloorPrice();
            double loaderPrice = loader.getPrice();

            if (loaderPrice < requiredPrice) {
                loader.loadFinished = true;
                loader.loadSuccess = false;
                loader.belowFloor = true;

                AppLogger.warnDefault(logTag, (StringCodec.decode("")) + sourceTag + StringCodec.decode("") + loader.getPositionId() +
                    StringCodec.decode("")
                    + loaderPrice + StringCodec.decode("") + requiredPrice + StringCodec.decode(""));

                if (loader.isRequesting()) {
                    loader.handleAdFailed(515, StringCodec.decode(""));
                }
            }
        }

        // Once valid loaders exist, pending timeouts are cancelled and the strategy is told.
        if (hasValidLoaders()) {
            mainHandler3.removeCallbacksAndMessages(null);
            strategy.onAllLoaded();
        }

        // First sight of a server-bidding loader with no result: it is flagged FALSE, its timeout
        // message armed and its bid started, and the method returns.
        if (!loaderFlags.containsKey(loader) && loader instanceof BaseAdLoader &&
            loader.isBidding() && loader.isServerBidding() &&
            !loader.loadSuccess && !loader.belowFloor) {

            loaderFlags.put(loader, Boolean.FALSE);
            sendDelayedLoad(loader);
            AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + loader.getPositionId()
                + StringCodec.decode(""));
            ((BaseAdLoader) loader).startBidding();
            loader.setRequestTime(SystemClock.uptimeMillis());
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        AppLogger.debug(logTag, logPrefix + StringCodec.decode("") + loader.getSourceId() +
            StringCodec.decode("") + loader.getPositionId() + StringCodec.decode(""));
        // Otherwise the loader's timeout message and flag are dropped, so a late timeout cannot
        // mark it expired.
        delayHandler.removeMessages(1, loader);
        loaderFlags.remove(loader);

        // A valid loader: a success is notified, removed, reported and posted; the highest
        // finished loader is attached and, unless a result is out, removed and promoted. When
        // every loader is done, timeouts are cancelled and startLoading is posted.
        if (isLoaderValid(loader)) {
            if (loader.loadSuccess) {
                notifyRequest(loader);
                logBuffer.append(StringCodec.decode(""));
                appendLogAndRemove(loader, false);
                reportToRequest(appId, loader);
                logBuffer.append(StringCodec.decode(""));
                postLoadTask(loader);
            }

            AdLoader highest = getHighestLoader();
            if (highest != null) {
                highest.attachManager(this);
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + highest.getPositionId() +
                    StringCodec.decode("") + highest.getPrice());

                if (!isRunning) {
                    logBuffer.append(StringCodec.decode(""));
                    appendLogAndRemove(highest, false);
                    promoteLoaderToHead(highest);
                }
            }

            if (isShowing2()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (highest != null) {
                    showing = true;
                    AppLogger.info(logTag, logPrefix + (highest.getPositionId()) + StringCodec.decode("")
                        + (highest.getAdSource().getSourceType()) + StringCodec.decode(""));
                }
                postStartLoadingAll5();
            } else {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // An invalid result, but every loader is done and some loader succeeded: select now.
        if (isShowing2() && getHighestLoader() != null) {
            mainHandler3.removeCallbacksAndMessages(null);
            showing = true;
            postStartLoadingAll5();
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // All finished with no success: cancel the timeouts and report failure to the strategy.
        if (isChainReady()) {
            mainHandler3.removeCallbacksAndMessages(null);
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            strategy.onAllFailed();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    public void start() {
        long A = System.currentTimeMillis();
        // Ends without selection: tryAcquire(null), then success or failure is posted; isPaused is
        // set only on success, isRunning in both cases.
        onLoadFinished();
        tryAcquire(null);
        AdLoader current = getAvailableLoader();

        if (current != null) {
            isPaused = true;
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            ThreadUtil.postTask(() -> notifyAdLoaded(current));
        } else {
            AppLogger.info(logTag, logPrefix + StringCodec.decode("")
                + scene);
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            ThreadUtil.postTask(() -> notifyLoadFailure());
        }
        isRunning = true;

        if (requestInfo != null) {
            requestInfo.finishSession(appId);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 检查是否有可用的加载器
     *
     * @return true-有可用的加载器
     */
    public boolean hasAvailableLoader() {
        long A = System.currentTimeMillis();
        // Counts server-bidding loaders still requesting, unlike getHighestLoader.
        boolean found = selectBestLoader() != null;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return found;
    }

    /**
     * 处理加载器回调并尝试推进流程
     *
     * @param loader 回调的加载器
     */
    @Override
    public void onLoaderStart(AdLoader loader) {
        long A = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + StringCodec.decode("") + loader.getPriority() + StringCodec.decode("") + loader.getPositionId() +
            StringCodec.decode(""));
        logBuffer
            .append(StringCodec.decode("")).append(loader.getPositionId())
            .append(StringCodec.decode("")).append(loader.getRequestId())
            .append(StringCodec.decode(""));

        // Same routing as onLoaderAdded, plus linkNextLoader on the isStarted path; this callback
        // does not mark the loader active.
        if (isStarted) {
            dispatchLoader(loader);
            linkNextLoader(loader);
        } else {
            onPriceUpdate(loader);
        }

        if (!isEnabled || hasRequest) {
            onLoadFinished();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }


    /**
     * 投递竞价加载流程
     */
    public void scheduleProcess() {
        long A = System.currentTimeMillis();
        // startBidding is posted rather than called, so each trigger queues its own run.
        ThreadUtil.postTaskDelayed(() -> startBidding(), false);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    /**
     * 检查加载器是否有效
     */
    public boolean isLoaderValid(AdLoader loader) {
        long A = System.currentTimeMillis();
        // A server-bidding loader still requesting and not below the floor counts as valid before
        // it has a result; any other loader must have finished successfully.
        if (loader.isBidding() && loader.isServerBidding() && loader.isRequesting() && !loader.belowFloor) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return true;
        }
        boolean b = loader.loadFinished && loader.loadSuccess;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return b;
    }

    /**
     * 加载完成回调
     */
    @Override
    public void onLoadFinished() {
        long A = System.currentTimeMillis();
        // On the isStarted path the decision is left to reportStatus.
        if (isStarted) {
            reportStatus();
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // With a request object, waits until hasRequest holds and the request has completed or has
        // valid loaders; without one, waits unless a request arrived or the manager is enabled.
        AdLoaderChain request = requestConfig;
        if (request != null) {
            if (!hasRequest) {
                AppLogger.debugAt(logTag, logPrefix + StringCodec.decode(""), 2);
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return;
            } else if (!request.isCompleted && !request.hasValidLoaders()) {
                AppLogger.debugAt(logTag, logPrefix + StringCodec.decode(""), 2);
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return;
            }
        } else if (!hasRequest && !isEnabled) {
            AppLogger.debugAt(logTag, logPrefix + StringCodec.decode(""), 2);
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // While a server bid is pending, completion waits unless a result is out, in which case
        // checkCompletion runs right away; after loadAndShow set isAborted the wait is skipped.
        if (isReady) {
            if (!isRunning || getAvailableLoader() == null) {
                if (!isAborted) {
                    AppLogger.debugAt(logTag, logPrefix + StringCodec.decode(""), 2);
                    long B = System.currentTimeMillis() - A;
                    if (B > 1747990479961L) {
                        System.out.println(B + "");
                    }
                    return;
                }
            } else {
                AppLogger.debugAt(logTag, logPrefix + StringCodec.decode(""), 2);
                requestInfo.checkCompletion(posId);
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return;
            }
        }
        if (!isEnabled && !hasValidLoaders()) {
            AppLogger.debugAt(logTag, logPrefix + StringCodec.decode(""), 2);
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }
        AppLogger.debug(logTag, logPrefix + StringCodec.decode(""));
        requestInfo.checkCompletion(posId);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }


    /**
     * 设置策略管理器
     */
    public AdFlow getFlow() { return strategy; }

    /**
     * Also records in isRunning2 whether the flow is an AdPreloadController or AdLoadController.
     */
    public void setStrategy(AdFlow strategy) {
        long A = System.currentTimeMillis();
        this.strategy = strategy;
        isRunning2 = strategy instanceof AdPreloadController || strategy instanceof AdLoadController;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    public AdLoader peekNextLoader() {
        long A = System.currentTimeMillis();
        // Only while showing; the head's findNextReady decides, so the result depends on what was
        // promoted last.
        if (showing) {
            AdLoader current = head;
            if (current != null) {
                AdLoader nextLoader = current.findNextReady();
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return nextLoader;
            }
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return null;
    }

    /**
     * 处理加载器加载结果
     *
     * @param loader 回调的加载器
     */
    public void onPriceUpdate(AdLoader loader) {
        long A = System.currentTimeMillis();
        // isEmpty() is the inherited method, not the isEmpty field.
        if (isEmpty()) {
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // Result from the loader whose bid startBidding is waiting on.
        if (displayLoader != null && loader == displayLoader) {
            // 等待已超时
            if (delayExpired) {
                AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
                // After the timeout, a late successful bid is only buffered in displayBuffer.
                if (loader.isBidding() && loader.isServerBidding() && loader.loadSuccess) {
                    displayBuffer.add(loader);
                }
                long B = System.currentTimeMillis() - A;
                if (B > 1747990479961L) {
                    System.out.println(B + "");
                }
                return;
            }
            // In time: the timeout is cancelled; a success is delivered directly and marked
            // running, while a failure reruns selection through loadAndShow and then continues to
            // the checks below.
            if (loader.isBidding() && loader.isServerBidding()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (loader.loadSuccess) {
                    notifyRequest(loader);
                    onLoaderSwitched(loader, currentLoader);
                    AdLoader loader2 = getAvailableLoader();
                    String loaderStr2 = (loader2 != null) ? (StringCodec.decode("") + loader2.getSourceId() + StringCodec.decode("") +
                        loader2.getPositionId() + StringCodec.decode("") + loader2.getPrice() + StringCodec.decode("")) : "";
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (loaderStr2));
                    AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
                    tryAcquire(loader2);
                    AdLoader loader3 = getAvailableLoader();
                    String loaderStr3 = (loader3 != null) ? (StringCodec.decode("") + loader3.getSourceId() + StringCodec.decode("") +
                        loader3.getPositionId() + StringCodec.decode("") + loader3.getPrice() + StringCodec.decode("")) : "";
                    AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (loaderStr3));
                    ThreadUtil.postTask(() -> notifyCurrentLoaded());
                    isRunning = true;
                    if (requestInfo != null) {
                        requestInfo.finishSession(appId);
                    }
                    long B = System.currentTimeMillis() - A;
                    if (B > 1747990479961L) {
                        System.out.println(B + "");
                    }
                    return;
                }
                AppLogger.info(logTag, logPrefix + StringCodec.decode("") + (displayLoader.getPositionId()));
                AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + (displayLoader.getPositionId()), isVerbose);
                loadAndShow(displayLoader);
            }
        }

        // 检查是否为待处理加载器
        if (pendingLoader != null && loader == pendingLoader) {
            // pendingLoader's success cancels the timeout and is reported; a failure leaves the
            // timeout to rerun selection. Either way the method stops here.
            if (loader.loadSuccess) {
                mainHandler3.removeCallbacksAndMessages(null);
                reportToRequest(appId, loader);
                pendingLoader = null;
                AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
            } else {
                AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode(""), isVerbose);
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // Enabled: like dispatchLoader, but the test is !loadFinished rather than a missing flag,
        // and the completion check runs only with a request.
        if (isEnabled) {
            if (loader.isServerBidding() && loader.isRequesting() && !loader.loadFinished) {
                long now = SystemClock.uptimeMillis();
                loader.<AdPositionParams>getPositionParams().setLoadedTime(now);

                if (loader.isServerBidding()) {
                    loader.<AdPositionParams>getPositionParams().setBidTime(now);
                }
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));

                StatsReporter.reportWithMessage(loader.<AdPositionParams>getPositionParams(), 500, StringCodec.decode(""));
            } else {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            }
            if (hasRequest) {
                onLoadFinished();
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // 检查当前加载器是否有效
        if (isLoaderValid(loader)) {
            if (loader.loadSuccess) {
                notifyRequest(loader);
            }
            AdLoader current = selectBestLoader();
            if (current != null) {
                AppLogger.infoAt(logTag, logPrefix + StringCodec.decode("") + current.getPositionId() + StringCodec.decode("") + current.getPrice(), 2);
                logBuffer.append(StringCodec.decode(""));
                appendLogAndRemove(current, false);
                promoteLoaderToHead(current);
            }
            if (hasValidLoaders()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (current != null) {
                    showing = true;
                }
                scheduleProcess();
            } else {
                AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            }
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // This result is invalid, but another valid loader exists, so selection is posted anyway.
        if (hasValidLoaders() && hasAvailableLoader()) {
            mainHandler3.removeCallbacksAndMessages(null);
            showing = true;
            scheduleProcess();
            long B = System.currentTimeMillis() - A;
            if (B > 1747990479961L) {
                System.out.println(B + "");
            }
            return;
        }

        // Every loader finished and failed: cancel timeouts, clear the current loader and stop the
        // strategy through clearLoaders.
        if (hasPendingLoader()) {
            mainHandler3.removeCallbacksAndMessages(null);
            AppLogger.info(logTag, logPrefix + StringCodec.decode(""));
            clearCurrent(true);
            clearLoaders();
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    @Override
    public AdLoader peekLoader(boolean startNext) {
        // Only while showing. With a head it returns head.findFirstAvailable(); without one and
        // with startNext set, it retries once with startNext false and, if that yields a loader,
        // promotes it and returns getAvailableLoader().
        long A = System.currentTimeMillis();
        if (showing) {
            AdLoader current = head;
            if (current != null) {
                AdLoader result = current.findFirstAvailable();
                long B1 = System.currentTimeMillis() - A;
                if (B1 > 1747990479961L) {
                    System.out.println(B1 + "");
                }
                return result;
            }

            if (!startNext) {
                long B1 = System.currentTimeMillis() - A;
                if (B1 > 1747990479961L) {
                    System.out.println(B1 + "");
                }
                return null;
            }

            AdLoader candidate = peekLoader(false);
            if (candidate != null) {
                AppLogger.infoFlagged(logTag, logPrefix + StringCodec.decode("") + candidate.getPositionId(), isVerbose);
                promoteLoaderToHead(candidate);
                AdLoader available = getAvailableLoader();
                long B1 = System.currentTimeMillis() - A;
                if (B1 > 1747990479961L) {
                    System.out.println(B1 + "");
                }
                return available;
            }
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return null;
    }


    /**
     * 延迟启动加载流程
     */
    public void postStartLoadingAll5() {
        long A = System.currentTimeMillis();
        // Posts startLoading, the selection run of the isStarted path.
        ThreadUtil.postTaskDelayed(() -> startLoading(), false);
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    @Override
    public void clearLoaders() {
        long A = System.currentTimeMillis();
        // Stops the strategy; onPriceUpdate calls this once every loader failed.
        strategy.stopLoading();
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }


    /**
     * 投递加载器结果
     */
    public void sendLoader(AdLoader loader) {
        long A = System.currentTimeMillis();
        // When enabled, the price is overridden to 0.0 before prepare and the state is set to 2
        // after routing; the loader is marked active and then routed by isStarted.
        if (isEnabled) {
            loader.overridePrice(0.0);
        }
        loader.prepare();
        markLoaderActive(loader);

        if (isStarted) {
            dispatchLoader(loader);
        } else {
            onPriceUpdate(loader);
        }

        if (isEnabled) {
            loader.setState(2);
        }
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
    }

    public AdLoaderChain getParentManager() {
        long A = System.currentTimeMillis();
        AdLoaderChain result = parentManager;
        long B = System.currentTimeMillis() - A;
        if (B > 1747990479961L) {
            System.out.println(B + "");
        }
        return result;
    }

    /**
     * 加载器切换回调
     */
    public abstract void onLoaderSwitched(AdLoader loaderToRemove, AdLoader newLoader);
}
