/*
 * Keeps the latest bid record for each ad position in memory and mirrors the whole map to MMKV as
 * one fastjson string, so records survive restarts. The singleton loads the stored map once, when
 * it is first created. saveBid and markShowed change records and schedule a rewrite of the full
 * map, and getReportParams turns a live record into report parameters. Records older than 24 hours
 * count as expired: they are dropped when a report is requested and overwritten by the next
 * saveBid for that position.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.yao.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordCache {
    private static final String TAG = StringCodec.decode("");
    private static final String ALT_TAG = StringCodec.decode("");
    private static final String STORAGE_KEY = StringCodec.decode("");

    /**
     * One record per positionId; the concurrent map lets the save task serialize it while callers
     * update it.
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();


    private final MMKV mmkv = MmkvHelper.getMmkv(StringCodec.decode(""));

    private BidRecordCache() {
        Bootstrap.requestKey03(StringCodec.decode(""), 2);
        loadBids();
    }

    private void loadBids() {
        // Nothing is loaded when the stored string is absent or empty, and putAll merges the
        // stored entries into the current map.
        final String json = mmkv.decodeString(STORAGE_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            AppLogger.verbose(TAG, StringCodec.decode("") + json);
            final Map<Integer, BidRecordBean> records =
                    JSON.parseObject(json, new TypeReference<Map<Integer, BidRecordBean>>() {
                    });
            if (records != null && !records.isEmpty()) {
                bidRecords.putAll(records);
            }
        }
    }

    private boolean hasStoredValue() {
        return AdSourceFactory.requestKey03(StringCodec.decode("")) != null;
    }

    private void scheduleSave() {
        // Writes go through ThreadUtil.execute so callers do not wait on serialization; each task
        // serializes the map as it stands when the task runs, not when it was scheduled.
        ThreadUtil.execute(this::persistBids);
    }

    private void persistBids() {
        final String json = JSON.toJSONString(bidRecords);
        AppLogger.verbose(TAG, StringCodec.decode("") + json);
        mmkv.encode(STORAGE_KEY, json);
    }

    private boolean isExpired(BidRecordBean value) {
        // Expired means strictly more than 86400000 ms (24 h) since requestTime: a record
        // requested at 1000 is still live at 86401000 and expired at 86401001.
        return System.currentTimeMillis() - value.requestTime > 86400000L;
    }

    /**
     * Returns null when the position has no record or its record is expired; as a side effect, an
     * expired record is removed and a save is scheduled.
     */
    public ArrayMap<String, String> getReportParams(int positionId, boolean isEcpm) {
        // 上报尝试，移除24小时前
        ArrayMap<String, String> params = null;
        BidRecordBean value = bidRecords.get(positionId);
        if (value != null) {
            final boolean expired = isExpired(value);
            if (!expired) {
                params = new ArrayMap<>();
                // Each known sourceType selects its own parameter value; any other type, including
                // null, takes the final branch.
                if (StringCodec.decode("").equals(value.sourceType)) {
                    params.put(StringCodec.decode(""), StringCodec.decode(""));
                } else if (StringCodec.decode("").equals(value.sourceType)) {
                    params.put(StringCodec.decode(""), StringCodec.decode(""));
                } else if (StringCodec.decode("").equals(value.sourceType)) {
                    params.put(StringCodec.decode(""), StringCodec.decode(""));
                } else if (StringCodec.decode("").equals(value.sourceType)) {
                    params.put(StringCodec.decode(""), StringCodec.decode(""));
                } else {
                    params.put(StringCodec.decode(""), StringCodec.decode(""));
                }

                final double ecpm = value.ecpm;
                final double ecpmDecay = AdPositionManager.getInstance().getWeight().doubleValue();
                // The weight from AdPositionManager is added, then the sum is scaled to hundredths
                // and truncated: ecpm 1.234 with weight 0.5 gives 173.4, reported as 173.
                final int lcp = (int) ((ecpm + ecpmDecay) * 100);
                params.put(StringCodec.decode(""), String.valueOf(lcp));

                // isEcpm and the record's isShowed flag each choose one of two values for their
                // parameters.
                params.put(StringCodec.decode(""), isEcpm ? StringCodec.decode("") : StringCodec.decode(""));
                // 已展示完成的上报
                params.put(StringCodec.decode(""), value.isShowed ? StringCodec.decode("") : StringCodec.decode(""));
            } else {
                bidRecords.remove(positionId);
                scheduleSave();
            }
        }
        return params;
    }

    public void markShowed(String sessionId, String sourceSessionId, int positionId) {
        AppLogger.verbose(TAG,
                StringCodec.decode("") + sourceSessionId
                        + StringCodec.decode("") + positionId
                        + StringCodec.decode("") + sessionId);
        final BidRecordBean value = bidRecords.get(positionId);
        // Only the record from the same source session is marked, so a null sourceSessionId or a
        // record replaced by a later bid is left unchanged; the bean is changed in place, and the
        // scheduled save writes it out.
        if (value != null && sourceSessionId != null && sourceSessionId.equals(value.sourceSessionId)) {
            value.isShowed = true;
            scheduleSave();
        }
    }

    public void saveBid(boolean delay, String sessionId, String sourceSessionId,
                        String sourceType, String sourceKey, int positionId, double ecpm,
                        String unitId, boolean isNewUnit, long requestTime) {
        AppLogger.verboseAt(TAG,
                StringCodec.decode("") + sourceSessionId
                        + StringCodec.decode("") + ecpm
                        + StringCodec.decode("") + positionId
                        + StringCodec.decode("") + sourceType
                        + StringCodec.decode("") + sourceKey
                        + StringCodec.decode("") + unitId
                        + StringCodec.decode("") + delay
                        + StringCodec.decode("") + sessionId
                        + StringCodec.decode("") + isNewUnit
                        + StringCodec.decode("") + requestTime,
                2
        );
        // Bids without a source session or source key are logged and dropped.
        if (sourceSessionId != null && sourceKey != null) {
            final BidRecordBean localValue = bidRecords.get(positionId);
            // The isEnabled guard skips serializing the old record when verbose logging is off.
            if (localValue != null && AppLogger.isEnabled()) {
                AppLogger.verbose(TAG,
                        StringCodec.decode("")
                                + JSON.toJSONString(localValue));
            }
            // Replaces the record when there is no live record, the session changed, or the new
            // ecpm is strictly higher: in the same session, a stored 2.0 is kept for an incoming
            // 2.0 and replaced by 2.5; delay is only logged.
            if (localValue == null || isExpired(localValue)
                    || !sessionId.equals(localValue.sessionId)
                    || localValue.ecpm < ecpm) {
                final BidRecordBean value =
                        new BidRecordBean(sessionId, sourceSessionId, sourceType, sourceKey,
                                positionId, ecpm, unitId, isNewUnit, requestTime);
                // A new bean replaces the old one, so the old record's shown flag is not carried
                // over.
                bidRecords.put(positionId, value);
                scheduleSave();
            }
        }
    }

    /**
     * The holder class creates the instance on the first call, and class initialization ensures
     * only one instance even under concurrent first calls; creating it loads the stored records.
     */
    public static BidRecordCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private static final class InstanceHolder {
        private static final BidRecordCache INSTANCE = new BidRecordCache();

        private InstanceHolder() {
        }

        public static BidRecordCache getInstance() {
            return INSTANCE;
        }
    }
}
