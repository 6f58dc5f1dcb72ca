package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules of the ad config: the cache time of a position's adapter, and the strategy answer becoming the catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsConfigRulesTest {

    @Test
    public void loadedAdOutlivesItsAdapterCacheTime() {
        AdBlockConfig.Item item = new AdBlockConfig.Item();
        item.adapterName = "gdt";
        item.cacheSeconds = 30;
        AdBlockConfig.Section section = new AdBlockConfig.Section();
        section.positionId = "p1";
        section.items = Collections.singletonList(item);
        AdBlockConfig config = new AdBlockConfig();
        config.sections = Collections.singletonList(section);
        AdRules.updateConfig(config);

        PositionConfigBean.PositionConfigItem pos = new PositionConfigBean.PositionConfigItem();
        pos.setAdId("p1");
        pos.setAdPlatform("gdt");
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), null, pos, null, null, "t") {};
        // isFresh: the loaded ad outlived its adapter's cache time (its callers then do not show it)
        assertFalse(AdRules.isFresh(loader));
        loader.completeLoad();
        assertTrue(AdRules.isCached(loader));
        assertFalse(AdRules.isFresh(loader));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(AdRules.isFresh(loader));
    }

    @Test
    public void strategyAnswerBecomesTheCatalog() throws Exception {
        Message type = AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance();
        Descriptor d = type.getDescriptorForType();
        Descriptor flashType = d.findFieldByName("flash").getMessageType();
        Descriptor groupType = flashType.findFieldByName("adAutoStrategyTables").getMessageType();
        Descriptor addrType = d.findFieldByName("addr").getMessageType();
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
        byte[] wire = DynamicMessage.newBuilder(d).addRepeatedField(d.findFieldByName("flash"), flash)
                .addRepeatedField(d.findFieldByName("addr"), addr).build().toByteArray();

        Catalog catalog = AutoStrategyConverter.parseResponse(
                (AdAutoStrategyFileProto.AdAutoStrategyFileResponse) type.getParserForType().parseFrom(wire));

        Catalog.Chapter primary = catalog.getPrimaryChapters().get(0);
        assertEquals("s1", primary.getTitle());
        assertEquals(2, primary.getIndex());
        assertEquals(3, primary.getGrids().get(0).getColumns());
        assertEquals(9, primary.getGrids().get(0).getRows());
        assertEquals(Collections.singletonList("gdt"), primary.getGrids().get(0).getLabels());
        assertEquals("/strategy/s2", catalog.getSecondaryChapters().get(0).getSummary());
    }
}
