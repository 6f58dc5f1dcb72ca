package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the first result to the target once; if none comes within the timeout (seconds), runs the timeout action
 * and delivers the fallback value instead.
 */
public class TimeoutResult<T> implements Callback3<T> {
    private final Callback3<T> target;
    private final T fallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onTimeout;
    private boolean done;

    public TimeoutResult(Callback3<T> target, int timeoutSeconds, T fallback) {
        this.target = target;
        this.fallback = fallback;
        handler.postDelayed(this::timeout, timeoutSeconds * 1000L);
    }

    public void setOnTimeout(Runnable action) {
        onTimeout = action;
    }

    private void timeout() {
        synchronized (this) {
            if (done) return;
        }
        if (onTimeout != null) onTimeout.run();
        onResult(fallback);
    }

    @Override
    public void onResult(T result) {
        synchronized (this) {
            if (done) return;
            done = true;
        }
        handler.removeCallbacksAndMessages(null);
        target.onResult(result);
    }
}
