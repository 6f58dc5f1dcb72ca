/*
 * Drives Alipay login and payment through the Alipay SDK's AuthTask and PayTask, with a RemoteApi
 * backend client. Login first checks for a cached user in CacheTimestamp. Otherwise it fetches an
 * auth string from the backend and runs AuthTask.authV2 in a TaskRunner task. It then exchanges
 * the resulting auth code and user id with the backend; without a user id, an extra signing
 * request comes first. Payment runs PayTask.payV2 in a TaskRunner task and maps the result map to
 * ResultCallback2 success or error codes. Progress is stored as JSON through
 * AdConfigManager2.putConfig, and initialize must run first because it creates the shared
 * authClient.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the backend client and the login throttle time, so every login call on it
 * shares that state.
 */
public class AlipayManager extends BaseAdSdkInfo implements AlipayApi {
    /**
     * Tag for the AppLogger messages written on the login path.
     */
    private static final String logTag = StringCodec.decode("");

    /**
     * Created in initialize and null until then; throttledLogin and every later backend step
     * dereference it.
     */
    private RemoteApi authClient;
    /**
     * Wall-clock time of the last login fetch sent; 0 means none yet, which turns the throttle
     * check off.
     */
    private long lastLoginTime;

    /**
     * Starts login with a backend fetch but drops repeats. With lastLoginTime at 5000 ms, a call
     * at 5600 ms (600 < 1000) only logs and returns, and its callback is never invoked. A call at
     * 6200 ms proceeds. The time is recorded before the asynchronous fetch, so the window counts
     * from when the request was sent, not from its reply.
     */
    private void throttledLogin(Activity activityPara, boolean isTop, ResultCallback callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            // Ignore a new login request made within one second of the previous one.
            if (this.lastLoginTime != 0 && System.currentTimeMillis() - this.lastLoginTime < 1000) {
                AppLogger.info(logTag, StringCodec.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990476838L)
                    System.out.println(elapsed + "");
                return;
            }

            this.lastLoginTime = System.currentTimeMillis();
            // A reply continues in handleLoginResponse; any Volley error goes to onRequestError,
            // which fails the callback and records state 3.
            this.authClient.fetchSync(response ->
                            handleLoginResponse(isTop, activityPara, callbackImpl, response),
                    error -> onRequestError(callbackImpl, error));
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Receives the result string of a non-successful payment. If it parses as JSON and the flag
     * inside its nested object differs from the expected value, it is posted with the second value
     * through postPair. Null or empty input does nothing. Malformed JSON, a missing nested object
     * or a missing flag throws JSONException, which is printed and swallowed, so nothing is
     * posted.
     */
    private void processAuthInfo(String orderPara, String appIdPara) {
        var startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(orderPara)) {
            try {
                JSONObject jsonObj = new JSONObject(orderPara);
                JSONObject signCheckObj = jsonObj.getJSONObject(StringCodec.decode(""));
                String success = signCheckObj.getString(StringCodec.decode(""));
                if (!StringCodec.decode("").equals(success)) {
                    this.authClient.postPair(orderPara, appIdPara);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        var durationTime = System.currentTimeMillis() - startTime;
        if (durationTime > 1747990476838L)
            System.out.println(durationTime + "");
    }

    /**
     * Used when Alipay returned no user id: sends the app id and auth info to the backend. The
     * reply goes to onSignResponse, which extracts the two values for requestAuth, and a Volley
     * error goes to onRequestFailure.
     */
    private void requestAuthToken(String appIdPara, String authTokenPara, ResultCallback callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            this.authClient.postPairWithCallbacks(appIdPara, authTokenPara,
                    response -> this.onSignResponse(callbackImpl, response),
                    error -> this.onRequestFailure(callbackImpl, error));
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");
        }
    }

    /**
     * Shared failure path: fails the caller's callback first, then records state 3 with the same
     * message and no user values.
     */
    private void notifyError(String errorMsgPara, ResultCallback callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            callbackImpl.onFailed(errorMsgPara);
            this.reportStatus(3, errorMsgPara, null, null);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");
        }
    }

    /**
     * Turns the backend's login reply into the string handed to AuthTask. The link field is
     * Base64-decoded, and if it lacks a marker, one of two suffixes chosen by isTop is appended. A
     * second reply field travels along as the app id for a later token exchange. A null reply, a
     * missing link field or a JSONException all fail the callback through notifyError.
     */
    private void handleLoginResponse(boolean isTop, Activity activityPara, ResultCallback callback, JSONObject response) {
        long startTime = System.currentTimeMillis();
        {
            try {
                if (response != null && response.has(StringCodec.decode(""))) {
                    String payLink = response.getString(StringCodec.decode(""));
                    String decodedLink = Base64Codec.decodeString(payLink);
                    if (!decodedLink.contains(StringCodec.decode("")))
                        decodedLink = isTop ? decodedLink + StringCodec.decode("") : decodedLink + StringCodec.decode("");

                    this.runAuthInBackground(activityPara, decodedLink, response.optString(StringCodec.decode("")), callback);
                } else {
                    this.notifyError(StringCodec.decode(""), callback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.notifyError(StringCodec.decode(""), callback);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");
        }
    }

    /**
     * Runs inside the TaskRunner task queued by runAuthInBackground, because authV2 blocks until
     * the Alipay authorization ends. The Class.forName check detects whether the SDK classes are
     * present. Without them, the ClassNotFoundException branch posts a Runnable that fails the
     * callback and records state 3.
     */
    private void startAliAuth(Activity activity, String paramStrPara, ResultCallback callbackImpl, String appIdPara) {
        long startTime = System.currentTimeMillis();
        {
            try {
                Class.forName(StringCodec.decode(""));
                // Both branches record state 1; only the message differs, depending on whether
                // AppHelper finds a handler for the URI.
                if (AppHelper.hasUriHandler(activity.getApplicationContext())) {
                    reportStatus(1, StringCodec.decode(""), null, null);
                } else {
                    reportStatus(1, StringCodec.decode(""), null, null);
                }
                AuthTask alipayAuth = new AuthTask(activity);
                // Blocks this worker thread; the returned map is wrapped by AuthResult inside the
                // posted Runnable.
                Map authResult = alipayAuth.authV2(paramStrPara, true);
                // The outcome is handled in a Runnable posted through ThreadUtil, so callbacks run
                // from that Runnable rather than directly from this task.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        long runStart = System.currentTimeMillis();
                        {
                            AuthResult result = new AuthResult(authResult, true);
                            String resultStatus = result.resultStatus();
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + resultStatus);
                            // Only one status value counts as success. With a user id present, the
                            // auth code and user id go straight to requestAuth. Otherwise the auth
                            // info first needs the extra backend step in requestAuthToken.
                            if (StringCodec.decode("").equals(resultStatus)) {
                                String userName = result.getAuthCode();
                                String nickName = result.getUserId();
                                if (!TextUtils.isEmpty(nickName)) {
                                    AlipayManager.forwardAuthRequest(AlipayManager.this, userName, nickName, callbackImpl);
                                } else {
                                    AlipayManager.forwardRequest(AlipayManager.this, appIdPara, result.getAuthInfo(), callbackImpl);
                                }
                            } else {
                                // The detailed message, with status and memo, goes only to the
                                // status record; the callback gets a fixed prefix plus the status.
                                String errorDetailMsg = String.format(StringCodec.decode(""), resultStatus, result.getMemo());
                                callbackImpl.onFailed(StringCodec.decode("") + resultStatus);
                                AlipayManager.forwardStatus(AlipayManager.this, 3, errorDetailMsg, null, null);
                            }
                            long runElapsed = System.currentTimeMillis() - runStart;
                            if (runElapsed > 1747990476838L - 1)
                                System.out.println(runElapsed + "");
                        }
                    }
                });
            } catch (ClassNotFoundException e) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        long runStart = System.currentTimeMillis();
                        {
                            String errorDetailMsg = StringCodec.decode("");
                            callbackImpl.onFailed(errorDetailMsg);
                            AlipayManager.forwardStatus(AlipayManager.this, 3, errorDetailMsg, null, null);
                            long runElapsed = System.currentTimeMillis() - runStart;
                            if (runElapsed > 1747990476838L)
                                System.out.println(runElapsed + "");
                        }
                    }
                });
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Final login step: stores the user id in CacheTimestamp, returns it in an AdResultHost, and
     * records a successful auth result. The stored id is what lets later login calls take the
     * cached path. The backend response body is not read. requestAuth passes its second value into
     * this first slot, so the id saved is that second value.
     */
    private void onAuthSuccess(String httpCode, ResultCallback callbackImpl, String lessValue, JSONObject response) {
        long startTime = System.currentTimeMillis();
        {
            CacheTimestamp cacheTimestamp = ServiceLocator.get(CacheTimestamp.class);
            cacheTimestamp.saveUserId(httpCode);
            final AdResultHost resultHost = new AdResultHost();
            resultHost.setUserId(httpCode);
            callbackImpl.onResult(resultHost);
            String finalMsg = StringCodec.decode("");
            AppLogger.info(logTag, finalMsg);
            reportAuthResult(true, finalMsg, httpCode, lessValue);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Handles a failed login-link fetch; nothing from the VolleyError goes into the message.
     */
    private void onRequestError(ResultCallback callbackImpl, VolleyError target) {
        long startTime = System.currentTimeMillis();
        {
            String errorDetailMsg = StringCodec.decode("");
            notifyError(errorDetailMsg, callbackImpl);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Queues startAliAuth on TaskRunner and returns at once; the outcome arrives later through the
     * callback.
     */
    private void runAuthInBackground(Activity activity, String paramStrPara, String appIdPara, ResultCallback callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            TaskRunner.execute(() -> startAliAuth(activity, paramStrPara, callbackImpl, appIdPara));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Reads two fields from the signing reply and continues with requestAuth. optString yields
     * empty strings for missing fields, so a reply without them still proceeds, with empty values.
     * A null reply fails the callback and records state 3.
     */
    private void onSignResponse(ResultCallback callbackImpl, JSONObject totalData) {
        long startTime = System.currentTimeMillis();
        {
            if (totalData != null) {
                String httpCode = totalData.optString(StringCodec.decode(""));
                String lessValue = totalData.optString(StringCodec.decode(""));
                this.requestAuth(httpCode, lessValue, callbackImpl);
            } else {
                String errorDetailMsg = StringCodec.decode("");
                callbackImpl.onFailed(errorDetailMsg);
                this.reportStatus(3, errorDetailMsg, null, null);
            }
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Failure of the final backend exchange. Unlike the other error handlers, its message includes
     * the VolleyError text, and it is recorded through reportAuthResult with flag false and both
     * values.
     */
    private void onSignError(ResultCallback callbackImpl, String userName, String nickName, VolleyError e) {
        long startTime = System.currentTimeMillis();
        {
            String finalMsg = StringCodec.decode("") + e.toString();
            AppLogger.info(logTag, finalMsg);
            callbackImpl.onFailed(finalMsg);
            reportAuthResult(false, finalMsg, userName, nickName);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Handles a failed requestAuthToken call with the same outcome as notifyError, written inline.
     */
    private void onRequestFailure(ResultCallback callbackImpl, VolleyError target) {
        long startTime = System.currentTimeMillis();
        {
            String errorDetailMsg = StringCodec.decode("");
            callbackImpl.onFailed(errorDetailMsg);
            this.reportStatus(3, errorDetailMsg, null, null);
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Builds the auth-result JSON from the flag and message, adding each user value only when
     * non-empty, and stores it through AdConfigManager2.putConfig. A JSONException while building
     * is printed, and the fields put before it are still stored.
     */
    private void reportAuthResult(boolean flag, String errorDetailMsg, String userName, String nickName) {
        long startTime = System.currentTimeMillis();
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put(StringCodec.decode(""), flag);
            resultObj.put(StringCodec.decode(""), errorDetailMsg);
            if (!TextUtils.isEmpty(userName))
                resultObj.put(StringCodec.decode(""), userName);

            if (!TextUtils.isEmpty(nickName))
                resultObj.put(StringCodec.decode(""), nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdConfigManager2.putConfig(StringCodec.decode(""), resultObj);
        long durationTime = System.currentTimeMillis() - startTime;
        if (durationTime > 1747990476838L)
            System.out.println(durationTime + "");
    }

    /**
     * Like reportAuthResult but keyed by an integer state and with one extra constant field. This
     * class uses state 1 when authorization starts, 2 before the backend exchange and 3 on
     * failure. The result is stored under its own config key.
     */
    private void reportStatus(int stateCode, String errorDetailMsg, String userName, String nickName) {
        long startTime = System.currentTimeMillis();
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put(StringCodec.decode(""), stateCode);
            resultObj.put(StringCodec.decode(""), errorDetailMsg);
            resultObj.put(StringCodec.decode(""), StringCodec.decode(""));
            if (!TextUtils.isEmpty(userName))
                resultObj.put(StringCodec.decode(""), userName);

            if (!TextUtils.isEmpty(nickName))
                resultObj.put(StringCodec.decode(""), nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdConfigManager2.putConfig(StringCodec.decode(""), resultObj);
        long durationTime = System.currentTimeMillis() - startTime;
        if (durationTime > 1747990476838L)
            System.out.println(durationTime + "");
    }

    /**
     * Records state 2, then posts both values to the backend. The callbacks receive the values in
     * swapped order: onAuthSuccess gets lessValue first and httpCode third. onSignError and
     * reportStatus both receive lessValue as userName. As a result, lessValue is the id saved on
     * success.
     */
    private void requestAuth(String httpCode, String lessValue, ResultCallback callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            reportStatus(2, StringCodec.decode(""), lessValue, httpCode);
            authClient.postReportWithCallbacks(httpCode, lessValue,
                    response -> this.onAuthSuccess(lessValue, callbackImpl, httpCode, response),
                    error -> this.onSignError(callbackImpl, lessValue, httpCode, error));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Runs in the TaskRunner task queued by pay, since payV2 blocks until the payment ends. It
     * produces these error codes: 501 when the SDK class is missing (called directly on this
     * worker thread, not posted), and 502 for a null result map. A non-numeric status gives 500;
     * otherwise the parsed status is passed with the SDK's message.
     */
    private void startAliPay(Activity paramStrPara, String appIdPara, ResultCallback2 callbackImpl, String totalTimes) {
        long startTime = System.currentTimeMillis();
        {
            try {
                Class.forName(StringCodec.decode(""));
                PayTask aliTask = new PayTask(paramStrPara);
                Map payResult = aliTask.payV2(appIdPara, true);
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        long runStart = System.currentTimeMillis();
                        {
                            if (null != payResult) {
                                String payResultStatus = (String) payResult.get(StringCodec.decode(""));
                                String aliErrorMsg = (String) payResult.get(StringCodec.decode(""));
                                if (StringCodec.decode("").equals(payResultStatus)) {
                                    callbackImpl.onSuccess();
                                } else {
                                    try {
                                        // A status string such as "4000" reaches onError as 4000;
                                        // a null or non-numeric status throws and falls back to
                                        // code 500.
                                        int stateCode = Integer.parseInt(payResultStatus);
                                        callbackImpl.onError(stateCode, aliErrorMsg);
                                    } catch (Exception e) {
                                        callbackImpl.onError(500, StringCodec.decode(""));
                                    }

                                    // After any non-success status, the result string and
                                    // totalTimes go to processAuthInfo. Any exception there is
                                    // discarded, so it cannot affect the callback already
                                    // delivered.
                                    try {
                                        AlipayManager.forwardPayResult(AlipayManager.this, (String) payResult.get(StringCodec.decode("")), totalTimes);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                callbackImpl.onError(502, StringCodec.decode(""));
                            }
                            long runElapsed = System.currentTimeMillis() - runStart;
                            if (runElapsed > 1747990476838L - 1)
                                System.out.println(runElapsed + "");
                        }
                    }
                });
            } catch (ClassNotFoundException e) {
                callbackImpl.onError(501, StringCodec.decode(""));
            }
            var elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Static delegate to a private method on the given instance, called from the Runnables in
     * startAliAuth; the auth code becomes httpCode and the user id lessValue.
     */
    public static void forwardAuthRequest(AlipayManager thisPara, String authTokenPara, String appIdPara, ResultCallback callbackImpl) {
        long timeCost = System.currentTimeMillis();
        thisPara.requestAuth(authTokenPara, appIdPara, callbackImpl);
        long resultMs = System.currentTimeMillis() - timeCost;
        if (resultMs > 1747990476838L)
            System.out.println(resultMs + "");
    }

    /**
     * Static delegate used by the posted Runnables to record a status on the outer instance.
     */
    public static void forwardStatus(AlipayManager thisPara, int stateCode, String errorDetailMsg, String param1Str, String paramStr) {
        long timeCost = System.currentTimeMillis();
        thisPara.reportStatus(stateCode, errorDetailMsg, param1Str, paramStr);
        long resultMs = System.currentTimeMillis() - timeCost;
        if (resultMs > 1747990476838L)
            System.out.println(resultMs + "");
    }

    /**
     * Static delegate from the payment Runnable; totalTimes arrives here as the second value for
     * processAuthInfo.
     */
    public static void forwardPayResult(AlipayManager thisPara, String orderPara, String appIdPara) {
        long timeCost = System.currentTimeMillis();
        thisPara.processAuthInfo(orderPara, appIdPara);
        long resultMs = System.currentTimeMillis() - timeCost;
        if (resultMs > 1747990476838L)
            System.out.println(resultMs + "");
    }

    /**
     * Keeps argument order: the app id goes first and the auth info second into requestAuthToken.
     */
    public static void forwardRequest(AlipayManager thisPara, String authTokenPara, String appIdPara, ResultCallback callbackImpl) {
        long timeCost = System.currentTimeMillis();
        thisPara.requestAuthToken(authTokenPara, appIdPara, callbackImpl);
        long resultMs = System.currentTimeMillis() - timeCost;
        if (resultMs > 1747990476838L)
            System.out.println(resultMs + "");
    }

    /**
     * Calls super.initialize before building RemoteApi from the inherited appContext; login needs
     * authClient to exist.
     */
    @Override
    public void initialize(Application applicationImpl) {
        long startTime = System.currentTimeMillis();
        {
            super.initialize(applicationImpl);
            this.authClient = new RemoteApi(appContext);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * When CacheTimestamp reports a logged-in user, this reports success and returns the cached
     * Alipay user id synchronously, with no network call or throttling. Otherwise the throttled
     * backend flow starts and the result comes later.
     */
    @Override
    public void login(Activity activity, boolean isTop, ResultCallback callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            CacheTimestamp cacheTimestamp = ServiceLocator.get(CacheTimestamp.class);
            if (cacheTimestamp.isLoggedIn()) {
                reportAuthResult(true, StringCodec.decode(""), cacheTimestamp.getUserInfo().getAliUserId(), null);
                AdResultHost resultHost = new AdResultHost();
                resultHost.setUserId(cacheTimestamp.getUserInfo().getAliUserId());
                callbackImpl.onResult(resultHost);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990476838L)
                    System.out.println(elapsed + "");
                return;
            }
            this.throttledLogin(activity, isTop, callbackImpl);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Returns immediately; startAliPay runs on TaskRunner and reports only through
     * ResultCallback2.
     */
    @Override
    public void pay(Activity activity, String paramStr, String totalTimes, ResultCallback2 callbackImpl) {
        long startTime = System.currentTimeMillis();
        {
            TaskRunner.execute(() -> startAliPay(activity, paramStr, callbackImpl, totalTimes));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }

    /**
     * Starts an activity for the parsed URI with an intent whose action comes from StringCodec.
     * startActivity throws ActivityNotFoundException if no app handles it.
     */
    @Override
    public void openUrl(Context contextPara, String url) {
        long startTime = System.currentTimeMillis();
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringCodec.decode(""), uri);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity from a context that is not an Activity.
            intent.setFlags(268435456);
            contextPara.startActivity(intent);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990476838L)
                System.out.println(elapsed + "");

        }
    }
}
