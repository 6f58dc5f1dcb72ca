// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.core.managers;

/** watches the app process going to background and foreground (the app's own AppForegroundAdManager does the work) */
public class ProcessLifecycleObserver {
    private static boolean started;

    public static void init() { started = true; }

    public static boolean isStarted() { return started; }
}
