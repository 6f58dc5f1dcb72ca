package unnamed;

import java.math.BigDecimal;

/**
 * The bidding price mode the server's ad config sets (AdPositionManager.getBidType): first price, a threshold a bid
 * must not pass, price first, or a floor a bid must stay under; with the threshold (the bid price) and the floor price.
 */
public class AdSwitchConfig {
    public static final int FIRST_PRICE = 1, THRESHOLD = 2, PRICE_FIRST = 3, FLOOR = 4;

    private static int mode() { return AdPositionManager.getInstance().getBidType(); }

    public static boolean isFirstPrice() { return mode() == FIRST_PRICE; }

    public static boolean isThresholdMode() { return mode() == THRESHOLD; }

    public static boolean isPriceFirst() { return mode() == PRICE_FIRST; }

    public static boolean isFloorMode() { return mode() == FLOOR; }

    public static Double getThreshold() {
        BigDecimal price = AdPositionManager.getInstance().getBidPrice();
        return price == null ? null : price.doubleValue();
    }

    public static Double getFloorPrice() { return AdPositionManager.getPriceFloor(); }
}
