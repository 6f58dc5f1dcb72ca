package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A loader kept in a cache set (AdLoaderCache3 ...) with the time it was put there. Sets keep the highest price first,
 * then the oldest; and the static checks the loaders' users make before reusing a loader.
 */
public class AdLoaderUtil implements Comparable<AdLoaderUtil> {
    public final AdLoader loader, adLoader;
    private final long time = System.currentTimeMillis();

    public AdLoaderUtil(AdLoader loader) { this.loader = adLoader = loader; }

    public static AdLoaderUtil wrap(AdLoader loader) { return new AdLoaderUtil(loader); }

    public long getTime() { return time; }

    public boolean isExpired() { return loader == null || loader.isExpired(); }

    /** an entry not to hand out: expired, shown or taken */
    public boolean isInvalid() { return isExpired() || isBlocked(loader); }

    /** a loader whose ad was shown or taken already cannot serve another show */
    public static boolean isBlocked(AdLoader loader) { return loader != null && (loader.isShown() || loader.isConsumed()); }

    /** a loader not to hand out now: used up, or with no ad ready */
    public static boolean shouldSkip(AdLoader loader) { return loader == null || isBlocked(loader) || !loader.isReady(); }

    @Override
    public int compareTo(AdLoaderUtil o) {
        if (o == this) return 0;
        int c = Double.compare(o.loader.getPrice(), loader.getPrice());
        if (c == 0) c = Long.compare(time, o.time);
        return c != 0 ? c : Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
    }

    @Override
    public String toString() { return loader == null ? "null" : loader.getLoaderName() + ":" + loader.getPrice(); }
}
