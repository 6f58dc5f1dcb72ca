package unnamed;

/** A watcher of the ad cache, handed to AdCacheMonitor.update with the kinds of change it wants (AppContext.updateCacheMonitor). */
public interface CacheUpdateListener {
}
