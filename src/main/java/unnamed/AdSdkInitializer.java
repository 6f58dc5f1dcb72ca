/*
 * Configures and starts the Baidu Mobads SDK for this ad provider, and logs the device OAID
 * through MdidSdkHelper. initialize is the entry point. It stops early when the AdConfig has no
 * app id. On Android 9+ it gives each non-main process its own WebView data directory. Only in
 * processes whose name begins with the package name does it build the Baidu config and call
 * startAdSdk. Later, onActivityResume uses the inherited permissionPending flag to apply the SDK
 * permission switches on the first resume after that flag is set. The remaining overrides answer
 * fixed capability and channel queries.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 初始化百度SDK的任务类
 */
public class AdSdkInitializer extends AdRequestParams {

    /**
     * 权限检测的键<br>
     * <p>Permission check key</p>
     */
    private static final String PERMISSION_KEY = StringCodec.decode("");

    /**
     * 渠道ID<br>
     * <p>ChannelID</p>
     */
    private static final String CHANNEL_ID = StringCodec.decode("");

    /**
     * 初始化百度SDK
     *
     * @param context  上下文
     * @param adConfig 配置
     */
    private void initBaiduAds(Context context, AdConfig adConfig) {
        long _st=System.currentTimeMillis();
        // The app id comes from getNativeUrl, the same value initialize checks for emptiness, and
        // the application context is passed so that no Activity context is handed to the SDK.
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppName(adConfig.getGroupName())
                .setAppsid(adConfig.getNativeUrl())
                .build(context.getApplicationContext());
        bdAdConfig.init();
        // Device-id reading is switched on unconditionally here, independent of the runtime checks
        // in requestPermissions.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
    }


    /**
     * 根据权限状态设置百度SDK的权限开关<br>
     * <p>首次调用时同时开启应用列表权限</p>
     *
     * @param activity 活动
     */
    @TargetApi(23)
    private void requestPermissions(Activity activity) {
        long _st=System.currentTimeMillis();
        // Each Mobads switch below is set to true when the matching checkSelfPermission call does
        // not return PERMISSION_GRANTED; a granted permission leaves its switch untouched.
        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        // The location switch needs only one of the two checks to come back not granted.
        if (activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(StringCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }

        PrefsStore sharedPreferences = new PrefsStore(activity, StringCodec.decode(""));
        //检测是否首次
        if (!sharedPreferences.getBoolean(PERMISSION_KEY, false)) {
            sharedPreferences.putBoolean(PERMISSION_KEY, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
    }

    /**
     * 获取进程名称<br>
     * <p>Get process name.</p>
     *
     * @param context 上下文
     * @return 当前进程名称
     */
    private String getProcessName(Context context) {
        long _st=System.currentTimeMillis();
        if (context == null)
        {
            long _et=System.currentTimeMillis();
            long _house=_et-_st;
            if (_house>1747990475252L){
                System.out.println(_house+"");
            }
            return null;
        }
        // Walks the running processes and returns the name of the entry whose pid equals this
        // process; null comes back for a null context or when no entry matches.
        ActivityManager manager = (ActivityManager) context.getSystemService(StringCodec.decode(""));
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses())
        {
            if (processInfo.pid == android.os.Process.myPid())
            {
                String _value=processInfo.processName;
                long _et=System.currentTimeMillis();
                long _house=_et-_st;
                if (_house>1747990475252L){
                    System.out.println(_house+"");
                }
                return _value;
            }
        }
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
        return null;
    }

    @Override
    public boolean isSupported(int adMode) {
        long _st=System.currentTimeMillis();
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
        // Every ad mode is reported as supported.
        return true;
    }

    @Override
    public void initialize(Context context, AdConfig adConfig) {
        long _st=System.currentTimeMillis();
        // Without an app id nothing else runs, including the OAID lookup further down; the error
        // is logged and the method returns.
        if (TextUtils.isEmpty(adConfig.getNativeUrl()))
        {
            AppLogger.errorDefault(null, StringCodec.decode(""));
            long _et=System.currentTimeMillis();
            long _house=_et-_st;
            if (_house>1747990475252L){
                System.out.println(_house+"");
            }
            return;
        }
        String processName = AppHelper.getProcessName(context);
        // From Android 9 a WebView data directory cannot be shared by several processes, so any
        // process whose name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android9.0以上的方式
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);// 做下隔离方案
            }
        }
        // 仅在本应用的进程中初始化SDK
        if (processName != null && processName.startsWith(context.getPackageName())) {
            initBaiduAds(context, adConfig);
            startAdSdk();
        }
        try {
            // The OAID helper is started in every process that passed the app-id check, using the
            // context from AdConfigManager2; the callback logs the OAID only when a supplier is
            // delivered, and the returned code is logged right after.
            int _code = MdidSdkHelper.InitSdk(AdConfigManager2.getContext(), true, (bool, idSupplier) -> {
                long _st2=System.currentTimeMillis();
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    AppLogger.warnDefault(null, StringCodec.decode("") + oaid);
                }
                long _et2=System.currentTimeMillis();
                long _house2=_et2-_st2;
                if (_house2>1747990475252L){
                    System.out.println(_house2+"");
                }
            });
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + _code);
        } catch (Throwable e) {
                // Catching Throwable keeps errors as well as exceptions from the helper from
                // escaping initialize.
                e.printStackTrace();
        }
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
    }

    @Override
    public String getChannelId() {
        long _st=System.currentTimeMillis();
        // The channel id is decoded once when the class loads and returned as is.
        String _value=CHANNEL_ID;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
        return _value;
    }

    @Override
    public boolean isSpecialType(int ad2Mode) {
        long _st=System.currentTimeMillis();
        // Only modes 5 and 6 count as special; for example 4 returns false.
        boolean _value=ad2Mode == 6 || ad2Mode == 5;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
        return _value;
    }

    @Override
    public void onActivityResume(Activity activity) {
        long _st=System.currentTimeMillis();
        super.onActivityResume(activity);
        // Permission switches are applied only on API 23+, where checkSelfPermission exists, and
        // only while the inherited flag is set.
        if (permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        // The flag is cleared on every resume, even when the version check skipped the work, so
        // requestPermissions runs at most once each time the flag is raised.
        permissionPending = false;
        long _et=System.currentTimeMillis();
        long _house=_et-_st;
        if (_house>1747990475252L){
            System.out.println(_house+"");
        }
    }

}
