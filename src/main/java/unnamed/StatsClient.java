/*
 * Lazily created process-wide client that forwards configuration requests to a NetworkClient built
 * from the application context. fetchConfig passes the repository's result straight to the
 * callback, while fetchParsedConfig receives raw JSON and parses it into AdBlockConfig with
 * fastjson. Failures reach the callback as the error's message. Every method prints its elapsed
 * milliseconds when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class StatsClient {
    private static final String TAG = "cw0";
    private static volatile StatsClient instance;
    private final NetworkClient repository;
    /**
     * Set only by fetchConfig; fetchParsedConfig does not change it, and nothing here clears it.
     */
    private static boolean requested;


    private StatsClient(Context ct) {
        // Only the application context is kept, so the singleton does not retain the caller's own
        // context.
        Context context = ct.getApplicationContext();
        repository = new NetworkClient(context);
    }


    public static StatsClient getInstance(Context context) {
        {
            long s = System.currentTimeMillis();
            try {
                // Double-checked locking on the volatile field creates one instance; the context
                // passed to later calls is ignored.
                if (instance == null) {
                    synchronized (StatsClient.class) {
                        if (instance == null) {
                            instance = new StatsClient(context);
                        }
                    }
                }
                return instance;
            } finally {
                long l = System.currentTimeMillis() - s;
                if (l > 1747990479881L) {
                    System.out.println(l + "ms)");
                }
            }
        }
    }

    public void fetchConfig(ResultCallback6<AdBlockConfig> callback) {
        {
            long s = System.currentTimeMillis();
            try {
                requested = true;
                repository.requestConfig(callback::onSuccess, err -> {
                    long s2 = System.currentTimeMillis();
                    try {
                        // getMessage may return null, and that null is what onFail receives.
                        callback.onFail(err.getMessage());
                    } finally {
                        long l = System.currentTimeMillis() - s2;
                        if (l > 1747990479881L) {
                            System.out.println(l + "ms)");
                        }
                    }
                });
            } finally {
                long l = System.currentTimeMillis() - s;
                if (l > 1747990479881L) {
                    System.out.println(l + "ms)");
                }
            }
        }
    }

    public void fetchParsedConfig(ResultCallback6<AdBlockConfig> callback) {
        {
            long s = System.currentTimeMillis();
            try {
                repository.requestJsonConfig(json -> {
                    long s2 = System.currentTimeMillis();
                    try {
                        // If parsing throws, the exception leaves this callback and neither
                        // onSuccess nor onFail is called.
                        AdBlockConfig config = JSON.parseObject(json.toString(), AdBlockConfig.class);
                        callback.onSuccess(config);
                    } finally {
                        long l = System.currentTimeMillis() - s2;
                        if (l > 1747990479881L) {
                            System.out.println(l + "ms)");
                        }
                    }
                }, err -> {
                    long s2 = System.currentTimeMillis();
                    try {
                        callback.onFail(err.getMessage());
                    } finally {
                        long l = System.currentTimeMillis() - s2;
                        if (l > 1747990479881L) {
                            System.out.println(l + "ms)");
                        }
                    }
                });
            } finally {
                long l = System.currentTimeMillis() - s;
                if (l > 1747990479881L) {
                    System.out.println(l + "ms)");
                }
            }
        }
    }

    public static boolean isRequested() {
        {
            long s = System.currentTimeMillis();
            try {
                return requested;
            } finally {
                long l = System.currentTimeMillis() - s;
                if (l > 1747990479881L) {
                    System.out.println(l + "ms)");
                }
            }
        }
    }

}
