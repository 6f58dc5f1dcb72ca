/*
 * Drives ad-loading code through its public entry points under Robolectric: looking up a source by
 * name and a loader by item, pruning a flagged loader, copying position params and counting down
 * their delay, comparing request configs, and ending batch preloads. The preload cases share the
 * AdPreloadManager and AdPreloadCoordinator singletons. They set a private config timestamp by
 * reflection and advance the paused main looper by hand while polling.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSystemClock;

/** The network named in a position item and its ad type choose the adapter the aggregation code loads through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsNetLoaderFactoryTest {
    /**
     * Every item carries the ad id "bd-1", so cases vary only the platform and the ad type.
     */
    private static PositionConfigBean.PositionConfigItem item(String platform, int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("bd-1");
        item.setAdPlatform(platform);
        item.setAdType(adType);
        return item;
    }

    /**
     * Expected for Baidu: type 3 gives SplashAdAdapter2, 1 gives RewardVideoAdWrapper and 9 gives
     * ExpressInterstitialAdapter. An unlisted type such as 42 gives null rather than a fallback.
     */
    @Test
    public void baiduItemsGetTheBaiduAdapterOfTheirKind() {
        AdRequestParams baidu = AdSourceFactory.create("baidu");
        assertTrue(baidu instanceof AdSdkInitializer);
        // Compared with == so that a second create for the same name must return the same
        // instance, not an equal new one.
        assertTrue(AdSourceFactory.create("baidu") == baidu);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PlatformLoaderFactory.createLoader(app, baidu, item("baidu", 3), null, new AdContainer2(), "") instanceof SplashAdAdapter2);
        assertTrue(PlatformLoaderFactory.createLoader(app, baidu, item("baidu", 1), null, new AdContainer2(), "") instanceof RewardVideoAdWrapper);
        assertNull(PlatformLoaderFactory.createLoader(app, baidu, item("baidu", 42), null, new AdContainer2(), ""));
        // an item naming a network whose source was not given is still served by that network
        assertTrue(AdSourceFactory.createLoader(app, null, item("baidu", 9), null, new AdContainer2(), "") instanceof ExpressInterstitialAdapter);
        assertNull(AdSourceFactory.create("unknown"));
    }

    /**
     * The flagged loader has the higher ecpm, 2 against 1, so the result cannot come from keeping
     * the top-priced entry. The one wrapper left must hold the unflagged loader itself.
     */
    @Test
    public void pruningAFlaggedLoaderKeepsTheValidLoaderAfterIt() {
        AdLoader flagged = new AdLoader(null, null, item("baidu", 3), null, null, "") {};
        AdLoader valid = new AdLoader(null, null, item("baidu", 3), null, null, "") {};
        flagged.setEcpm(2);
        flagged.addFlag(4);
        flagged.requestId = "r1";
        valid.setEcpm(1);
        valid.requestId = "r2";
        ConcurrentSkipListSet<AdLoaderUtil> set = new ConcurrentSkipListSet<>(Arrays.asList(AdLoaderUtil.wrap(flagged), AdLoaderUtil.wrap(valid)));
        // The returned set is the one checked, so pruneSet may hand back a new set.
        set = new SessionStoreImpl().pruneSet(set);
        assertEquals(1, set.size());
        assertTrue(set.first().loader == valid);
    }

    /**
     * Worked case: a deadline of 1000 with the start at the current uptime leaves 1000 ms.
     * Robolectric's uptime stands still until advanced, so after 400 ms exactly 1000 - 400 = 600
     * remain.
     */
    @Test
    public void positionParamsCopyKeepsShownAndTheDelayCountsDown() {
        AdPositionParams params = new AdPositionParams();
        params.setShown(true);
        assertTrue(params.copy().isShown());
        params.setDeadline(1000);
        params.setTotalDuration(SystemClock.uptimeMillis()); // the start uptime the delay counts from
        assertEquals(1000, params.getRemainingDelay());
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertEquals(600, params.getRemainingDelay());
    }

    /**
     * Traced: extra x against none differs. Then both have x but only b has flag code f, which
     * still differs. With x and f on both, they are equal and have equal hash codes.
     */
    @Test
    public void requestConfigsDifferingInExtraOrFlagCodeDiffer() {
        AdRequestConfig2 a = new AdRequestConfig2(), b = new AdRequestConfig2();
        a.setExtra("x");
        assertFalse(a.equals(b));
        b.setExtra("x");
        b.setFlagCode("f");
        assertFalse(a.equals(b));
        a.setFlagCode("f");
        assertTrue(a.equals(b) && a.hashCode() == b.hashCode());
    }

    /** a high-ecpm pool the block config lists fails at once: the batch preload goes on and ends */
    @Test
    public void aPreloadOfABlockedPoolEnds() throws Exception {
        // MMKV throws if it is used before initialize, so it is set up before the caches are
        // written.
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        AdConfigManager2.setEnabled(RuntimeEnvironment.getApplication(), true);
        // The blocked list names "pool-7", the id of the pool below, which ties the block to that
        // pool.
        AdBlockConfig block = new AdBlockConfig();
        block.strategies = new ArrayList<>(Arrays.asList(new AdBlockConfig.TypeShowCountItem()));
        block.blockedList = Arrays.asList("pool-7");
        PositionConfigCache.saveTypeShowCountCache(block);
        HighEcpmPositionConfigBean.SuccessPositionConfigItem pool = new HighEcpmPositionConfigBean.SuccessPositionConfigItem();
        pool.setAdPositionType(7);
        pool.setAdPoolId("pool-7");
        pool.minCacheCount = 1;
        pool.minDuration = pool.maxDuration = 60;
        HighEcpmPositionConfigBean config = new HighEcpmPositionConfigBean();
        config.poolConfigs = Arrays.asList(pool);
        PositionConfigCache.saveHighEcpmConfig(config);
        // the config as fetched just now (the app's config request stops at hidden names here)
        java.lang.reflect.Field fetched = AdPreloadManager.class.getDeclaredField("configTimestamp");
        fetched.setAccessible(true);
        fetched.set(AdPreloadManager.getInstance(), System.currentTimeMillis());
        AdPreloadManager.getInstance().startPreload(1);
        // At most 200 rounds, each idling the main looper by 20 ms and sleeping 5 ms of real time:
        // up to 4 s of looper time and about 1 s of wall time.
        for (int i = 0; i < 200 && !AdPreloadCoordinator.getInstance().isReady(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(AdPreloadCoordinator.getInstance().isReady());
    }

    /** a batch preload that skips a position still loading by a direct reload ends when that reload ends */
    @Test
    public void aBatchPreloadThatSkippedADirectReloadEndsWithIt() throws Exception {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        AdConfigManager2.setEnabled(RuntimeEnvironment.getApplication(), true);
        // An empty block config, so pool-8 is not blocked and its load is attempted.
        PositionConfigCache.saveTypeShowCountCache(new AdBlockConfig());
        HighEcpmPositionConfigBean.SuccessPositionConfigItem pool = new HighEcpmPositionConfigBean.SuccessPositionConfigItem();
        pool.setAdPositionType(8);
        pool.setAdPoolId("pool-8");
        pool.minCacheCount = 1;
        pool.minDuration = pool.maxDuration = 60;
        pool.setAdConfig(new ArrayList<>()); // no source: the pool's load fails
        HighEcpmPositionConfigBean config = new HighEcpmPositionConfigBean();
        config.poolConfigs = Arrays.asList(pool);
        PositionConfigCache.saveHighEcpmConfig(config);
        AdPreloadManager manager = AdPreloadManager.getInstance();
        java.lang.reflect.Field fetched = AdPreloadManager.class.getDeclaredField("configTimestamp");
        fetched.setAccessible(true);
        fetched.set(manager, System.currentTimeMillis());
        // The live AtomicBoolean is kept, so later reads see the manager's changes.
        java.lang.reflect.Field flag = AdPreloadManager.class.getDeclaredField("preloading");
        flag.setAccessible(true);
        AtomicBoolean preloading = (AtomicBoolean) flag.get(manager);
        // The coordinator's ready flag is read before onPreloadFinished, which may change it, and
        // is put back at the end.
        java.lang.reflect.Field ready = AdPreloadCoordinator.class.getDeclaredField("ready");
        ready.setAccessible(true);
        boolean wasReady = ready.getBoolean(AdPreloadCoordinator.getInstance());
        AdPreloadCoordinator.getInstance().onPreloadFinished(); // an earlier preload has ended
        // the reload's config and then the batch's wait on the main thread: the batch begins while the reload loads
        ShadowPausedMessageQueue main = Shadow.extract(Looper.getMainLooper().getQueue());
        // Only the queue size is polled, without idling, so the reload's message stays unrun and
        // position 8 is still loading when the batch starts. Each wait ends after 200 sleeps of 5
        // ms.
        manager.preloadPosition("8");
        for (int i = 0; i < 200 && main.internalGetSize() < 1; i++) Thread.sleep(5);
        manager.startPreload(1);
        for (int i = 0; i < 200 && main.internalGetSize() < 2; i++) Thread.sleep(5);
        // Only now does the looper run, in 20 ms steps for at most 200 rounds, until preloading
        // clears.
        for (int i = 0; i < 200 && preloading.get(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Restored before the assertion so that a failure cannot leave the changed flag to later
        // cases.
        ready.setBoolean(AdPreloadCoordinator.getInstance(), wasReady); // as the other cases found it
        assertFalse(preloading.get());
    }
}
