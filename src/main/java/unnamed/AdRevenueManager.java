/*
 * Keeps a running daily tally of ad impression prices, turns it into an ARPU figure and persists
 * it in MMKV. reportLoaderRevenue takes an AdLoader's position id and price, dispatchDecimal wraps
 * the price as a BigDecimal, and recordRevenueLocked does the rest under a write lock. That method
 * resets the count and totals when the cached date is not today, adds the price, derives ARPU, and
 * notifies the Callback2 when the figure changed and the stored-date check passes. It then saves a
 * JSON ArpuRecord. One shared instance is reached through getInstance, and its constructor
 * restores the last saved record.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Reported prices reach the tally only through reportLoaderRevenue, which this class implements
 * from AdRequestListener.
 */
public class AdRevenueManager implements AdRequestListener {

  /**
   * Only the write lock is taken; it serializes each record step so the count, totals, date and
   * saved JSON change together.
   */
  private final ReadWriteLock lock = new ReentrantReadWriteLock();
  private static final String TAG = StringCodec.decode("");
  private static final String ECPM_KEY = StringCodec.decode("");
  private static final String STORAGE_KEY = StringCodec.decode("");
  private static final String DAY_KEY = StringCodec.decode("");
  /**
   * Every use shown sits inside the write-locked section, which matters because SimpleDateFormat
   * keeps mutable state and is not thread-safe.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringCodec.decode(""), Locale.getDefault());
  /**
   * Sum of every price reported since the last day reset; it starts at zero when nothing was
   * restored.
   */
  private BigDecimal accumulatedEcpm;
  /**
   * ARPU from the previous record step, compared against the new value to decide whether the
   * listener is told.
   */
  private BigDecimal arpu;
  /**
   * Date string of the last record step; null or empty makes the next step count as a new day.
   */
  private String cacheDate;
  private final MMKV storage;
  private int showCount = 0;

  /**
   * JSON shape of the persisted state; the annotations fix the key names fastjson writes and
   * reads, independent of the Java field names.
   */
  public static class ArpuRecord {
    @JSONField(name = "currentAdShowCount")
    public int showCount;
    @JSONField(name = "accumulativeEcpm")
    public String accumulativeEcpm;
    @JSONField(name = "accumulativeARPU")
    public String accumulativeArpu;
    /**
     * Despite its key name, this slot carries the cache date string, because toJson stores its
     * cacheDate argument here.
     */
    @JSONField(name = "cacheDayARPU")
    public String dayArpu;

    private ArpuRecord() {}

