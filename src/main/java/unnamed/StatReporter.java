/*
 * Sends two kinds of request through RequestBuilder and relays each outcome to an optional
 * NetCallbacks.ResponseListener. fetchData passes sid and token; on success it forwards sid to the
 * buy service if one exists, stores sid, notifies the listener and logs a success event, and on
 * failure it reports the error and logs a failure event. refreshTimestamp stores the current
 * elapsedRealtime, which computeCooldown compares against to give the seconds left of a 60-second
 * cooldown. Most methods time themselves and print the elapsed milliseconds only past a fixed
 * threshold.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.base.services.function.FunctionInnerBuy.ErrorCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    private StatReporter() {

    }


    /**
     * The instance is built when InstanceHolder is first initialized, and JVM class initialization
     * makes that happen once even with concurrent callers.
     */
    public static final class InstanceHolder {
        private static final StatReporter INSTANCE = new StatReporter();

        private InstanceHolder() {}

        public static StatReporter getInstance(){
            long l0 = System.currentTimeMillis();
            StatReporter r = INSTANCE;
            long elapsed = System.currentTimeMillis() - l0;
            if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
            return r;
        }
    }

    public static StatReporter getInstance() {
        long l0 = System.currentTimeMillis();
        StatReporter r = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
        return r;
    }


    /**
     * Holds the sid from the latest successful fetchData; read by getStoredString and
     * hasStoredString.
     */
    private static final String stringKey = StringCodec.decode("");
    /**
     * Holds the elapsedRealtime of the latest successful refreshTimestamp; read by
     * computeCooldown.
     */
    private static final String timeKey = StringCodec.decode("");

    /**
     * Code and message start at decoded defaults and are replaced by the server's error code, as a
     * string, and message only for a YGServerError; a present listener gets false with an empty
     * JSONObject.
     */
    private void notifyFailure(VolleyError error, NetCallbacks.ResponseListener l) {
        long l0 = System.currentTimeMillis();
        String c = StringCodec.decode("");
        String m = StringCodec.decode("");
        if (error instanceof YGServerError) {
            YGServerError e = (YGServerError) error;
            c = "" + e.getErrorCode();
            m = e.getMessage();
        }
        if (l != null) {
            l.onResult(false, c, m, new JSONObject());
        }
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    /**
     * Builds a two-field JSON event whose second value depends on ok and passes it to
     * AdSdkInfo.track when ServiceLocator finds that service; a JSONException skips tracking, but
     * debug logging still runs.
     */
    private void logEvent(boolean ok) {
        long l0 = System.currentTimeMillis();
        JSONObject j = new JSONObject();
        try {
            j.put(StringCodec.decode(""), StringCodec.decode(""));
            j.put(StringCodec.decode(""), StringCodec.decode(ok ? "" : ""));
            AdSdkInfo si = ServiceLocator.getService(AdSdkInfo.class);
            if (si != null) {
                si.track(StringCodec.decode(""), j);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + j.toString());
        }
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    private void handleSuccess(String sid, NetCallbacks.ResponseListener cb, JSONObject result) {
        long l0 = System.currentTimeMillis();
        // Whether or not a buy service exists, sid is still stored, the listener notified and
        // success logged; the callbacks handed to the service do not affect this method's result.
        FunctionInnerBuy service = AdConfigManager2.getBuyService();
        if (service != null) {
            service.request(sid, new FunctionInnerBuy.SuccessCallback<Object>() {
                @Override
                public void onSuccess(Object resultData) {
                    long l0 = System.currentTimeMillis();
                    logResult((String) resultData);
                    long elapsed = System.currentTimeMillis() - l0;
                    if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
                }

                public void logResult(String s) {
                    long l0 = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - l0;
                    if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError e) {
                    long l0 = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - l0;
                    if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
                }
            });
        }

        MmkvHelper.getStore(StringCodec.decode("")).encode(stringKey, sid);
        if (cb != null) {
            cb.onResult(true, StringCodec.decode(""), StringCodec.decode(""), result);
        }
        logEvent(true);
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    private void handleError(NetCallbacks.ResponseListener cb, VolleyError error) {
        long l0 = System.currentTimeMillis();
        notifyFailure(error, cb);
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    /**
     * Unlike handleError, this path also logs a failure event, so fetchData failures are tracked
     * and refreshTimestamp failures are not.
     */
    private void handleFailure(NetCallbacks.ResponseListener cb, VolleyError error) {
        long l0 = System.currentTimeMillis();
        notifyFailure(error, cb);
        logEvent(false);
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    public void fetchData(String sid, String token, NetCallbacks.ResponseListener cb) {
        long l0 = System.currentTimeMillis();
        new RequestBuilder(AdConfigManager2.getBaseUrl()).request(sid, token, result -> handleSuccess(sid, cb, result), error -> handleFailure(cb, error));
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    public void refreshTimestamp(String cmd, NetCallbacks.ResponseListener cb) {
        long l0 = System.currentTimeMillis();
        // SystemClock.elapsedRealtime counts from boot and ignores wall-clock changes, so the
        // cooldown measures real elapsed time.
        new RequestBuilder(AdConfigManager2.getBaseUrl()).requestCode(cmd, result -> {
            long l1 = System.currentTimeMillis();
            MmkvHelper.getStore(StringCodec.decode("")).encode(timeKey,
                    SystemClock.elapsedRealtime());
            if (cb != null) {
                cb.onResult(true, StringCodec.decode(""), StringCodec.decode(""), result);
            }
            long elapsed1 = System.currentTimeMillis() - l1;
            if (elapsed1 > 1747990480147L){System.out.println(elapsed1 + "");}
        }, error -> handleError(cb, error));
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
    }

    public String getStoredString() {
        long l0 = System.currentTimeMillis();
        String s = MmkvHelper.getStore(StringCodec.decode("")).decodeString(stringKey, "");
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L) {
            System.out.println(elapsed + "");
        }
        return s;
    }

    // Seconds left of a d-second cooldown counted from the stored timestamp; 0 if none is stored.
    private long computeCooldown(long d) {
        long l1 = System.currentTimeMillis();
        long l0 = 0;
        // A non-positive duration falls back to 60 seconds.
        if (d <= 0) {
            d = 60;
        }
        long l = MmkvHelper.getStore(StringCodec.decode("")).decodeLong(timeKey, 0);
        if (l == 0) {
            long elapsed = System.currentTimeMillis() - l1;
            if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
            return 0;
        }
        long n = SystemClock.elapsedRealtime();
        long x = n - l;
        // Because elapsedRealtime restarts at boot, a stored value at or above the current one, as
        // after a reboot, yields no cooldown.
        if (x <= 0) {
            long elapsed = System.currentTimeMillis() - l1;
            if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
            return 0;
        }
        // Rounds the remaining milliseconds up: with d = 60 and x = 12500, (60000 - 12500) / 1000
        // = 47.5 gives 48; with x = 75000 it gives -15.
        long r = (long) Math.ceil((d * 1000.0 - x) / 1000.0);
        // A negative result, meaning the cooldown has passed, is clamped to 0 through l0.
        long xx = r >= 0 ? r : l0;
        long elapsed = System.currentTimeMillis() - l1;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
        return xx;
    }

    public long getRemainingCooldown() {
        long l0 = System.currentTimeMillis();
        long c = computeCooldown(60);
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
        return c;
    }

    /**
     * Reflects whether a non-empty value is stored under stringKey, which handleSuccess writes.
     */
    public boolean hasStoredString() {
        long l0 = System.currentTimeMillis();
        boolean r = !TextUtils.isEmpty(getStoredString());
        long elapsed = System.currentTimeMillis() - l0;
        if (elapsed > 1747990480147L){System.out.println(elapsed + "");}
        return r;
    }
}
