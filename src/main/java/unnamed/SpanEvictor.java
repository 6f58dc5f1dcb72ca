/*
 * Cache listener that also exposes per-file start events and eviction on or off control.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.cache.Cache;

public interface SpanEvictor extends Cache.Listener {

    void clearEvictionState();
    void onStartFile(Cache cache, String key, long position, long length);
    boolean isEvictionEnabled();
}
