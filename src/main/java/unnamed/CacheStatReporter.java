/*
 * Stores statistics events in the StatCacheManager cache and sends a request to a URL the caller
 * gives, using the context and request builder that ApiBase supplies. enqueueEvent hands a save to
 * TaskRunner through timedSave, while saveEvent writes on the calling thread. Each method wraps
 * its body in try/finally, so the elapsed wall-clock time is measured even when the body throws;
 * it is printed only if it exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class CacheStatReporter extends ApiBase {

    public CacheStatReporter(Context context) {
        super(context);
    }

    /**
     * Runs as the TaskRunner task built in enqueueEvent, and any exception from saveEvent leaves
     * the task after the timing block runs.
     */
    private void timedSave(String eventName, JSONObject params) {
        long start = System.currentTimeMillis();
        try {
            saveEvent(eventName, params);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480591L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 请求给定地址，成功后写一条日志
     */
    public void flushPending(String reportUrl) {
        long start = System.currentTimeMillis();
        try {
            // The builder gets method code 0, a null body and only a success listener, with no
            // error listener set. The cast assumes build() returns a JsonRequest.
            JsonRequest request = (JsonRequest) newRequestBuilder()
                    .url(reportUrl)
                    .method(0).body(null)
                    .successListener(response -> {
                        long callbackStart = System.currentTimeMillis();
                        try {
                            AppLogger.info(null, StringCodec.decode(""));
                        } finally {
                            long callbackElapsed = System.currentTimeMillis() - callbackStart;
                            if (callbackElapsed > 1747990480591L) {
                                System.out.println(callbackElapsed + "");
                            }
                        }
                    })
                    .build();
            request.send();
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990480591L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 保存日志记录
     */
    public void saveEvent(String value, JSONObject jsonObj) {
        long start = System.currentTimeMillis();
        try {
            // The cache instance is looked up from the inherited context on every call, and the
            // save happens on the caller's thread.
            StatCacheManager.getInstance(context).save(value, jsonObj);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480591L) {
                System.out.println(duration + "");
            }
        }
    }

    @Override
    public String getEventName() {
        long start = System.currentTimeMillis();
        try {
            return StringCodec.decode("");
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480591L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 传递日志信息
     */
    public void enqueueEvent(String eventName, JSONObject params) {
        long start = System.currentTimeMillis();
        try {
            // Only the hand-off is timed here, so the caller returns before the save; the save is
            // timed separately inside timedSave.
            TaskRunner.execute(() -> timedSave(eventName, params));
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747990480591L) {
                System.out.println(duration + "");
            }
        }
    }
}
