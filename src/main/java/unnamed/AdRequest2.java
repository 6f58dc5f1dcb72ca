package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A request to the loader pools (AdLoaderCache3.takeLoader / selectLoaders): the pool key, the loader name and source
 * tag wanted, the loader in use, and whether a loader may be created, must be fresh, may come from the cache.
 */
public class AdRequest2 {
    public static final Companion Companion = new Companion();

    private final String key;
    private String targetName, targetTag;
    private AdLoader currentLoader;
    private boolean createIfAbsent, forceReload, cacheable;

    private AdRequest2(String key) {
        this.key = key;
    }

    public String getKey() { return key; }

    public String getTargetName() { return targetName; }

    public String getTargetTag() { return targetTag; }

    public AdLoader getCurrentLoader() { return currentLoader; }

    /** only a freshly loaded ad will do */
    public boolean isFreshOnly() { return forceReload; }

    public boolean isNoCache() { return !cacheable; }

    /** the loader stays shared (it is not taken out of the pool) */
    public boolean isReuse() { return !createIfAbsent; }

    public static final class Companion {
        public Builder newBuilder(String key) { return new Builder(key); }
    }

    public static final class Builder {
        private final AdRequest2 r;

        Builder(String key) { r = new AdRequest2(key); }

        public Builder setCreateIfAbsent(boolean v) { r.createIfAbsent = v; return this; }

        public Builder setPosition(String loaderName) { r.targetName = loaderName; return this; }

        public Builder setScene(String tag) { r.targetTag = tag; return this; }

        public Builder setLoader(AdLoader loader) { r.currentLoader = loader; return this; }

        public Builder setForceReload(boolean v) { r.forceReload = v; return this; }

        public Builder setCacheable(boolean v) { r.cacheable = v; return this; }

        // the same settings under the names of the pool's own queries
        public Builder isExpired(boolean take) { return setCreateIfAbsent(take); }

        public Builder keepLoader(AdLoader loader) { return setLoader(loader); }

        public Builder excludeLoader(AdLoader loader) { return setLoader(loader); }

        public Builder mainLoader(AdLoader loader) { return setLoader(loader); }

        public Builder useMinPrice(boolean fresh) { return setForceReload(fresh); }

        public Builder useLowPrice(boolean cacheable) { return setCacheable(cacheable); }

        public AdRequest2 build() { return r; }
    }
}
