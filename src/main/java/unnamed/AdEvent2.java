/*
 * Captures one ad's price, position id, request id, request-round status, priority, timeout and
 * expiry from an AdLoader, so later code can compare ads without going back to the loader. The
 * main constructor derives every field from the loader, including a timeout that may come from a
 * position config cache instead. The three-argument constructor takes status and priority from its
 * caller. The is...State checks and describeState all read the mutable status field.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 描述广告信息
 */
public class AdEvent2 {
    /**
     * 不属于以下任何一次请求
     */
    public static final int STATE_NONE = 0;

    /**
     * 第一次请求
     */
    public static final int STATE_FIRST = 1;
    /**
     * 第二次请求
     */
    public static final int STATE_SECOND = 2;
    /**
     * 第三次请求
     */
    public static final int STATE_THIRD = 3;

    /**
     * 广告 eCPM
     */
    public final double ecpm;

    /**
     * 类型标识
     */
    public final String placementId;

    /**
     * 请求 id
     */
    public final String requestId;

    /**
     * 请求状态，取值为 {@link #STATE_NONE}、{@link #STATE_FIRST}、{@link #STATE_SECOND} 或 {@link #STATE_THIRD}
     */
    public int status;

    /**
     * 优先级
     */
    public final int priority;

    /**
     * 超时时间，毫秒
     */
    public long timeoutMillis;

    /**
     * 广告有效期
     */
    public long expireTime;


    public AdEvent2(AdLoader adLoader) {
        ecpm = adLoader.getPrice();
        placementId = adLoader.getPositionId();
        requestId = adLoader.getRequestId();
        // The loader checks run in this order, so a loader that reports more than one round gets
        // the earliest one, and a loader that reports none falls to STATE_NONE.
        if (adLoader.isFirstState()) {
            //  第一次请求返回广告
            status = STATE_FIRST;
        } else if (adLoader.isSecondState()) {
            //  第二次请求返回广告
            status = STATE_SECOND;
        } else if (adLoader.isThirdState()) {
            // 第三次请求返回广告
            status = STATE_THIRD;
        } else {
            status = STATE_NONE;
        }

        priority = adLoader.getPriority();
        int timeOutMinutes;
        // The cached value replaces the loader's minutes only when the loader allows it, the
        // position manager reports disabled, and a cache entry exists; every other case uses the
        // loader's own minutes.
        if (adLoader.isTimeoutConfigurable() && AdPositionManager.getInstance().isDisabled()) {
            if (PositionConfigCache.getTypeShowCountCache() != null) {
                timeOutMinutes = PositionConfigCache.getTypeShowCountCache().requestKey10;
            } else {
                timeOutMinutes = adLoader.getTimeoutMinutes();
            }
        } else {
            timeOutMinutes = adLoader.getTimeoutMinutes();
        }
        // Converts minutes to milliseconds, e.g. 30 minutes gives 1800000.
        timeoutMillis = TimeUnit.MINUTES.toMillis(timeOutMinutes);
        expireTime = adLoader.getExpireTime();
    }

    public boolean isSecondState() {
        return status == STATE_SECOND;
    }

    /**
     * Picks one decoded label per status, with a separate branch for values outside the four
     * constants, since status is public and can be set to anything.
     */
    public String describeState() {
        String result;
        if (isFirstState()) {
            result = StringCodec.decode("");
        } else if (isSecondState()) {
            result = StringCodec.decode("");
        } else if (isThirdState()) {
            result = StringCodec.decode("");
        } else if (isNoneState()) {
            result = StringCodec.decode("");
        } else {
            result = StringCodec.decode("");
        }
        return result;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isNoneState() {
        return status == STATE_NONE;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isThirdState() {
        return status == STATE_THIRD;
    }

    public boolean isFirstState() {
        return status == STATE_FIRST;
    }

    /**
     * Leaves timeoutMillis and expireTime at Java's default 0, and stores state as given without
     * checking it against the constants.
     */
    public AdEvent2(AdLoader adSourceInfo, int state, int priority) {
        this.ecpm = adSourceInfo.getPrice();
        this.placementId = adSourceInfo.getPositionId();
        this.requestId = adSourceInfo.getRequestId();
        this.status = state;
        this.priority = priority;
    }

}
