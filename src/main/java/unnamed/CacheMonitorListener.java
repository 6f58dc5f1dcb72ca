package unnamed;

/** A watcher of the ad cache's log, added to AdCacheMonitor, bound to a lifecycle or not (AppContext.registerCacheMonitor). */
public interface CacheMonitorListener {
}
