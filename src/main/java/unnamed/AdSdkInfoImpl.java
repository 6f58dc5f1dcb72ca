/*
 * Answers queries about the host app, device, user and configuration by delegating each getter to
 * AdConfigManager2, PositionConfigCache, PrivacyPolicyManager, DebugConfig or AppHelper, and
 * forwards events to StatsReporter. The class declares no fields, so every answer is whatever
 * those helpers hold at call time. Calls that dereference AdConfigManager2.getInstance() without a
 * null check need that instance to exist; getSessionId and getSerialNumber guard against null, and
 * isContextMissing reports whether it exists. Every method wraps its work in the same timing
 * check, and isFeatureEnabled and getBlockedList both read the same cached AdBlockConfig.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Only init calls into BaseAdSdkInfo; the other overrides do their own work and call no base-class
 * methods.
 */
public class AdSdkInfoImpl extends BaseAdSdkInfo implements AdSdkInfo {


    @Override
    public void init(Application application) {
        // This constant and the two clock reads repeat in every method below; the elapsed
        // milliseconds are printed only when a call takes longer than this fixed value.
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Base initialisation runs between the two clock reads, so its duration is what the check
        // measures.
        super.init(application);

        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
    }

    @Override
    public String getUserId() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // A static call, so this getter needs no AdConfigManager2 instance.
        String computedValue = AdConfigManager2.getUserId();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public String getDeviceId() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Resolves the id from the context the manager holds; getSerialNumber instead reads the
        // instance method getDeviceId(), which is a separate source.
        String computedValue = AdConfigManager2.resolveDeviceId(AdConfigManager2.getContext());
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public int getSDKVersionCode() {

        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        // Fixed SDK version code that reads no config; the timing check here only measures the two
        // clock reads.
        return 31003;

    }

    @Override
    public String getOaid() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Dereferences getInstance() directly, so with no manager instance this throws
        // NullPointerException.
        String computedValue = AdConfigManager2.getInstance().getOaid();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public String getAppId() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        String computedValue = AdConfigManager2.getInstance().getAppId();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public int getAppVersionCode() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        Context appContext = AdConfigManager2.getContext();
        // In debug mode a positive override from DebugConfig takes priority over the installed
        // package's version code.
        if (isDebug()) {
            String debugVersionCodeStr = DebugConfig.getDebugVersionCode();
            // A non-numeric string makes Integer.parseInt throw NumberFormatException. For example
            // "205" returns 205, while "0" or "-3" falls through to the package lookup below.
            if (debugVersionCodeStr != null && Integer.parseInt(debugVersionCodeStr) > 0) {
                int debugVersionCode = Integer.parseInt(debugVersionCodeStr);
                long elapsedStartLatencyMsForDebug = System.currentTimeMillis() - startTimestamp;
                if (elapsedStartLatencyMsForDebug > resolvedTimeout) {
                    System.out.println(elapsedStartLatencyMsForDebug + "");
                }
                return debugVersionCode;
            }

        }

        // Reads the version code of this app's own package through the manager's context.
        int computedValue = AppHelper.getVersionCode(appContext,appContext.getPackageName());
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public String getAppChannel() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Unguarded like getOaid: a null manager instance throws here.
        String computedValue = AdConfigManager2.getInstance().getChannel();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public int getNetworkType() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Returns the manager's numeric network code as is; this class does no mapping of its
        // values.
        int computedValue = AdConfigManager2.getInstance().getNetworkTypeCode();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public JSONObject getExtraConfig() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        JSONObject computedValue = AdConfigManager2.getExtraConfigObject();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public boolean isAgreedPrivacy() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // The privacy flag from AdConfigManager2; isSwitchOn reads PrivacyPolicyManager instead,
        // so the two methods answer from different sources.
        boolean computedValue = AdConfigManager2.getInstance().isAgreed();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public String getSessionId() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Returns null instead of throwing when no AdConfigManager2 instance exists.
        String computedValue = AdConfigManager2.getInstance() != null ? AdConfigManager2.getInstance().getSessionId() : null;
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public boolean isDebug() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // This flag also decides whether getAppVersionCode consults the debug override.
        boolean computedValue = AdConfigManager2.isDebugMode();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public void reportEvent(JSONObject jsonObject) {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // The event name is a decoded constant, and primary and secondary are two fields read from
        // the JSON with optString, which gives an empty string for an absent key instead of
        // throwing. A null jsonObject throws NullPointerException at the first optString.
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.name = StringDecoder.decode("");
        String tracker = jsonObject.optString(StringDecoder.decode(""));
        String metricName = jsonObject.optString(StringDecoder.decode(""));
        reportEvent.primary = tracker;
        reportEvent.secondary = metricName;
        // Sent only once all three fields are set, so the reporter receives a complete event.
        StatsReporter.reportObject(reportEvent);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
    }

