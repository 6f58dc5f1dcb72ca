package unnamed;

import android.app.Activity;
import com.yao.guang.base.log.LogConfigE;
import java.util.Arrays;
import java.util.List;

/**
 * The ad SDK's start-up configuration, built once by the app (PushManager2.createConfig) and read by the network
 * providers when they start: app ids and keys, the app's name and group, switches and log settings.
 */
public class AdConfig {
    private String appId, appName, appKey, appSecret, token, title, pageTag, extraTag, extraTags, channel, groupName, adTag;
    private String nativeUrl, bannerUrl, splashUrl, rewardUrl, imageUrl, reportUrl, trackUrl, sourceId, sources, allowCache;
    private String enableSkip, debugMode, hostActivity, appWebKey, appVersion, remark, subtitle, placement, secretKey, cacheKey;
    private boolean vip, enableLog, enableExpose, autoLoad, preload;
    private int priority, splashTimeout;
    private Class<? extends Activity> activityClass;
    private Runnable onClick;
    private LogConfigE[] logConfigs;
    private Object adListener;

    public static Builder builder() { return new Builder(); }

    public String getAppId() { return appId; }

    public String getConfiguredAppId() { return appId; }

    public String getCountdown() { return appId; }

    public String getAppName() { return appName; }

    public String groupName() { return groupName != null ? groupName : appName; }

    public String getGroupName() { return groupName(); }

    /** the debug switch the network SDKs take (their builders call it with this) */
    public boolean getAppKey() { return "debug".equals(debugMode); }

    public String getAppKeyValue() { return appKey; }

    public String getAppWebKey() { return appWebKey; }

    public String getSecretKey() { return secretKey != null ? secretKey : appSecret; }

    public String getCacheKey() { return cacheKey; }

    public String getNativeUrl() { return nativeUrl; }

    public String getBannerUrl() { return bannerUrl; }

    public String getAdRequest() { return splashUrl; }

    public String getAdExtras() { return rewardUrl; }

    public String getAdTracker() { return trackUrl; }

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getRemark() { return remark; }

    public String getPlacement() { return placement; }

    public String getPageTag() { return pageTag; }

    public String getExtraTag() { return extraTag; }

    public String getAppVersion() { return appVersion; }

    public String getHostActivity() { return hostActivity; }

    public String getSourceList() { return sources; }

    public List<String> getSources() { return sources == null || sources.isEmpty() ? null : Arrays.asList(sources.split(",")); }

    /** the app ids configured for a network when none was given directly */
    public List<String> getCandidateIds(String sourceKey) { return getSources(); }

    public List<String> getPagesByTag(String tag) { return getSources(); }

    public List<String> getFallbackKeys(String key) { return getSources(); }

    public boolean isVip() { return vip; }

    public boolean getEnableLog() { return enableLog; }

    public boolean isEnabled() { return autoLoad; }

    public boolean isPreload() { return preload; }

    public int getPriority() { return priority; }

    public LogConfigE[] getLogConfigs() { return logConfigs; }

    @SuppressWarnings("unchecked")
    public <T> T getAdListener() { return (T) adListener; }

    public Class<? extends Activity> getActivityClass() { return activityClass; }

    public Runnable getOnClick() { return onClick; }

    // ---- read by the SDK facade (AppContext) ----
    private String uid;

    public boolean isDebug() { return getAppKey(); }

    public String getChannel() { return extraTag; }

    /** the OAID is fetched at start-up */
    public boolean isOaidEnabled() { return true; }

    /** the remote config is read from the API server */
    public String getConfigUrl() { return AdConfigManager2.getBaseUrl(); }

    /** the app's id in the SDK's device record */
    public String getDefaultString() { return appId; }

    /** the SDK runs in its usual ad mode */
    public boolean isAltMode() { return false; }

    public String getPageUrl() { return pageTag; }

    /** 0: ads are not blocked by the config */
    public int getStatusFlag() { return 0; }

    public int getRuleType() { return priority; }

    /** every place logs with the log switch or debug mode on, else only messages without a place (Bootstrap) */
    public int getLogLevel() { return enableLog || isDebug() ? Integer.MAX_VALUE : -1; }

    /** 1: the test server (debug mode), 0: production */
    public int getEnvironment() { return isDebug() ? 1 : 0; }

    /** -1: no minimum log level set */
    public int getMinLogLevel() { return -1; }

    public boolean isDeviceInfoEnabled() { return true; }

    public String getCacheSetting() { return allowCache; }

    /** the storage permission is not asked for by the SDK */
    public boolean isPermissionEnabled() { return false; }

    /** the user id the app set (AppContext.setUid) */
    public String getConfigValue() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    /** starts every registered ad source */
    public AppContext.AdSettings getAdSettings() { return () -> AdSourceManager.getInstance().startAll(); }

    @Override
    public String toString() { return "AdConfig{appId=" + appId + ", appName=" + appName + ", channel=" + extraTag + "}"; }

    public static class Builder {
        private final AdConfig c = new AdConfig();

        public Builder countdown(String v) { c.appId = v; return this; }

        public Builder getBannerUrl(String v) { c.bannerUrl = v; return this; }

        public Builder token(String v) { c.token = v; return this; }

        public Builder isVip(boolean v) { c.vip = v; return this; }

        public Builder priority(int v) { c.priority = v; return this; }

        public Builder pageTag(String v) { c.pageTag = v; return this; }

        public Builder extraTag(String v) { c.extraTag = v; return this; }

        public Builder appName(String v) { c.appName = v; return this; }

        public Builder appKey(String v) { c.appKey = v; return this; }

        public Builder splashTimeout(int v) { c.splashTimeout = v; return this; }

        public Builder title(String v) { c.title = v; return this; }

        public Builder sources(String v) { c.sources = v; return this; }

        public Builder allowCache(String v) { c.allowCache = v; return this; }

        public Builder adGroup(String v) { c.groupName = v; return this; }

        public Builder enableLog(boolean v) { c.enableLog = v; return this; }

        public Builder autoLoad(boolean v) { c.autoLoad = v; return this; }

        public Builder activityClass(Class<? extends Activity> v) { c.activityClass = v; return this; }

        public Builder trackUrl(String v) { c.trackUrl = v; return this; }

        public Builder setOnClick(Runnable v) { c.onClick = v; return this; }

        public Builder enableExpose(boolean v) { c.enableExpose = v; return this; }

        public Builder getSplashUrl(String v) { c.splashUrl = v; return this; }

        public Builder getRewardUrl(String v) { c.rewardUrl = v; return this; }

        public Builder imageUrl(String v) { c.imageUrl = v; return this; }

        public Builder reportUrl(String v) { c.reportUrl = v; return this; }

        public Builder adTag(String v) { c.adTag = v; return this; }

        public Builder sourceId(String v) { c.sourceId = v; return this; }

        public Builder appSecret(String v) { c.appSecret = v; return this; }

        public Builder enableSkip(String v) { c.enableSkip = v; return this; }

        public Builder debugMode(String v) { c.debugMode = v; return this; }

        public Builder extraTags(String v) { c.extraTags = v; return this; }

        public Builder getHostActivity(String v) { c.hostActivity = v; return this; }

        public AdConfig build() { return c; }
    }
}
