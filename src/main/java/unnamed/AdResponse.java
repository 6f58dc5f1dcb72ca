package unnamed;

/** A config answer of the ad server as the position's tracker keeps it (AdCacheManager.updateKey). */
public class AdResponse {
    /** the answer's auto-strategy name */
    public static class AdResponseData {
        public String name;
    }
}
