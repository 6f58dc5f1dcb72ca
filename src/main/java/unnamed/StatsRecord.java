package unnamed;

import lombok.Getter;
import lombok.Setter;

/** One ad position's load statistics (AdCacheManager): ids, strategy, timings and outcome of the current request. */
@Getter
@Setter
public class StatsRecord {
    private String id;
    private String key;
    private String previousKey;
    private String cacheKey;
    private Long cacheTime;
    private String tag;
    private String defaultTag;
    private String label;
    private String category;
    private String summary;
    private String subtitle;
    /** the ad's name and extra parameters, sent with the full-ad report (StatsReporter.reportFullAd) */
    private String adName;
    private org.json.JSONObject extraParams;
    private String scene;
    private String crowdId;
    private String posName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String autoStrategyId;
    private int autoStrategyType;
    private int adPositionType;
    private String adPositionTypeName;
    private int state;
    private int status;
    private int statusCode;
    private int resultCode;
    private int lastErrorCode;
    private int loaderIndex;
    private int priority;
    private int sequence;
    private int timeout;
    private double ratio;
    private double score;
    private double weight;
    private boolean flagged;
    private boolean succeeded;
    private long baseTime;
    private long startTime;
    private long endTime;
    private long uptime;

    public long getElapsed() { return endTime > 0 ? endTime - startTime : 0; }

    public String getStatusText() { return succeeded ? "ok" : String.valueOf(lastErrorCode); }

    // what StatsReporter's ad reports (reportAdRequest, reportAdDetail, putAdFields) read besides the above
    private String adSource, adType, batchId, desc, extra, extra2, message, platform, sourceId, sourceName, unitId;
    private int showMode, rateKey, rateType, count, loadMode, cacheFlag, code, position;
    private long loadTime, fillTime, createdAt, requestTime;

    /** the failed load's error message: AdCacheManager keeps it in label (empty after a success) */
    public String getErrorMsg() { return label; }

    /** the ratio rounded to {@code digits} decimals */
    public String formatRate(int digits) {
        return new java.math.BigDecimal(ratio).setScale(Math.max(digits, 0), java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
