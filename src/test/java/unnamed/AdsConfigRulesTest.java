/*
 * Three Robolectric tests on the ad config code. The first builds a strategy response on the wire
 * through protobuf descriptors, parses it back with the generated parser and checks where
 * AutoStrategyConverter puts each field in the Catalog. The other two bind AdConfigManager2 with a
 * default AdConfig before any load manager is built. One hands AdLoadDispatcher two configs, each
 * missing one source list, and counts the answers. The last gives one pool a listener that has
 * already answered and another pool a preloaded config, then idles the main looper and checks that
 * no failure is reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules of the ad config: the strategy answer becoming the catalog, and a position's config becoming its load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsConfigRulesTest {

    @Test
    public void strategyAnswerBecomesTheCatalog() throws Exception {
        // The default instance serves only for its descriptor and parser, so each field is found
        // by name rather than through generated setters.
        Message type = AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance();
        Descriptor d = type.getDescriptorForType();
        Descriptor flashType = d.findFieldByName("flash").getMessageType();
        Descriptor groupType = flashType.findFieldByName("adAutoStrategyTables").getMessageType();
        Descriptor addrType = d.findFieldByName("addr").getMessageType();
        // One strategy table: abscissa 3, bidPriceHigh 9.0 and the single platform "gdt".
        DynamicMessage group = DynamicMessage.newBuilder(groupType)
                .setField(groupType.findFieldByName("abscissa"), 3)
                .setField(groupType.findFieldByName("bidPriceHigh"), 9.0)
                .addRepeatedField(groupType.findFieldByName("adPlatforms"), "gdt").build();
        DynamicMessage flash = DynamicMessage.newBuilder(flashType)
                .setField(flashType.findFieldByName("autoStrategyId"), "s1")
                .setField(flashType.findFieldByName("adPositionType"), 2)
                .addRepeatedField(flashType.findFieldByName("adAutoStrategyTables"), group).build();
        DynamicMessage addr = DynamicMessage.newBuilder(addrType)
                .setField(addrType.findFieldByName("autoStrategyId"), "s2")
                .setField(addrType.findFieldByName("url"), "/strategy/s2").build();
        // The bytes hold one flash entry and one addr entry, and parsing them yields the generated
        // type the converter takes.
        byte[] wire = DynamicMessage.newBuilder(d).addRepeatedField(d.findFieldByName("flash"), flash)
                .addRepeatedField(d.findFieldByName("addr"), addr).build().toByteArray();

        Catalog catalog = AutoStrategyConverter.parseResponse(
                (AdAutoStrategyFileProto.AdAutoStrategyFileResponse) type.getParserForType().parseFrom(wire));

        Catalog.Chapter primary = catalog.getPrimaryChapters().get(0);
        assertEquals("s1", primary.getTitle());
        assertEquals(2, primary.getIndex());
        // The table's abscissa, 3, comes back as the grid's columns.
        assertEquals(3, primary.getGrids().get(0).getColumns());
        // The price 9.0 comes back as 9 rows.
        assertEquals(9, primary.getGrids().get(0).getRows());
        assertEquals(Collections.singletonList("gdt"), primary.getGrids().get(0).getLabels());
        // The addr entry's url becomes the first secondary chapter's summary.
        assertEquals("/strategy/s2", catalog.getSecondaryChapters().get(0).getSummary());
    }

    @Test
    public void aConfigWithoutOneOfItsSourceListsStillAnswers() {
        // The binding has to come before the load managers below are built.
        AdConfigManager2.bindService(RuntimeEnvironment.getApplication(), AdConfig.builder().build());
        PositionConfigBean config = new PositionConfigBean();
        // The waterfall list is empty and the bid list is never set.
        config.setAdConfig(new ArrayList<>());
        PositionConfigBean cachedBid = new PositionConfigBean(); // a bidding position's config kept from an earlier fetch
        cachedBid.setBidStrategy(true);
        // The config is marked as coming from the cache while its waterfall list stays unset.
        cachedBid.setConfigFromCache(true);
        cachedBid.setBidConfigs(new ArrayList<>(Collections.singletonList(new PositionConfigBean.PositionConfigItem())));
        // A one-element array lets the anonymous callback increment the count.
        int[] answered = {0};
        for (PositionConfigBean each : List.of(config, cachedBid)) {
            AdLoadDispatcher.LoadRequest request = new AdLoadDispatcher.LoadRequest();
            request.adRequest = new AdLoadManager2(RuntimeEnvironment.getApplication(), new AdInfo3("p1"));
            request.config = each; // no bid source list, or no waterfall list
            // Each request gets its own LoadRequest and AdLoadManager2, so the two configs do not
            // share state.
            AdLoadDispatcher.requestAds(request, new AdCallback2<AdLoaderChain>() {
                @Override public void onResult(AdLoaderChain chain) { answered[0]++; }
            });
        }
        // Two answers in all are expected, one for each config.
        assertEquals(2, answered[0]);
    }

    @Test
    public void aStoredPoolConfigThatSucceededIsNotReportedAsFailed() throws Exception {
        AdConfigManager2.bindService(RuntimeEnvironment.getApplication(), AdConfig.builder().build());
        List<String> failures = new ArrayList<>();
        AdLoadManager2 pool = new AdLoadManager2(RuntimeEnvironment.getApplication(), new AdInfo3("pool1"), new AdContainer2(),
                new AdEventListener() { @Override public void onAdFailed(String msg) { failures.add(msg); } });
        // The listener receives its result before it is attached to a pool, so the pool is handed
        // a listener that has already answered.
        AdLoadListener stored = new AdLoadListener(null);
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem result = new HighEcpmPositionConfigBean.HighEcpmPositionConfigItem();
        result.setAdPosName("pool one");
        stored.onResult(result);
        pool.setCallback(stored);
        // a pool handed its config by the preload, as AdPreloadManager does, goes on with that config
        AdLoadManager2 preloaded = new AdLoadManager2(RuntimeEnvironment.getApplication(), new AdInfo3("pool2"));
        // The same item is reused, now carrying a vAdPosId.
        result.setVAdPosId("pool two");
        preloaded.setHighEcpmConfig(result, 0, 0);
        // Fifty rounds of a 10 ms sleep and a main-looper idle let work posted from other threads
        // run before the checks.
        for (int i = 0; i < 50; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        // Neither pool may send onAdFailed.
        assertEquals(Collections.emptyList(), failures);
        // The preloaded pool answers with the vAdPosId of the config it was handed.
        assertEquals("pool two", preloaded.getVAdPosIdOrPosId());
    }
}
