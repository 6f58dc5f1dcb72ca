/*
 * Keeps a running count of shown ads and a running revenue total, stores them in an MMKV store as
 * JSON, and tells a callback when the derived value changes. handleLoader passes the loader's
 * position id and price to reportRevenue. That method drops the revenue if the CacheTimestamp
 * service reports a time older than 24 hours, and otherwise hands it to
 * AdRevenueManager.dispatchDecimal. The dispatch callback runs recordRevenue, which updates the
 * three state fields under the write lock, compares the new value with the last one and writes the
 * record. The constructor restores the fields from the store, or starts them at zero.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EcpmTracker implements AdRequestListener {
    private static final String логТэг = StringCodec.decode("");

    /**
     * 存储key的名称
     */
    private static final String  存储键值 = StringCodec.decode("");
    /**
     * The write lock is held across the update, the callback and the store write, so the count,
     * total and last value change together.
     */
    private final        ReadWriteLock 读写锁   = new ReentrantReadWriteLock();
    private final MMKV           实例     = MmkvHelper.defaultStore(StringCodec.decode(""));

    private int    展示广告数      = 0;
    private BigDecimal 总收益数  = null;
    /**
     * This is the value last computed in recordRevenue. The next one is compared against it, and
     * it is stored under the accumulativeARPU name.
     */
    private BigDecimal 所有记录ecpm = null;

    /**
     * 构造函数
     */
    public EcpmTracker() {
        // A missing or empty string leaves the count at 0 and both decimals at null until the zero
        // fallback below.
        String json = 实例.decodeString(StringCodec.decode(""), null);
        if (!TextUtils.isEmpty(json)) {
            //解码自定义对象
            EcpmRecord aEcpmRecord = JSON.parseObject(json, EcpmRecord.class);
            if (null != aEcpmRecord) {
                //从本地存储读取数据并赋值给相应的字段
                展示广告数 = aEcpmRecord.currentAdShowCount;
                // Both stored strings must be present and numeric, because new BigDecimal rejects
                // null and malformed text.
                总收益数 = new BigDecimal(aEcpmRecord.accumulativeEcpm);
                所有记录ecpm = new BigDecimal(aEcpmRecord.accumulativeArpu);
            }
        }
        // 如果本地存储的数据为空，则初始化为0
        if (null == 总收益数) {
            总收益数 = new BigDecimal(0);
        }
        if (null == 所有记录ecpm) {
            所有记录ecpm = new BigDecimal(0);
        }
    }


    /**
     * 记录收益
     */
    private void recordRevenue(String aPlacementId, CacheTimestamp aCacheTimestamp, AdRequestListener.EcpmCallback eachLoopCallBack, BigDecimal aRevenue) {
        final long startTime = System.currentTimeMillis();
        读写锁.writeLock().lock();
        try {
            AppLogger.debug(логТэг, StringCodec.decode("") + aPlacementId);
            AppLogger.debug(логТэг, StringCodec.decode("") + aRevenue);
            AppLogger.debug(логТэг, StringCodec.decode("") + 展示广告数);
            AppLogger.debug(логТэг, StringCodec.decode("") + 总收益数.toString());
            AppLogger.debug(логТэг, StringCodec.decode("") + 所有记录ecpm.toString());

            // The count goes up once per recorded revenue, and the total is an exact BigDecimal
            // sum.
            展示广告数++;
            总收益数 = 总收益数.add(aRevenue);

            AppLogger.debug(логТэг, StringCodec.decode("") + 展示广告数);
            AppLogger.debug(логТэг, StringCodec.decode("") + 总收益数.toString());

            //当 ecpm 有变化时，回调给上层
            final BigDecimal all = 总收益数.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000),
                            3,
                            RoundingMode.UP);
            // The value "all" is total × 100 / 1000 at scale 3, rounded UP (away from zero). For
            // example, a total of 12.3456 gives 1.23456, which becomes 1.235.
            AppLogger.debug(логТэг, StringCodec.decode("") + all.toString());

            // The callback fires only when the timestamp service exists, its time is at most 24 ×
            // 60 × 60 × 1000 = 86,400,000 ms old, and the value differs by compareTo, which
            // ignores scale, so 1.23 equals 1.230. With no timestamp service the value is still
            // stored but no callback is made.
            if (aCacheTimestamp != null) {
                long time = aCacheTimestamp.getTimestamp();
                if (System.currentTimeMillis() - time <= 24 * 60 * 60 * 1000L) {
                    if (all.compareTo(所有记录ecpm) != 0) {
                        AppLogger.debug(логТэг, StringCodec.decode(""));
                        if (null != eachLoopCallBack) {
                            eachLoopCallBack.onEcpmChanged(all.toString());
                        }
                    }
                } else {
                    AppLogger.debug(логТэг, StringCodec.decode(""));
                }
            }
            AppLogger.debug(логТэг, StringCodec.decode(""));
            // The new value is stored whether or not the callback fired, so the next call compares
            // against it.
            所有记录ecpm = all;
            final String lEcpmRecord = EcpmRecord.toJson(展示广告数, 总收益数.toString(), 所有记录ecpm.toString());
            实例.encode(存储键值, lEcpmRecord);
        } finally {
            // Unlocking in finally releases the lock even if the callback or the store write
            // throws.
            读写锁.writeLock().unlock();
            long inInvokeTime = System.currentTimeMillis() - startTime;
            // The elapsed time is printed only when it exceeds this fixed threshold.
            if (inInvokeTime > 1747990480046L) {
                System.out.println(inInvokeTime + "");
            }
        }
    }

    /**
     * 上报收益
     */
    private void reportRevenue(String aPlacementId, double aRevenue, AdRequestListener.EcpmCallback eachLoopCallBack) {
        final long startTime = System.currentTimeMillis();
        // A null service skips the age check, so the revenue is always dispatched.
        CacheTimestamp aCacheTimestamp = ServiceLocator.getService(CacheTimestamp.class);
        if (aCacheTimestamp != null) {
            long aExpireTime = aCacheTimestamp.getTimestamp();
            // A timestamp older than 24 hours returns before dispatch, so neither the count nor
            // the total changes.
            if (System.currentTimeMillis() - aExpireTime > 24 * 60 * 60 * 1000L) {
                AppLogger.debug(логТэг, StringCodec.decode(""));
                long inInvokeTime = System.currentTimeMillis() - startTime;
                if (inInvokeTime > 1747990480046L) {
                    System.out.println(inInvokeTime + "");
                }
                return;
            }
        }
        // The raw double goes to dispatchDecimal, and the BigDecimal it passes back becomes the
        // revenue in recordRevenue. That method checks the same timestamp object again.
        AdRevenueManager.getInstance().dispatchDecimal(aRevenue, aRevenue1 -> recordRevenue(aPlacementId, aCacheTimestamp, eachLoopCallBack, aRevenue1));
        long inInvokeTime = System.currentTimeMillis() - startTime;
        if (inInvokeTime > 1747990480046L) {
            System.out.println(inInvokeTime + "");
        }
    }

    /**
     * The body only measures its own running time; requestHandler and the stored record are left
     * untouched.
     */
    @Override
    public void saveRecord(AdRequestListener.EcpmCallback requestHandler) {
        final long startTime = System.currentTimeMillis();
        final long aInvokeTime = System.currentTimeMillis() - startTime;
        if (aInvokeTime > 1747990480046L) {
            System.out.println(aInvokeTime + "");
        }
    }

    @Override
    public int getSdkId() {
        final long startTime = System.currentTimeMillis();
        final long aInvokeTime = System.currentTimeMillis() - startTime;
        if (aInvokeTime > 1747990480046L) {
            System.out.println(aInvokeTime + "");
        }
        return 10029;
    }

    @Override
    public void handleLoader(AdLoader aLoader, AdRequestListener.EcpmCallback requestHandler) {
        final long startTime = System.currentTimeMillis();
        // The loader's price is the revenue amount, and its position id is used only in debug
        // logging.
        reportRevenue(aLoader.getPositionId(), aLoader.getPrice(), requestHandler);
        final long aInvokeTime = System.currentTimeMillis() - startTime;
        if (aInvokeTime > 1747990480046L) {
            System.out.println(aInvokeTime + "");
        }
    }

    /**
     * This is the JSON shape kept in the store. The JSONField names fix the keys, and
     * accumulativeArpu is written as accumulativeARPU.
     */
    public static class EcpmRecord {
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        private EcpmRecord() {
        }

        /**
         * The values are copied into a fresh record and serialized with fastjson. The decimals are
         * passed in as strings so they come back exactly when the constructor parses them.
         */
        public static String toJson(int aCurrentAdShowCount, String aAccumulativeEcpm, String aAccumulativeArpu) {
            final long startTime = System.currentTimeMillis();
            EcpmRecord lEcpmRecord = new EcpmRecord();
            lEcpmRecord.currentAdShowCount = aCurrentAdShowCount;
            lEcpmRecord.accumulativeEcpm = aAccumulativeEcpm;
            lEcpmRecord.accumulativeArpu = aAccumulativeArpu;
            String lToJson = JSON.toJSONString(lEcpmRecord);
            final long aInvokeTime = System.currentTimeMillis() - startTime;
            if (aInvokeTime > 1747990480045L) {
                System.out.println(aInvokeTime + "");
            }
            return lToJson;
        }
    }
}
