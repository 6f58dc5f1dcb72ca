package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.pack.dialog.PrivacyPolicyDialog;
import com.yao.guang.standard.PermissionTipDialog;
import java.lang.ref.WeakReference;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the ad SDK (the facade AppContext.java is a rebuilt part of): the app binds it at start-up with its
 * AdConfig, and ad, privacy, sign-in and purchase code reads its state from here. The sign-in answers with a profile
 * record, purchases go to the app's own buy service (BuyServiceImpl over InnerBuyManager), which the SDK starts.
 */
public class AdConfigManager2 {
    private static final String PREFS = "ad_sdk";
    private static Application application;
    private static AdConfig adConfig;
    private static boolean enabled = true;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static final Info INFO = new Info();

    /** the SDK's view of the app and device (getInstance) */
    public static class Info {
        String appId, appSid, channel, country, oaid, deviceId, userId, sessionId, versionName, key;
        Class<? extends Activity> launchActivity;
        boolean testEnv, debug, agreed;
        int slideInterval, bannerRefreshInterval = 30, networkTypeCode;

        public String getAppId() { return appId; }

        public String getAppSid() { return appSid; }

        public String getChannel() { return channel; }

        public String getCountry() { return country; }

        public String getOaid() { return oaid; }

        public String getDeviceId() { return deviceId; }

        public String getSessionId() { return sessionId; }

        public String getProcessName() { return application == null ? null : application.getPackageName(); }

        public String getVersionName() { return versionName; }

        public String getKey() { return key; }

        public Class<?> getAdPlatformClass() { return null; }

        public Class<? extends Activity> getLaunchActivity() { return launchActivity; }

        public boolean isTestEnv() { return testEnv; }

        public boolean isEnabled() { return enabled; }

        public boolean isDebug() { return debug; }

        public boolean isUseTaskRunner() { return true; }

        public boolean isAgreed() { return agreed; }

        public boolean isInitialized() { return application != null; }

        /** debug mode switched on at run time (ad debug tools) */
        public void setDebugMode(boolean on) { debug = on; }

        /** the algorithm (auto) ad strategies: off unless the app's config turns them on */
        public boolean isAlgStrategyEnabled() { return false; }

        public boolean isSuppressed() { return false; }

        public int getSlideInterval() { return slideInterval; }

        public int getBannerRefreshInterval() { return bannerRefreshInterval; }

        public int getNetworkTypeCode() { return networkTypeCode; }

        public void setUserId(String id) { userId = id; }

        /** what loads app data for a switch configuration (SyncManager reads it): the app sets none */
        public AdExtras.ConfigLoader getConfigLoader() { return null; }

    }

    // ---- start-up ----
    /** binds the SDK to the app: keeps the application and its configuration, and starts the SDK (AppContext.init) */
    public static void bindService(Application app, AdConfig config) {
        application = app;
        adConfig = config;
        if (config != null) {
            INFO.appId = config.getAppId();
            INFO.appSid = config.getNativeUrl();
            INFO.channel = config.getExtraTag();
            INFO.launchActivity = config.getActivityClass();
            INFO.debug = config.getAppKey();
        }
        INFO.agreed = prefs().getBoolean("agreed", false);
        INFO.deviceId = resolveDeviceId(app);
        INFO.oaid = prefs().getString("oaid", null);
        INFO.userId = prefs().getString("userId", null);
        MMKV.initialize(app); // the SDK's store, which its buy service keeps its pay cache in
        ServiceLocator.get(BuyService.class).initialize(app);
        if (config != null) AppContext.init(app, config);
    }

    public static void unbindService(Application app, AdConfig config) { adConfig = null; }

    public static void setEnabled(Application app, boolean on) { application = app; enabled = on; }

    /**
     * the SDK's device registration (type 2): asks the API server (stubs/server, /startService) to register this device
     * and hands on its answer (code 200 = registered, enabled, token, expireTime); a failed request answers code 0
     */
    public static void startService(int type, Callback2<DetailConfig> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException ignored) {
        }
        new JsonRequestSender2().post("startService", params, new NetRequest.NetRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject payload = response == null ? null : response.optJSONObject(StringCodec.decode(""));
                callback.call(payload == null ? new DetailConfig() : GsonUtils.fromJson(payload.toString(), DetailConfig.class));
            }

