/*
 * Implements Clock by passing each time query straight to Android's SystemClock or
 * java.lang.System, and builds handlers by wrapping a new Handler bound to the given looper and
 * callback; onThreadBlocked adds no hook.
 */
package com.google.android.exoplayer2.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import com.google.android.exoplayer2.util.Clock;

public class SystemClockSource implements Clock {

    @Override
    public long uptimeMillis() {
        // Uptime stops during deep sleep, while elapsedRealtime below keeps counting through it.
        return SystemClock.uptimeMillis();
    }


    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public HandlerWrapper createHandler(Looper looper, @Nullable Handler.Callback callback) {
        return new SystemHandlerWrapper(new Handler(looper, callback));
    }


    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onThreadBlocked() {}
    @Override public long nanoTime() { return System.nanoTime(); }
}
