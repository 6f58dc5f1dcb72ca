/*
 * Drives one ad-position configuration request for the owning AdLoaderManager. loadAds collects
 * the best price per ad source from the host's loader chain and reports the top price. It then
 * arms a five-second timeout on the host's delayHandler and sends the request with this controller
 * as callback. A usable response goes through onConfigLoaded to the parent AdLoaderNode, while an
 * empty response, a non-node parent or the timeout goes through reportFailure, which posts a stats
 * report; both of these paths call showAd. The delayElapsed flag makes a late response or failure
 * a no-op once the timeout has fired, and most other shared state lives in host fields such as
 * showing, loadStarted and startMarked.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdLoadController 调度配置请求、配置回调、失败处理与延迟超时。
 */
public class AdLoadController implements AdFlow,AdCallback2 {

    /**
     * 配置请求在该延迟内无响应时按失败处理
     */
    public static final int RETRY_DELAY_MS = 5 * 1000;

    /**
     * The owning manager; most state this controller reads and writes, such as loadStarted,
     * showing and the loader chain, lives on it.
     */
    private final AdLoaderManager host;
    /**
     * Captured from host.requestInfo at construction; reportFailure skips its stats report when
     * this is null or released.
     */
    private final AdLoadManager2 reporter;
    /**
     * Guards loadAds so only the first call sends a request; nothing in this class sets it back to
     * false, so later calls on the same controller return at once.
     */
    private final AtomicBoolean loading;
    /**
     * 超时延迟到达后设为 true；延迟未到则为 false。
     */
    private volatile boolean delayElapsed;
    /**
     * Set only in onConfigLoaded after a usable config reaches an AdLoaderNode parent; showAd uses
     * it to choose between releasing the parent and restarting the host.
     */
    private volatile boolean loaded;
    private final String logTag;
    /**
     * Copied from host.appId in canContinue and used only as a log prefix, so it is null in logs
     * written before that call.
     */
    private String requestId;
    /**
     * Uptime in milliseconds taken by sendRequest just before dispatch; the failure report and the
     * node's elapsed time are both measured from it, and it stays 0 if no request was sent.
     */
    private long requestStartTime;
    /**
     * Created once so that removeCallbacks receives the same instance that postDelayed queued; a
     * fresh method reference on each use would not match, and the timeout could still fire.
     */
    private final Runnable delayTask;

    public AdLoadController(AdLoaderManager owner) {
        this.host = owner;
        this.logTag = owner.logTag;
        this.reporter = owner.requestInfo;
        this.loading = new AtomicBoolean(false);
        this.delayElapsed = false;
        this.delayTask = this::onDelayElapsed;
    }


