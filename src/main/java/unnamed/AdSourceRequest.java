package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Base of the request for an ad slot's sources (AdPositionLoader; AbstractAdSlot's {@link AdRequestManager}): lists the
 * position's config items as loader items (loadAds), filters them, sorts them by price, makes each item's loader
 * (processAds, startLoad) and answers the slot and the listeners with them. Subclasses change any step.
 */
public abstract class AdSourceRequest implements AdRequestManager {
    public final Slot settings;
    public final Settings2 slotSettings;
    public PositionConfigBean config;
    public String requestKey03;
    public String logPrefix = "";
    private final List<AdCallback2> listeners = new ArrayList<>();

    public AdSourceRequest(AbstractAdLoadManager adLoadManager, PositionConfigBean config, Settings2 settings, boolean bidPosition) {
        this.settings = new Slot(adLoadManager != null ? adLoadManager.posId : settings.getAuthor());
        this.slotSettings = settings;
        this.config = config;
    }

    /** the position a request serves and where its source counts go */
    public static class Slot {
        public final String posId;

        public Slot(String posId) {
            this.posId = posId;
        }

        public CountReporter getReporter() {
            return (posId, count) -> {
                JSONObject json = new JSONObject();
                try {
                    json.put("pos_id", posId);
                    json.put("count", count);
                } catch (Exception ignored) {
                }
                StatsReporter.reportJson("ad_source_count", json);
            };
        }
    }

    public interface CountReporter {
        /** reports how many sources of the position passed the filter */
        void reportCount(String posId, int count);
    }

    @Override
    public void bindSlot(String tag, String prefix) {
        requestKey03 = tag;
        logPrefix = prefix != null ? prefix : "";
    }

    @Override
    public void requestLoad(Consumer<List<AdLoaderItem>> callback) {
        List<AdLoaderItem> items = filterAds(loadAds());
        onFiltered(items);
        items = processAds(sortAds(items, (a, b) -> Double.compare(((AdLoaderItem) b).configItem.getEcpmPrice(),
                ((AdLoaderItem) a).configItem.getEcpmPrice())));
        for (AdCallback2 listener : listeners) {
            listener.onResult(items);
        }
        if (callback != null) {
            callback.accept(items);
        }
    }

    /** the position's sources as loader items, one per config item */
    public List<AdLoaderItem> loadAds() {
        List<AdLoaderItem> list = new ArrayList<>();
        if (config != null && config.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem item : config.getAdConfig()) {
                AdLoaderItem loaderItem = new AdLoaderItem();
                loaderItem.configItem = item;
                list.add(loaderItem);
            }
        }
        return list;
    }

    /** keeps the items that name a config item */
    public List filterAds(List arrayList) {
        List<AdLoaderItem> list = new ArrayList<>();
        for (Object o : arrayList) {
            if (o instanceof AdLoaderItem && ((AdLoaderItem) o).configItem != null) list.add((AdLoaderItem) o);
        }
        return list;
    }

    public void onFiltered(List<AdLoaderItem> validResponses) {
        AppLogger.debug(requestKey03, logPrefix + validResponses.size());
    }

    public List sortAds(List arrayList, Comparator comparator) {
        List list = new ArrayList(arrayList);
        Collections.sort(list, comparator);
        return list;
    }

    /** makes each item's loader; items whose source gives no loader are dropped; priority is the rank, from 1 */
    public List processAds(List arrayList) {
        List<AdLoaderItem> list = new ArrayList<>();
        for (Object o : arrayList) {
            AdLoaderItem item = (AdLoaderItem) o;
            AdLoader loader = AdLoadDispatcher.loadAdLoader(settings.posId, slotSettings.getContext(), item.configItem,
                    slotSettings.getReadState(), slotSettings.getImageRef(),
                    slotSettings.getSnapshot() != null ? slotSettings.getSnapshot().getHeader() : null,
                    SystemClock.uptimeMillis(), settings.posId, slotSettings.getCoverInfo(),
                    config != null ? config.getAdPositionType() : 0);
            if (loader == null) {
                reportEvent(settings.posId, item.configItem.getAdPlatform());
                continue;
            }
            item.priority = list.size() + 1;
            startLoad(item, loader);
            list.add(item);
        }
        return list;
    }

    public void setConfig(PositionConfigBean adConfig) {
        this.config = adConfig;
    }

    public void addListener(AdCallback2 adCallback) {
        if (adCallback != null) listeners.add(adCallback);
    }

    public void startLoad(AdLoaderItem adLoaderItem, AdLoader adLoader) {
        adLoaderItem.loader = adLoader;
        adLoader.setConfig(config);
    }

    /** a source of the position gave no loader */
    public void reportEvent(String s, String value) {
        StatsReporter.reportStringPair(s, value);
    }
}
