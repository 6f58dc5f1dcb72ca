/*
 * Describes the app and device to the ad SDK through default methods, so an implementation
 * overrides only what it knows. Each default is a no-op or returns null, false, zero or a fixed
 * value, except getTimestampString, which reads the clock. Many members are aliases that forward
 * to a core member, so overriding the core member changes the alias as well: getChannel follows
 * getAppChannel, and getPhoneModel follows getDeviceModel.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import java.util.List;
import org.json.JSONObject;

/** What the ad SDK knows about the app and device (AdSdkInfoImpl is the app's implementation, found by ServiceLocator). */
public interface AdSdkInfo {
    default void init(Application application) {}

    default void initSdk(Context context, String json) {}

    default Application getApplication() { return null; }

    default Class<?> getAdPlatformClass() { return null; }

    default JSONObject getExtraConfig() { return null; }

    default List<String> getBlockedList() { return null; }

    default List<String> getSdkNames() { return null; }

    default String getAppChannel() { return null; }

    default String getAppId() { return null; }

    default String getCountryCode() { return null; }

    default String getCustomId() { return null; }

    default String getDeviceId() { return null; }

    default String getDeviceModel() { return null; }

    default String getOaid() { return null; }

    default String getOsVersion() { return null; }

    default String getProcessName() { return null; }

    default String getSdkVersionName() { return null; }

    default String getSerialNumber() { return null; }

    default String getSessionId() { return null; }

    default String getTrackingTag() { return null; }

    default String getUserId() { return null; }

    default String getTokenKey() { return null; }

    default String getSignKey() { return null; }

    default String getEnvironment() { return null; }

    default boolean isAgreedPrivacy() { return false; }

    /**
     * Without an override this stays true until isAgreedPrivacy returns true; isImeiRestricted
     * forwards here, so it follows the same consent value.
     */
    default boolean isPrivacyRestricted() { return !isAgreedPrivacy(); }

    default boolean isContextMissing() { return false; }

    default boolean isDebug() { return false; }

    /**
     * Defaults to true, as does isSwitchOn, so features and ads count as enabled unless an
     * implementation says otherwise.
     */
    default boolean isFeatureEnabled() { return true; }

    default boolean isOverseas() { return false; }

    default boolean isRooted() { return false; }

    default boolean isSwitchOn() { return true; }

    default boolean isTestMode() { return false; }

    /** the SDK's server mode (0: production) */
    default int getMode() { return 0; }

    default int getAppVersionCode() { return 0; }

    default int getNetworkType() { return 0; }

    default int getRetryCount() { return 0; }

    default int getSDKVersionCode() { return 0; }

    default int getStatusCode() { return 0; }

    default void logEvent(String name, JSONObject params) {}

    default void reportEvent(JSONObject event) {}

    /**
     * This overload goes to reportEvent, while report(String, JSONObject) and track go to
     * logEvent; overriding only one of the two core members leaves the other path a no-op.
     */
    default void report(JSONObject event) { reportEvent(event); }

    // under the names the device-info, stats and signing code call them
    default int getStatus() { return getStatusCode(); }

    default String getCachedDeviceId() { return getDeviceId(); }

    default String getUserIdOptional() { return getUserId(); }

    default String getConfiguredId() { return getCustomId(); }

    /**
     * Null unless getSignKey is overridden, since it only forwards to it.
     */
    default String getFallbackKey() { return getSignKey(); }

    default String getChannel() { return getAppChannel(); }

    default String getPhoneModel() { return getDeviceModel(); }

    default String getSDKVersionName() { return getSdkVersionName(); }

    default String getSdkName() { return null; }

    default String getBuildFlag() { return getEnvironment(); }

    default String getAppKey() { return null; }

    default String getMacAddress() { return null; }

    /**
     * Read fresh on each call as wall-clock milliseconds in decimal text, so two calls can differ.
     */
    default String getTimestampString() { return String.valueOf(System.currentTimeMillis()); }

    /**
     * Same value as isAgreedPrivacy, and the opposite of isPrivacyRestricted unless that member is
     * overridden on its own.
     */
    default boolean isPrivacyAccepted() { return isAgreedPrivacy(); }

    default boolean isImeiRestricted() { return isPrivacyRestricted(); }

    default boolean isAdEnabled() { return isSwitchOn(); }

    default void track(String name, JSONObject params) { logEvent(name, params); }

    default void report(String name, JSONObject params) { logEvent(name, params); }
}
