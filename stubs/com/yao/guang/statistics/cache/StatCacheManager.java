// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.statistics.cache;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/** keeps statistics events until flush(); the stand-in holds them in memory and uploads nothing */
public class StatCacheManager {
    private static StatCacheManager instance;
    private final List<Object> pending = new ArrayList<>();

    public static synchronized StatCacheManager getInstance(Context c) {
        if (instance == null) instance = new StatCacheManager();
        return instance;
    }

    public synchronized void save(String eventName, JSONObject content) { pending.add(eventName + ":" + content); }

    public synchronized void submit(Object event) { pending.add(event); }

    public synchronized int size() { return pending.size(); }

    public synchronized void flush() { pending.clear(); }
}
