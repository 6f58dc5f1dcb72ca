// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.List;

/** registry of ad-cache listeners */
public class AdCacheMonitor {
    private static final List<Object> monitors = new ArrayList<>();

    public static void addMonitor(Object monitor) { monitors.add(monitor); }

    public static void addMonitor(LifecycleOwner owner, Object monitor) { monitors.add(monitor); }

    public static void update(int flags, Object monitor) { if (!monitors.contains(monitor)) monitors.add(monitor); }
}
