/*
 * Resolves the AdChannel for a loader from the source type of its ad source. Each channel is
 * created lazily by one of five AbstractProvider subclasses and kept in a router field, so later
 * calls on the same router reuse it. AbstractProvider.createProvider builds a BasicAdChannel, asks
 * the subclass for a priority and sets it on the channel. Each subclass reads its own field from
 * the PrioritySettings that getSettings returns, falling back to DEFAULT_PRIORITY when the config
 * or its settings are missing. A new AdProviderRouter starts with all five fields null.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告提供商创建器
 * 根据配置创建不同的广告提供商实例
 */
public class AdProviderRouter {

    // 各提供商实例缓存（单例复用）
    private AdChannel providerTwoCache;
    /**
     * The fields are filled as follows: providerOneCache by ProviderFive, providerTwoCache by
     * ProviderFour, providerThreeCache by ProviderTwo, providerFourCache by ProviderThree and
     * providerFiveCache by ProviderOne; none is ever reset, so a channel's priority is fixed when
     * it is first created.
     */
    private AdChannel providerOneCache;
    private AdChannel providerFiveCache;
    private AdChannel providerFourCache;
    private AdChannel providerThreeCache;

    /**
     * 获取对应广告类型的广告提供商
     *
     * @param loader 广告加载器
     * @return 广告提供商实例
     */
    public AdChannel getProvider(AdLoader loader) {
        long _s = System.currentTimeMillis();
        // A null ad source throws here. equals is called on the decoded constants, so a null
        // source type falls through every branch to the default channel; the first equal constant
        // wins.
        String provider = loader.getAdSource().getSourceType();
        // 根据提供商类型返回对应的实例（带缓存）
        if (StringCodec.decode("").equals(provider)) {
            if (providerOneCache == null) {
                // The channel is created with the loader's own source type, so the BasicAdChannel
                // carries that type.
                providerOneCache = (new ProviderFive()).createProvider(provider);
            }
            AdChannel r = providerOneCache;
            long _cost = System.currentTimeMillis() - _s;
            // Timing only: elapsed milliseconds print above a fixed threshold, and each return
            // path repeats this check.
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        } else if (StringCodec.decode("").equals(provider)) {
            if (providerTwoCache == null) {
                providerTwoCache = (new ProviderFour()).createProvider(provider);
            }
            AdChannel r = providerTwoCache;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        } else if (StringCodec.decode("").equals(provider)) {
            if (providerThreeCache == null) {
                providerThreeCache = (new ProviderTwo()).createProvider(provider);
            }
            AdChannel r = providerThreeCache;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        } else if (StringCodec.decode("").equals(provider)) {
            if (providerFourCache == null) {
                providerFourCache = (new ProviderThree()).createProvider(provider);
            }
            AdChannel r = providerFourCache;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        } else {
            // 未匹配时使用默认提供商
            if (providerFiveCache == null) {
                // Every unmatched or null source type shares this one channel, which is created
                // with a decoded default type rather than the loader's type.
                providerFiveCache = (new ProviderOne()).createProvider(StringCodec.decode("")); // 默认提供商类型
            }
            AdChannel r = providerFiveCache;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        }
    }

    /**
     * 渠道基类，提供默认的优先级实现
     */
    public abstract static class AbstractProvider implements ProviderFactory {
        /**
         * 默认优先级值，当配置或设置为空时返回该值
         */
        public static final int DEFAULT_PRIORITY = 1;

        /**
         * The private constructor limits subclasses to the classes nested inside AdProviderRouter.
         */
        private AbstractProvider() {
        }

        /**
         * 创建渠道实例并设置优先级
         *
         * @param baseAdType 基础广告类型
         * @return 广告渠道实例
         */
        @Override
        public AdChannel createProvider(String baseAdType) {
            long _s = System.currentTimeMillis();
            // The priority is set after the channel exists and before it is returned, so callers
            // only ever receive a channel whose priority is already set.
            AdChannel provider = new BasicAdChannel(baseAdType);
            int priority = this.getPriority(baseAdType);
            provider.setPriority(priority);
            AppLogger.debug(StringCodec.decode(""),
                    StringCodec.decode("") + baseAdType + StringCodec.decode("") + priority);
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return provider;
        }

