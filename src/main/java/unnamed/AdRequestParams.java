package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One ad network as an ad source: its SDK is started once (init / initWithCallback) and then reports whether it is
 * ready. Each network provider (GdtSdkManager, KsAdSdkProvider, PangleSdkProvider, AdSdkInitializer, AdLoader2) overrides
 * the start-up step it implements; the steps chain init -> initialize -> initSdk and initWithCallback -> loadSdk -> startSdk
 * -> loadAd, so whichever one a provider overrides is reached.
 */
public abstract class AdRequestParams {
    private volatile int state; // 0 not started, 1 started, 2 failed
    private boolean enabled = true;
    private boolean personalRecommend = true;
    private boolean privacyAgreed;

    /** the answer of a start-up step (the providers call it under three names) */
    public interface InitCallback {
        void onComplete(boolean success, String msg);

        default void onInitResult(boolean success, String msg) { onComplete(success, msg); }

        default void onResult(boolean success, String msg) { onComplete(success, msg); }
    }

    /** a permission request is due when the next activity resumes */
    protected boolean permissionPending, needsPermissionRequest;

    public String getSdkName() { return getClass().getSimpleName(); }

    public int getSdkId() { return 0; }

    public String getSourceName() { return getSdkName(); }

    public String getName() { return getSourceName(); }

    public String getPlatform() { return getSourceName(); }

    public String getKey() { return getSourceName(); }

    public String getCode() { return getSourceName(); }

    /** the network's type name, as cache and strategy settings key it */
    public String getSourceType() { return getSourceName(); }

    public String getId() { return getSourceName(); }

    public String getSourceId() { return String.valueOf(getSdkId()); }

    public String getAppId() { return null; }

    public String getChannelId() { return null; }

    public String getAdInfo() { return getSourceName(); }

    public void init(Context context, AdConfig config) { initialize(context, config); }

    public void initialize(Context context, AdConfig config) { initSdk(context, config); }

    public void initSdk(Context context, AdConfig config) { markSucceeded(); }

    public void initWithCallback(Context context, AdConfig config, InitCallback callback) { loadSdk(context, config, callback); }

    public void loadSdk(Context context, AdConfig config, InitCallback callback) { startSdk(context, config, callback); }

    public void startSdk(Context context, AdConfig config, InitCallback callback) { loadAd(context, config, callback); }

    public void loadAd(Context context, AdConfig config, InitCallback callback) {
        init(context, config);
        if (callback != null) callback.onComplete(state != 2, "");
    }

    public void updateAdConfig(boolean directMode) {}

    public void showAd(Activity activity) {}

    protected void markSucceeded() { state = 1; }

    protected void markInitialized() { markSucceeded(); }

    protected void onInitSuccess() { markSucceeded(); }

    protected void onSdkStarted() { markSucceeded(); }

    protected void startAdSdk() { markSucceeded(); }

    public boolean isInitialized() { return state == 1; }

    protected void markFailed() { state = 2; }

    public boolean isReady() { return state == 1; }

    public boolean isBusy() { return false; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setPersonalRecommend(boolean b) { personalRecommend = b; }

    public void setPrivacyAgreed(boolean b) { privacyAgreed = b; }

    public boolean isSuccessCode(int code) { return code == 0; }

    public boolean isAcceptableCode(int code) { return isSuccessCode(code); }

    public boolean isSupported(int adMode) { return true; }

    public boolean isSpecialType(int adMode) { return false; }

    public boolean isValidAdType(int adType) { return true; }

    public boolean isSupportedAdType(int adType) { return isValidAdType(adType); }

    public boolean isSupportedFormat(int format) { return true; }

    public boolean needsPermission(int requestCode) { return false; }

    public void onActivityCreated(Activity activity) {}

    public void onActivityResume(Activity activity) {}
}