    @Override
    public String getSdkVersionName() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        String computedValue = AdConfigManager2.getSdkVersion();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public String getCustomId() {

        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // A decoded constant; nothing is looked up.
        String computedValue = StringDecoder.decode("");
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public void initSdk(Context context,String json) {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Startup is handed the raw JSON string as is; this method does no parsing and catches
        // nothing.
        LaunchHelper.launchFromJson(context,json);

        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }

    }

    @Override
    public Class<? extends AdPlatform> getAdPlatformClass() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        Class computedValue = AdConfigManager2.getInstance().getAdPlatformClass();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }


    /**
     * Builds a log string: a decoded prefix, then each item followed by a decoded separator, then
     * a decoded suffix. A null or empty list gives only prefix plus suffix, and a null item shows
     * as "null" through StringBuilder.append(Object). For [a, b] the order is prefix, a,
     * separator, b, separator, suffix, so a separator also follows the last item.
     */
    private String joinList(List<?> list) {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                builder.append(item);
                builder.append(StringDecoder.decode(""));
            }
        }
        builder.append(StringDecoder.decode(""));
        String result = builder.toString();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return result;
    }

    @Override
    public void logEvent(String s, JSONObject jsonObject) {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Passes the name and JSON straight to StatsReporter without reading either.
        StatsReporter.reportPairSimple(s, jsonObject);

        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
    }

    @Override
    public String getTrackingTag() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();

        // Always the empty string.
        String computedValue = "";
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public boolean isFeatureEnabled() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        boolean computedValue = false;
        // A null result means no block config is cached, which leaves the feature off.
        AdBlockConfig payload = PositionConfigCache.readAdBlockConfig();
        if (payload == null) {
            AppLogger.debug(null, StringDecoder.decode(""));
        } else {
            // Picks one of two decoded labels by whether status equals 1 and appends it to the
            // debug line.
            String callStatus = StringDecoder.decode(payload.status == 1 ? "" : "");
            AppLogger.debug(null, StringDecoder.decode("") + callStatus);
        }

        if (payload != null) {
            // Enabled only when status is exactly 1; status 0 or 2 returns false, as does a
            // missing payload.
            if (payload.status == 1) {
                computedValue = true;
            }
        }
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public String getCountryCode() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        String computedValue = AdConfigManager2.getInstance().getCountry();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public String getDeviceModel() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        String computedValue = AdConfigManager2.getDeviceModelName();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public String getSerialNumber() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Null-guarded like getSessionId: returns null with no manager instance, otherwise the
        // instance's device id, not the static resolveDeviceId result that getDeviceId returns.
        String computedValue = AdConfigManager2.getInstance() != null ? AdConfigManager2.getInstance().getDeviceId() : null;
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public String getOsVersion() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        String computedValue = AdConfigManager2.getOsVersionName();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public boolean isRooted() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        boolean computedValue = AdConfigManager2.isRootedFlag();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public boolean isContextMissing() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // True exactly when getInstance() returns null, so callers can check this before using the
        // getters that dereference the instance.
        boolean computedValue = AdConfigManager2.getInstance() == null;
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public boolean isSwitchOn() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        // Privacy state from PrivacyPolicyManager, not the AdConfigManager2 flag that
        // isAgreedPrivacy returns.
        boolean computedValue = PrivacyPolicyManager.getInstance().getAgreed();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public List<String> getBlockedList() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        AdBlockConfig payload = null;
        List<String> computedValue = null;
        // Same cached config as isFeatureEnabled. The result is null when nothing is cached,
        // otherwise the config's blockedList field, which may itself be null or empty.
        payload = PositionConfigCache.readAdBlockConfig();
        if (payload == null) {
            AppLogger.debug(null, StringDecoder.decode(""));
        } else {
            computedValue = payload.blockedList;
            // Logs only when the list has at least one entry, so joinList is never called for an
            // empty list here.
            if (computedValue != null && computedValue.size() > 0) {
                AppLogger.debug(null, StringDecoder.decode("") + joinList(computedValue));
            }
        }
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public boolean isTestMode() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        boolean computedValue = AdConfigManager2.isTestEnvironment();

        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public boolean isOverseas() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        boolean computedValue = AdConfigManager2.isOverseasRegion();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }

    @Override
    public int getRetryCount() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();
        int computedValue = AdConfigManager2.getRetryCount();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;
    }

    @Override
    public String getProcessName() {
        long resolvedTimeout = 1747990480111L;
        long startTimestamp = System.currentTimeMillis();

        // An unguarded getInstance() call, so a missing manager throws NullPointerException.
        String computedValue = AdConfigManager2.getInstance().getProcessName();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > resolvedTimeout) {
            System.out.println(elapsedStartLatencyMs + "");
        }
        return computedValue;

    }
}