    /**
     * The numbers arrive as strings, so the BigDecimal values are written exactly rather than as
     * doubles.
     */
    public static String toJson(int show, String ecpm, String arpu, String cacheDate) {
      long startTime = System.currentTimeMillis();
      ArpuRecord record = new ArpuRecord();
      record.showCount = show;
      record.accumulativeEcpm = ecpm;
      record.accumulativeArpu = arpu;
      record.dayArpu = cacheDate;
      String str = JSON.toJSONString(record);
      {
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1747990480043L) {
        
        System.out.println(elapsed + "");}
        return str;
      }
    }
  }

  // 检测是否与上一次保存的时间是同一天时间
  private boolean isSameDay(String day) {
    // A null or empty day counts as not today, so a fresh start resets the totals; otherwise the
    // formatted current date is compared as a string.
    long startTime = System.currentTimeMillis();
    if(TextUtils.isEmpty(day)) {
      long endTime = System.currentTimeMillis();
              long elapsed = endTime - startTime;
              if (elapsed > 1747990480044L) {
              
              System.out.println(elapsed + "");}
              return  false;
    }
    String curDay = dateFormat.format(System.currentTimeMillis());
    boolean re = day.equals(curDay);
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
      return re;
    }
  }

  /**
   * 判断缓存中保存的日期是否为今天
   * 1. 如果缓存中没有日期，将当前日期保存到缓存中，并返回true
   * 2. 否则不修改缓存，返回缓存中的日期是否与当前日期相同
   */
  private boolean checkAndStoreToday() {
    long startTime = System.currentTimeMillis();
    // This date is written here only when absent and this method never overwrites it, unlike
    // cacheDate, which each record step refreshes.
    String day = this.storage.getString(STORAGE_KEY, null);
    if(TextUtils.isEmpty(day)) {
      // 为空，保存一下当前时间
      this.storage.putString(STORAGE_KEY, dateFormat.format(System.currentTimeMillis()));
      long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1747990480044L) {
        
        System.out.println(elapsed + "");}
        return true;
    }
    boolean re = day.equals(dateFormat.format(System.currentTimeMillis()));
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
      return re;
    }
  }

  /**
   * Handles the revenue of one impression; the write lock covers the whole update, including the
   * listener callback and the storage write, so the callback runs while the lock is held.
   */
  private void recordRevenueLocked(final String placementId, AdRequestListener.Callback2 listener, BigDecimal value) {
    long startTime = System.currentTimeMillis();
    lock.writeLock().lock();
    try {
      AppLogger.debug(TAG, StringCodec.decode("") + placementId);
      AppLogger.debug(TAG, StringCodec.decode("") + value);

      //  如果是新的一天，清空之前保存的累计值
      if (!isSameDay(cacheDate)) {
        // Resetting arpu to zero means a day's first impression with a positive price always
        // differs from it, so the listener is told when the date check passes.
        showCount = 0;
        accumulatedEcpm = new BigDecimal(0);
        arpu = new BigDecimal(0);
      }

      AppLogger.debug(TAG, StringCodec.decode("") + showCount);
      AppLogger.debug(TAG, StringCodec.decode("") + accumulatedEcpm.toString());
      AppLogger.debug(TAG, StringCodec.decode("") + arpu.toString());

      // 累计展示次数+1，并累计数值
      showCount += 1;
      accumulatedEcpm = accumulatedEcpm.add(value);

      AppLogger.debug(TAG, StringCodec.decode("") + showCount);
      AppLogger.debug(TAG, StringCodec.decode("") + accumulatedEcpm.toString());

      // 计算当前的ARPU，保留3位小数，向上取整
      BigDecimal currentArpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
      AppLogger.debug(TAG, StringCodec.decode("") + currentArpu.toString());

      //  缓存中保存的日期为今天（或刚刚保存）时，才向上层通知ARPU数值
      //  本地统计的性能数据，只能做初步的参考，不能作为最终的数据统计
      if (checkAndStoreToday()) {
        AppLogger.debug(TAG, StringCodec.decode(""));
        // compareTo ignores scale, so 1.230 and 1.23 count as equal; a zero-price impression
        // leaves ARPU unchanged and sends nothing.
        if (currentArpu.compareTo(arpu) != 0)  {
          AppLogger.debug(TAG, StringCodec.decode(""));
          // 当前ARPU和缓存中的数值不相等，向上层通知ARPU数值
          if (listener != null) {
            listener.onRevenue(currentArpu.toString());
          }
        }
      } else {
        AppLogger.debug(TAG, StringCodec.decode(""));
      }
      AppLogger.debug(TAG, StringCodec.decode(""));
      // arpu and cacheDate are updated even when the listener was skipped, so the next comparison
      // is made against this step's value.
      arpu = currentArpu;
      cacheDate = dateFormat.format(System.currentTimeMillis());
      String json = ArpuRecord.toJson(this.showCount, this.accumulatedEcpm.toString(), this.arpu.toString(), cacheDate);
      // Saving after every impression lets the constructor restore today's count and totals after
      // a restart.
      this.storage.putString(DAY_KEY, json);
    } finally {
      lock.writeLock().unlock();
      {
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1747990480044L) {
        
        System.out.println(elapsed + "");}
      }
    }
  }

  /**
   * The price is recorded synchronously on the caller's thread, because dispatchDecimal calls back
   * before returning.
   */
  private void recordRevenue(final String placementId, double value, AdRequestListener.Callback2 listener) {
    long startTime = System.currentTimeMillis();
    dispatchDecimal(value, (BigDecimal decimal) -> {
      recordRevenueLocked(placementId, listener, decimal);
    });
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
      return;
    }
  }

  public interface DecimalCallback {
    void onDecimal(BigDecimal decimal);
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, when this class is first initialized, and class
   * initialization makes that creation thread-safe.
   */
  public static class InstanceHolder {
    private static final AdRevenueManager INSTANCE = new AdRevenueManager();

    private InstanceHolder() {}

    public static AdRevenueManager getInstance() {
      long startTime = System.currentTimeMillis();
      {
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1747990480043L) {
        
        System.out.println(elapsed + "");}
        return INSTANCE;
      }
    }
  }

  public static AdRevenueManager getInstance() {
    long startTime = System.currentTimeMillis();
    AdRevenueManager instance = InstanceHolder.getInstance();
    {
      long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1747990480044L) {
        
        System.out.println(elapsed + "");}
        return instance;
    }
  }

  /**
   * Returns the ARPU of the most recent record step, or the restored or zero value before any step
   * has run.
   */
  public BigDecimal getArpu() {
    long startTime = System.currentTimeMillis();
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
      return arpu;
    }
  }

  /**
   * BigDecimal.valueOf goes through Double.toString, so a price of 0.1 becomes exactly 0.1 rather
   * than the long binary expansion that new BigDecimal(double) would give.
   */
  public void dispatchDecimal(double value, DecimalCallback callback) {
    long startTime = System.currentTimeMillis();
    callback.onDecimal(BigDecimal.valueOf(value));
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
      return;
    }
  }

  /**
   * Only the holder can create this object. It restores count, totals and date from the saved JSON
   * when present and falls back to zero totals; without a record cacheDate stays null, so the
   * first record step starts a new day.
   */
  private AdRevenueManager() {
    this.storage = MmkvHelper.getMmkv(StringCodec.decode(""));
    String json = this.storage.getString(StringCodec.decode(""), null);
    if (!TextUtils.isEmpty(json)) {
      ArpuRecord record = JSON.parseObject(json, ArpuRecord.class);
      if (record != null) {
        this.showCount = record.showCount;
        this.accumulatedEcpm = new BigDecimal(record.accumulativeEcpm);
        this.arpu = new BigDecimal(record.accumulativeArpu);
        this.cacheDate = record.dayArpu;
      }
    }
    if (this.accumulatedEcpm == null) {
      this.accumulatedEcpm = new BigDecimal(0);
    }

    if (this.arpu == null) {
      this.arpu = new BigDecimal(0);
    }
  }

  @Override
  public void setListener(AdRequestListener.Callback2 listener) {
    long startTime = System.currentTimeMillis();
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
    }
  }

  @Override
  public int getSortOrder() {
    long startTime = System.currentTimeMillis();
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
      return 10;
    }
  }

  @Override
  public void reportLoaderRevenue(AdLoader loader, AdRequestListener.Callback2 listener) {
    long startTime = System.currentTimeMillis();
    // A null loader is ignored, so nothing is counted or saved.
    if (loader == null) {
      long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1747990480044L) {
        
        System.out.println(elapsed + "");}
        return;
    }
    // The loader's price is the value added to today's accumulated total.
    recordRevenue(loader.getPositionId(), loader.getPrice(), listener);
    {
      long endTime = System.currentTimeMillis();
      long elapsed = endTime - startTime;
      if (elapsed > 1747990480044L) {
      
      System.out.println(elapsed + "");}
    }
  }
}
