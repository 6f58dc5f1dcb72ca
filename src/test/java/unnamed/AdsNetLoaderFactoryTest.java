package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The network named in a position item and its ad type choose the adapter the aggregation code loads through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsNetLoaderFactoryTest {
    private static PositionConfigBean.PositionConfigItem item(String platform, int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("bd-1");
        item.setAdPlatform(platform);
        item.setAdType(adType);
        return item;
    }

    @Test
    public void baiduItemsGetTheBaiduAdapterOfTheirKind() {
        AdRequestParams baidu = AdSourceFactory.create("baidu");
        assertTrue(baidu instanceof AdSdkInitializer);
        assertTrue(AdSourceFactory.create("baidu") == baidu);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PlatformLoaderFactory.createLoader(app, baidu, item("baidu", 3), null, new AdContainer2(), "") instanceof SplashAdAdapter2);
        assertTrue(PlatformLoaderFactory.createLoader(app, baidu, item("baidu", 1), null, new AdContainer2(), "") instanceof RewardVideoAdWrapper);
        assertNull(PlatformLoaderFactory.createLoader(app, baidu, item("baidu", 42), null, new AdContainer2(), ""));
        // an item naming a network whose source was not given is still served by that network
        assertTrue(AdSourceFactory.createLoader(app, null, item("baidu", 9), null, new AdContainer2(), "") instanceof ExpressInterstitialAdapter);
        assertNull(AdSourceFactory.create("unknown"));
    }
}
