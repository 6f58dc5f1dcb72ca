package unnamed;

import lombok.Data;

/** What a plugin ad source (AdSource) is asked to load with: placement, price, priority, ids and the listener. */
@Data
public class AdLoadParams {
    private String requestId, sessionId, platform, adId;
    private AdListener listener;
    private boolean highPriority;
    private double price;
}
