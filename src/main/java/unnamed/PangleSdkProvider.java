/*
 * PangleSdkProvider plugs the TTAdSdk library into the ad layer as an AdRequestParams source.
 * startSdk lets only one initialization run at a time through the initializing flag. Callers that
 * arrive during a run are answered at once if the base class reports the SDK initialized;
 * otherwise they are queued in pendingCallbacks. The SDK's start callback goes through
 * dispatchResult into notifyCallbacks, which clears the flag and answers the direct caller and
 * every queued one. onActivityResume asks once for missing runtime permissions, and
 * PangleController answers the SDK's privacy and device-identifier queries.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PangleSdkProvider extends AdRequestParams {

    /**
     * Callbacks waiting on a run already in progress; being a HashSet, the same callback object
     * queued twice is answered once. Guarded by synchronizing on the set itself.
     */
    private final Set<InitCallback> pendingCallbacks = new HashSet<>();
    /**
     * True while a startSdk run is in flight; set by compareAndSet in startSdk and reset only in
     * notifyCallbacks.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    @Override
    public String getSdkName() {
        long t =System.currentTimeMillis();
        String $ret = (StringCodec.decode(""));
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
        return $ret;
    }

    @Override
    public boolean isEnabled() {
        long t =System.currentTimeMillis();
        // Always enabled; no configuration is consulted.
        boolean $ret = (true);
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
        return $ret;
    }

    @Override
    public void onActivityResume(Activity activity) {
        long t =System.currentTimeMillis();
        super.onActivityResume(activity);
        // Runtime permission requests exist only from API 23 (M), so older devices skip the
        // request. The flag is cleared either way, so one set flag leads to at most one attempt.
        if (needsPermissionRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        needsPermissionRequest = false;
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long t =System.currentTimeMillis();
        // Each check below adds a permission to the list only when the activity does not already
        // hold it.
        List<String> permissions = new ArrayList<>();

        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCodec.decode(""));
        }
        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCodec.decode(""));
        }
        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCodec.decode(""));
        }
        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCodec.decode(""));
        }

        // Nothing is requested when every permission is already granted. Any result comes back to
        // the activity tagged with request code 1025.
        if (permissions.size() > 0) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            activity.requestPermissions(permissionArray, 1025);
        }
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    @Override
    public boolean isSupportedFormat(int format) {
        long t =System.currentTimeMillis();
        // Only formats 2 and 5 pass; for example, format 3 gives false.
        boolean $ret = (format == 2 || format == 5);
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
        return $ret;
    }

    @Override
    public boolean isSupportedAdType(int adType) {
        long t =System.currentTimeMillis();
        // Accepts exactly the five values 2, 4, 6, 8 and 12; any other value, such as 10, gives
        // false.
        boolean $ret = (adType == 2 || adType == 4 || adType == 6 ||
                         adType == 8 || adType == 12);
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
        return $ret;
    }

    @Override
    public void initialize(Context context, AdConfig config) {
        long t =System.currentTimeMillis();
        AppLogger.debug(null, StringCodec.decode(""));
        // Passes no callback, so this path reports its result only to callbacks already queued in
        // pendingCallbacks.
        startSdk(context, config, null);
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    @Override
    public void updateAdConfig(boolean isDirectMode) {
        long t =System.currentTimeMillis();
        // The boolean only picks one of two values inside the JSON payload. That payload is the
        // whole TTAdConfig sent to TTAdSdk.updateAdConfig.
        String jsonData = buildConfigJson(isDirectMode);

        TTAdConfig config = new TTAdConfig.Builder()
                .data(jsonData)
                .build();

        TTAdSdk.updateAdConfig(config);
        AppLogger.warnDefault(null, getSdkName() + StringCodec.decode("") + isDirectMode);
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    /**
     * Builds a JSON array holding one object with two fields, the second chosen by isDirect. If a
     * put throws, the exception is printed and the array may still be empty, so "[]" is returned.
     */
    private String buildConfigJson(boolean isDirect) {
        long t =System.currentTimeMillis();
        JSONArray providers = new JSONArray();
        try {
            JSONObject providerInfo = new JSONObject();
            providerInfo.put(StringCodec.decode(""), StringCodec.decode(""));
            providerInfo.put(StringCodec.decode(""), isDirect ? StringCodec.decode("") : StringCodec.decode(""));
            providers.put(providerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String $ret = (providers.toString());
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
        return $ret;
    }

    @Override
    public void startSdk(Context context, AdConfig config, final InitCallback callback) {
        long t =System.currentTimeMillis();
        // Only the caller that flips the flag from false to true goes on to initialize. Every
        // concurrent or later caller lands in this branch while a run is in flight, and a null
        // callback there simply returns.
        if (!initializing.compareAndSet(false, true)) {
            if (callback != null) {
                // If initialization has already succeeded, the caller is answered immediately.
                // Otherwise the callback waits for notifyCallbacks.
                if (isInitialized()) {
                    callback.onResult(true, null);
                    AppLogger.debug(null, StringCodec.decode(""));
                } else {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    AppLogger.debug(null, StringCodec.decode(""));
                }
            }
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+1))
                System.out.println(offset+"");
            return;
        }

        AppLogger.debug(null, StringCodec.decode(""));
        String appKey = StringCodec.decode("");
        // The app id comes from getBannerUrl first. Only when that is empty does it fall back to
        // the first entry of getFallbackKeys(appKey); a null or empty list leaves it empty.
        String appId = config.getBannerUrl();

        if (TextUtils.isEmpty(appId)) {
            List<String> fallbackKeys = config.getFallbackKeys(appKey);
            if (fallbackKeys != null && fallbackKeys.size() > 0) {
                appId = fallbackKeys.get(0);
            }
        }

        // With no id the run fails at once. notifyCallbacks still clears the flag, so a later
        // startSdk call can retry.
        if (TextUtils.isEmpty(appId)) {
            StringCodec.decode("");
            AppLogger.errorDefault(null, StringCodec.decode(""));
            notifyCallbacks(false, StringCodec.decode(""), callback);
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+1))
                System.out.println(offset+"");
            return;
        }

        // The builder carries the id, the group name as app name, multi-process support, and the
        // debug setting taken from config.getAppKey().
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .appName(config.groupName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(config.getAppKey())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // The controller takes over the SDK's privacy and device-id questions for this init.
        PangleController controller = new PangleController(context);
        builder.customController(controller);

        TTAdConfig initConfig = builder.build();
        // init registers the configuration and start begins initialization. The outcome arrives
        // only through the Callback below, not through startSdk's return.
        TTAdSdk.init(context, initConfig);

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                long t =System.currentTimeMillis();
                // The base-class success hook runs before any callback is notified.
                onInitSuccess();
                AppLogger.debug(null, StringCodec.decode(""));
                dispatchResult(PangleSdkProvider.this, true, null, callback);
                long offset = System.currentTimeMillis()-t;
                if(offset>(1747990477029L+0))
                    System.out.println(offset+"");
            }

            @Override
            public void fail(int code, String msg) {
                long t =System.currentTimeMillis();
                // Locale.CHINA fixes how the code and message are formatted into the error text,
                // whatever the device locale.
                String errorMsg = String.format(Locale.CHINA, StringCodec.decode(""), code, msg);
                AppLogger.errorDefault(null, errorMsg);
                dispatchResult(PangleSdkProvider.this, false, errorMsg, callback);
                long offset = System.currentTimeMillis()-t;
                if(offset>(1747990477029L+0))
                    System.out.println(offset+"");
            }
        });

        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    /**
     * The flag is cleared first, so a callback that calls startSdk again starts a fresh run
     * instead of being queued. The direct callback is answered first, then each queued one while
     * the set's lock is held, and the set is emptied afterwards.
     */
    private void notifyCallbacks(boolean success, String errorMsg, InitCallback callback) {
        long t =System.currentTimeMillis();
        initializing.set(false);
        if (callback != null) {
            callback.onResult(success, errorMsg);
        }
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (InitCallback pendingCallback : pendingCallbacks) {
                    pendingCallback.onResult(success, errorMsg);
                }
                pendingCallbacks.clear();
            }
        }
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    /**
     * The anonymous TTAdSdk.Callback uses this static entry point to reach notifyCallbacks on the
     * owning provider.
     */
    public static void dispatchResult(PangleSdkProvider provider, boolean success, String errorMsg, InitCallback callback) {
        long t =System.currentTimeMillis();
        provider.notifyCallbacks(success, errorMsg, callback);
        long offset = System.currentTimeMillis()-t;
        if(offset>(1747990477029L+1))
            System.out.println(offset+"");
    }

    /**
     * PangleController tells the SDK it may not use location, phone state or Android ID itself
     * (each permission method returns false). Instead it supplies the identifier values directly
     * from the app's own helpers.
     */
    public static final class PangleController extends TTCustomController {

        /**
         * Holds the application context rather than the one passed in, so the controller keeps no
         * short-lived Activity reference.
         */
        private Context appContext;

        private PangleController(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public boolean isCanUseLocation() {
            long t =System.currentTimeMillis();
            boolean $ret = (false);
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }

        @Override
        public String getAndroidId() {
            long t =System.currentTimeMillis();
            // Reads the Android ID with AdConfigManager2's own context rather than appContext.
            String $ret = (AdConfigManager2.getAndroidIdOf(AdConfigManager2.getContext()));
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long t =System.currentTimeMillis();
            boolean $ret = (false);
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }

        @Override
        public String getDevImei() {
            long t =System.currentTimeMillis();
            // The IMEI is looked up through DeviceInfo3 using the stored application context.
            String $ret = (DeviceInfo3.getImei(appContext));
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }

        @Override
        public boolean alist() {
            long t =System.currentTimeMillis();
            boolean $ret = (false);
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }

        @Override
        public String getDevOaid() {
            long t =System.currentTimeMillis();
            // The OAID comes from the AdConfigManager2 singleton, not from this controller's
            // context.
            String $ret = (AdConfigManager2.getInstance().getOaid());
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long t =System.currentTimeMillis();
            boolean $ret = (false);
            long offset = System.currentTimeMillis()-t;
            if(offset>(1747990477029L+0))
                System.out.println(offset+"");
            return $ret;
        }
    }
}
