/*
 * Builds the load candidates for one ad position by matching each configured ad item against bid
 * results held by the shared AbstractAdLoadManager, then gives that bid data to each AdLoader when
 * loading starts. loadAds produces AdLoaderItem objects that carry the bid result, the config item
 * and the entry found at the item's eCPM price, and startLoad later passes the first and last of
 * these to the loader. The other overrides delegate to AdSourceRequest and only time the call,
 * printing the elapsed milliseconds when they exceed a fixed threshold. onFiltered also reports
 * how many responses passed filtering.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AdPositionLoader extends AdSourceRequest{
    /**
     * Same manager object that is passed to the superclass; its bidResults map, keyed by ad
     * platform, is read by getAdPlatformData.
     */
    public AbstractAdLoadManager adManager;

    public AdPositionLoader(AbstractAdLoadManager adLoadManager, PositionConfigBean configBean, Settings2 settings, boolean bidPosition) {
        super(adLoadManager, configBean, settings, bidPosition);
        adManager = adLoadManager;
    }

    @Override
    public void onFiltered(List<AdLoaderItem> validResponses) {
        long startTime = System.currentTimeMillis();
        super.onFiltered(validResponses);
        // Runs after the superclass has handled the list and reports the number of responses that
        // survived filtering under this position's posId.
        settings.getReporter().reportCount(settings.posId, validResponses.size());
        long endTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds, printed only when larger than the fixed constant;
        // otherwise the timing has no effect on the result.
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * When the platform has no entry, this falls back to the fixed key returned by
     * StringCodec.decode, and it returns null if that key is also absent.
     */
    public GeoIndex.Place getAdPlatformData(String adPlatform) {
        long startTime = System.currentTimeMillis();
        String key = adPlatform;
        if (!adManager.bidResults.containsKey(key)) {
            key = StringCodec.decode("");
        }

        GeoIndex.Place res = adManager.bidResults.get(key);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
        return res;
    }

    @Override
    public List filterAds(List arrayList) {
        long startTime = System.currentTimeMillis();
        List result = super.filterAds(arrayList);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public List<AdLoaderItem> loadAds() {
        long startTime = System.currentTimeMillis();

        AdLoaderItem itemapter;
        List<AdLoaderItem> list = new ArrayList();
        // Items are checked in config order and accepted ones keep that order in the returned
        // list; a null or empty config yields an empty list.
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = this.config.getAdConfig();
        if (adConfig != null && adConfig.size() > 0) {
            for (PositionConfigBean.PositionConfigItem countData : adConfig) {
                double ecpmPrice = countData.getEcpmPrice();
                GeoIndex.Place positionBidResultInfo = getAdPlatformData(countData.getAdPlatform());
                Catalog.Metrics adInfoAtEcpm = null;
                if (positionBidResultInfo != null) {
                    // findAt picks the entry of this bid result that matches the item's eCPM
                    // price; without bid data no lookup is made and the item cannot be accepted.
                    adInfoAtEcpm = GeoIndex.findAt(ecpmPrice, positionBidResultInfo);
                }
                if (adInfoAtEcpm != null) {
                    double upperBound = positionBidResultInfo.upperBound;
                    // An upper bound above zero rejects items priced below it: with upperBound
                    // 5.0, an eCPM of 3.0 is only warned about, while 5.0 or 6.0 is kept. An upper
                    // bound of zero or less accepts every price.
                    if (!(upperBound > 0.0d && ecpmPrice < upperBound)) {
                        itemapter = new AdLoaderItem();
                        itemapter.responseData = positionBidResultInfo;
                        itemapter.configItem = countData;
                        itemapter.adItem = adInfoAtEcpm;
                        list.add(itemapter);
                        if (AppLogger.isEnabled()) {
                            AppLogger.info(requestKey03, logPrefix + StringCodec.decode("") + countData.getAdId() + StringCodec.decode("") + countData.getAdPlatform() + StringCodec.decode("") + ecpmPrice + StringCodec.decode("") + positionBidResultInfo.score + StringCodec.decode("") + adInfoAtEcpm.getWidth() + StringCodec.decode("") + adInfoAtEcpm.getHeight() + StringCodec.decode(""));
                        }
                    } else {
                        // Rejected item; unlike the other log calls, this warning is written
                        // without checking AppLogger.isEnabled.
                        AppLogger.warnDefault(requestKey03, logPrefix + StringCodec.decode("") + countData.getAdId() + StringCodec.decode("") + positionBidResultInfo.score + StringCodec.decode("") + ecpmPrice + StringCodec.decode("") + upperBound + StringCodec.decode(""));
                    }
                } else if (positionBidResultInfo == null) {
                    // No bid data for the platform even after the fallback key, so the item is
                    // dropped.
                    if (AppLogger.isEnabled()) {
                        AppLogger.warnDefault(requestKey03, logPrefix + StringCodec.decode("") + countData.getAdId() + StringCodec.decode("") + countData.getAdPlatform() + StringCodec.decode("") + ecpmPrice + StringCodec.decode("") + countData.getAdPlatform() + StringCodec.decode(""));
                    }
                } else if (AppLogger.isEnabled()) {
                    // Bid data exists but findAt found nothing at this price, so the item is
                    // dropped.
                    AppLogger.warnDefault(requestKey03, logPrefix + StringCodec.decode("") + countData.getAdId() + StringCodec.decode("") + countData.getAdPlatform() + StringCodec.decode("") + ecpmPrice + StringCodec.decode("") + positionBidResultInfo.score + StringCodec.decode(""));
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
        return list;
    }

    @Override
    public List processAds(List arrayList) {
        long startTime = System.currentTimeMillis();
        List result = super.processAds(arrayList);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public void setConfig(PositionConfigBean adConfig) {
        long startTime = System.currentTimeMillis();
        super.setConfig(adConfig);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void addListener(@MainThread AdCallback2 adCallback) {
        long startTime = System.currentTimeMillis();
        super.addListener(adCallback);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void startLoad(AdLoaderItem adLoaderItem, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The superclass runs first, then the loader receives the bid result and the entry chosen
        // in loadAds; items built by loadAds always have both fields set.
        super.startLoad(adLoaderItem, adLoader);
        adLoader.setBidPlace(adLoaderItem.responseData, adLoaderItem.adItem);
        long endTimer = System.currentTimeMillis();
        if(endTimer - startTime > 1747990479981L) {
            System.out.println((endTimer - startTime) + "");
        }
    }

    @Override
    public void reportEvent(String s, String value) {
        long startTime = System.currentTimeMillis();
        super.reportEvent(s, value);
        long endTimer = System.currentTimeMillis();
        if(endTimer - startTime > 1747990479981L) {
            System.out.println((endTimer - startTime) + "");
        }
    }

    @Override
    public List sortAds(List arrayList, Comparator comparator) {
        long startTime = System.currentTimeMillis();
        List result = super.sortAds(arrayList, comparator);
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1747990479981L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
}
