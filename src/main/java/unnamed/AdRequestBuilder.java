package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import lombok.Data;

/**
 * A request for one position's config (AdConfigRepository.requestPositionConfig): which position, slot and type,
 * the price the caller holds, the bidding kind, and the callback the answer goes to. Built with newRequest()...build().
 */
@Data
public class AdRequestBuilder {
    /** bid strategy types of a position config: 0 waterfall, 1 client bidding, 2 server bidding */
    public static final int BID_NONE = 0, BID_CLIENT = 1, BID_SERVER = 2;

    private String positionId, productId, sessionId, adPosition, slot;
    private int positionType, adType, stgType, realTimeBidType;
    private Double ecpm;
    private Double cachePrice;
    private List<String> bidList;
    private Map<String, Double> maxBidEcpmMap;
    private boolean noFallback, active;
    private AdCache callback;

    public static AdRequestParams newRequest() { return new AdRequestParams(); }

    public static boolean isBidding(int bidStrategyType) { return bidStrategyType != BID_NONE; }

    public static String describeBidStrategy(int bidStrategyType) {
        return bidStrategyType == BID_CLIENT ? "client bidding" : bidStrategyType == BID_SERVER ? "server bidding" : "waterfall";
    }

    /** the builder of a request */
    public static class AdRequestParams {
        private final AdRequestBuilder r = new AdRequestBuilder();

        public AdRequestParams requestAdPosition(String adPosition) { r.adPosition = adPosition; return this; }

        public AdRequestParams requestPositionId(String positionId) { r.positionId = positionId; return this; }

        public AdRequestParams requestAdPositionType(int type) { r.positionType = type; return this; }

        public AdRequestParams requestSlot(String slot) { r.slot = slot; return this; }

        public AdRequestParams requestEcpm(Double ecpm) { r.ecpm = ecpm; return this; }

        public AdRequestParams requestAdType(int adType) { r.adType = adType; return this; }

        public AdRequestParams requestBidStrategy(int type) { r.realTimeBidType = type; return this; }

        public AdRequestParams requestCallback(AdCache callback) { r.callback = callback; return this; }

        public AdRequestParams requestActive(boolean active) { r.active = active; return this; }

        /** the prices of the bids so far: the server answers with the sources that can beat them */
        public AdRequestParams requestBidPrices(Map<String, Double> prices) { r.maxBidEcpmMap = prices; return this; }

        public AdRequestParams requestCallback(AdCallback2<PositionConfigBean> cb) {
            r.callback = new AdCache() {
                @Override
                public void onSuccess(PositionConfigBean config) { cb.onResult(config); }

                @Override
                public void onFailure(int code, String msg) { cb.onLoadFailed(code, msg); }
            };
            return this;
        }

        public AdRequestBuilder build() { return r; }
    }
}
