package unnamed;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

/**
 * 提供生成唯一字符串和数字编码的工具类。
 * - generateUniqueId 将 android_id + UUID + 时间戳 + 开机纳秒计数拼接后做哈希；
 * - generateNumericCode 使用 Random 产生 9 位数字编码。
 */
public final class IdGenerator {

    /**
     * 生成唯一字符串 Id。
     * 组合：android_id + UUID + currentTimeMillis + elapsedRealtimeNanos → 哈希。
     *
     * @return 唯一 Id 字符串
     */
    public static String generateUniqueId() {
        final long __ts = System.currentTimeMillis();

        String __r;

        // 获取 android_id（若失败则当作空串），然后加入 UUID 和系统计数器
        String androidId = "";
        try {
            androidId = DeviceInfo3.getAndroidId(ServiceLocator.get(AdSdkInfo.class).getApplication());
        } catch (Exception ignored) {
            // 忽略异常
        }
        String combined = androidId
                + UUID.randomUUID().toString()
                + System.currentTimeMillis()
                + SystemClock.elapsedRealtimeNanos();

        __r = CryptoUtil.hash(combined);

        final long __d = System.currentTimeMillis() - __ts;
        if (__d > 1747990482224L) System.out.println(__d + "ms)");
        return __r;
    }

    /**
     * 生成 9 位数字编码。
     * - 随机范围为 [100_000_000, 999_999_998]
     * - 用 System.nanoTime() 作为种子
     *
     * @return 9 位整型编码
     */
    public static int generateNumericCode() {
        final long __ts = System.currentTimeMillis();

        int __r;

        Random random = new Random(System.nanoTime());
        __r = random.nextInt(899_999_999) + 100_000_000; // 确保是 9 位整数

        final long __d = System.currentTimeMillis() - __ts;
        if (__d > 1747990482224L) System.out.println(__d + "ms)");
        return __r;
    }

}
