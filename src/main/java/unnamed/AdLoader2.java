/*
 * Wraps an AdSource so that concurrent loadAd calls share one fetch: the first caller starts it,
 * later callers queue their callbacks, and when the fetch completes every callback gets the same
 * result. The loading flag and the pending list are the shared state; showAd and getAdInfo go
 * straight to the source.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 extends AdRequestParams {
    private final AdSource adManager;
    private final AtomicBoolean loading;
    private final List<InitCallback> pendingCallbacks;
    
    public AdLoader2(AdSource adManager) {
        
        this.adManager = adManager;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<>();
        
    }

    /**
     * Runs when the source's fetch completes: records success or failure through the inherited
     * mark methods, clears loading, then tells the starting caller and each queued caller.
     */
    private void notifyCallbacks(InitCallback callback, boolean success, String msg) {
        
        if (success) {
            markSucceeded();
        } else {
            markFailed();
        }

        // Loading is cleared before any callback runs, so a callback that calls loadAd again
        // starts a fresh fetch instead of queueing.
        loading.set(false);
        // The starting caller's callback is skipped when null.
        if (callback != null) {
            callback.onComplete(success, msg);
        }

        synchronized (pendingCallbacks) {
            
            if (!pendingCallbacks.isEmpty()) {
                
                for (InitCallback cb : pendingCallbacks) {
                    cb.onComplete(success, msg);
                }
                
                // Clearing under the lock after the loop means each queued callback is told
                // exactly once.
                pendingCallbacks.clear();
                
            }
            
        }
        
        AppLogger.debug(
                StringDecoder.decode(""),
                StringDecoder.decode("") + getAdInfo()
                + StringDecoder.decode("")
                );
        
    }

    @Override
    @Deprecated
    public void initialize(Context context, AdConfig cfg) {
    }

    @Override
    public String getAdInfo() {
        return adManager.getAdInfo();
    }

    @Override
    public boolean isReady() {
        // Reports ready whatever the load state.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        adManager.show(activity);
    }

    @Override
    public void loadAd(Context context, AdConfig cfg, InitCallback callback) {
        
        AppLogger.debug(
                StringDecoder.decode(""),
                StringDecoder.decode("") + getAdInfo()
                );

        // A load is already running: the callback waits for its result
        synchronized (pendingCallbacks) {
            
            // compareAndSet lets only one caller move loading from false to true; any other caller
            // while it stays true queues its callback and returns without fetching.
            if (!loading.compareAndSet(false, true)) {
                
                pendingCallbacks.add(callback);
                
                AppLogger.debug(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + getAdInfo()
                        + StringDecoder.decode("")
                        );

                return;
                
            }
            
        }

        // The fetch starts outside the lock; its completion lambda carries this caller's callback
        // into notifyCallbacks.
        adManager.fetch(context, cfg, (ok, msg) -> notifyCallbacks(callback, ok, msg));
        
    }
    
}
