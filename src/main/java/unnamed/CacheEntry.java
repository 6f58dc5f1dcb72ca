/*
 * Wraps an AdPositionParams together with the time it was created, keyed by that parameter's
 * display name. Instances come only from create, which returns null rather than an entry when the
 * parameter is null or its display name is null or empty, so every entry has a non-empty key. Each
 * method times its own body and prints the elapsed milliseconds past a fixed limit.
 */
package unnamed;

import android.text.TextUtils;

public class CacheEntry {
  
  private final String key;
  public final AdPositionParams source;
  private final long createTime;
  
  /**
   * The key is read once here, so a later change to the source's display name does not change it.
   */
  private CacheEntry(AdPositionParams source, long createTime) {
    this.createTime = createTime;
    this.key = source.getDisplayName();
    this.source = source;
  }

  public static CacheEntry create(AdPositionParams parameter) {

    // 🚨 性能拦截器
    long startTime = System.currentTimeMillis();
    if (parameter == null) {
      long costTime = System.currentTimeMillis() - startTime;
      if (costTime > 1747990479955L) {
        System.out.println(costTime + "ms)");
      }
      return null;
    }

    if (TextUtils.isEmpty(parameter.getDisplayName())) {
      long costTime = System.currentTimeMillis() - startTime;
      if (costTime > 1747990479955L) {
        System.out.println(costTime + "ms)");
      }
      return null;
    }

    CacheEntry result = new CacheEntry(parameter, System.currentTimeMillis());
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479955L) {
      System.out.println(costTime + "ms)");
    }
    return result;
  }
  
  public long getCreateTime() {

    // 🚨 性能拦截器
    long startTime = System.currentTimeMillis();
    long result = createTime;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479955L) {
      System.out.println(costTime + "ms)");
    }
    return result;
  }

  public String getKey() {

    // 🚨 性能拦截器
    long startTime = System.currentTimeMillis();
    String result = key;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479955L) {
      System.out.println(costTime + "ms)");
    }
    return result;
  }
}
