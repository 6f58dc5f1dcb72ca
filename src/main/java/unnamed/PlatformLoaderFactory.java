package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Makes the network loader of one position item: the network is the ad source (its SDK provider) the item was
 * resolved to, the kind of ad is the item's adType, coded as in AdLoaderFactory (1 reward video, 2 and 10 full-screen
 * video, 3 and 7 splash, 4 feed, 5 draw, 6 banner, 8 native interaction, 9 interstitial). The adapter is found by its
 * class name, so a network whose adapters are not in the build gives no loader. Null when there is none.
 */
public class PlatformLoaderFactory {

    static String adapterName(String provider, int adType) {
        switch (provider) {
            case "AdSdkInitializer": // Baidu
                switch (adType) {
                    case 1: return "RewardVideoAdWrapper";
                    case 3: case 7: return "SplashAdAdapter2";
                    case 4: return "BaiduFeedAdapter";
                    case 6: return "BaiduExpressAd";
                    case 8: return "BaiduFeedAd";
                    case 9: return "ExpressInterstitialAdapter";
                    default: return null;
                }
            case "GdtSdkManager":
                switch (adType) {
                    case 1: return "RewardVideoAdapter";
                    case 2: case 10: return "GdtFullScreenVideoAd";
                    case 3: case 7: return "SplashAdAdapter";
                    case 6: return "BannerAd";
                    case 9: return "GdtInterstitialAd";
                    default: return null;
                }
            case "PangleSdkProvider": // CSJ
                switch (adType) {
                    case 1: return "RewardVideoAdAdapter";
                    case 2: case 9: case 10: return "FullScreenVideoAdSource";
                    case 3: case 7: return "CsjSplashAdSource";
                    case 6: return "TtBannerAdProvider";
                    default: return null;
                }
            case "KsAdSdkProvider":
                switch (adType) {
                    case 2: case 10: return "KsFullScreenVideoAdapter";
                    case 3: case 7: return "SplashAd2";
                    case 4: return "KsFeedAdWrapper";
                    case 5: return "DrawAdLoader";
                    case 9: return "KsInterstitialAdWrapper";
                    default: return null;
                }
            default:
                return null;
        }
    }

    public static AdLoader createLoader(Context context, AdRequestParams source, PositionConfigBean.PositionConfigItem item,
                                        AdListener2 listener, AdContainer2 container, String slotId) {
        if (source == null || item == null) return null;
        String name = adapterName(source.getClass().getSimpleName(), item.getAdType());
        if (name == null) return null;
        try {
            return (AdLoader) Class.forName("unnamed." + name)
                    .getConstructor(Context.class, AdRequestParams.class, PositionConfigBean.PositionConfigItem.class,
                            AdListener2.class, AdContainer2.class, String.class)
                    .newInstance(context, source, item, listener, container, slotId);
        } catch (ReflectiveOperationException e) {
            AppLogger.warnDefault(null, "no adapter " + name + ": " + e);
            return null;
        }
    }
}
