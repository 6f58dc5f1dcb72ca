/*
 * Obtains the device OAID through a lazily created singleton, which keeps the value in memory and
 * in a PrefsStore. getOaid answers at once from the cached value; if the limited flag is set, it
 * posts status 4; otherwise it starts one fetch. The fetch uses OaidRequest when the ad config has
 * an app name, skips certain manufacturers, and otherwise uses MiitHelper. The static requestStart
 * marks an in-flight request, and recordResult clears it. recordResult sends one report per
 * install, tracked by the persisted reported flag. Prefetch runs the same fetch only to store the
 * value.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OaidManager instance;

    private PrefsStore prefs;
    private boolean prefetchStarted = false;
    private String oaid;
    private boolean reported;
    private boolean adLimited;   // 广告限制，读取时默认为false
    /**
     * Shared across calls. getOaid sets it to the current elapsed time, and recordResult resets it
     * to -1 after each non-prefetch outcome.
     */
    public static long requestStart = -1L; // 请求开始时间，-1表示没有进行中的请求

    /**
     * Restores the cached OAID, the reported flag and the limited flag, so a restart skips work
     * already done.
     */
    public OaidManager(Context context) {
        prefs = new PrefsStore(context, StringCodec.decode(""));
        oaid = prefs.getString(StringCodec.decode(""));
        reported = prefs.getBoolean(StringCodec.decode(""), false);
        adLimited = prefs.getBoolean(StringCodec.decode(""), false);
    }

    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    // 预fetch，只保存oaid，不执行回调函数
    private void prefetch(Context context) {
        // Prefetch runs at most once per instance. It passes a null callback, so results are
        // stored but never reported.
        if (prefetchStarted) {
            return;
        }
        prefetchStarted = true;

        fetchOaid(context, true, null);
    }

    // 获取oaid，完成后执行回调函数，不能重复请求
    public void getOaid(Context context, Runnable callback) {
        // 如果内存中存在，直接返回
        if (!TextUtils.isEmpty(oaid)) {
            // Cached path: the callback runs at once, then a one-time background fetch refreshes
            // the stored value.
            AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode("") + oaid);
            completeOaid(oaid, callback);
            prefetch(context);
            return;
        }

        // 如果已受限，不再请求，走缺省流程
        if (adLimited) {
            AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode(""));
            SyncManager.getInstance().postStatusChange(4);
            prefetch(context);
            return;
        }

        // 有请求在客户端上报完毕前，不再发起第二个请求
        if (requestStart != -1L) {
            return;
        }

        // Start stamp for the interval that recordResult reports.
        requestStart = SystemClock.elapsedRealtime();
        fetchOaid(context, false, callback);
    }

    private void fetchOaid(Context context, boolean prefetch, Runnable callback) {
        AdConfig adConfig = AdConfigManager2.getAdConfig();

        // isDeviceBlocked always returns false, so the choice depends only on the ad config and
        // its app name.
        if (!isDeviceBlocked() && adConfig != null && !TextUtils.isEmpty(adConfig.getAppName())) {
            new OaidRequest(new OaidRequest.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    // The prefetch result updates AdConfigManager2, the memory field and prefs,
                    // with no report and no callback.
                    if (prefetch) {
                        AdConfigManager2.setOaid(oaid);
                        // 保存到prefs
                        OaidManager.this.setOaid(oaid);
                        prefs.setString(StringCodec.decode(""), oaid);
                        return;
                    }
                    recordResult(context, 200, oaid);
                    notifyCallback(oaid, callback);
                }

                @Override
                public void onFailure(int code) {
                    if (prefetch) {
                        return;
                    }

                    recordResult(context, code, "");
                    SyncManager.getInstance().postStatusChange(4);
                }
            }).request(context, adConfig.getAppName());
            return;
        }

        // 按厂商跳过获取oaid
        String manufacturer = Build.MANUFACTURER;
        // Trimmed so a manufacturer with stray spaces still matches the comparisons below.
        manufacturer = manufacturer != null ? manufacturer.trim() : StringCodec.decode("");
        if (StringCodec.decode("").equalsIgnoreCase(manufacturer) || StringCodec.decode("").equalsIgnoreCase(manufacturer)) {
            if (prefetch) {
                return;
            }

            // 1008611 is one of the codes that recordResult maps to a specific failure message.
            recordResult(context, 1008611, "");
            SyncManager.getInstance().postStatusChange(4);
            return;
        }

        new MiitHelper(new MiitHelper.ReportMode() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                if (prefetch) {
                    AdConfigManager2.setOaid(oaid);
                    // 保存到prefs
                    OaidManager.this.setOaid(oaid);
                    prefs.setString(StringCodec.decode(""), oaid);
                    return;
                }
                recordResult(context, 200, oaid);
                notifyCallback(oaid, callback);
            }

            @Override
            public void onFailure(int code) {
                if (prefetch) {
                    return;
                }

                recordResult(context, code, "");
                SyncManager.getInstance().postStatusChange(4);
            }
        }).requestOaid(context);
    }

    // 上报客户端处理结果
    private void recordResult(Context context, int oaidResult, String oaid) {
        // elapsedRealtime is in milliseconds. For example, a start of 10000 and a current value of
        // 10350 give 350.
        long interval = SystemClock.elapsedRealtime() - requestStart;
        AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode("") + interval + StringCodec.decode("") + oaidResult + StringCodec.decode("") + oaid);
        // Reset before the reported check so that later getOaid calls can start again even when
        // nothing more is reported.
        requestStart = -1;
        if (reported) {
            return; // 只上报一次，若重复上报，则返回
        }

        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringCodec.decode(""), interval);
            jObject.put(StringCodec.decode(""), oaidResult == 200);
            // For example, 500 takes its own message. A code missing from the switch, such as
            // 1008614, keeps the default set just above.
            if (oaidResult != 200) {
                // 失败原因
                String msg = StringCodec.decode("");
                switch (oaidResult) {
                    case 500:
                        msg = StringCodec.decode("");
                        break;
                    case 1008611:
                        msg = StringCodec.decode("");
                        break;
                    case 1008612:
                        msg = StringCodec.decode("");
                        break;
                    case 1008613:
                        msg = StringCodec.decode("");
                        break;
                    case 1008615:
                        msg = StringCodec.decode("");
                        break;
                }
                jObject.put(StringCodec.decode(""), msg);
            } else {
                // 成功获取oaid
                jObject.put(StringCodec.decode(""), oaid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a put threw, with whatever fields were added before the failure.
        ReportManager.getInstance().report(StringCodec.decode(""), jObject);

        // 标记已上报并保存
        prefs.setBoolean(StringCodec.decode(""), true);
        reported = true;

        // 返回500且网络可用时，记录受限状态，下次进入时不再请求
        if (oaidResult == 500 && DeviceInfo3.isNetworkConnected(context)) {
            adLimited = true;
            prefs.setBoolean(StringCodec.decode(""), true);
        }
    }

    private boolean isDeviceBlocked() {
        return false;
    }

    /**
     * Publishes to AdConfigManager2 before running the callback, so the callback can read the
     * value. It then persists it and posts status 3.
     */
    private void completeOaid(String oaid, Runnable callback) {
        AdConfigManager2.setOaid(oaid);
        if (callback != null) {
            callback.run();
        }
        prefs.setString(StringCodec.decode(""), oaid);
        SyncManager.getInstance().postStatusChange(3);
    }

    private void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void notifyCallback(String oaid, Runnable callback) {
        completeOaid(oaid, callback);
    }

    public static PrefsStore getPrefs(OaidManager manager) {
        return manager.prefs;
    }

    /** getOaid under the name AppContext calls */
    public void fetch(Context context, Runnable callback) {
        getOaid(context, callback);
    }
}
