/*
 * Connects the GDTAdSdk ad library to the app's ad framework by implementing the AdRequestParams
 * hooks for SDK id, error-code checks, activity start-up and privacy consent. The core is loadSdk.
 * An AtomicBoolean lets one caller at a time resolve an app id from AdConfig, apply GlobalSetting
 * flags, and call initWithoutStart followed by start. The start listener switches to the main
 * thread and calls notifyCallbacks. notifyCallbacks clears the busy flag and answers the direct
 * callback and any callbacks queued by callers who arrived during the start. init just calls
 * loadSdk with no callback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtSdkManager extends AdRequestParams {

    /**
     * Set by loadSdk, from AdConfig first and then from the first page id under the decoded tag.
     * It stays null before loadSdk runs and may be empty if neither source gives a value.
     */
    private String appId;
    /**
     * True from a successful compareAndSet in loadSdk until notifyCallbacks resets it. While true,
     * other callers are queued and do not start the SDK a second time.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Callbacks from callers that arrived while a start was running; access is guarded by
     * synchronizing on the set itself. Because it is a HashSet, one callback object added twice is
     * notified only once.
     */
    private final Set<InitCallback> pendingCallbacks = new HashSet<>();

    @Override
    public int getSdkId() {
        return 30931;
    }

    @Override
    public String getSdkName() {
        return StringCipher.decode("");
    }

    /**
     * Returns the appId field, not the decoded constant from getAppId, which is only used as a log
     * prefix.
     */
    public String getCurrentAppId() {
        AppLogger.info(null, getAppId() + StringCipher.decode("") + appId);
        return appId;
    }

    @Override
    public void init(Context context, AdConfig config) {
        AppLogger.debug(null, StringCipher.decode(""));
        loadSdk(context, config, null);
    }

    @Override
    public boolean isSuccessCode(int errorCode) {
        return errorCode == 6;
    }

    @Override
    public boolean isAcceptableCode(int errorCode) {
        // Code 12 is acceptable but not a success: isSuccessCode(12) is false while this returns
        // true.
        return (errorCode == 6)
                || (errorCode == 12);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        super.onActivityCreated(activity);
        // checkSelfPermission and requestPermissions exist only from API 23. That is why the
        // helper is marked TargetApi(M) and only called behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        // Collects only the permissions not yet granted. If all three are granted, no request is
        // made.
        List<String> mNeedApplyPermissions = new ArrayList<>();
        int i = activity.checkSelfPermission(StringCipher.decode(""));
        if (i != PackageManager.PERMISSION_GRANTED) {
            mNeedApplyPermissions.add(StringCipher.decode(""));
        }
        i = activity.checkSelfPermission(StringCipher.decode(""));
        if (i != PackageManager.PERMISSION_GRANTED) {
            mNeedApplyPermissions.add(StringCipher.decode(""));
        }
        i = activity.checkSelfPermission(StringCipher.decode(""));
        if (i != PackageManager.PERMISSION_GRANTED) {
            mNeedApplyPermissions.add(StringCipher.decode(""));
        }
        if (mNeedApplyPermissions.size() > 0) {
            String[] permissionStrs = new String[mNeedApplyPermissions.size()];
            mNeedApplyPermissions.toArray(permissionStrs);
            // 1024 is the request code the activity receives back in onRequestPermissionsResult.
            activity.requestPermissions(permissionStrs, 1024);
        }
    }

    @Override
    public void loadSdk(final Context context, AdConfig config, final InitCallback callback) {
        // Only the caller that flips the flag from false to true runs initialization. Every other
        // caller goes to the else branch.
        if (initializing.compareAndSet(false, true)) {
            String API = StringCipher.decode("");
            //判断初始化时传入的AppId，不存在则取配置中的第一个
            appId = config.getConfiguredAppId();
            if (TextUtils.isEmpty(appId)) {
                List<String> pageIds = config.getPagesByTag(API);
                if (pageIds != null && pageIds.size() > 0) {
                    appId = pageIds.get(0);
                }
            }

            // Failure goes through notifyCallbacks so the busy flag is reset and queued callbacks
            // also get the error.
            if (TextUtils.isEmpty(appId)) {
                String strNoAppid = StringCipher.decode("");
                AppLogger.errorDefault(null, strNoAppid);
                notifyCallbacks(false, strNoAppid, callback);
                return;
            }

            // The global settings are applied before initWithoutStart, so they are in place when
            // the SDK starts.
            final Map<String, Boolean> convOptimizeInfo = new HashMap<>();
            convOptimizeInfo.put(StringCipher.decode(""), false);
            GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);

            final Map<String, Boolean> privacyInfo = new HashMap<String, Boolean>();
            privacyInfo.put(StringCipher.decode(""), false);
            privacyInfo.put(StringCipher.decode(""), false);
            // Two more entries are added only when optimization is enabled. Every entry here is
            // false.
            if (AppConfigHolder.isOptimizeEnabled()) {
                privacyInfo.put(StringCipher.decode(""), false);
                privacyInfo.put(StringCipher.decode(""), false);
            }
            if (AppConfigHolder.isLogEnabled()) {
                AppLogger.info(null, StringCipher.decode("") + privacyInfo.toString());
            }
            GlobalSetting.setAgreeReadPrivacyInfo(privacyInfo);
            GlobalSetting.setEnableCollectAppInstallStatus(false);

            MultiProcessFlag.setMultiProcess(true);

            // Setup is split in two steps: initWithoutStart registers the app id, and start runs
            // startup and reports through the listener.
            GDTAdSdk.initWithoutStart(context, appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {

                    // A thread with no looper gets null from myLooper, so it counts as a
                    // background thread.
                    boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());

                    AppLogger.info(null, getAppId() + StringCipher.decode("") + peekAppId(GdtSdkManager.this) + StringCipher.decode("") + isMainThread);
                    // Results are always delivered on the main thread, run inline if already there
                    // and posted through ThreadUtil otherwise.
                    Runnable runnable = () -> dispatchSuccess(callback);
                    if (isMainThread) {
                        runnable.run();
                    } else {
                        ThreadUtil.runOnMainThread(runnable);
                    }
                }

                @Override
                public void onStartFailed(Exception e) {
                    boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                    // The message is built once, so the text that is logged is the same text
                    // passed to the callbacks.
                    final String errorMsg = getAppId() + StringCipher.decode("") + peekAppId(GdtSdkManager.this) + StringCipher.decode("") + isMainThread;
                    AppLogger.errorDefault(null, errorMsg);
                    Runnable runnable = () -> dispatchFailure(errorMsg, callback);
                    if (isMainThread) {
                        runnable.run();
                    } else {
                        ThreadUtil.runOnMainThread(runnable);
                    }
                }
            });
        } else {
            // Initialization is already running or finished
            if (callback != null) {
                // If already initialized, the callback is answered at once with success and
                // nothing is queued.
                if (isInitialized()) {
                    callback.onInitResult(true, null);
                    AppLogger.debug(null, StringCipher.decode(""));
                    return;
                }
                // Otherwise the callback is queued and notified when the running start finishes.
                synchronized (pendingCallbacks) {
                    pendingCallbacks.add(callback);
                }
                AppLogger.debug(null, StringCipher.decode(""));
            }
        }
    }

    // Called once the GDT SDK reports a successful start
    private void dispatchSuccess(InitCallback callback) {
        // Marked before dispatch, so any callback that checks isInitialized() already sees true.
        markInitialized();
        dispatchCallbacks(this, true, null, callback);
    }

    private void dispatchFailure(String errorMsg, InitCallback callback) {
        dispatchCallbacks(this, false, errorMsg, callback);
    }

    /**
     * A static way to read the instance field. The start listener uses it for its log lines.
     */
    public static String peekAppId(GdtSdkManager manager) {
        return manager.appId;
    }

    public static void dispatchCallbacks(GdtSdkManager manager, boolean success, String errorMsg, InitCallback callback) {
        manager.notifyCallbacks(success, errorMsg, callback);
    }

    private void notifyCallbacks(boolean success, String errorMsg, InitCallback callback) {
        if (AppConfigHolder.isLogEnabled()) {
            boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            AppLogger.info(null, getAppId() + StringCipher.decode("") + appId + StringCipher.decode("") + isMainThread);
        }
        // Reset before any callback runs, so a callback that calls loadSdk again starts a new
        // attempt instead of being queued.
        initializing.set(false);
        if (callback != null) {
            callback.onInitResult(success, errorMsg);
        }
        // Queued callbacks get the same success flag and message as the direct one. The set is
        // then cleared, so each is notified once per result.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (InitCallback pendingCallback : pendingCallbacks) {
                    pendingCallback.onInitResult(success, errorMsg);
                }
                pendingCallbacks.clear();
            }
        }
    }

    /**
     * 根据用户的选择判断是否同意隐私相关策略
     *
     * @param agreed true：同意；false：不同意。
     */
    @Override
    public void setPrivacyAgreed(boolean agreed) {
        // Passes the user's choice to the SDK's global setting and logs it at warn level.
        GlobalSetting.setAgreePrivacyStrategy(agreed);
        AppLogger.warnDefault(null, getAppId() + StringCipher.decode("") + agreed);
    }

    @Override
    public String getAppId() {
        return StringCipher.decode("");
    }

}
