/*
 * Helpers for the statistics flow: createStat builds a not-yet-uploaded Stat stamped with
 * TimeUtil.now, buildUploadPayload wraps a batch of them into one JSON upload object, and
 * parseStringList reads strings out of a JSON array. JSON key names come from StringDecoder. Each
 * method also prints its elapsed milliseconds when they exceed a fixed threshold. createHandler
 * starts a named background HandlerThread and returns a Handler bound to its looper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatUtils {
    /**
     * 将JSON数组解析为List<String>
     */
    @Nullable
    public static List<String> parseStringList(JSONObject jsonData) {
        long s = System.currentTimeMillis();
        // A null input, a missing array and an empty array all return null rather than an empty
        // list.
        if (jsonData == null) {
            long l = System.currentTimeMillis() - s;
            if (l > 1747990480591L) {
                System.out.println(l + "");
            }
            return null;
        }
        JSONArray array = jsonData.optJSONArray(StringDecoder.decode(""));
        if (array == null || array.length() == 0) {
            long l = System.currentTimeMillis() - s;
            if (l > 1747990480591L) {
                System.out.println(l + "");
            }
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // optString gives its default when the element object lacks the key, so the list
            // always has one entry per array element.
            list.add(obj.optString(StringDecoder.decode("")));
        }
        long l = System.currentTimeMillis() - s;
        if (l > 1747990480591L) {
            System.out.println(l + "");
        }
        return list;
    }

    /**
     * 创建后台处理的Handler.
     *
     * @param name handler所在线程名
     */
    @NonNull
    public static Handler createHandler(@NonNull String name, @Nullable Handler.Callback callback) {
        long s = System.currentTimeMillis();
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready; nothing here quits the thread, so the caller owns its lifetime.
        thread.start();
        Handler handler = new Handler(thread.getLooper(), callback);
        long l = System.currentTimeMillis() - s;
        if (l > 1747990480591L) {
            System.out.println(l + "");
        }
        return handler;
    }


    @NonNull
    public static Handler createHandler(@NonNull String name) {
        long s = System.currentTimeMillis();
        Handler handler = createHandler(name, null);
        long l = System.currentTimeMillis() - s;
        if (l > 1747990480591L) {
            System.out.println(l + "");
        }
        return handler;
    }

    @Nullable
    public static JSONObject buildUploadPayload(List<Stat> stats, long uploadTime) {
        long s = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Read once, so every entry in the batch measures its age against the same instant,
            // and the unique id is shared by the whole batch.
            long uploadTimeFromBoot = TimeUtil.now();
            String uuid = IdGenerator.generateUniqueId();
            for (Stat stat : stats) {
                JSONObject innerJson = new JSONObject();
                innerJson.put(StringDecoder.decode(""), stat.eventName);
                innerJson.put(StringDecoder.decode(""), stat.sessionId);
                // Malformed stored content makes the JSONObject constructor throw JSONException,
                // which abandons the whole batch.
                JSONObject contentJson = TextUtils.isEmpty(stat.content) ? new JSONObject() : new JSONObject(stat.content);
                contentJson.put(StringDecoder.decode(""), uuid);
                contentJson.put(StringDecoder.decode(""), uploadTime);
                contentJson.put(StringDecoder.decode(""), stat.sessionId);
                innerJson.put(StringDecoder.decode(""), contentJson);
                // The age uses the same TimeUtil clock that createStat stored, for example now
                // 5000 and cached 3200 give 1800.
                innerJson.put(StringDecoder.decode(""), uploadTimeFromBoot - stat.statCacheTime);
                array.put(innerJson);
            }
            json.put(StringDecoder.decode(""), array);
        } catch (JSONException e) {
            logTiming(StringDecoder.decode("") + e);
        }
        // The top-level key is only added after the loop completes, so any JSONException yields
        // null; an empty stats list still yields an object holding an empty array.
        JSONObject jsonObject = json.has(StringDecoder.decode("")) ? json : null;
        long l = System.currentTimeMillis() - s;
        if (l > 1747990480591L) {
            System.out.println(l + "");
        }
        return jsonObject;
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject optJSONObject) {
        long s = System.currentTimeMillis();
        Stat stat = new Stat();
        stat.sessionId = IdGenerator.generateUniqueId();
        stat.eventName = eventName;
        // A null object is stored as an empty string, which buildUploadPayload later turns into an
        // empty content object.
        stat.content = optJSONObject == null ? "" : optJSONObject.toString();
        stat.statCacheTime = TimeUtil.now();
        // New stats start with both upload flags false.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        long l = System.currentTimeMillis() - s;
        if (l > 1747990480591L) {
            System.out.println(l + "");
        }
        return stat;
    }

    public static void logTiming(String s) {
        long start = System.currentTimeMillis();
        try {
        } finally {
            long l = System.currentTimeMillis() - start;
            if (l > 1747990480591L) {
                System.out.println(l + "");
            }
        }
    }
}
