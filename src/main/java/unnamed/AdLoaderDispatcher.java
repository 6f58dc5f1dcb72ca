/*
 * Picks a registered ad source plugin whose name matches the requested platform, wraps the request
 * in a loader, and asks that source to start a load for the position's ad type. loadAd walks the
 * plugins in order. For each name match it builds a loader, then createLoadResult builds the load
 * parameters through buildLoadParams and calls the source's load method for that type. The first
 * non-null result is attached to its loader and that loader is returned; otherwise null comes
 * back. Each method times itself and prints the elapsed milliseconds only when they exceed a fixed
 * constant.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Stateless: every member is static and no fields are kept, so calls share nothing but the plugin
 * registry.
 */
public class AdLoaderDispatcher {

    /**
     * Returns null when the registry is null or empty, when no plugin name equals
     * params.getPlatform(), or when every matching plugin yields no result. Example: with plugins
     * named A, B, B and platform B, the first B gets a loader; if its result is null, a new loader
     * is built for the second B.
     */
    public static AdLoader loadAd(Context context, AdRequestParams params,
                                  PositionConfigBean.PositionConfigItem positionItem,
                                  AdListener2 listener,
                                  AdContainer2 container, String sessionId) {
        long startTime = System.currentTimeMillis();

        List<AdSource> adSources = AdSourcePluginRegistry.getPlugins();
        if (adSources == null || adSources.size() <= 0) {
            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1747990480057L) {
                System.out.println(executionTime + "ms)");
            }
            return null;
        }

        for (AdSource adSource : adSources) {
            // getName() is dereferenced, so every plugin reached here needs a non-null name; a
            // null platform matches nothing.
            if (!adSource.getName().equals(params.getPlatform())) {
                continue;
            }
            AdLoader adLoader;
            AdLoaderCallbackHolder holder;
            // The callback-capable loader is used only when the position has priorityS 0 and the
            // plugin reports callback support. Either loader serves both as the returned AdLoader
            // and as the holder that receives the result.
            if (isHighPriority(positionItem) && adSource.supportsCallback()) {
                AdLoaderWithCallback loaderWithCallback = new AdLoaderWithCallback(context, params, positionItem, listener, container, sessionId);
                adLoader = loaderWithCallback;
                holder = loaderWithCallback;
            } else {
                AdLoaderBasic basicLoader = new AdLoaderBasic(context, params, positionItem, listener, container, sessionId);
                adLoader = basicLoader;
                holder = basicLoader;
            }
            // The listener and request id handed to the source are read from the loader just built
            // rather than taken straight from the arguments.
            AdListener2 callback = adLoader.getListener();
            String currentRequestId = adLoader.getRequestId();
            Pair<AdLoadResult, AdLoadParams> result = createLoadResult(context, adSource, positionItem, callback, container, sessionId, currentRequestId);
            AdLoadResult loadResult = result.first;
            AdLoadParams loadParams = result.second;
            
            // A null result means the position type matched no branch or the source's load method
            // returned null; the loop then moves on and this loader is dropped.
            if (loadResult != null) {
                holder.setLoadResult(loadResult, loadParams);
                
                long executionTime = System.currentTimeMillis() - startTime;
                if (executionTime > 1747990480057L) {
                    System.out.println(executionTime + "ms)");
                }
                
                return adLoader;
            }
        }

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480057L) {
            System.out.println(executionTime + "ms)");
        }
        
        return null;
    }

    /**
     * The first element is null when adPositionType is not 1, 2, 3, 4, 5, 6 or 8, but the params
     * are built in every case. Example: type 8 calls loadFeed, while type 7 calls nothing and
     * yields (null, params).
     */
    private static Pair<AdLoadResult, AdLoadParams> createLoadResult(Context context, AdSource adSource,
                                                                     PositionConfigBean.PositionConfigItem positionItem,
                                                                     AdListener2 listener,
                                                                     AdContainer2 container, String sessionId, String loaderRequestId) {
        long startTime = System.currentTimeMillis();
        
        int adPositionType = positionItem.getAdPositionType();
        AdLoadParams loadParams = buildLoadParams(positionItem, listener, container, sessionId, loaderRequestId);
        AdLoadResult adLoadResult = null;

        if (adPositionType == 6) {
            adLoadResult = adSource.loadBanner(context, loadParams);
        } else if (adPositionType == 2) {
            adLoadResult = adSource.loadInterstitial(context, loadParams);
        } else if (adPositionType == 1) {
            adLoadResult = adSource.loadSplash(context, loadParams);
        } else if (adPositionType == 3) {
            adLoadResult = adSource.loadReward(context, loadParams);
        } else if (adPositionType == 4) {
            adLoadResult = adSource.loadFullScreen(context, loadParams);
        } else if (adPositionType == 8) {
            adLoadResult = adSource.loadFeed(context, loadParams);
        } else if (adPositionType == 5) {
            adLoadResult = adSource.loadDraw(context, loadParams);
        }
        
        Pair<AdLoadResult, AdLoadParams> pair = new Pair<>(adLoadResult, loadParams);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480057L) {
            System.out.println(executionTime + "ms)");
        }
        
        return pair;
    }

    /**
     * The listener must also be an AdListener, since the cast throws ClassCastException otherwise.
     * A null container leaves the platform null, and the priority flag uses the same rule loadAd
     * uses to choose the loader.
     */
    private static AdLoadParams buildLoadParams(PositionConfigBean.PositionConfigItem positionItem, AdListener2 listener,
                                               AdContainer2 container, String sessionId, String loaderRequestId) {
        long startTime = System.currentTimeMillis();
        
        AdLoadParams loadParams = new AdLoadParams();
        loadParams.setRequestId(sessionId);
        loadParams.setListener((AdListener) listener);
        String platform = (container != null) ? container.getAdSourceId() : null;
        loadParams.setPlatform(platform);
        loadParams.setAdId(positionItem.getAdId());
        loadParams.setHighPriority(isHighPriority(positionItem));
        loadParams.setPrice(positionItem.getEcpmPrice());
        loadParams.setSessionId(loaderRequestId);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480057L) {
            System.out.println(executionTime + "ms)");
        }
        
        return loadParams;
    }

    /**
     * A null item counts as not high priority instead of throwing; only priorityS 0 counts as
     * high.
     */
    private static boolean isHighPriority(PositionConfigBean.PositionConfigItem positionConfigItem) {
        long startTime = System.currentTimeMillis();
        
        boolean isHighPriority = (positionConfigItem != null) && (positionConfigItem.getPriorityS() == 0);
        
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1747990480057L) {
            System.out.println(executionTime + "ms)");
        }
        
        return isHighPriority;
    }
}
