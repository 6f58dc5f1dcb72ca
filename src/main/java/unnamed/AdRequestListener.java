package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A per-request counter of the ad SDK (show counts, ARPU / ecpm sums): adds up one loader's value and tells the callback
 * the new total. The three implementations name the same three steps differently (count / sort order / report), so each
 * step is a default member here under every name used.
 */
public interface AdRequestListener {
    /** the new total as text */
    interface Callback2 {
        default void onResult(String value) {}

        default void onRevenue(String value) {}

        default void onCount(String value) {}
    }

    interface EcpmCallback {
        void onEcpmChanged(String value);
    }

    default void incrementCounter(Callback2 callback) {}

    default void setListener(Callback2 listener) {}

    default void saveRecord(EcpmCallback callback) {}

    default int getStatusCode() { return 0; }

    default int getSortOrder() { return getStatusCode(); }

    default int getSdkId() { return getStatusCode(); }

    default void preloadAd(AdLoader loader, Callback2 callback) {}

    default void reportLoaderRevenue(AdLoader loader, Callback2 listener) { preloadAd(loader, listener); }

    default void handleLoader(AdLoader loader, EcpmCallback callback) {}

    default int getLimit() { return getStatusCode(); }

    default void prepare(AdLoader loader, Callback2 callback) { preloadAd(loader, callback); }

    default void incrementCount(Callback2 callback) { incrementCounter(callback); }
}
