/*
 * Builds analytics events about ad positions and ad records and hands them to a cache uploader.
 * Each public report method fills a JSONObject from AdPositionParams or StatsRecord getters, often
 * through the shared helpers putBaseFields, putDeviceFields, putCommonExtras, putAdFields and
 * appendExtras. It then calls sendAsync or sendSimple on the singleton. Both paths go through
 * runOnMainThread and buildPayload, which merges the event into a copy of the device and app map
 * built once when the singleton is created. sendAsync also dispatches two specific keys to
 * EventDispatcher on a serial executor. reportStatus is the one method that filters events: it
 * uses the ERROR_MESSAGES table and, in debug mode, logs the events it drops.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.blankj.utilcode.util.JsonUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    /**
     * Log tag that reportStatus and buildPayload pass to AppLogger for their formatted JSON debug
     * output. It is public and not final, so any class can reassign it before logging happens.
     */
    public static String TAG = StringCodec.decode("");

    // Error codes whose reports may be skipped, mapped to the matching messages
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();

    // Device and app info shared by every payload
    private final Map<String, Object> baseParams = buildDeviceInfo();

    static {
        // Each entry maps a status code to a message rule read by isErrorIgnored. An empty value
        // matches every message for that code. A value containing the list separator is split and
        // matched element by element. Any other value must equal the message exactly. Codes absent
        // from this map never match.
        ERROR_MESSAGES.put(310001, StringCodec.decode(""));
        ERROR_MESSAGES.put(
                40021,
                StringCodec.decode(
                        "")
        );
        ERROR_MESSAGES.put(40006, StringCodec.decode(""));
        ERROR_MESSAGES.put(40004, StringCodec.decode(""));
        ERROR_MESSAGES.put(40003, StringCodec.decode(""));
        ERROR_MESSAGES.put(
                20001,
                StringCodec.decode(
                        "")
        );
        ERROR_MESSAGES.put(6000, StringCodec.decode(""));
        ERROR_MESSAGES.put(5004, StringCodec.decode(""));
        ERROR_MESSAGES.put(200, "");
    }

    /**
     * 单例持有类
     */
    public static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the single instance is
         * created lazily and once per class loader. Creating it runs the baseParams initializer,
         * buildDeviceInfo. That method reads AdConfigManager2.getContext() outside any try block,
         * so a usable context must exist before the first report. Otherwise class initialisation
         * fails.
         */
        private static final StatsReporter INSTANCE = new StatsReporter();

        /**
         * Private so the holder only serves as a lazy container and is never instantiated.
         */
        private SingletonHolder() {
        }

        public static StatsReporter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private so the holder's INSTANCE is the only object. The field initializer for baseParams
     * runs here, capturing device, screen and app version data a single time. Later rotation or
     * app updates are not reflected in it.
     */
    private StatsReporter() {
    }

    /**
     * 获取单例实例
     *
     * @return StatsReporter 单例实例
     */
    public static StatsReporter getInstance() {
        // Delegates to the holder so that the first access triggers construction. Every report
        // method reaches the uploader through this call.
        return SingletonHolder.getInstance();
    }

    /**
     * 发送报告（带公共参数，附加缓存与事件派发）
     *
     * @param key  报告key
     * @param data 报告数据
     */
    public void sendAsync(final String key, final JSONObject data) {
        // Queues the work with runOnMainThread. When that work runs, sendJson merges the caller's
        // object with the base parameters, uploads it, and for two specific keys also dispatches
        // it. The caller's JSONObject is read on another thread when the call comes from the main
        // thread, so it should not be changed after being passed in.
        runOnMainThread(() -> sendJson(data, key));
    }

    /**
     * Returns whatever IdGenerator.generateUniqueId produces, the same source that createSessionId
     * uses.
     */
    public static String getSdkVersion() {
        return IdGenerator.generateUniqueId();
    }

    /**
     * Reports one StatsRecord through sendSimple, so this event is never passed to
     * EventDispatcher. A show mode of 2 is treated as bidding, and bidding records carry fewer
     * fields. Tracing two cases: show mode 1 with status 4 gets the source name and the full rate,
     * unit, weight, extra and request-time block. Show mode 2 with status 4 gets only the common
     * ad fields, key, description and status.
     */
    public static void reportAdRequest(final StatsRecord adData) {
        runOnMainThread(() -> {
            JSONObject json = new JSONObject();
            try {
                int adStatus = adData.getStatus();
                // Read once and reused by both conditions below, so the source name and the rate
                // block are gated on the same value.
                final boolean isBidding = adData.getShowMode() == 2;
                putAdFields(adData, json);
                json.put(StringCodec.decode(""),
                        adData.getKey());
                if (!isBidding) {
                    json.put(StringCodec.decode(""),
                            adData.getSourceName());
                }
                // Only statuses 2 and 4 carry rate, weight and timing details, and never for
                // bidding records. Other statuses such as 1 or 3 skip the whole block even in
                // non-bidding mode.
                if (!isBidding
                        && (adStatus == 2
                        || adStatus == 4)) {
                    // formatRate is given the record's own rate key, so how the rate is formatted
                    // is up to StatsRecord.
                    json.put(StringCodec.decode(""),
                            adData.formatRate(adData.getRateKey()));
                    // Unit id and extra are added only when non-empty, so consumers must accept
                    // the key being absent rather than an empty string.
                    if (!TextUtils.isEmpty(adData.getUnitId())) {
                        json.put(StringCodec.decode(""),
                                adData.getUnitId());
                    }
                    json.put(StringCodec.decode(""),
                            adData.getWeight());
                    if (!TextUtils.isEmpty(adData.getExtra())) {
                        json.put(StringCodec.decode(""),
                                adData.getExtra());
                    }
                    json.put(StringCodec.decode(""),
                            adData.getRequestTime());
                }

                if (!TextUtils.isEmpty(adData.getDesc())) {
                    json.put(StringCodec.decode(""),
                            adData.getDesc());
                }
                json.put(StringCodec.decode(""),
                        adStatus);
            } catch (JSONException e) {
                // A JSONException only stops filling fields. sendSimple sits outside the try
                // block, so a partially filled object is still reported.
                e.printStackTrace();
            }
            // Calls getInstance instead of using this, because the lambda runs inside a static
            // method.
            StatsReporter.getInstance().sendSimple(
                    StringCodec.decode(""),
                    json);
        });
    }

    /**
     * Reports an ad position together with an error's code and message. A null position is
     * rejected on the caller's thread before any hand-off. The error is dereferenced without a
     * check inside the task, so it must be non-null.
     */
    public static void reportWithExtra(
            final AdPositionParams adPositionParams, final AdError2 error) {
        if (adPositionParams == null) return;
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        // putBaseFields writes the shared device and position fields first, so the
                        // error fields written after it replace any key with the same name.
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                error.getCode());
                        json.put(StringCodec.decode(""),
                                error.getMessage());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getHeadline());
                        // The position's extra payload is merged after the error fields. sendAsync
                        // is inside the try block, so a JSONException here means nothing is
                        // reported.
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""),
                                json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Reports four caller-supplied strings under fixed keys through sendSimple. With org.json,
     * putting a null value removes the key, so a null argument simply leaves that key out of the
     * event.
     */
    public static void reportStrings(
            final String algNameAlt5,
            final String algNameAlt3,
            final String algNameAlt4,
            final String algSource) {
        runOnMainThread(
                () -> {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringCodec.decode(""),
                                algNameAlt5);
                        obj.put(StringCodec.decode(""),
                                algNameAlt3);
                        obj.put(StringCodec.decode(""),
                                algNameAlt4);
                        obj.put(StringCodec.decode(""), algSource);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent even after a JSONException, because the send is outside the try block.
                    StatsReporter.getInstance().sendSimple(
                            StringCodec.decode(""),
                            obj);
                });
    }

    /**
     * @param adPositionParams 广告位参数对象，包含所有相关信息
     * @see AdPositionParams
     */
    public static void reportSimpleEvent(
            final AdPositionParams adPositionParams) {
        // The null check happens inside the task, after the thread hand-off, unlike most other
        // position reports that return before calling runOnMainThread. The effect for a null
        // position is the same: nothing is sent.
        runOnMainThread(
                () -> {
                    if (adPositionParams == null) {
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getOwner());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getTitle());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        // Summary and extra data are optional objects. They are written only when
                        // present, while code2 and scene are always written.
                        if (adPositionParams.getSummary2() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getSummary2());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCode2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getScene());
                        if (adPositionParams.getExtraData() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getExtraData());
                        }
                        // Sent only if every put succeeded, because the send is inside the try
                        // block.
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""),
                                json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 跟踪包含错误码和消息的事件
     *
     * @param adPositionParams 广告位参数对象，包含所有相关信息
     * @param errorMessage     错误消息描述
     * @param errorCode        错误码
     * @param attributeValue   额外的属性值
     * @see AdPositionParams
     */
    public static void reportCode(
            final AdPositionParams adPositionParams,
            final String errorMessage,
            final int errorCode,
            final String attributeValue) {
        // Forwards to reportFull with no tag. The arguments are reordered into reportFull's
        // (message, code, source, tag) signature, so attributeValue becomes reportFull's source
        // parameter.
        reportFull(adPositionParams, errorMessage, errorCode, attributeValue, null);
    }

    /**
     * 跟踪广告状态事件
     *
     * @param adPositionParams 广告位参数对象，包含所有相关信息
     * @param status           广告状态码
     * @param adId             广告ID
     */
    public static void reportStatus(
            final AdPositionParams adPositionParams,
            final int status,
            final String adId) {
        // Checked before the hand-off, so a null position never queues a task.
        if (adPositionParams == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    // Inactive positions are never uploaded. Their fields go only to the debug
                    // log, wrapped in an outer object, and the task returns.
                    if (!adPositionParams.isActive()) {
                        // Inactive positions are only logged in debug builds
                        if (AdConfigManager2.isDebugMode()) {
                            try {
                                JSONObject json = new JSONObject();
                                putBaseFields(adPositionParams, json);
                                json.put(StringCodec.decode(""), status);
                                json.put(StringCodec.decode(""), adId);
                                json.put(StringCodec.decode(""), adPositionParams.getSource());
                                json.put(StringCodec.decode(""), adPositionParams.getCategory());
                                json.put(StringCodec.decode(""), adPositionParams.getFlagged());
                                // Kind and remaining time are included only when positive. Zero or
                                // negative values are treated as not set.
                                if (adPositionParams.getKind() > 0) {
                                    json.put(StringCodec.decode(""), adPositionParams.getKind());
                                }
                                if (adPositionParams.getRemainingMillis() > 0) {
                                    json.put(StringCodec.decode(""), adPositionParams.getRemainingMillis());
                                }
                                // The debug output wraps the event under one key next to a fixed
                                // marker value. JsonUtils.formatJson then pretty-prints it. None
                                // of this is uploaded.
                                JSONObject dataObj = new JSONObject();
                                dataObj.put(StringCodec.decode(""), StringCodec.decode(""));
                                dataObj.put(StringCodec.decode(""), json);
                                AppLogger.debug(
                                        TAG, JsonUtils.formatJson(dataObj.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    // Only positions whose alias equals one of two configured values go through
                    // the error-code gate. Positions with any other alias fall straight through to
                    // the full report below.
                    if (adPositionParams.getAlias().equals(StringCodec.decode(""))
                            || adPositionParams.getAlias().equals(StringCodec.decode(""))) {
                        // When label3 differs from the configured value, status and adId are
                        // checked against ERROR_MESSAGES, with status used as the code and adId as
                        // the message. Example: status 40006 with an adId equal to that code's
                        // configured message counts as matched and is reported. An unlisted status
                        // such as 12345 does not match, so it is only logged in debug mode and the
                        // task returns.
                        if (!StringCodec.decode("").equals(adPositionParams.getLabel3())) {
                            // Errors not in the ignore list are only logged in debug builds
                            if (!isErrorIgnored(status, adId)) {
                                if (AdConfigManager2.isDebugMode()) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        putBaseFields(adPositionParams, json);
                                        json.put(StringCodec.decode(""), status);
                                        json.put(StringCodec.decode(""), adId);
                                        json.put(StringCodec.decode(""), adPositionParams.getSource());
                                        json.put(StringCodec.decode(""), adPositionParams.getCategory());
                                        json.put(StringCodec.decode(""), adPositionParams.getFlagged());
                                        if (adPositionParams.getKind() > 0) {
                                            json.put(StringCodec.decode(""), adPositionParams.getKind());
                                        }
                                        if (adPositionParams.getRemainingMillis() > 0) {
                                            json.put(StringCodec.decode(""), adPositionParams.getRemainingMillis());
                                        }
                                        JSONObject dataObj = new JSONObject();
                                        dataObj.put(StringCodec.decode(""), StringCodec.decode(""));
                                        dataObj.put(StringCodec.decode(""), json);
                                        AppLogger.debug(
                                                TAG, JsonUtils.formatJson(dataObj.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return;
                            }
                        } else {
                            // When label3 equals the configured value, the error-code gate is
                            // skipped. Only an info line is logged, and the event is still
                            // reported below.
                            AppLogger.info(
                                    TAG, StringCodec.decode(""));
                        }
                    }
                    // The full report repeats the debug fields and adds the deadline and alt text
                    // when present. putCommonExtras is called with false here, so it does not
                    // write the extra field it writes for other callers.
                    JSONObject detailedJson = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, detailedJson);
                        detailedJson.put(StringCodec.decode(""), status);
                        detailedJson.put(StringCodec.decode(""), adId);
                        detailedJson.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        detailedJson.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        detailedJson.put(StringCodec.decode(""),
                                adPositionParams.getFlagged());
                        if (adPositionParams.getKind() > 0) {
                            detailedJson.put(StringCodec.decode(""),
                                    adPositionParams.getKind());
                        }
                        if (adPositionParams.getRemainingMillis() > 0) {
                            detailedJson.put(StringCodec.decode(""),
                                    adPositionParams.getRemainingMillis());
                        }
                        if (adPositionParams.getDeadline() != null) {
                            detailedJson.put(StringCodec.decode(""),
                                    adPositionParams.getDeadline());
                        }
                        if (!TextUtils.isEmpty(adPositionParams.getAltText())) {
                            detailedJson.put(StringCodec.decode(""),
                                    adPositionParams.getAltText());
                        }

                        // Common extras come before the position's payload. The payload is merged
                        // last, after every other field.
                        putCommonExtras(detailedJson, adPositionParams, false);
                        appendExtras(detailedJson, adPositionParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent even if a put threw, because the send is outside the try block. The
                    // uploaded object may then be partial.
                    StatsReporter.getInstance().sendAsync(
                            StringCodec.decode(""),
                            detailedJson);
                });
    }


    /**
     * @param adPositionParams 广告位参数对象，包含所有相关信息
     * @param pollingId1       轮询ID 1
     * @param pollingId2       轮询ID 2
     * @param pollingId3       轮询ID 3
     */
    public static void reportTiming(
            final AdPositionParams adPositionParams,
            final long pollingId1,
            final long pollingId2,
            final long pollingId3) {
        // Reports the timing of a request together with the three caller-supplied long values.
        // There is no null check, so the position must be non-null or the task throws. The report
        // starts from putDeviceFields, not putBaseFields, and then adds its own much longer field
        // list.
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putDeviceFields(adPositionParams, json);
                        // Passing true makes putCommonExtras also write its algorithm-name field
                        // for this report.
                        putCommonExtras(json, adPositionParams, true);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getVersion2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getPriority());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getTag());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getKind());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSubtitle());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getWeight());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getAlias());
                        int mode = adPositionParams.getMode();
                        json.put(StringCodec.decode(""),
                                mode);
                        // Mode 0 forces both dependent fields to 0. Any other mode reports the
                        // position's category3 and checked values. Example: mode 0 sends 0 and 0.
                        // Mode 1 sends whatever getCategory3 and getChecked return.
                        if (mode == 0) {
                            json.put(StringCodec.decode(""), 0);

                            json.put(StringCodec.decode(""),
                                    0);
                        } else {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getCategory3());
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getChecked());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getOwner());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getTitle());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getLabel3());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCount3());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getStartMillis());
                        json.put(StringCodec.decode(""), pollingId1);
                        json.put(StringCodec.decode(""), pollingId2);
                        json.put(StringCodec.decode(""), pollingId3);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getPagePath());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getAlgLevelFlag2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getPath());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getLayer());
                        // 仅在 ecpmScale 非默认值时上报
                        if (adPositionParams.getLimit() != -1.0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getLimit());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSignature());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getExtra());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getProvider());
                        // 仅在 elapsedUptime 非默认值时上报
                        if (adPositionParams.getElapsedUptime() != -1.0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getElapsedUptime());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getStrategyName());
                        // Only a positive wait time is reported.
                        if (adPositionParams.getWaitMillis() > 0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getWaitMillis());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getLabel3());
                        if (!TextUtils.isEmpty(adPositionParams.getAuthor())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getAuthor());
                        }
                        // Lists are written only when non-null and non-empty. An empty list
                        // produces no key at all.
                        if (adPositionParams.getEntries() != null
                                && adPositionParams.getEntries().size() > 0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getEntries());
                        }
                        if (adPositionParams.getItems() != null
                                && adPositionParams.getItems().size() > 0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getItems());
                        }
                        if (!TextUtils.isEmpty(adPositionParams.getText())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getText());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getLabel2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getStatus());
                        if (!TextUtils.isEmpty(String.valueOf(adPositionParams.getRate()))) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getRate());
                        }
                        if (!TextUtils.isEmpty(adPositionParams.getSuffix())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getSuffix());
                        }
                        if (adPositionParams.getBidInfo() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getBidInfo());
                        }
                        if (adPositionParams.getDeadline() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getDeadline());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        if (adPositionParams.getBidInfo() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getBidInfo());
                        }
                        // The bid type comes from the AdPositionManager singleton, not from the
                        // position, so it reflects global state at the moment the task runs.
                        json.put(StringCodec.decode(""),
                                AdPositionManager.getInstance().getBidType());
                        putOptionalExtras(json, adPositionParams);
                        appendExtras(json, adPositionParams);
                        // The send is inside the try block. Any JSONException while filling this
                        // long list drops the whole timing report.
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""),
                                json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 根据错误码判断是否应该忽略该错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     * @return 是否忽略错误
     */
    private static boolean isErrorIgnored(int errorCode, String errorMsg) {
        // Decides whether a code and message pair matches ERROR_MESSAGES. In reportStatus, a match
        // is what lets an event through. Codes that are not listed return false immediately.
        if (!ERROR_MESSAGES.containsKey(errorCode)) {
            return false;
        }

        // Only reached for listed codes. The extra null check below guards against a key that maps
        // to a null value.
        String configMsg = ERROR_MESSAGES.get(errorCode);
        if (TextUtils.isEmpty(configMsg)) {
            // 空字符串表示忽略所有该错误码的消息
            return true;
        } else if (configMsg != null) {
            // 检查错误消息是否在配置的消息列表中
            if (configMsg.contains(StringCodec.decode(""))) {
                // A value containing the separator is treated as a list of messages, and the
                // message must equal one element exactly.
                return isMessageInList(configMsg, errorMsg);
            } else {
                // A single configured message must match exactly and case-sensitively. A null
                // errorMsg never equals a non-null configMsg.
                return configMsg.equals(errorMsg);
            }
        }

        return false;
    }

    /**
     * 检查消息是否在分隔的列表中
     *
     * @param errorMsgList 分隔的消息列表
     * @param errorMsg     错误消息
     * @return 是否在列表中
     */
    private static boolean isMessageInList(String errorMsgList, String errorMsg) {
        // String.split treats its argument as a regular expression and drops trailing empty
        // elements. Each element is compared with equals, so whitespace around an element is
        // significant and a null errorMsg matches nothing.
        String[] errorMsgs = errorMsgList.split(StringCodec.decode(""));
        for (String msg : errorMsgs) {
            if (msg.equals(errorMsg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 构建设备和应用信息
     */
    private Map<String, Object> buildDeviceInfo() {
        // Fills the immutable map that is copied into every payload. Several values are written
        // under two keys each: system version, manufacturer, model and app version name. The map
        // is built once, from the singleton's field initializer.
        Map<String, Object> map = new HashMap<>();

        map.put(
                StringCodec.decode(""),
                StringCodec.decode(""));
        map.put(StringCodec.decode(""),
                StringCodec.decode(""));

        // 系统版本
        final String systemVersion = Build.VERSION.RELEASE;
        // A null Build.VERSION.RELEASE is replaced by a fixed fallback, so both keys always hold a
        // value.
        map.put(
                StringCodec.decode(""),
                systemVersion != null
                        ? systemVersion
                        : StringCodec.decode(""));
        map.put(
                StringCodec.decode(""),
                systemVersion != null
                        ? systemVersion
                        : StringCodec.decode(""));

        map.put(StringCodec.decode(""),
                DeviceInfoUtils.getManufacturer());
        map.put(StringCodec.decode(""),
                DeviceInfoUtils.getManufacturer());
        map.put(StringCodec.decode(""),
                Build.BRAND);

        // 设备型号
        final String deviceModel = Build.MODEL;
        // An empty or null model gets a fixed placeholder under both keys. Otherwise the model is
        // trimmed before it is stored.
        if (TextUtils.isEmpty(deviceModel)) {
            map.put(StringCodec.decode(""),
                    StringCodec.decode(""));
            map.put(StringCodec.decode(""),
                    StringCodec.decode(""));
        } else {
            map.put(
                    StringCodec.decode(""),
                    deviceModel.trim());
            map.put(StringCodec.decode(""),
                    deviceModel.trim());
        }

        // 应用版本信息
        try {
            // Looks up this app's own package with flags 0. Any exception leaves all three version
            // keys absent, because the catch below does nothing.
            PackageInfo packageInfo =
                    AdConfigManager2.getContext()
                            .getPackageManager()
                            .getPackageInfo(
                                    AdConfigManager2.getContext()
                                            .getPackageName(),
                                    0);
            map.put(
                    StringCodec.decode(""),
                    packageInfo.versionName);
            // versionCode is the int field of PackageInfo, written alongside versionName.
            map.put(
                    StringCodec.decode(""),
                    packageInfo.versionCode);
            map.put(
                    StringCodec.decode(""),
                    packageInfo.versionName);
        } catch (Exception e) {
            // 忽略版本信息获取异常
        }

        // 屏幕尺寸信息
        DisplayMetrics metrics =
                AdConfigManager2.getContext().getResources().getDisplayMetrics();
        // DisplayMetrics sizes are the starting values. They can exclude system decorations, which
        // is why they are replaced by the real display size when the API level allows it.
        int sWidth = metrics.widthPixels;
        int sHeight = metrics.heightPixels;

        try {
            // The window service is looked up by name and cast. If the lookup returns null or
            // throws, the exception is caught and the fallback below writes the plain sizes.
            WindowManager windowManager =
                    (WindowManager)
                            AdConfigManager2.getContext()
                                    .getSystemService(StringCodec.decode(""));

            Display display = windowManager.getDefaultDisplay();
            // Rotation is read so that DeviceInfoUtils can choose between width and height for
            // each orientation-dependent key.
            int rotation = display.getRotation();

            // Android 4.2+ 可以获取真实分辨率
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                sWidth = realSize.x;
                sHeight = realSize.y;
            }

            // 根据屏幕旋转状态调整尺寸
            map.put(StringCodec.decode(""),
                    DeviceInfoUtils.pickUnlessMode(rotation, sWidth, sHeight));
            map.put(StringCodec.decode(""),
                    DeviceInfoUtils.pickByMode(rotation, sWidth, sHeight));
            map.put(StringCodec.decode(""),
                    DeviceInfoUtils.pickUnlessMode(rotation, sWidth, sHeight));
            map.put(StringCodec.decode(""),
                    DeviceInfoUtils.pickByMode(rotation, sWidth, sHeight));
        } catch (Exception e) {
            // 如果动态获取失败，使用默认值
            map.put(StringCodec.decode(""), sWidth);
            map.put(StringCodec.decode(""), sHeight);
            map.put(StringCodec.decode(""), sWidth);
            map.put(StringCodec.decode(""), sHeight);
        }
        // The channel is read once, so a change made later through AdConfigManager2 does not reach
        // payloads.
        map.put(
                StringCodec.decode(""),
                AdConfigManager2.getChannel());
        map.put(
                StringCodec.decode(""),
                31003);
        map.put(
                StringCodec.decode(""),
                StringCodec.decode(""));
        map.put(StringCodec.decode(""),
                StringCodec.decode(""));
        map.put(StringCodec.decode(""),
                StringCodec.decode(""));

        // Read-only so that no report can change the shared base data. buildPayload copies it into
        // a fresh JSONObject for every event.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Adds author, entries and items, each only when non-empty. It throws JSONException to the
     * caller instead of catching it, unlike putBaseFields and putDeviceFields.
     */
    private static void putOptionalExtras(JSONObject json, AdPositionParams adPositionParams)
            throws JSONException {
        if (!TextUtils.isEmpty(adPositionParams.getAuthor())) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getAuthor());
        }
        if (adPositionParams.getEntries() != null && adPositionParams.getEntries().size() > 0) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getEntries());
        }
        if (adPositionParams.getItems() != null && adPositionParams.getItems().size() > 0) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getItems());
        }
    }

    /**
     * Sends the base fields plus the position payload under a fixed key. There is no try block
     * because neither helper throws a checked exception. reportLocal, reportCommon and reportPlain
     * follow the same pattern and differ only in the key.
     */
    public static void reportEvent(AdPositionParams adInfo) {
        if (adInfo == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    putBaseFields(adInfo, json);
                    appendExtras(json, adInfo);


                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    /**
     * Base fields plus owner, title, source, category and body. All are written unconditionally,
     * so null getters just drop their keys.
     */
    public static void reportEventDetailed(AdPositionParams adInfo) {
        if (adInfo == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adInfo, json);

                        json.put(StringCodec.decode(""), adInfo.getOwner());
                        json.put(StringCodec.decode(""), adInfo.getTitle());
                        json.put(StringCodec.decode(""),
                                adInfo.getSource());
                        json.put(StringCodec.decode(""), adInfo.getCategory());
                        json.put(StringCodec.decode(""),
                                adInfo.getBody());
                        appendExtras(json, adInfo);
                        StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Reports load details of a StatsRecord through sendSimple. Cost time is included only when
     * positive, and a count of zero or less is replaced by -1. Example: count 0 sends -1, and
     * count 3 sends 3.
     */
    public static void reportAdDetail(final StatsRecord adData) {
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putAdFields(adData, json);
                        json.put(StringCodec.decode(""),
                                adData.getExtra2());
                        json.put(StringCodec.decode(""),
                                adData.getLoadMode());
                        json.put(StringCodec.decode(""),
                                adData.getCacheFlag());
                        json.put(StringCodec.decode(""),
                                adData.getFillTime());

                        long costTime = adData.getElapsed();
                        if (costTime > 0) {
                            json.put(StringCodec.decode(""), costTime);
                        }
                        json.put(StringCodec.decode(""),
                                adData.getCreatedAt());
                        json.put(StringCodec.decode(""),
                                adData.getBatchId());
                        // The rate is formatted from the record's rate type, unlike
                        // reportAdRequest, which formats it from the rate key.
                        final int type = adData.getRateType();
                        json.put(StringCodec.decode(""),
                                adData.formatRate(type));
                        final int cnt = adData.getCount();
                        json.put(StringCodec.decode(""),
                                cnt <= 0 ? -1 : cnt);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatsReporter.getInstance().sendSimple(
                            StringCodec.decode(""), json);
                });
    }

    /**
     * 上报简单事件，直接走 sendSimple。
     */
    public static void reportPairSimple(String key, JSONObject value) {
        // Sends a caller-built object as it is, with no field helpers. It goes through sendSimple,
        // so there is no event dispatch, but the base parameters are still merged in.
        getInstance().sendSimple(key, value);
    }

    /**
     * Plain alias of reportPairSimple.
     */
    public static void reportJson(String key, JSONObject value) { reportPairSimple(key, value); }

    /**
     * Forwards the four strings in order to reportStrings. Type, module, code and owner fill its
     * first through fourth slots.
     */
    public static void report(String type, String module, String code, String owner) { reportStrings(type, module, code, owner); }

    /**
     * Returns a new id from IdGenerator on every call. Nothing is cached.
     */
    public static String createSessionId() { return IdGenerator.generateUniqueId(); }

    /** counts an error of a loader's source (code: the kind of error) */
    public static void reportError(String sourceTag, int code) { reportStringPair(sourceTag, String.valueOf(code)); }

    /**
     * Reports two strings under fixed keys through sendSimple. reportError uses it with the code
     * converted by String.valueOf. A null string drops its key.
     */
    public static void reportStringPair(final String first, final String second) {
        runOnMainThread(
                () -> {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringCodec.decode(""), first);
                        obj.put(StringCodec.decode(""), second);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatsReporter.getInstance().sendSimple(StringCodec.decode(""), obj);
                });
    }

    /**
     * 在主线程调用时交给 TaskRunner 执行，否则直接在当前线程运行。
     */
    private static void runOnMainThread(Runnable r) {
        // Off-loads work only when called on the main looper's thread, handing it to TaskRunner.
        // Threads without a looper, or with a different one, run the task inline. Callers on such
        // threads therefore block until the event is built and uploaded, and any runtime exception
        // reaches them directly.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.execute(r);
        } else {
            r.run();
        }
    }

    /**
     * 将公共 extras 添加到 JSON；useAdSourceIdFormat 为 true 时额外写入一个字段。
     */
    private static void putCommonExtras(JSONObject json, AdPositionParams adPositionParams,
                                        boolean useAdSourceIdFormat)
            throws JSONException {
        // Shared by reportStatus (false), reportTiming (true) and reportFullAd (true). Position2
        // and algNameAlt4 are always written. The other fields depend on the checks that follow.
        if (!TextUtils.isEmpty(adPositionParams.getStation())) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getStation());
        }

        // Negative scale means "not set". Zero is a real value. Example: -1 is omitted, and 0 is
        // reported.
        if (adPositionParams.getScale() >= 0) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getScale());
        }
        json.put(StringCodec.decode(""),
                adPositionParams.getPosition2());
        // The format is written only when a token exists, so the token and the format always
        // appear together or not at all.
        if (!TextUtils.isEmpty(adPositionParams.getToken())) {
            json.put(
                    StringCodec.decode(""),
                    adPositionParams.getToken());
            json.put(StringCodec.decode(""),
                    adPositionParams.getFormat());
        }

        if (!TextUtils.isEmpty(adPositionParams.getAlgNameAlt2())) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgNameAlt2());
        }
        if (!TextUtils.isEmpty(adPositionParams.getHint4())) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getHint4());
        }
        // The flag adds only this one field. Every other field is the same for both callers.
        if (useAdSourceIdFormat) {
            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgNameAlt3());
        }
        json.put(StringCodec.decode(""),
                adPositionParams.getAlgNameAlt4());
    }

    /**
     * 将 AdPositionParams 中的基础字段映射到 JSON（部分字段仅在非空时填充）。
     */
    private static void putBaseFields(AdPositionParams adPositionParams, JSONObject json) {
        // Writes putDeviceFields' output first, then the position's own fields on top of it. The
        // JSONException is caught inside, so callers never see it. A failure part-way leaves a
        // partially filled object, and the calling report still continues.
        putDeviceFields(adPositionParams, json);
        try {
            json.put(StringCodec.decode(""), adPositionParams.getVersion2());
            json.put(
                    StringCodec.decode(""), adPositionParams.getPriority());
            json.put(StringCodec.decode(""), adPositionParams.getLevel());
            json.put(StringCodec.decode(""), adPositionParams.getCode());
            json.put(StringCodec.decode(""), adPositionParams.getTag());
            json.put(
                    StringCodec.decode(""),
                    adPositionParams.getCategory2());
            json.put(StringCodec.decode(""), adPositionParams.getKind());
            json.put(
                    StringCodec.decode(""), adPositionParams.getSubtitle());
            json.put(
                    StringCodec.decode(""),
                    adPositionParams.getWeight());
            json.put(StringCodec.decode(""), adPositionParams.getAlias());
            json.put(StringCodec.decode(""), adPositionParams.getAlgLevelFlag2());
            if (!TextUtils.isEmpty(adPositionParams.getDeviceId())) {
                json.put(
                        StringCodec.decode(""),
                        adPositionParams.getDeviceId());
            }
            // -1 marks a start time that was never set. Any other value, including 0, is written.
            long formatTime = adPositionParams.getStartMillis();
            if (formatTime != -1) {
                json.put(StringCodec.decode(""), formatTime);
            }
            if (!TextUtils.isEmpty(String.valueOf(adPositionParams.getSpan()))) {
                json.put(StringCodec.decode(""), adPositionParams.getSpan());
            }
            if (!TextUtils.isEmpty(String.valueOf(adPositionParams.getFallback()))) {
                json.put(StringCodec.decode(""), adPositionParams.getFallback());
            }
            if (!TextUtils.isEmpty(adPositionParams.getHint())) {
                json.put(StringCodec.decode(""), adPositionParams.getHint());
            }
            if (!TextUtils.isEmpty(adPositionParams.getLabel5())) {
                json.put(
                        StringCodec.decode(""), adPositionParams.getLabel5());
            }
            if (!TextUtils.isEmpty(adPositionParams.getDisplayName())) {
                json.put(StringCodec.decode(""), adPositionParams.getDisplayName());
            }

            if (!TextUtils.isEmpty(adPositionParams.getTag3())) {
                json.put(StringCodec.decode(""), adPositionParams.getTag3());
            }
            if (!TextUtils.isEmpty(adPositionParams.getLabel2())) {
                json.put(
                        StringCodec.decode(""), adPositionParams.getLabel2());
            }
            if (!TextUtils.isEmpty(String.valueOf(adPositionParams.getDetail()))) {
                json.put(
                        StringCodec.decode(""), adPositionParams.getDetail());
            }
            if (!TextUtils.isEmpty(adPositionParams.getPath2())) {
                json.put(StringCodec.decode(""), adPositionParams.getPath2());
            }
            if ((Double) adPositionParams.getWeight2() != null) {
                json.put(StringCodec.decode(""), adPositionParams.getWeight2());
            }
            json.put(
                    StringCodec.decode(""),
                    adPositionParams.getCategory3());

            json.put(
                    StringCodec.decode(""), adPositionParams.getChecked());
            json.put(StringCodec.decode(""), adPositionParams.getKind2());
            String algType = adPositionParams.getMessage2();
            if (!TextUtils.isEmpty(algType)) {
                json.put(
                        StringCodec.decode(""), algType);
            }

            json.put(
                    StringCodec.decode(""), adPositionParams.getTitle2());
            json.put(
                    StringCodec.decode(""), adPositionParams.getName3());
            json.put(
                    StringCodec.decode(""), adPositionParams.getLabel3());
            json.put(
                    StringCodec.decode(""), adPositionParams.getCount3());
            json.put(
                    StringCodec.decode(""), adPositionParams.getPagePath());
            json.put(
                    StringCodec.decode(""), adPositionParams.getPageName());

            json.put(
                    StringCodec.decode(""),
                    adPositionParams.getDescription());

            if (!TextUtils.isEmpty(adPositionParams.getRemark())) {
                json.put(
                        StringCodec.decode(""),
                        adPositionParams.getRemark());
            }
            // The group name is written only when the group key is non-empty, so a name without a
            // key is never reported.
            if (!TextUtils.isEmpty(adPositionParams.getGroupKey())) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getGroupName());
                json.put(StringCodec.decode(""),
                        adPositionParams.getGroupKey());
            }
            if (!TextUtils.isEmpty(String.valueOf(adPositionParams.getExtraInfo()))) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getExtraInfo());
            }
            // Same pairing rule as the group: the style name is reported only together with a
            // non-empty style key.
            if (!TextUtils.isEmpty(adPositionParams.getStyleKey())) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getStyleName());
                json.put(StringCodec.decode(""),
                        adPositionParams.getStyleKey());
            }
            // 只有当配置启用且价格有效时才上报底价
            boolean isPriceFloorEnabled = AdPositionManager.isEnabledByConfig();
            // The status flag is always written. The price floor that follows is also gated by the
            // configuration switch read just above.
            json.put(StringCodec.decode(""),
                    adPositionParams.getStatusFlag());
            if (isPriceFloorEnabled) {
                // The floor is read from AdPositionManager only when enabled. A null floor writes
                // nothing, and a present floor is unboxed to a double.
                Double priceFloor = AdPositionManager.getPriceFloor();
                if (priceFloor != null) {
                    json.put(StringCodec.decode(""),
                            priceFloor.doubleValue());
                }
            }
            json.put(StringCodec.decode(""),
                    adPositionParams.getStatus());
            if (!TextUtils.isEmpty(String.valueOf(adPositionParams.getRate()))) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getRate());
            }
            if (!TextUtils.isEmpty(adPositionParams.getSuffix())) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getSuffix());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 AdPositionParams 的设备及用户相关字段映射到 JSON。
     */
    private static void putDeviceFields(AdPositionParams adPositionParams, JSONObject json) {
        // Writes the identity, device, configuration and user fields shared by putBaseFields,
        // reportTiming, reportSystem and reportDeviceInfo. It catches its own JSONException. A
        // failure midway leaves the fields already written in place.
        try {
            json.put(StringCodec.decode(""), adPositionParams.getAlgTag4());
            json.put(StringCodec.decode(""), adPositionParams.getAdType());
            json.put(StringCodec.decode(""), adPositionParams.getDeviceModel());
            String id = adPositionParams.getDeviceId2();
            // With no device id 2, the id keys are filled with the ad type and ad name. Otherwise
            // they hold the id itself and source2. Example: an empty id writes getAdType() and
            // getAdName(), while "abc" writes "abc" and getSource2().
            if (TextUtils.isEmpty(id)) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getAdType());
                json.put(StringCodec.decode(""), adPositionParams.getAdName());
            } else {
                json.put(StringCodec.decode(""), id);
                json.put(StringCodec.decode(""), adPositionParams.getSource2());
            }

            json.put(StringCodec.decode(""), adPositionParams.getAdName());
            json.put(StringCodec.decode(""),
                    adPositionParams.getOrder());
            json.put(StringCodec.decode(""),
                    adPositionParams.getTag4());
            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgStrategy());
            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgTag5());
            // Config id and app id come from the global managers, not from the position, and are
            // read when the task runs.
            json.put(
                    StringCodec.decode(""),
                    AdPositionManager.getInstance().getConfigId());
            json.put(
                    StringCodec.decode(""),
                    AdConfigManager2.getInstance().getAppId());
            json.put(StringCodec.decode(""), adPositionParams.getAlgNameAlt5());
            if (!TextUtils.isEmpty(adPositionParams.getOrigin())) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getOrigin());
            }
            if (!TextUtils.isEmpty(adPositionParams.getTag5())) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getTag5());
            }

            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgRatioKey2());
            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgLevelFlag2());

            if (!TextUtils.isEmpty(adPositionParams.getDeviceId())) {
                json.put(StringCodec.decode(""),
                        adPositionParams.getDeviceId());
            }
            // 用户信息
            CacheTimestamp userService = ServiceLocator.get(CacheTimestamp.class);
            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    String ip = userInfo.getCurrentIp();
                    String city = userInfo.getCurrentCity();
                    json.put(StringCodec.decode(""), ip);
                    json.put(StringCodec.decode(""), city);
                }
            }

            json.put(StringCodec.decode(""),
                    adPositionParams.getAlgSource4());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on whichever thread runOnMainThread chose. If buildPayload throws, json keeps the raw
     * event without the base parameters, and that raw event is still uploaded.
     */
    private void sendJson(JSONObject json, String key) {
        try {
            json = buildPayload(key, json);
        } catch (JSONException ignored) {
        }

        CacheTimestampHolder.getInstance(AdConfigManager2.getContext())
                .upload(key, json);
        // Copied into a final local because json is reassigned above and the lambda can only
        // capture effectively final variables.
        final JSONObject payload = json;
        // Dispatch runs on ThreadUtil's serial executor and only for two specific keys. Every
        // other key is uploaded and not dispatched.
        ThreadUtil.executeSerial(
                () -> {
                    if (key.equals(StringCodec.decode(""))
                            || key.equals(StringCodec.decode(""))) {
                        EventDispatcher.getInstance()
                                .dispatch(AdConfigManager2.getContext(), key, payload);
                    }
                });
    }

    /**
     * Same path as sendAsync, but it never dispatches to EventDispatcher. If building the payload
     * fails, nothing at all is uploaded.
     */
    public void sendSimple(String key, JSONObject json) {
        runOnMainThread(() -> sendInternal(key, json));
    }

    /**
     * Starts from a fresh JSONObject copied from baseParams, then adds the device id, city and a
     * local timestamp in java.sql.Timestamp format ("yyyy-mm-dd hh:mm:ss.fffffffff"). The event is
     * merged after that. The three keys written after the merge always replace event keys of the
     * same name. DeviceIdProvider must return a non-null id, because it is compared with equals.
     */
    private JSONObject buildPayload(String id, JSONObject json) throws JSONException {
        JSONObject result = new JSONObject(baseParams);

        String uuid = DeviceIdProvider.getDeviceId(AdConfigManager2.getContext());
        result.put(StringCodec.decode(""), uuid);

        // The CacheTimestamp service must be registered here, because it is dereferenced without a
        // check. Only a null user info is tolerated, which turns the city into a missing key.
        UserInfo userInfo =
                ServiceLocator.get(CacheTimestamp.class).getUserInfo();
        String city = userInfo != null ? userInfo.getCurrentCity() : null;
        result.put(StringCodec.decode(""), city);

        result.put(
                StringCodec.decode(""),
                new Timestamp(System.currentTimeMillis()).toString());

        // Called with the event first and the new result second, the same argument order
        // appendExtras uses to pull a position's payload into an event.
        DeviceInfoUtils.copyAll(json, result);

        // Records whether the device id equals a fixed value, then writes the id again under a
        // second key and a constant true flag.
        result.put(StringCodec.decode(""), uuid.equals(StringCodec.decode("")));
        result.put(StringCodec.decode(""),
                uuid);
        result.put(StringCodec.decode(""), true);
        if (AdConfigManager2.isDebugMode()) {
            JSONObject debugObj = new JSONObject();
            // In debug mode, ids with a certain prefix log only the raw event, while all other ids
            // log the fully merged payload.
            if (id.startsWith(StringCodec.decode(""))) {
                debugObj.put(id, json);
            } else {
                debugObj.put(id, result);
            }
            AppLogger.debug(TAG, JsonUtils.formatJson(debugObj.toString()));
        }
        return result;
    }

    /**
     * Base fields plus source, category and flagged, sent through sendAsync only if no put throws.
     */
    public static void reportBasic(AdPositionParams adPositionParams) {
        if (adPositionParams == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getFlagged());
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""),
                                json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    // --- 工具方法：追加 extras ---
    private static void appendExtras(JSONObject json, AdPositionParams adPositionParams) {
        // A null payload is skipped. Most reports call this last so the position's extra fields
        // are added after every other field. reportFullAd calls putCommonExtras after it.
        if (adPositionParams.getPayload() != null) {
            DeviceInfoUtils.copyAll(adPositionParams.getPayload(), json);
        }
    }

    /**
     * Same shape as reportEvent, under its own key. The null position is rejected before the
     * hand-off.
     */
    public static void reportLocal(
            final AdPositionParams adPositionParams) {
        if (adPositionParams == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    putBaseFields(adPositionParams, json);
                    appendExtras(json, adPositionParams);
                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    /**
     * Sends only ad type, page path, config id and app id plus the payload. There is no null
     * check, so the position must be non-null. The send is outside the try block, so a partial
     * object is still uploaded.
     */
    public static void reportDevice(
            AdPositionParams adPositionParams) {
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringCodec.decode(""), adPositionParams.getAdType());
                        json.put(StringCodec.decode(""), adPositionParams.getPagePath());
                        json.put(
                                StringCodec.decode(""),
                                AdPositionManager.getInstance().getConfigId());
                        json.put(
                                StringCodec.decode(""),
                                AdConfigManager2.getInstance().getAppId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    appendExtras(json, adPositionParams);
                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    /**
     * Like reportDetailed's field set, but with the label and, when present, extra data in place
     * of the headline.
     */
    public static void reportSimpleInfo(AdPositionParams adInfo) {
        if (adInfo == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adInfo, json);
                        json.put(StringCodec.decode(""),
                                adInfo.getOwner());
                        json.put(
                                StringCodec.decode(""), adInfo.getTitle());
                        json.put(StringCodec.decode(""),
                                adInfo.getSource());
                        json.put(
                                StringCodec.decode(""),
                                adInfo.getCategory());
                        json.put(StringCodec.decode(""), adInfo.getLabel());
                        if (adInfo.getExtraData() != null) {
                            json.put(StringCodec.decode(""),
                                    adInfo.getExtraData());
                        }
                        appendExtras(json, adInfo);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Device fields plus strategy, configuration and page fields. The config version is written
     * under two keys. There is no null check, so the position must be non-null. The send is
     * outside the try block.
     */
    public static void reportSystem(AdPositionParams adPositionParams) {
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putDeviceFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getTag());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getStrategyId());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getConfigVersion());
                        json.put(
                                StringCodec.decode(""),
                                adPositionParams.getConfigVersion());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getErrorInfo());

                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getFlagged());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getPagePath());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getAlgNameAlt4());
                        json.put(
                                StringCodec.decode(""),
                                adPositionParams.getHint4());
                        putOptionalExtras(json, adPositionParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    appendExtras(json, adPositionParams);
                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    public static void reportNoop(
            final AdPositionParams adPositionParams) {
    }

    /**
     * Device fields plus the alias, weights and configuration fields, with author, entries and
     * items added through putOptionalExtras. A JSONException still results in a partial upload. A
     * null position throws inside the task.
     */
    public static void reportDeviceInfo(
            final AdPositionParams adPositionParams) {
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putDeviceFields(adPositionParams, json);
                        json.put(
                                StringCodec.decode(""),
                                adPositionParams.getAlias());
                        json.put(StringCodec.decode(""), adPositionParams.getTag());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory2());
                        json.put(StringCodec.decode(""), adPositionParams.getKind());
                        json.put(StringCodec.decode(""), adPositionParams.getSubtitle());
                        json.put(StringCodec.decode(""), adPositionParams.getWeight());
                        json.put(StringCodec.decode(""), adPositionParams.getStrategyId());
                        json.put(StringCodec.decode(""), adPositionParams.getConfigVersion());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""), adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getFlagged());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getPagePath());
                        putOptionalExtras(json, adPositionParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    appendExtras(json, adPositionParams);
                    StatsReporter.getInstance().sendAsync(
                            StringCodec.decode(""), json);
                });
    }

    /**
     * 构建 payload 并写入缓存。
     */
    private void sendInternal(String key, JSONObject json) {
        // Used by sendSimple. It uploads only a successfully built payload and silently drops the
        // event on a JSONException.
        try {
            JSONObject payload = buildPayload(key, json);
            CacheTimestampHolder.getInstance(AdConfigManager2.getContext()).upload(key, payload);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Copies limit settings from the config onto the position. A non-empty strategy replaces the
     * alias and sets attempts to 7, while an empty one sets attempts to 0. Ad-id and platform
     * lists are copied only when non-empty, so an empty or null list leaves whatever the position
     * already held. The config must be non-null.
     */
    public static void applyPositionLimits(
            AdPositionParams adPositionParams, PositionConfigBean config) {
        if (!TextUtils.isEmpty(config.getLimitStg())) {
            AppLogger.info(
                    StringCodec.decode(""),
                    StringCodec.decode("") + config.getLimitStg());
            adPositionParams.setAlias(config.getLimitStg());
            adPositionParams.setAttempts(7);
        } else {
            adPositionParams.setAttempts(0);
        }

        if (config.getLimitAdId() != null && config.getLimitAdId().size() > 0) {
            // The list is serialised with fastjson only for the debug log. In release builds the
            // list is applied without any logging.
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(
                        StringCodec.decode(""),
                        StringCodec.decode("")
                                + JSON.toJSONString(config.getLimitAdId()));
            }
            adPositionParams.setItems2(config.getLimitAdId());
        }

        if (config.getLimitPlatform() != null && config.getLimitPlatform().size() > 0) {
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(
                        StringCodec.decode(""),
                        StringCodec.decode("")
                                + JSON.toJSONString(config.getLimitPlatform()));
            }
            adPositionParams.setItems(config.getLimitPlatform());
        }
    }

    /**
     * Reports only the record's id, ad name and ad source through sendSimple, so no dispatch
     * happens.
     */
    public static void reportAdStats(final StatsRecord adData) {
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringCodec.decode(""), adData.getId());
                        json.put(StringCodec.decode(""), adData.getAdName());
                        json.put(
                                StringCodec.decode(""), adData.getAdSource());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatsReporter.getInstance().sendSimple(StringCodec.decode(""), json);
                });
    }

    /**
     * 将 AdData 中的基础字段填充到 JSONObject 中，供各 report 方法复用。
     */
    private static void putAdFields(final StatsRecord adData, final JSONObject json)
            throws JSONException {
        // Shared by reportAdRequest, reportAdDetail and, in part, reportAdStats. It throws
        // JSONException to its caller. Without an error message, id and load time are repeated
        // under the alternate keys. Otherwise the error message and the last error code take those
        // keys.
        json.put(StringCodec.decode(""), adData.getId());
        json.put(StringCodec.decode(""), adData.getAdName());
        json.put(StringCodec.decode(""),
                adData.getAdSource());
        json.put(StringCodec.decode(""), adData.getLoadTime());
        json.put(StringCodec.decode(""), adData.getAdType());
        json.put(StringCodec.decode(""),
                adData.getPlatform());

        if (TextUtils.isEmpty(adData.getErrorMsg())) {
            json.put(StringCodec.decode(""), adData.getId());
            json.put(StringCodec.decode(""), adData.getLoadTime());
        } else {
            json.put(StringCodec.decode(""),
                    adData.getErrorMsg());
            json.put(StringCodec.decode(""),
                    adData.getLastErrorCode());
        }

        json.put(StringCodec.decode(""), adData.getSourceId());
        json.put(StringCodec.decode(""), adData.getPosition());
        json.put(StringCodec.decode(""),
                adData.getPriority());
        json.put(StringCodec.decode(""), adData.getShowMode());
        json.put(StringCodec.decode(""), adData.getCode());
        json.put(StringCodec.decode(""), adData.getMessage());
    }

    /**
     * Builds a two-field object and sends it through reportPairSimple. The send is inside the try
     * block, so a JSONException drops the report.
     */
    public static void reportIntString(final int code, final String msg) {
        runOnMainThread(
                () -> {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringCodec.decode(""), code);
                        obj.put(StringCodec.decode(""), msg);
                        reportPairSimple(StringCodec.decode(""), obj);
                    } catch (JSONException ignored) {
                    }
                });
    }

    /**
     * 上报广告结果事件；code 为 200 与其他值时使用不同的 key。
     */
    public static void reportFullAd(
            final AdPositionParams adPositionParams,
            final StatsRecord adData,
            final int code,
            final String message) {
        // Reports the outcome of an ad load. Code 200 is sent under one key and every other code
        // under another. The null check runs inside the task. adData is optional, and without it
        // the ad name and extra params are simply left out.
        runOnMainThread(
                () -> {
                    if (adPositionParams == null) {
                        return;
                    }

                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);

                        json.put(StringCodec.decode(""), code);
                        json.put(StringCodec.decode(""), message);
                        if (!TextUtils.isEmpty(adPositionParams.getAlgSource3())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getAlgSource3());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getAlgSource2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getLoadCount());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        if (adPositionParams.getSummary2() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getSummary2());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getShowCount());
                        // -1.0 means no eCPM, and only a positive cost time is reported. Example:
                        // ecpm 0.0 is sent, and cost 0 is omitted.
                        if (adPositionParams.getEcpm() != -1.0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getEcpm());
                        }
                        long costMillis = adPositionParams.getCostMillis();
                        if (costMillis > 0) {
                            json.put(StringCodec.decode(""), costMillis);
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getAlgRatioKey2());
                        if (!TextUtils.isEmpty(adPositionParams.getDeviceId())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getDeviceId());
                        }
                        if (adData != null) {
                            if (!TextUtils.isEmpty(adData.getAdName())) {
                                json.put(StringCodec.decode(""),
                                        adData.getAdName());
                            }
                            if (adData.getExtraParams() != null) {
                                json.put(StringCodec.decode(""),
                                        adData.getExtraParams());
                            }
                        }

                        json.put(StringCodec.decode(""),
                                adPositionParams.getIndex());
                        json.put(StringCodec.decode(""), adPositionParams.getFillCount());
                        if (adPositionParams.getExtendInfo() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getExtendInfo());
                        }
                        if (adPositionParams.getBidResult() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getBidResult());
                        }
                        // USB debugging, ADB state and network type are read from DeviceInfo3 with
                        // the app context when the task runs.
                        json.put(
                                StringCodec.decode(""),
                                DeviceInfo3.isUsbDebuggingEnabled(AdConfigManager2.getContext()));
                        json.put(
                                StringCodec.decode(""),
                                DeviceInfo3.isAdbEnabled(AdConfigManager2.getContext()));
                        json.put(StringCodec.decode(""), DeviceInfo3.getNetworkType(AdConfigManager2.getContext()));
                        if (adPositionParams.getDeadline() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getDeadline());
                        }

                        json.put(StringCodec.decode(""), adPositionParams.getKeyword());
                        appendExtras(json, adPositionParams);
                        // Here the common extras are written after the payload merge, so their
                        // keys replace any payload key with the same name.
                        putCommonExtras(json, adPositionParams, true);
                        // The bid price is added only when version2 equals a fixed value and the
                        // price is positive.
                        if (StringCodec.decode("").equals(adPositionParams.getVersion2())
                                && adPositionParams.getBidPrice() > 0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getBidPrice());
                        }

                        if (code == 200) {
                            StatsReporter.getInstance().sendAsync(
                                    StringCodec.decode(""), json);
                        } else {
                            StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Same fields as reportWithExtra without the error code and message, with owner and title
     * added. The null position returns before the hand-off.
     */
    public static void reportDeviceStatus(AdPositionParams adPositionParams) {
        if (adPositionParams == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getOwner());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getTitle());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getHeadline());
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Base fields plus owner, title, source, category and headline, with extend info only when
     * present.
     */
    public static void reportDetailed(AdPositionParams adInfo) {
        if (adInfo == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adInfo, json);
                        json.put(StringCodec.decode(""), adInfo.getOwner());
                        json.put(StringCodec.decode(""),
                                adInfo.getTitle());
                        json.put(StringCodec.decode(""),
                                adInfo.getSource());
                        json.put(StringCodec.decode(""),
                                adInfo.getCategory());
                        json.put(StringCodec.decode(""),
                                adInfo.getHeadline());
                        if (adInfo.getExtendInfo() != null) {
                            json.put(StringCodec.decode(""), adInfo.getExtendInfo());
                        }

                        appendExtras(json, adInfo);
                        StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Same shape as reportEvent and reportPlain. Only the key differs.
     */
    public static void reportCommon(AdPositionParams adInfo) {
        if (adInfo == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    putBaseFields(adInfo, json);
                    appendExtras(json, adInfo);
                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    public static void reportPlain(AdPositionParams adInfo) {
        if (adInfo == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    putBaseFields(adInfo, json);
                    appendExtras(json, adInfo);
                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    /**
     * Source, category, flagged and the code, on top of the base fields. The null check runs after
     * the hand-off.
     */
    public static void reportStatusCode(final AdPositionParams adPositionParams, final int code) {
        runOnMainThread(
                () -> {
                    if (adPositionParams == null) {
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getFlagged());
                        json.put(StringCodec.decode(""), code);
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 异步调用 reportStatus
     */
    public static void reportAsync(final AdPositionParams adPositionParams, final int code,
                                   final String errorMsg) {
        // Runs reportStatus on ThreadUtil's async executor. From there runOnMainThread usually
        // runs inline, because that executor's thread is not the main looper.
        ThreadUtil.executeAsync(
                () -> reportStatus(adPositionParams, code, errorMsg));
    }

    /**
     * Logs a warning and returns for a null position. The code is stored as a string, and the
     * message is stored only when non-empty.
     */
    public static void reportWithMessage(
            final AdPositionParams adPositionParams, final int code, final String message) {
        if (adPositionParams == null) {
            AppLogger.warnDefault(StringCodec.decode(""),
                    StringCodec.decode(""));
            return;
        }
        runOnMainThread(
                () -> {
                    // A debug line with the position's priority is written for every call, before
                    // any field is filled.
                    AppLogger.debug(
                            StringCodec.decode(""),
                            StringCodec.decode(
                                            "")
                                    + adPositionParams.getPriority()
                                    + StringCodec.decode(""));
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getFlagged());
                        json.put(
                                StringCodec.decode(""),
                                String.valueOf(code));
                        if (!TextUtils.isEmpty(message)) {
                            json.put(StringCodec.decode(""), message);
                        }
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Same report with no message, so the message key is always absent.
     */
    public static void reportWithCode(final AdPositionParams adPositionParams, final int code) {
        reportWithMessage(adPositionParams, code, null);
    }

    /**
     * Reports a small set of fields without putBaseFields: a value chosen by the flag, the code as
     * a string, version, priority and category3. The page name is preferred, then the page path,
     * and a fixed fallback is used when both are empty.
     */
    public static void reportWithFlag(final AdPositionParams adPositionParams, final boolean flag,
                                      final int code) {
        if (adPositionParams == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(
                                StringCodec.decode(""),
                                StringCodec.decode(
                                        flag ? "" : ""));

                        json.put(
                                StringCodec.decode(""),
                                String.valueOf(code));
                        json.put(StringCodec.decode(""),
                                adPositionParams.getVersion2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getPriority());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory3());
                        if (!TextUtils.isEmpty(adPositionParams.getPageName())) {
                            json.put(
                                    StringCodec.decode(""),
                                    adPositionParams.getPageName());
                        } else if (!TextUtils.isEmpty(
                                adPositionParams.getPagePath())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getPagePath());
                        } else {

                            json.put(
                                    StringCodec.decode(""),
                                    "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    appendExtras(json, adPositionParams);
                    StatsReporter.getInstance().sendAsync(StringCodec.decode(""), json);
                });
    }

    /**
     * Same fields as reportSimpleEvent except the extra data. The null check runs before the
     * hand-off.
     */
    public static void reportPositionEvent(
            final AdPositionParams adPositionParams) {
        if (adPositionParams == null) {
            return;
        }
        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(
                                StringCodec.decode(""), adPositionParams.getOwner());
                        json.put(
                                StringCodec.decode(""),
                                adPositionParams.getTitle());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getSource());
                        json.put(StringCodec.decode(""), adPositionParams.getCategory());
                        if (adPositionParams.getSummary2() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getSummary2());
                        }
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCode2());
                        json.put(
                                StringCodec.decode(""), adPositionParams.getScene());
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 使用 code 与 message 构建并发送详细的上报。
     */
    public static void reportFull(
            final AdPositionParams adPositionParams,
            final String message,
            final int code,
            final String source,
            final String tag) {
        // Writes the code always. Source, message, algSource3 and tag are written only when
        // non-empty, summary only when non-null, and eCPM only when it is not -1.0. reportCode
        // reaches this method with a null tag, so the tag key is then absent.
        if (adPositionParams == null) {
            return;
        }

        runOnMainThread(
                () -> {
                    JSONObject json = new JSONObject();
                    try {
                        putBaseFields(adPositionParams, json);
                        json.put(StringCodec.decode(""), code);
                        if (!TextUtils.isEmpty(source)) {
                            json.put(
                                    StringCodec.decode(""), source);
                        }

                        if (!TextUtils.isEmpty(message)) {
                            json.put(StringCodec.decode(""), message);
                        }
                        if (!TextUtils.isEmpty(
                                adPositionParams.getAlgSource3())) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getAlgSource3());
                        }

                        json.put(
                                StringCodec.decode(""),
                                adPositionParams.getAlgSource2());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getLoadCount());
                        json.put(
                                StringCodec.decode(""), adPositionParams.getSource());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getCategory());
                        if (adPositionParams.getSummary2() != null) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getSummary2());
                        }
                        if (adPositionParams.getEcpm() != -1.0) {
                            json.put(StringCodec.decode(""),
                                    adPositionParams.getEcpm());
                        }
                        if (!TextUtils.isEmpty(tag)) {
                            json.put(StringCodec.decode(""),
                                    tag);
                        }
                        json.put(
                                StringCodec.decode(""), adPositionParams.getIndex());
                        json.put(StringCodec.decode(""),
                                adPositionParams.getFillCount());
                        appendExtras(json, adPositionParams);
                        StatsReporter.getInstance().sendAsync(
                                StringCodec.decode(""), json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 上报对象数据，序列化后走 sendAsync
     */
    public static void reportObject(final SerializableEvent obj) {
        // Serialises the event with fastjson using a SimplePropertyPreFilter built for the
        // object's class, then re-parses the text into an org.json object for sendAsync. obj must
        // be non-null because getClass is called on it. A parse failure is logged and nothing is
        // sent.
        runOnMainThread(
                () -> {
                    String json = JSON.toJSONString(obj, new SimplePropertyPreFilter(obj.getClass()));
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        StatsReporter.getInstance().sendAsync(StringCodec.decode(""), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }
}
