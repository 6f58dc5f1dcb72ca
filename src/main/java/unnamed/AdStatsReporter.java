/*
 * Writes diagnostic log lines about ad loading, configuration and device state through AppLogger,
 * but only while AdConfigManager2 reports debug mode. Every static method follows one shape: it
 * records a start time, returns early outside debug mode, builds a message from
 * StringDecoder.decode pieces and its arguments, logs it at info or warn level, and finally prints
 * the elapsed time if it exceeds a fixed threshold. The only shared state is reportedIds, which
 * reportUniqueItem creates lazily and uses to log each id once. reportDeviceInfo also schedules
 * two delayed checks through ThreadUtil that run after it returns.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

public class AdStatsReporter {
    /**
     * Ids already logged by reportUniqueItem; null until that method's first debug-mode call, and
     * never cleared or shrunk by the code shown here.
     */
    public static HashSet<String> reportedIds;

    /**
     * Logs a warning only when the app is not in the foreground and privacy is restricted; any
     * other combination is logged at info level, so a foreground state is always info.
     */
    public static void reportAppState(boolean isForeground) {
        long s00 = System.currentTimeMillis();
        // Outside debug mode nothing is logged, and the elapsed-time check still runs before the
        // early return, as it does in every method below.
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            // The elapsed time is printed only when it exceeds this fixed threshold constant; the
            // same check closes each method.
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        if (!isForeground && AdConfigManager2.isPrivacyRestricted()) {
            AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Wraps the message between a decoded prefix and suffix; a null message is concatenated as the
     * text "null" and does not throw.
     */
    public static void reportMessage(String message) {
        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode(""));

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Logs the ad type, plus the loader's source tag only when both the loader and its loader info
     * are present.
     */
    public static void reportAdLoader(String type, AdLoader loader) {
        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        String str0 = StringDecoder.decode("") + type
                + StringDecoder.decode("");
        // getLoaderInfo is called twice, and the non-null check on the first call guards the
        // second; with a null loader or null info the message is only the type part.
        String str1 = loader != null && loader.<AdPositionParams>getLoaderInfo() != null
                ? str0 + StringDecoder.decode("") + loader.<AdPositionParams>getLoaderInfo().getSourceTag() : str0;

        AppLogger.info(StringDecoder.decode(""), str1);

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Both branches build the same message around status; only the log level differs, info on
     * success and warn on failure.
     */
    public static void reportStatus(String status, boolean isSuccessful) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }
        if (isSuccessful) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + status + StringDecoder.decode(""));
        } else {
            AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + status + StringDecoder.decode(""));
        }


        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Builds one line from the position id, the cached strategy id if any, the type, and a suffix
     * picked by which substring the type contains.
     */
    public static void reportPosition(String posId, String type) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        String str0 = StringDecoder.decode("") + posId + StringDecoder.decode("");

        // A null config means nothing is cached for posId; the strategy segment is then left out
        // entirely rather than shown as empty.
        PositionConfigBean config = PositionConfigCache.getPositionConfig(posId);
        if (config != null) {
            String stgId = config.getStgId();
            str0 = str0 + StringDecoder.decode("") + stgId;
        }

        str0 = str0 + StringDecoder.decode("") + type;
        // Tests run in order and only the first match adds its suffix, so a type matching several
        // tests gets just one; a type matching none gets no suffix. A null type throws here from
        // contains, even though the concatenation above accepts it.
        if (type.contains(StringDecoder.decode(""))) {
            str0 = str0 + StringDecoder.decode("");
        } else if (type.contains(StringDecoder.decode("")) || type.contains(StringDecoder.decode("")) || type.contains(StringDecoder.decode(""))) {
            str0 = str0 + StringDecoder.decode("");
        } else if (type.contains(StringDecoder.decode("")) || type.contains(StringDecoder.decode(""))) {
            str0 = str0 + StringDecoder.decode("");
        } else if (type.contains(StringDecoder.decode(""))) {
            str0 = str0 + StringDecoder.decode("");
        }
        AppLogger.info(StringDecoder.decode(""), str0);

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Logs an id and its display name the first time that id is seen in debug mode; later calls
     * with the same id log nothing.
     */
    public static void reportUniqueItem(AdRequestParams params) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        // Created on first use rather than at class load, so outside debug mode the set stays
        // null.
        if (reportedIds == null) {
            reportedIds = new HashSet<>();
        }

        // A null params logs nothing, but the set has still been created by the step above.
        if (params != null) {
            // HashSet accepts a null id, so a null id is also logged once and then treated as a
            // duplicate.
            if (reportedIds.contains(params.getId())) {
                long SPAN = System.currentTimeMillis() - s00;
                if (SPAN > 1747990480074L) {
                    System.out.println(SPAN + "");
                }
                return;
            }
            // The id is recorded before logging, so the duplicate check above holds for every
            // later call.
            reportedIds.add(params.getId());
            // A mediation mapping, when one exists for the id, supplies the name; otherwise the
            // name comes from params. For example, a mapped id logs mapItem.getName() and ignores
            // params.getName().
            AdVersion.MediationIdMap mapItem = AdVersion.getMapping(params.getId());
            String idInfomation;
            if (mapItem == null) {
                idInfomation = params.getName();
            } else {
                idInfomation = mapItem.getName();
            }
            String str0 = StringDecoder.decode("") + params.getId() + StringDecoder.decode("") + idInfomation;
            AppLogger.info(StringDecoder.decode(""), str0);
        }

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Logs a single fixed message with no arguments.
     */
    public static void reportTick() {
        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));


        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Same shape as reportMessage: the event text sits between a decoded prefix and suffix.
     */
    public static void reportEvent(String event) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + event + StringDecoder.decode(""));


        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * With a config present, the current AdConfigManager2.getAdConfig() value is appended through
     * string concatenation, which writes "null" for a null value; without one, a fixed warning is
     * logged.
     */
    public static void reportConfig(boolean hasConfig) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        if (hasConfig) {

            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("")
                    + AdConfigManager2.getAdConfig()
            );
        } else {
            AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }
    }

    /**
     * Two specific codes get an extra explanatory suffix after the message; any other code gets an
     * empty suffix.
     */
    public static void reportErrorCode(int errorCode, String errMsg) {
        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        String str0 = "";
        if (errorCode == 183002) {
            // The middle piece of this suffix is chosen by whether the test environment is active.
            str0 = StringDecoder.decode("")
                    + StringDecoder.decode(AdConfigManager2.isTestEnvironment() ? "" : "")
                    + StringDecoder.decode("");
        } else if (errorCode == 183004) {
            str0 = StringDecoder.decode("");
        }

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errMsg
                + str0);

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Inserts an action text after the error code for six specific codes; other codes add nothing
     * there.
     */
    public static void reportResult(int errorCode, String errMsg, boolean mandatoryNotFound, boolean isMandatory) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        String action = "";
        if (5 == errorCode) {
            action = StringDecoder.decode("");
        } else if (6 == errorCode) {
            action = StringDecoder.decode("");
        } else if (7 == errorCode) {
            action = StringDecoder.decode("");
        } else if (10 == errorCode) {
            action = StringDecoder.decode("");
        } else if (10029 == errorCode) {
            action = StringDecoder.decode("");
        } else if (10030 == errorCode) {
            action = StringDecoder.decode("");
        }
        // Level precedence: mandatoryNotFound wins and logs a warning even when isMandatory is
        // also true; otherwise isMandatory gives info, and the remaining case is a warning.
        if (mandatoryNotFound) {
            AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + errorCode + action + StringDecoder.decode("") + errMsg + StringDecoder.decode(""));
        } else if (isMandatory) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + errorCode + action + StringDecoder.decode("") + errMsg + StringDecoder.decode(""));

        } else {
            AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + errorCode + action + StringDecoder.decode("") + errMsg + StringDecoder.decode(""));
        }


        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Logs a series of lines describing the app configuration and device, then schedules two
     * checks that run after 5 seconds and 60 seconds.
     */
    public static void reportDeviceInfo(AdConfig appConfig) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }


        // A null config returns before any logging and before either delayed check is scheduled.
        if (appConfig == null) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));

        boolean useTestAppKey = AdConfigManager2.isTestEnvironment();
        // getAppKey returns a boolean here; the message joins pieces picked by the
        // test-environment flag and that boolean.
        String firstStr = StringDecoder.decode("") + StringDecoder.decode(useTestAppKey ? "" : "")
                + StringDecoder.decode(appConfig.getAppKey() ? "" : "");
        // Only test environment with getAppKey false logs at info; the other three combinations
        // warn with an added suffix. For example, test environment with getAppKey true warns.
        if (useTestAppKey && !appConfig.getAppKey()) {
            AppLogger.info(StringDecoder.decode(""), firstStr);
        } else {
            AppLogger.warn(StringDecoder.decode(""), firstStr + StringDecoder.decode(""));
        }
        String appName = appConfig.getAppName();
        // The decoded string's equals is called on appName, so a null appName does not throw here;
        // the comparison only decides whether an extra suffix is appended.
        String groupAndName = StringDecoder.decode("") + appConfig.groupName() + StringDecoder.decode("") + appName + (StringDecoder.decode("").equals(appName) ? "" : StringDecoder.decode(""));
        AppLogger.info(StringDecoder.decode(""), groupAndName);

        // Consent is reported as the inverse of the privacy restriction flag.
        boolean consentEnabled = !AdConfigManager2.isPrivacyRestricted();
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(consentEnabled ? "" : ""));

        // Device ids from two sources are compared; differing ids produce a warning showing both,
        // equal ids one info line. A null first id would throw from equals.
        String idInfomationA = AdConfigManager2.resolveDeviceId(AdConfigManager2.getContext());
        String idInfomationB = DeviceIdProvider.getDeviceId(AdConfigManager2.getContext());
        if (!idInfomationA.equals(idInfomationB)) {

            AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + idInfomationA + StringDecoder.decode("") + idInfomationB + StringDecoder.decode(""));

        } else {

            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + idInfomationA);
        }

        if (appConfig.getSources() != null) {
            StringBuilder normalBuf = new StringBuilder();
            // Each source is followed by the separator, so the list ends with a trailing
            // separator; an empty list logs only the prefix.
            for (String flag : appConfig.getSources()) {
                normalBuf.append(flag).append(StringDecoder.decode(""));
            }
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + normalBuf.toString());
        }


        // After 5000 ms, warns if FeatureGate.isReady(0) is false; debug mode is not checked again
        // inside the task.
        ThreadUtil.postDelayed(() -> {

            long s00_1 = System.currentTimeMillis();
            if (!FeatureGate.isReady(0)) {
                AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long RUNTIME_1 = System.currentTimeMillis() - s00_1;
            if (RUNTIME_1 > 1747990480074L) {
                System.out.println(RUNTIME_1 + "");
            }


        }, 5 * 1000L);

        // After 60000 ms, warns if the preload manager reports that preloading is not running.
        ThreadUtil.postDelayed(() -> {

            long s00_1 = System.currentTimeMillis();
            if (!PreloadManager.getInstance().isPreloadRunning()) {
                AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long RUNTIME_1 = System.currentTimeMillis() - s00_1;
            if (RUNTIME_1 > 1747990480074L) {
                System.out.println(RUNTIME_1 + "");
            }

        }, 60 * 1000L);

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * Logs the type, followed by the error's code and message only when an error is given.
     */
    public static void reportWithRecord(String type, AdError2 error) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }


        String str0 = StringDecoder.decode("") + type + StringDecoder.decode("") + (error != null ? StringDecoder.decode("") + error.getCode() + StringDecoder.decode("") + error.getMessage() : "");
        AppLogger.info(StringDecoder.decode(""), str0);

        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

    /**
     * The message line is logged only when msg is neither null nor empty, and the details line
     * only when details is non-null, so a call may log both, one or neither.
     */
    public static void reportDetail(DetailConfig details, String msg) {

        long s00 = System.currentTimeMillis();
        if (!AdConfigManager2.isDebugMode()) {
            long SPAN = System.currentTimeMillis() - s00;
            if (SPAN > 1747990480074L) {
                System.out.println(SPAN + "");
            }
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + msg);
        }
        if (details != null) {
            // Fields are read directly and concatenated, so null fields appear as "null".
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + details.id + StringDecoder.decode("") + details.name + StringDecoder.decode("") + details.type
                    + StringDecoder.decode("") + details.value);
        }


        long RUNTIME = System.currentTimeMillis() - s00;
        if (RUNTIME > 1747990480074L) {
            System.out.println(RUNTIME + "");
        }

    }

}
