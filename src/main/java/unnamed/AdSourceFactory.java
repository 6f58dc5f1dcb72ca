package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in ad sources: one SDK provider per network name of the position config ("GDT", "CSJ", "KuaiShou",
 * "baidu", the names the adapters' source-type switches test), found by class name, made once and kept.
 */
public class AdSourceFactory {
    private static final Map<String, AdRequestParams> SOURCES = new HashMap<>();

    /** the provider of the named network, or null when it is not built in */
    public static synchronized AdRequestParams create(String name) {
        if (name == null) return null;
        AdRequestParams source = SOURCES.get(name);
        if (source != null) return source;
        String provider;
        switch (name) {
            case "GDT": provider = "GdtSdkManager"; break;
            case "CSJ": provider = "PangleSdkProvider"; break;
            case "KuaiShou": provider = "KsAdSdkProvider"; break;
            case "baidu": provider = "AdSdkInitializer"; break;
            default: return null;
        }
        try {
            source = (AdRequestParams) Class.forName("unnamed." + provider).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null; // that network's provider is not in the build
        }
        SOURCES.put(name, source);
        return source;
    }

    /** the provider already made for that network name, if any */
    public static synchronized AdRequestParams requestKey03(String name) {
        return SOURCES.get(name);
    }

    /** a loader through the network the item names, when the given source is not one of the built-in providers */
    public static AdLoader createLoader(Context context, AdRequestParams source, PositionConfigBean.PositionConfigItem item,
                                        AdListener2 listener, AdContainer2 container, String slotId) {
        if (item == null) return null;
        AdRequestParams named = create(item.getAdPlatform());
        if (named == null || named == source) return null;
        return PlatformLoaderFactory.createLoader(context, named, item, listener, container, slotId);
    }
}
