package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.ShadowHiddenColor;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.base.ad.AdTag;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.ads.Placeholder;

/**
 * Job A11 from a screen: AdSlot2 -> AdLoadManager2 -> the position's loader chain -> a network adapter -> its SDK stand-in,
 * for each kind a screen asks for: splash, interstitial, reward video and an ad in a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowHiddenColor.class})
public class AdsLoaderSlotTest {
    private Activity activity;
    private final AdContainer2 container = new AdContainer2();
    private final List<String> events = new ArrayList<>();
    private final AdListener5 listener = new AdListener5() {
        @Override public void onAdLoaded(AdSlot2 slot) { events.add("loaded"); }
        @Override public void onAdLoadFailed(AdSlot2 slot) { events.add("failed"); }
        @Override public void onAdShowed(AdSlot2 slot) { events.add("shown"); }
        @Override public void onAdShowFailed(AdSlot2 slot) { events.add("showFailed"); }
        @Override public void onAdRewarded(AdSlot2 slot) { events.add("rewarded"); }
        @Override public void onAdClosed(AdSlot2 slot) { events.add("closed"); }
    };

    @Before
    public void setUp() {
        // the app's settings start empty, as on a fresh install (SPUtils keeps the store an earlier test filled)
        SPUtils.getInstance().clear();
        AdConfigManager2.bindService(RuntimeEnvironment.getApplication(), AdConfig.builder().build());
        AdManager.INSTANCE.enable();
        // no popup or full-screen ad of an earlier test is still counted as open (the slot holds a splash back then)
        PopupManager.INSTANCE.clearViews();
        AdViewHelper.INSTANCE.release();
        // the bid records are kept under the hidden key the source config is saved under (README: hidden keys meet under
        // ""): they are read first, as from their own key on a device
        BidRecordCache.getInstance();
        // the SDK's ad sources as AdPositionManager takes them from the server's source config: one Baidu app
        PositionConfigCache.saveSourceConfigJson("[{\"platform\":\"baidu\",\"appId\":\"bd-app\"}]");
        AdConfigManager.refreshAdConfig();
        AdSourceManager.getInstance().loadAdConfigs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        container.bind(frame);
        // the splash position's config, as the server gives it: one Baidu splash source
        position(AdTag.AD_11001, "baidu", "bd-splash", 3);
    }

    /** the position's config as the server gives it: one source of the given network and ad type */
    private static void position(AdTag tag, String platform, String adId, int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdId(adId);
        item.setAdType(adType);
        item.setPriorityS(1);
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdPosId(tag.getAdCode());
        bean.setAdConfig(new ArrayList<>(List.of(item)));
        bean.setBidConfigs(new ArrayList<>());
        PositionConfigCache.savePositionConfig(tag.getAdCode(), bean);
    }

    /** the loader works on background threads and posts to the main looper: run both until the event came */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    @Test
    public void splashRequestReachesTheStandInShowsAndCloses() throws InterruptedException {
        AdSlot2 slot = new AdSlot2.Builder(AdTag.AD_11001).setContainer(container).setListener(listener).build();
        slot.loadAd(activity);
        waitFor("loaded");
        slot.showAd(activity, container);
        waitFor("shown");
        assertEquals("the stand-in's placeholder is in the slot's container", 1, container.viewGroup().getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Placeholder.playMillis));
        waitFor("closed");
    }

    @Test
    public void theServerSwitchOffGivesNoAd() {
        AdManager.INSTANCE.disable();
        new AdSlot2.Builder(AdTag.AD_11001).setContainer(container).setListener(listener).build().loadAd(activity);
        assertEquals(List.of("failed"), events);
    }

    private AdSlot2 loaded(AdTag tag) throws InterruptedException {
        AdSlot2 slot = new AdSlot2.Builder(tag).setContainer(container).setListener(listener).build();
        slot.loadAd(activity);
        waitFor("loaded");
        return slot;
    }

    @Test
    public void interstitialShowsInAPopupAndCloses() throws InterruptedException {
        position(AdTag.AD_22016, "baidu", "bd-insert", 9);
        loaded(AdTag.AD_22016).showAd(activity, container);
        waitFor("shown");
        assertTrue("the stand-in's popup is open", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("closed");
    }

    @Test
    public void rewardVideoWatchedToTheEndRewardsTheScreen() throws InterruptedException {
        position(AdTag.AD_44031, "baidu", "bd-reward", 1);
        loaded(AdTag.AD_44031).showAd(activity, container);
        waitFor("shown");
        assertFalse("no reward before the video has run", events.contains("rewarded"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Placeholder.playMillis));
        waitFor("rewarded");
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("closed");
    }

    @Test
    public void listAdIsPlacedInTheCellContainer() throws InterruptedException {
        position(AdTag.AD_33001, "baidu", "bd-feed", 4);
        loaded(AdTag.AD_33001).showAd(activity, container);
        waitFor("shown");
        assertTrue("the stand-in's ad is drawn in the list cell's container", shows(container.viewGroup(), "Baidu ad"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