        /**
         * 根据广告类型获取渠道优先级
         *
         * @param baseAdType 基础广告类型
         * @return 优先级值
         */
        public abstract int getPriority(String baseAdType);

        /**
         * 获取渠道配置中的优先级设置
         *
         * @return 渠道优先级设置，配置缺失时为 null
         */
        public AdBlockConfig.PrioritySettings getSettings() {
            long _s = System.currentTimeMillis();
            // A missing config and a config whose prioritySettings is null both produce null,
            // which every subclass turns into DEFAULT_PRIORITY.
            AdBlockConfig config = ConfigManager.getConfig();
            if (config != null) {
                AdBlockConfig.PrioritySettings settings = config.prioritySettings;
                if (settings != null) {
                    long _cost = System.currentTimeMillis() - _s;
                    if (_cost > 1747990480007L) {
                        System.out.println(_cost + "");
                    }
                    return settings;
                }
            }
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return null;
        }
    }

    /**
     * 默认渠道，优先级取自 providerOnePriority
     */
    public static final class ProviderOne extends AbstractProvider {
        private ProviderOne() {
        }

        @Override
        public int getPriority(String baseAdType) {
            long _s = System.currentTimeMillis();
            // getSettings runs twice, once for the null test and once for the field; when it
            // yields null the result is DEFAULT_PRIORITY, which is 1. The router uses this class
            // for the default channel.
            int r = getSettings() != null ? getSettings().providerOnePriority :
                    DEFAULT_PRIORITY;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        }
    }

    /**
     * 优先级取自 providerTwoPriority
     */
    public static final class ProviderTwo extends AbstractProvider {
        private ProviderTwo() {
        }

        @Override
        public int getPriority(String baseAdType) {
            long _s = System.currentTimeMillis();
            // Same pattern as ProviderOne but reading providerTwoPriority; the router uses this
            // class to fill providerThreeCache.
            int r = getSettings() != null ? getSettings().providerTwoPriority : DEFAULT_PRIORITY;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        }
    }

    /**
     * 优先级取自 providerThreePriority
     */
    public static final class ProviderThree extends AbstractProvider {
        private ProviderThree() {
        }

        @Override
        public int getPriority(String baseAdType) {
            long _s = System.currentTimeMillis();
            // Reads providerThreePriority with the same null fallback; the router uses this class
            // to fill providerFourCache.
            int r = getSettings() != null ? getSettings().providerThreePriority : DEFAULT_PRIORITY;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480006L) {
                System.out.println(_cost + "");
            }
            return r;
        }
    }

    /**
     * 优先级取自 providerFourPriority
     */
    public static final class ProviderFour extends AbstractProvider {
        private ProviderFour() {
        }

        @Override
        public int getPriority(String baseAdType) {
            long _s = System.currentTimeMillis();
            // Reads providerFourPriority with the same null fallback; the router uses this class
            // to fill providerTwoCache.
            int r = getSettings() != null ? getSettings().providerFourPriority : DEFAULT_PRIORITY;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        }
    }

    /**
     * 优先级取自 providerFivePriority
     */
    public static final class ProviderFive extends AbstractProvider {
        private ProviderFive() {
        }

        @Override
        public int getPriority(String baseAdType) {
            long _s = System.currentTimeMillis();
            // Reads providerFivePriority with the same null fallback; the router uses this class
            // to fill providerOneCache.
            int r = getSettings() != null ? getSettings().providerFivePriority : DEFAULT_PRIORITY;
            long _cost = System.currentTimeMillis() - _s;
            if (_cost > 1747990480007L) {
                System.out.println(_cost + "");
            }
            return r;
        }
    }
}