    /**
     * Sets both start flags on the host; called from canContinue and from the restart branch of
     * showAd.
     */
    private void markStarted() {
        long start = System.currentTimeMillis();
        host.startMarked = true;
        host.startReported = true;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    /**
     * Walks the host's loader chain via getNext, skipping loaders that neither succeeded nor
     * completed, and keeps the highest price per source name, with loaders that neither bid nor
     * have a price counted as -1. For example, A at 3.0, A without a price and B at 5.0 give
     * {A=3.0, B=5.0}, and B at 5.0 is reported as the best.
     */
    private Map<String, Double> collectPrices() {
        long start = System.currentTimeMillis();

        Map<String, Double> map = new HashMap<>();
        AdLoader loader = host.head;
        // Starts at 0, so only a strictly positive price replaces the initial source label; if
        // every price is -1 or 0, the reported best is 0.
        double best = 0;
        String bestSsp = StringCodec.decode("");
        while (loader != null) {
            if (!loader.isLoadSucceed()&&!loader.isLoadCompleted()){
                loader = loader.getNext();
                continue;
            }
            String ssp = loader.getAdSource().getSourceName();
            double raw=loader.isBidding()||loader.hasPrice?loader.getPrice():-1;
            double price = raw;
            if(!map.containsKey(ssp)){
                map.put(ssp,price);
            }else{
                double existed=map.get(ssp)!=null?(double)map.get(ssp):-1;
                if(price>(existed)){
                    map.put(ssp,price);
                }
            }
            if (price > best) {
                best = price;
                bestSsp = ssp;
            }
            loader = loader.getNext();
        }
        reportResult(best, bestSsp, host.posId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
        return map;
    }

    /**
     * Wraps the reporter in a fresh AdRequestChecker for each submission.
     */
    private void reportResult(double price, String ssp, String posId) {
        long start = System.currentTimeMillis();

        new AdLoadManager2.AdRequestChecker(reporter).submitResult(price, ssp, posId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    /**
     * Skips serialization when the map is null or logging is off, returning an empty string so the
     * debug line in sendRequest can still concatenate it.
     */
    private String toJson(Map<?, ?> map) {
        long start = System.currentTimeMillis();

        if (map == null || !AppLogger.isEnabled()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return "";
        }
        String result = JSON.toJSONString(map);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
        return result;
    }

    /**
     * Marks the host as reset and re-enters loadAds, which still passes through the loading guard.
     */
    private void resetAndLoad() {
        long start = System.currentTimeMillis();
        host.resetRequested = true;
        AppLogger.info(logTag, requestId + StringCodec.decode(""));
        loadAds();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    /**
     * Reports the timeout while delayElapsed is still false, so reportFailure sends its stats and
     * calls showAd; setting the flag afterwards turns any later response or failure into a no-op.
     */
    private void onDelayElapsed() {
        long start = System.currentTimeMillis();
        reportFailure(500, StringCodec.decode(""));
        this.delayElapsed = true;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    private boolean isLoaded() {
        long start = System.currentTimeMillis();
        boolean result = this.loaded;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
        return result;
    }

    /**
     * Records requestId and marks the start when there is no parent manager. When the host is
     * cancelled it marks the start again, runs showAd and returns false so the caller does not go
     * on.
     */
    @Override
    public boolean canContinue() {
        long start = System.currentTimeMillis();
        this.requestId = host.appId;
        if (host.parentManager == null) {
            markStarted();
        }
        AppLogger.debug(logTag, requestId + StringCodec.decode(""));
        if (host.isCancelled) {
            AppLogger.info(logTag, requestId + StringCodec.decode(""));
            markStarted();
            showAd();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
        return true;
    }

    /**
     * Runs loadAds only the first time per host, with host.loadStarted as a gate in front of the
     * controller's own loading flag.
     */
    @Override
    public void startOnce() {
        long start = System.currentTimeMillis();
        if (!host.loadStarted) {
            host.loadStarted = true;
            AppLogger.debug(logTag, requestId + StringCodec.decode(""));
            loadAds();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    /**
     * Cancels the pending timeout first. The report is built and showAd runs only when the timeout
     * has not fired and the reporter exists and is not released; otherwise the failure is only
     * logged.
     */
    @Override
    public void reportFailure(int errorCode, String errorMessage) {
        long start = System.currentTimeMillis();
        AppLogger.debug(logTag, requestId + StringCodec.decode("") + errorCode + StringCodec.decode("") + errorMessage);
        host.delayHandler.removeCallbacks(delayTask);
        if (!delayElapsed && reporter != null && !reporter.isReleased()) {
            long timestamp = SystemClock.uptimeMillis();
            AdPositionParams report = new AdPositionParams();
            report.setMode2(reporter.hashCode());
            report.setPosId(host.posId);
            report.setPositionId(reporter.getPosId());
            // Start and offset are both uptime values, so their difference is the request
            // duration; a start of 10000 and a now of 10350 mean 350 ms.
            report.setTimestamp(this.requestStartTime);
            report.setOffset(timestamp);
            report.setSummary(StringCodec.decode(""));
            report.setIndex(errorCode);
            report.setFormat(errorMessage);
            report.setDetail(StringCodec.decode(""));
            report.setFlags(reporter.describeFlags());
            report.setSequence(4);
            StatsReporter.reportDeviceInfo(report);
            showAd();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    @Override
    public Runnable getResetTask() {
        long start = System.currentTimeMillis();
        // Each call returns a new method reference bound to resetAndLoad, so two returned tasks
        // are not equal to each other.
        Runnable task = this::resetAndLoad;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
        return task;
    }

    @Override
    public void onConfigLoaded(PositionConfigBean response) {
        long start = System.currentTimeMillis();

        AppLogger.debug(logTag, requestId + StringCodec.decode(""));
        // Cancels the timeout before any check, so a response that arrives in time can no longer
        // be reported as a timeout.
        host.delayHandler.removeCallbacks(delayTask);
        // The timeout has already reported a failure and called showAd, so a late response is
        // dropped here.
        if (this.delayElapsed) {
            AppLogger.debug(logTag, requestId + StringCodec.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return;
        }
        // A missing or empty ad config list is handled as a -500 failure through reportFailure.
        if (response == null || response.getAdConfig() == null || response.getAdConfig().size() == 0) {
            AppLogger.debug(logTag, requestId + StringCodec.decode(""));
            reportFailure(-500, StringCodec.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return;
        }
        // The config can only be handed to an AdLoaderNode parent; any other parent, including
        // null, ends as a -500 failure.
        if (!(host.parentManager instanceof AdLoaderNode)) {
            AppLogger.debug(logTag, requestId + StringCodec.decode(""));
            reportFailure(-500, StringCodec.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return;
        }
        AppLogger.debug(logTag, requestId + StringCodec.decode(""));
        // Set before showAd so that it takes the branch that releases the parent.
        this.loaded = true;
        // A request sent at uptime 10000 with a response at 10350 gives the node 350 ms.
        long elapsedTime = SystemClock.uptimeMillis() - requestStartTime;
        AdLoaderNode node = (AdLoaderNode) host.parentManager;
        node.setElapsedTime(elapsedTime);
        node.setConfig(response);
        showAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }

    }

    /**
     * loadAds passes this controller as the callback and the collected prices as bid prices.
     */
    public void sendRequest(Map<String, Double> prices, AdCallback2 callback) {
        long start = System.currentTimeMillis();

        if(AdConfigManager2.isDebugMode()){
            AppLogger.debug(logTag,  requestId+StringCodec.decode("")+toJson(prices));
        }

        AdRequestBuilder params = AdRequestBuilder.newRequest()
                .requestPositionId(host.posId)
                .requestAdPosition(host.scene)
                .requestAdType(host.adType)
                .requestBidPrices(prices)
                .requestCallback(callback)
                .build();
        // Taken right before the params go to the repository, so measured durations leave out the
        // building and logging above.
        this.requestStartTime = SystemClock.uptimeMillis();
        AdConfigRepository.getInstance(host.context).requestPositionConfig(params);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    @Override
    public void showAd() {
        long start = System.currentTimeMillis();

        // The parent's resources are released only after a successful load with a parent present.
        // Every other case clears host.showing, marks the start and restarts the host: at once
        // when startImmediately is set, otherwise through scheduleProcess.
        if (host.parentManager != null && isLoaded()) {
            AppLogger.debug(logTag, requestId + StringCodec.decode(""));
            host.parentManager.releaseResources();
        } else {
            if(!isLoaded()){
                AppLogger.info(logTag, requestId + StringCodec.decode(""));
            }else{
                AppLogger.info(logTag, requestId + StringCodec.decode(""));
            }
            host.showing = false;
            markStarted();
            if (host.startImmediately) {
                host.postStartLoading();
            } else {
                host.scheduleProcess();
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    @Override
    public void updateLoadState() {
        long start = System.currentTimeMillis();
        AdLoader loaded = host.getHighestLoader();
        host.showing = loaded != null;
        if (!host.showing) {
            host.clearCurrent(true);
        }
        host.postStartLoading();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

    @Override
    public void loadAds() {
        long start=System.currentTimeMillis();
        // Only the caller that flips the flag from false to true goes on; concurrent or repeated
        // calls return here.
        if (!loading.compareAndSet(false, true)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990479982L) {
                System.out.println(elapsed+"");

            }
            return;
        }
        // Prices are gathered and the best one reported before the request, so the request can
        // carry them.
        Map<String, Double> prices = collectPrices();
        new AdLoadManager2.AdRequestChecker(host.requestInfo).check();
        // Armed before sending: if the callback ran inside sendRequest, posting afterwards would
        // leave a timeout that later reports a failure.
        host.delayHandler.postDelayed(delayTask, RETRY_DELAY_MS);
        sendRequest(prices, this);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990479982L) {
            System.out.println(elapsed+"");

        }
    }

}
