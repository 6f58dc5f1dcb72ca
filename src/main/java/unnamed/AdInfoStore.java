/*
 * Keeps the latest bid's details in static fields shared across the process; each setter
 * overwrites the previous value, so reports read whatever bid was stored last.
 */
package unnamed;

/** The last bid's ad details, kept for the reports that follow it. */
public class AdInfoStore {
    /**
     * Every field is null until its setter first runs.
     */
    private static String adName, categoryName, adExtra, type, bidId, price;

    public static void setAdName(String v) { adName = v; }

    public static void setCategoryName(String v) { categoryName = v; }

    public static void setAdExtra(String v) { adExtra = v; }

    public static void setType(String v) { type = v; }

    public static void setBidId(String v) { bidId = v; }

    public static void setPrice(String v) { price = v; }

    public static String getAdName() { return adName; }

    public static String getBidId() { return bidId; }

    public static String getPrice() { return price; }
}