            @Override
            public void onFailure2(JSONObject response) {
                onFailure(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                callback.call(new DetailConfig());
            }
        });
    }

    public static boolean isEnabled() { return enabled; }

    public static boolean isInitialized() { return application != null; }

    public static boolean isOffline() { return !com.blankj.utilcode.util.NetworkUtils.isConnected(); }

    private static Boolean firstLaunch;

    /** whether this run is the first one on this device (remembered once asked) */
    public static synchronized boolean isFirstLaunch() {
        if (firstLaunch == null) {
            firstLaunch = !prefs().getBoolean("launched", false);
            prefs().edit().putBoolean("launched", true).apply();
        }
        return firstLaunch;
    }

    public static boolean isAdEnabled() { return enabled; }

    public static boolean isConfigAllowed() { return enabled && INFO.agreed; }

    public static boolean isPreloadEnabled() { return adConfig != null && adConfig.isPreload(); }

    public static boolean isFilterEnabled() { return true; }

    public static boolean isPrivacyRestricted() { return !INFO.agreed; }

    public static void setTopActivity(Activity a) { topActivity = new WeakReference<>(a); }

    public static Activity getTopActivity() { return topActivity.get(); }

    // ---- what it holds ----
    public static Application getApplication() { return application; }

    public static Context getContext() { return application; }

    public static Context getAppContext() { return application; }

    public static AdConfig getAdConfig() { return adConfig; }

    public static AdConfig getGroupName() { return adConfig; }

    public static Info getInstance() { return INFO; }

    public static String getAppId() { return INFO.appId; }

    public static String getAppKey() { return adConfig == null ? null : adConfig.getAppKeyValue(); }

    public static String getChannel() { return INFO.channel; }

    public static String getUserId() { return INFO.userId; }

    public static String getCacheKey() { return PREFS + "_" + INFO.appId; }

    public static String getSalt() { return INFO.appId == null ? "" : INFO.appId; }

    public static String getBaseUrl() { return ""; }

    public static String getPresetDir() { return application == null ? "" : application.getFilesDir().getPath(); }

    public static String getSdkVersion() { return "1.0.0"; }

    public static int getSdkVersionCode() { return 10000; }

    public static int getMode() { return INFO.testEnv ? 1 : 0; }

    public static int getRetryCount() { return 1; }

    public static boolean isDebugMode() { return INFO.debug; }

    public static boolean isTestEnvironment() { return INFO.testEnv; }

    public static boolean isOverseasRegion() { return false; }

    public static boolean isRootedFlag() { return false; }

    public static boolean isNetworkAvailable() { return true; }

    public static String getOsVersionName() { return android.os.Build.VERSION.RELEASE; }

    public static String getDeviceModelName() { return android.os.Build.MODEL; }

    public static JSONObject getExtraConfigObject() { return new JSONObject(); }

    // ---- device identity ----
    public static void setOaid(String oaid) {
        INFO.oaid = oaid;
        prefs().edit().putString("oaid", oaid).apply();
    }

    public static void session(String id) { INFO.sessionId = id; }

    public static void setAdTag(String tag) { INFO.key = tag; }

    public static String getDeviceIdRaw() { return INFO.deviceId; }

    public static String getAndroidIdOf(Context c) {
        return c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String resolveDeviceId(Context c) {
        String id = getAndroidIdOf(c);
        if (!TextUtils.isEmpty(id)) return id;
        if (c == null) return UUID.nameUUIDFromBytes(String.valueOf(c).getBytes()).toString();
        SharedPreferences p = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = p.getString("deviceId", null);
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            p.edit().putString("deviceId", saved).apply();
        }
        return saved;
    }

    public static String encodeId(String id) { return id; }

    public static String getPlatformKey(Context c) { return c == null ? null : c.getPackageName(); }

    public static void putConfig(String key, JSONObject value) { prefs().edit().putString(key, String.valueOf(value)).apply(); }

    // ---- the SDK's privacy, permission, sign-in and purchase parts ----
    /** the privacy agreement: agreed before -> finish(); else the SDK's dialog: agree -> navigate(1), finish(); refuse -> navigate(2) */
    public static void verify(Activity activity, NavigationCallback callback) {
        if (INFO.agreed) {
            callback.onSuccess();
            return;
        }
        new PrivacyPolicyDialog(activity).show(() -> {
            INFO.agreed = true;
            prefs().edit().putBoolean("agreed", true).apply();
            new PrefsStore(AppConfig.INSTANCE.requestKey03(), StringCodec.decode("")).putBoolean(StringCodec.decode(""), true); // read by PushManager2.isAgreed
            callback.onSelect(1);
            callback.onSuccess();
        }, () -> callback.onSelect(2));
    }

    /** the SDK's start (splash) step after the app was relaunched: nothing to show here, so it goes straight on */
    public static void showStartAd(Activity activity, NavigationCallback callback) { callback.onNavigate(); }

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        new PermissionTipDialog(activity).show("", "", () -> {
            callback.onResult(true);
            callback.onComplete();
        }, () -> {
            callback.onResult(false);
            callback.onComplete();
        });
    }

    /** the SDK's web page for a request (the points exchange): opens nothing without the maker's server */
    public static void showWithConfig(Context context, String requestJson) {}

    /** sign-in: answers with the profile record of a signed-in user (count 0) and the user's info */
    public static void login(Context context, LoginCallBack callback) {
        String id = INFO.userId;
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            INFO.userId = id;
            prefs().edit().putString("userId", id).apply();
        }
        PageRecord record = new PageRecord();
        record.setCount(0);
        record.setKey(id);
        PageRecord.Meta meta = new PageRecord.Meta();
        meta.setEtag("user" + id.substring(0, 6));
        record.setMeta(meta);
        UserInfo info = new UserInfo();
        info.setUserId(id);
        info.setDeviceId(INFO.deviceId);
        callback.onLoginResult(record);
        callback.onUserInfo(info);
    }

    /** the app's buy service, started at bindService (AppContext.getBuyService hands out the same one) */
    public static FunctionInnerBuy getBuyService() { return ServiceLocator.get(BuyService.class); }

    private static SharedPreferences prefs() {
        Context c = application;
        if (c == null) throw new IllegalStateException("AdConfigManager2.bindService was not called");
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
