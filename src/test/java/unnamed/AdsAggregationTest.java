/*
 * Runs the project's ad adapters, caches, bidding chains and counters under Robolectric, one
 * behaviour per test. Callbacks reach the shared listener, which records each one as a short word
 * in the events list, so most assertions compare that list or check what it contains. Work posted
 * to the main looper only runs when a test calls idle, which also moves the clock by the given
 * milliseconds. Several tests change static singletons such as configs, quotas and position
 * caches, and they undo those changes in finally blocks so later tests start from the same state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.ads.Placeholder;

/** The ad path below the slot: the project's network adapters (Baidu splash, reward, express) against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsAggregationTest {
    /**
     * Both are rebuilt in setUp. The frame is the activity's content view, and each adapter gets
     * it wrapped in an AdContainer2.
     */
    private Activity activity;
    private FrameLayout frame;
    /**
     * JUnit 4 builds a new test instance for each test method, so this list starts empty in every
     * test; the second half of the reward test clears it by hand.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback adds one fixed word, so event order and duplicates can be seen in the
     * assertions.
     */
    private final AdListener2 listener = new AdListener2() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(String msg) { events.add("failed"); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onVideoCompleted() { events.add("reward"); }
        @Override public void onSkippedVideo() { events.add("skipped"); }
    };

    /**
     * Binds the config service with a default built AdConfig before any adapter is made, then
     * takes an activity through its full lifecycle so ads have a live window and a view to attach
     * to.
     */
    @Before
    public void setUp() {
        AdConfigManager2.bindService(RuntimeEnvironment.getApplication(), AdConfig.builder().build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    /**
     * Sets only the ad id; the platform is always "baidu". Because loader() passes its platform
     * argument here, names like "dear" or "none" become ad ids, not platforms.
     */
    private static PositionConfigBean.PositionConfigItem item(String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        item.setAdPlatform("baidu");
        return item;
    }

    /**
     * idle(0) runs only the tasks already due; a positive value also runs tasks that come due
     * within that span.
     */
    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    @Test
    public void splashWithoutPlacementFails() {
        // An empty placement id should end in a single "failed" callback, with no "loaded" before
        // it.
        SplashAdAdapter2 splash = new SplashAdAdapter2(activity, new AdRequestParams() {}, item(""), listener, new AdContainer2(frame), "");
        splash.loadAd();
        idle(0);
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void rewardIsReportedOnlyWhenTheVideoRanToItsEnd() {
        RewardVideoAdWrapper early = new RewardVideoAdWrapper(activity, new AdRequestParams() {}, item("bd-reward"), listener, new AdContainer2(frame), "AD_44031");
        early.loadAd();
        idle(0);
        early.showAd(activity);
        // Taken straight after showAd, while the ad's dialog is the latest one shown.
        Dialog window = ShadowDialog.getLatestDialog();
        // The window closes at half the play time. The next idle then runs the full play time, so
        // any completion timer would have fired had it still counted.
        idle(Placeholder.playMillis / 2);
        window.dismiss();
        idle(Placeholder.playMillis);
        assertFalse(events.contains("reward"));
        assertTrue(events.contains("skipped") && events.contains("closed"));

        // Cleared so the checks below see only the second ad's events.
        events.clear();
        RewardVideoAdWrapper full = new RewardVideoAdWrapper(activity, new AdRequestParams() {}, item("bd-reward"), listener, new AdContainer2(frame), "AD_44031");
        full.loadAd();
        idle(0);
        full.showAd(activity);
        // Here the full play time passes before the window is closed, so the reward must arrive
        // first and "closed" must still be the last event.
        idle(Placeholder.playMillis);
        assertTrue(events.contains("reward"));
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals("closed", events.get(events.size() - 1));
    }

    @Test
    public void aCachedAdStaysFreshOnlyForTheConfiguredSeconds() {
        // The SDK name must match the item's adapterName, "baidu", for the cache rule to apply.
        AdRequestParams baidu = new AdRequestParams() {
            @Override public String getSdkName() { return "baidu"; }
        };
        AdBlockConfig.Item item = new AdBlockConfig.Item();
        item.adapterName = "baidu";
        item.cacheSeconds = 60;
        AdBlockConfig.Section section = new AdBlockConfig.Section();
        section.positionId = "bd-reward";
        section.items = List.of(item);
        AdBlockConfig config = new AdBlockConfig();
        config.sections = List.of(section);
        // One section keyed by the position id "bd-reward" with a 60 second cache time. A wrapper
        // whose item id is "bd-reward" matches it, and the one with "other" at the end does not.
        AdLoadCache.updateConfig(config);

        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(activity, baidu, item("bd-reward"), listener, new AdContainer2(frame), "AD_44031");
        assertTrue(AdLoadCache.isCached(ad));
        AdLoadCache.markLoaded(ad);
        // 59 s is still inside the 60 s window. The next 2 s bring the total to 61 s, past it; the
        // test relies on idle moving the clock the cache reads.
        idle(59_000);
        assertTrue(AdLoadCache.isFresh(ad));
        idle(2_000);
        assertFalse(AdLoadCache.isFresh(ad));
        assertFalse(AdLoadCache.isCached(new RewardVideoAdWrapper(activity, baidu, item("other"), listener, new AdContainer2(frame), "")));
    }

    private AdLoader loader(String platform, double price) {
        // Anonymous subclass so AdLoader can be built with null arguments; the price is set
        // through setEcpm.
        AdLoader loader = new AdLoader(activity, null, item(platform), null, null, "") {};
        loader.setEcpm(price);
        return loader;
    }

    @Test
    public void aCheaperLoaderArrivingAfterTheLoadLeavesTheDearerOnePending() {
        AdLoadManager2 request = new AdLoadManager2(activity, new AdInfo3("pos"));
        request.setPosId("pos");
        Settings2 settings = new Settings2();
        settings.setCoverInfo(request);
        settings.setContext(activity);
        settings.setSnapshot(new Settings2.Snapshot());
        AdShowController chain = new AdShowController(settings);
        AdLoader dear = loader("dear", 2), cheap = loader("cheap", 1);
        // Setting loadFinished and pendingLoader directly puts the chain in its state after
        // loading ended, with "dear" (2) waiting. "cheap" (1) then arrives and must not replace
        // it.
        chain.appendLoader(loader("first", 3));
        chain.loadFinished = true;
        chain.pendingLoader = dear;
        chain.handleLoader(cheap);
        assertSame(dear, chain.pendingLoader);
    }

    @Test
    public void aLoaderWithoutSourceAndAnErrorWithoutObjectDoNotThrow() {
        // Neither call asserts anything; the test passes as long as no exception escapes.
        new AdChainDecorator("pos").tagLoader(loader("none", 1));
        AdCacheManager stats = new AdCacheManager("pos");
        stats.registerKey("");
        stats.onLoadError(new AdLoadManager2(activity, new AdInfo3("pos")), null, null);
    }

    @Test
    public void aCacheRequestThatThrowsLetsTheNextOneRun() {
        AdBlockConfig.PlacementConfig placement = new AdBlockConfig.PlacementConfig();
        placement.placementId = "pos";
        placement.showTypes = List.of(1);
        AdBlockConfig config = new AdBlockConfig();
        config.strategies = List.of(new AdBlockConfig.TypeShowCountItem());
        config.configDetail = new AdBlockConfig.ConfigDetail();
        config.configDetail.placements = List.of(placement);
        // One placement for "pos" with show type 1 and one default strategy, so requests for "pos"
        // find a config.
        PositionConfigCache.saveTypeShowCountCache(config);
        PositionConfigBean.PositionConfigItem item = item("pos");
        item.setAdTypeName("reward");
        AdLoader cached = new AdLoader(activity, null, item, null, null, "") {};
        // The cast reaches addAllLoaders and clearKey, which the getInstance result type does not
        // expose.
        AdLoaderCache3 pool = (AdLoaderCache3) AdLoaderCache3.getInstance();
        pool.addAllLoaders("pos", new HashSet<>(Set.of(new AdLoaderUtil(cached))));
        // a request without a source id throws while collecting; the one after it still runs
        assertThrows(RuntimeException.class, () -> AdCacheManager2.requestAd(activity, "pos", "reward", null, 1, false));
        // This second call must still run after the first one threw. After clearKey, the test
        // expects the cached loader's state to be 8.
        AdCacheManager2.requestAd(activity, "pos", "reward", "baidu", 1, false);
        pool.clearKey("pos");
        assertEquals(8, cached.state);
    }

    @Test
    public void anExpressAdLoadsFromItsPlacement() {
        BaiduExpressAd express = new BaiduExpressAd(activity, new AdRequestParams() {}, item("bd-express"), listener, new AdContainer2(frame), "AD_1");
        express.loadAd();
        idle(0);
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void aWonBidReportsItsPriceWithTheCents() {
        BaseAdLoader winner = new BaseAdLoader(activity, null, item("bd-feed"), null, null, "") {
            // reportLoss does nothing here, so only the win path runs; startBidding must come
            // before onBidWon.
            @Override public void reportLoss() {}
        };
        winner.startBidding();
        winner.onBidWon(loader("other", 1.5));
        // 1.5 and the default weight of 1, in cents
        assertEquals(250, winner.priceCents);
    }

    @Test
    public void anExpiredLoaderThatNeverLoadedIsNotHeldBackAsALiveBid() throws Exception {
        AdSourceIDConfig threshold = new AdSourceIDConfig();
        threshold.bidType = AdSwitchConfig.THRESHOLD;
        // A THRESHOLD source config under the key "" is removed again in finally.
        AdConfigManager.getInstance().getConfigs().put("", threshold);
        // The bidType field of the AdPositionManager singleton is set back to null by reflection
        // after the test, so the next test reads it fresh.
        Field bidType = AdPositionManager.class.getDeclaredField("bidType");
        bidType.setAccessible(true);
        try {
            AdLoadManager2 request = new AdLoadManager2(activity, new AdInfo3("pos"));
            Settings2 settings = new Settings2();
            settings.setCoverInfo(request);
            settings.setAuthor("pos");
            settings.setContext(activity);
            settings.setSnapshot(new Settings2.Snapshot());
            BiddingAdHandler chain = new BiddingAdHandler(settings);
            AdLoader expired = new AdLoader(activity, null, item("late"), null, null, "") {
                @Override public boolean isExpired() { return true; }
            };
            assertFalse(request.containsPosition("pos"));
            // An expired loader that never loaded, once notified, must add "pos" to the request's
            // positions, which were empty before.
            chain.notifyRequest(expired);
            assertTrue(request.containsPosition("pos"));
        } finally {
            AdConfigManager.getInstance().getConfigs().remove("");
            bidType.set(AdPositionManager.getInstance(), null);
        }
    }

    @Test
    public void aLoadOfALoaderWithoutSourceIsCounted() {
        AdLoader loader = loader("none", 1);
        int type = loader.getAdType();
        // The count is read before and after, so other tests' loads of the same type do not
        // matter; only a rise of exactly one is checked.
        int total = HitCounter.getInstance().getIntCount(type);
        HitCounter.getInstance().recordLoad(loader);
        assertEquals(total + 1, HitCounter.getInstance().getIntCount(type));
    }

    @Test
    public void primaryLoadersStartWhileOnlyTheSecondaryQuotaIsSpent() {
        List<AdLoader> started = new ArrayList<>();
        AdLoader loader = new AdLoader(activity, new AdRequestParams() {}, item("pos"), null, null, "") {
            // loadAd only records the loader, so the test sees which loaders were started without
            // any network work.
            @Override public void loadAd() { started.add(this); }
        };
        // Quotas of 1 and 0 are static, so they are set back to 0 and 0 even if the request
        // throws.
        LoaderManager.setCounts(1, 0);
        try {
            LoaderManager.requestLoaders(new HashSet<>(Set.of(new AdLoaderUtil(loader))), true);
        } finally {
            LoaderManager.setCounts(0, 0);
        }
        assertEquals(List.of(loader), started);
    }

    @Test
    public void aPriceAdjustedLoadWithNoCachedCompetitorKeepsItsPrice() {
        PositionConfigBean bidding = new PositionConfigBean();
        bidding.setBidStrategy(true);
        // Caching a position with bid strategy on puts this load on the price-adjusting path;
        // finally resets that position's config.
        PositionConfigCache.cachePositionBean("bid-pos", bidding);
        try {
            AdLoadManager2 request = new AdLoadManager2(activity, new AdInfo3("bid-pos"));
            AdLoader loaded = new AdLoader(activity, new AdRequestParams() {}, item("bid-pos"), null, null, "") {};
            loaded.startBidding();
            loaded.setEcpm(2);
            LoaderManager.processRequest(request, loaded);
            // With no cached competitor the price stays at the ecpm of 2; the delta of 0 requires
            // an exact match.
            assertEquals(2, loaded.getPrice(), 0);
        } finally {
            PositionConfigCache.resetPositionConfig("bid-pos");
        }
    }
}
