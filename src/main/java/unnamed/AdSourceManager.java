/*
 * Keeps one process-wide registry of ad source adapters, built when the single instance is first
 * obtained. The constructor runs setupSources, which fills the sources map from AdConfig values
 * through loadSource, may start the default sources through startAll, and then adds plugin
 * sources. loadAdConfigs later adds platforms from AdConfigManager through createSource or
 * loadSource. Each successful load records its name in upper case in loadedNames, which later
 * steps check to skip repeats. Callers look up adapters with findSource and start them with
 * initSource or requestSource, which reports the outcome to an AdListener3; a separate static map
 * caches ReflectiveMemberInfo entries through addConfig and getConfig.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告源管理器
 * <p>
 * 多广告平台统一管理中心，负责广告源的注册、初始化和状态维护，
 * 同时加载通过插件机制注册的广告平台。
 * </p>
 * <p>
 * 管理器采用单例模式设计，确保全局唯一实例。
 * </p>
 */
public class AdSourceManager {

    /** 单例实例 */
    private static AdSourceManager instance;

    /** 内置广告源注册表，存储广告平台名称到实现类的映射 */
    private static final Map<String, Class<? extends AdRequestParams>> sourceClasses = new HashMap<>();

    /** 按名称缓存的配置信息 */
    private static final Map<String, ReflectiveMemberInfo> configs = new HashMap<>();

    /** 默认广告源名称列表，由 startAll 统一初始化 */
    private final String[] defaultSourceNames = {StringCodec.decode("")};

    /** 广告源实例映射表，维护当前已创建的广告源实例 */
    private Map<String, AdRequestParams> sources;

    /** 已加载的广告源名称集合（大写），用于快速检查广告源可用性 */
    private Set<String> loadedNames;

    /** 关联的配置管理器实例 */
    private AdConfig config;

    /** 初始化状态标志，标识默认广告源是否已完成初始化 */
    private boolean initialized = false;

    /**
     * 获取指定名称的配置信息
     * <p>
     * 如果配置信息不存在，将返回null。
     * </p>
     * 
     * @param name 广告平台标识符
     * @return 配置对象，如果不存在则返回null
     */
    @Nullable
    public static ReflectiveMemberInfo getConfig(String name) {
        // Reads the static cache filled by addConfig, where each entry sits under its methodName,
        // so a name that was never added gives null.
        long start = System.currentTimeMillis();
        ReflectiveMemberInfo result = configs.get(name);
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 加载指定的广告源
     * <p>
     * 根据广告平台名称和参数加载对应的广告源实例。此方法会验证广告源的可用性，
     * 检查SDK版本兼容性，并将有效的广告源添加到管理器中。
     * </p>
     * 
     * @param name 广告平台标识符
     * @param keys 广告平台所需的认证参数
     * @return 如果成功加载广告源返回true，否则返回false
     */
    /** keys given as other values (flags, log configs) count by their text */
    private boolean loadSource(String name, Object... keys) {
        // Calls whose keys are not all String, such as a text paired with a boolean, resolve to
        // this overload. Each key becomes its String.valueOf text and a null key stays null, so
        // one null key makes the String overload reject the load. A null array becomes one null
        // slot rather than zero slots, because zero keys would pass anyEmpty and go on to load.
        String[] texts = new String[keys == null ? 1 : keys.length];
        for (int i = 0; keys != null && i < keys.length; i++) texts[i] = keys[i] == null ? null : String.valueOf(keys[i]);
        return loadSource(name, texts);
    }

    private boolean loadSource(String name, String... keys) {
        long start = System.currentTimeMillis();
        // Any null or empty key stops the load before an adapter is created, so the sources map is
        // left untouched; passing no keys at all counts as not empty and goes on.
        if (anyEmpty(keys)) {
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        // putAndCheck stores the adapter under name even when it is the fallback, so findSource
        // can return a fallback; only a real adapter reaches the version check.
        boolean loaded = putAndCheck(name);
        if (loaded) {
            // checkSdkVersion either returns true or throws, so a real adapter is recorded in
            // upper case, e.g. "abc" becomes "ABC", the same form loadPluginSources checks
            // against.
            if (checkSdkVersion(name)) {
                loadedNames.add(name.toUpperCase());
            }
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
        // The result reflects only whether a real adapter was created, so it is true even when the
        // name was already in loadedNames.
        return loaded;
    }

    /**
     * 获取AdSourceManager的单例实例
     * <p>
     * 使用双重检查锁定确保线程安全的单例初始化
     * </p>
     * 
     * @param config 配置管理器实例
     * @return AdSourceManager的单例实例
     */
    public static AdSourceManager obtain(AdConfig config) {
        long start = System.currentTimeMillis();
        // The config argument only matters on the first call; later calls return the existing
        // instance and ignore it. The second null check inside the class lock stops two threads
        // that both saw null from each building a manager and running setupSources twice.
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(config);
                }
            }
        }
        AdSourceManager result = instance;
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 创建广告源适配器并添加到管理器，检查其状态
     * <p>
     * 为指定名称创建广告源适配器实例并放入映射表，并检查其是否为回退实例。
     * </p>
     * 
     * @param name 广告平台标识符
     * @return 如果添加的是正常广告源（非回退实例）返回true，否则返回false
     */
    private boolean putAndCheck(String name) {
        long start = System.currentTimeMillis();
        // createAdapter never returns null, so the map always gets an entry for this name.
        AdRequestParams ad = createAdapter(name);
        // Storing under the requested name replaces any earlier adapter for that name, a fallback
        // included.
        sources.put(name, ad);
        // A fallback marks a platform with neither a factory nor a plugin; false keeps it out of
        // loadedNames in loadSource.
        boolean result = !(ad instanceof AdFallbackResult);
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 检查广告源SDK版本兼容性
     * <p>
     * 仅在调试模式下执行检查，否则直接返回true。版本不兼容时会抛出异常。
     * </p>
     * 
     * @param name 广告平台标识符
     * @return 版本兼容返回true，但不兼容则抛出异常
     * @throws RuntimeException 如果版本不兼容
     */
    private boolean checkSdkVersion(String name) {
        long start = System.currentTimeMillis();
        // Outside debug mode no version lookup happens and the method returns true.
        if (AdConfigManager2.isDebugMode()) {
            AdVersion.RegistryEntry current = AdVersion.currentEntry(name);
            AdVersion.RegistryEntry required = AdVersion.requiredEntry(name);
            // A missing current entry skips the comparison; only a current version number strictly
            // lower than the required one throws, e.g. current 3 against required 4 throws while 4
            // against 4 passes. The exception is not caught by loadSource or setupSources.
            if (current != null && current.version() < required.version()) {
                RuntimeException exception = new RuntimeException(
                        StringCodec.decode("") + name + StringCodec.decode("") + required.label());
                long elapsedTime = System.currentTimeMillis() - start;
                if (elapsedTime > 1747990480029L) {
                    System.out.println(elapsedTime + "");
                }
                throw exception;
            }
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
        return true;
    }

    /**
     * 注册广告源到管理器
     * <p>
     * 创建广告源实例并将其注册到管理器中，同时更新已加载的广告源名称集合。
     * </p>
     */
    private void registerSource(String name, Class<? extends AdRequestParams> clazz) {
        long start = System.currentTimeMillis();
        AdRequestParams source = null;
        try {
            // Needs a public no-argument constructor on clazz; any failure is printed and leaves
            // source null, so nothing is registered and the name is not recorded.
            source = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source != null) {
            // The map key comes from the instance's getKey, not from name, while loadedNames
            // records name; the two need not match.
            sources.put(source.getKey(), source);
            loadedNames.add(name.toUpperCase());
        }
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 通知监听器广告源操作结果
     * <p>
     * 调用广告源管理器的回调函数，通知其操作结果，供初始化回调使用。
     * </p>
     */
    public static void notifyListener(AdSourceManager manager, AdListener3 listener, boolean success, String message) {
        long start = System.currentTimeMillis();
        // Static bridge so the init callback created in requestSource can reach the private
        // callListener of the given manager.
        manager.callListener(listener, success, message);
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 加载通过插件机制提供的广告源
     * <p>
     * 从 AdSourcePluginRegistry 获取所有注册的插件，并将其加载到管理器中。
     * 名称为空或已加载的插件会被跳过并记录警告。
     * </p>
     */
    private void loadPluginSources() {
        long start = System.currentTimeMillis();
        // Plugins whose upper-cased name is already recorded, such as a platform loaded earlier in
        // setupSources, are skipped with a warning instead of replacing the existing adapter;
        // plugins with an empty name are only logged with their class name.
        List<AdSource> plugins = AdSourcePluginRegistry.getPlugins();
        for (AdSource plugin : plugins) {
            String pluginName = plugin.getName();
            if (!TextUtils.isEmpty(pluginName)) {
                if (!loadedNames.contains(pluginName.toUpperCase())) {
                    // Goes through loadSource so a plugin gets the same putAndCheck and version
                    // check as the built-in names; createAdapter resolves it through the plugin
                    // registry when the factory has nothing.
                    loadSource(pluginName, StringCodec.decode(""));
                } else {
                    AppLogger.warnDefault(StringCodec.decode(""), "");
                }
            } else {
                AppLogger.warnDefault(StringCodec.decode(""),
                        StringCodec.decode("") + plugin.getClass().getCanonicalName()
                                + StringCodec.decode(""));
            }
        }
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 调用广告源监听器的回调方法
     * <p>
     * 如果监听器不为null，则调用其回调方法通知广告源操作结果。
     * </p>
     */
    private void callListener(AdListener3 listener, boolean success, String message) {
        long start = System.currentTimeMillis();
        // A null listener is allowed and simply gets no callback.
        if (listener != null) {
            listener.onResult(success, message);
        }
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 添加配置信息
     * <p>
     * 将配置添加到全局配置缓存中，供后续使用。配置以方法名作为键存储。
     * </p>
     */
    public static void addConfig(ReflectiveMemberInfo data) {
        long start = System.currentTimeMillis();
        // Null data or an empty methodName is ignored; a second entry with the same methodName
        // replaces the first.
        if (data != null && !TextUtils.isEmpty(data.methodName)) {
            configs.put(data.methodName, data);
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
    }

    /**
     * 初始化广告源管理器的默认广告源
     * <p>
     * 按配置中的认证参数加载各广告平台，在允许时初始化默认广告源，
     * 最后加载插件提供的广告源。
     * </p>
     */
    private void setupSources() {
        long start = System.currentTimeMillis();
        // Reuses the map when it already exists, so adapters from an earlier run are dropped
        // before reloading.
        if (sources == null) {
            sources = new HashMap<>();
        } else {
            sources.clear();
        }
        // Each call pairs a platform name with the AdConfig values it needs; a platform whose
        // value is null or empty is skipped by loadSource, and calls mixing non-String values go
        // through the Object overload.
        loadSource(StringCodec.decode(""), config.getAdExtras());
        loadSource(StringCodec.decode(""), config.getBannerUrl());
        loadSource(StringCodec.decode(""), config.getCountdown());
        loadSource(StringCodec.decode(""), config.getEnableLog(), config.isPreload());
        loadSource(StringCodec.decode(""), config.getLogConfigs());
        loadSource(StringCodec.decode(""), config.getCacheKey(), config.getSecretKey());
        loadSource(StringCodec.decode(""), config.getNativeUrl());
        loadSource(StringCodec.decode(""), config.getAdTracker());
        loadSource(StringCodec.decode(""), config.getAppId());
        loadSource(StringCodec.decode(""), config.getTitle(), config.getPlacement());
        loadSource(StringCodec.decode(""), config.getPageTag());
        loadSource(StringCodec.decode(""), config.getExtraTag());
        // This call passes a fixed text as its key instead of a value read from config.
        loadSource(StringCodec.decode(""), StringCodec.decode(""));
        loadSource(StringCodec.decode(""), config.getRemark());
        loadSource(StringCodec.decode(""), config.getSubtitle());
        loadSource(StringCodec.decode(""), config.getAppName(), config.getAppVersion());
        loadSource(StringCodec.decode(""), config.isVip());
        loadSource(StringCodec.decode(""), config.getSourceList());
        loadSource(StringCodec.decode(""), config.getAdRequest(), config.getHostActivity());
        // Default sources are started only after all built-in loads, since startAll looks each
        // default name up in sources; a default name that only a plugin provides is not yet in
        // sources at this point.
        if (isLoadAllowed()) {
            startAll();
        }
        loadPluginSources();
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 检查字符串参数数组是否包含空值
     * <p>
     * 检查给定字符串数组中的任何一个是否为空字符串或null。
     * 如果有任何一个为空，则返回true；如果全部不为空，则返回false。
     * </p>
     * 
     * @param strings 要检查的字符串数组
     * @return 如果数组包含空值返回true；数组为null或长度为0时返回false
     */
    private boolean anyEmpty(String... strings) {
        long start = System.currentTimeMillis();
        // Null or empty input returns false, so a caller with no keys is treated as having all
        // keys present.
        if (strings == null || strings.length == 0) {
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        boolean empty = false;
        for (String s : strings) {
            // TextUtils.isEmpty treats both null and empty text as empty; the loop stops at the
            // first one, e.g. {"a", null, "b"} gives true after two checks.
            if (TextUtils.isEmpty(s)) {
                empty = true;
                break;
            }
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
        return empty;
    }

    /**
     * 获取AdSourceManager的单例实例
     * <p>
     * 此方法返回已初始化的AdSourceManager实例。如果实例未初始化，则抛出异常。
     * 使用此方法前，必须先调用{@link #obtain(AdConfig)}方法初始化实例。
     * </p>
     * 
     * @return AdSourceManager的单例实例
     * @throws RuntimeException 如果实例未被正确初始化
     */
    public static AdSourceManager getInstance() {
        long start = System.currentTimeMillis();
        // Unlike obtain, this never creates the manager, so it throws until obtain has run once.
        if (instance == null) {
            RuntimeException exception = new RuntimeException(StringCodec.decode(""));
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            throw exception;
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
        return instance;
    }

    /**
     * 创建并注册广告源实例
     * <p>
     * 根据广告平台名称和参数创建对应的广告源实例。如果广告源类不存在则抛出异常；
     * 如果参数中存在空值则记录警告并跳过。
     * </p>
     * 
     * @param name 广告平台标识符
     * @param keys 广告平台所需的认证参数
     * @throws IllegalArgumentException 如果未找到对应的广告源类
     */
    private void createSource(String name, String... keys) {
        long start = System.currentTimeMillis();
        // Only names in the static sourceClasses map can be created here; an unknown name throws
        // instead of falling back as loadSource does.
        Class<? extends AdRequestParams> clazz = sourceClasses.get(name);
        if (clazz == null) {
            IllegalArgumentException exception = new IllegalArgumentException(StringCodec.decode(""));
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            throw exception;
        } else if (anyEmpty(keys)) {
            AppLogger.warnDefault(null,
                    StringCodec.decode("") + clazz.getSimpleName() + StringCodec.decode(""));
            long elapsedTime2 = System.currentTimeMillis() - start;
            if (elapsedTime2 > 1747990480029L) {
                System.out.println(elapsedTime2 + "");
            }
            return;
        }
        AdRequestParams ad = null;
        try {
            // Instantiation failure is printed and logged, leaving ad null so nothing is stored.
            ad = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warnDefault(null, clazz.getSimpleName() + StringCodec.decode(""));
        }
        if (ad != null) {
            // Stored under the adapter's own getKey while loadedNames gets the upper-cased name.
            sources.put(ad.getKey(), ad);
            loadedNames.add(name.toUpperCase());
            AppLogger.infoAt(null, StringCodec.decode("") + ad.getClass().getSimpleName(), 2);
        }
        long elapsedTime3 = System.currentTimeMillis() - start;
        if (elapsedTime3 > 1747990480029L) {
            System.out.println(elapsedTime3 + "");
        }
    }

    /**
     * 检查是否允许初始化默认广告源
     * <p>
     * 组名未设置，或 SyncManager 的 isResultOk 返回true时，不允许初始化。
     * </p>
     * 
     * @return 如果允许返回true，否则返回false
     */
    private boolean isLoadAllowed() {
        long start = System.currentTimeMillis();
        // Without a group name the default sources are not started, since startAll passes that
        // group name to each init.
        if (AdConfigManager2.getGroupName() == null) {
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        SyncManager syncManager = SyncManager.getInstance();
        // When SyncManager reports isResultOk, setupSources does not start the default sources;
        // startAll can still be called directly.
        if (syncManager.isResultOk()) {
            long elapsedTime2 = System.currentTimeMillis() - start;
            if (elapsedTime2 > 1747990480029L) {
                System.out.println(elapsedTime2 + "");
            }
            return false;
        }
        long elapsedTime3 = System.currentTimeMillis() - start;
        if (elapsedTime3 > 1747990480029L) {
            System.out.println(elapsedTime3 + "");
        }
        return true;
    }

    /**
     * 获取已加载的广告平台名称集合
     * <p>
     * 返回所有已成功加载的广告平台名称集合。
     * 返回的集合是不可修改的，以防止外部代码修改内部状态。
     * </p>
     * 
     * @return 包含所有已加载广告平台名称的不可修改集合
     */
    public Set<String> getLoadedNames() {
        long start = System.currentTimeMillis();
        // The returned set is a read-only view, so it shows names added later by loadAdConfigs or
        // plugin loading, but callers cannot change it.
        Set<String> unmodifiableSet = Collections.unmodifiableSet(loadedNames);
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return unmodifiableSet;
    }

    /**
     * 初始化默认广告平台
     * <p>
     * 遍历默认广告平台名称列表，初始化对应的广告源实例。
     * 使用同步锁确保线程安全，避免重复初始化。
     * </p>
     * 
     * @see #findSource(String)
     */
    public void startAll() {
        long start = System.currentTimeMillis();
        // The flag makes startAll do its work once per manager; it is set even when some default
        // names had no adapter or were skipped.
        if (initialized) {
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        for (String source : defaultSourceNames) {
            AdRequestParams ad = findSource(source);
            // Only adapters found in sources that are neither ready nor busy are started; the
            // state is read again after taking the lock on the name string, before init is called.
            if (ad != null && !ad.isReady()) {
                synchronized (source) {
                    if (!ad.isReady() && !ad.isBusy()) {
                        ad.init(AdConfigManager2.getContext(), AdConfigManager2.getGroupName());
                    }
                }
            }
        }
        initialized = true;
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
    }

    /**
     * 加载所有广告平台配置
     * <p>
     * 遍历广告配置列表，跳过已加载或配置为空的平台；其余平台若有内置实现类则
     * 通过 createSource 创建，否则通过 loadSource 加载。
     * </p>
     */
    public void loadAdConfigs() {
        long start = System.currentTimeMillis();
        AdConfigManager manager = AdConfigManager.getInstance();
        Map<String, AdSourceIDConfig> mapList = manager.getConfigs();
        // Entries already in loadedNames, or with a null config, are only logged.
        for (String sourceName : mapList.keySet()) {
            AdSourceIDConfig config = mapList.get(sourceName);
            if (!loadedNames.contains(sourceName) && config != null) {
                // Keys are collected in the fixed order appId, appKey, appSecret and empty ones
                // are dropped, so appId "a", an empty appKey and appSecret "s" give ["a", "s"];
                // all three empty give an empty array, which anyEmpty treats as having no gaps.
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(config.appId)) {
                    list.add(config.appId);
                }
                if (!TextUtils.isEmpty(config.appKey)) {
                    list.add(config.appKey);
                }
                if (!TextUtils.isEmpty(config.appSecret)) {
                    list.add(config.appSecret);
                }
                String[] ids = list.toArray(new String[0]);
                if (AdConfigManager2.isDebugMode()) {
                    AppLogger.debug(StringCodec.decode(""),
                            StringCodec.decode("") + sourceName + " " + config.toString());
                    // 只记录参数个数，避免密钥写入日志
                    AppLogger.debug(StringCodec.decode(""),
                            StringCodec.decode("") + sourceName + " " + ids.length);
                }
                // The map check uses sourceName but both branches pass config.platform, which
                // becomes the name the adapter is created and recorded under; createSource throws
                // if config.platform itself has no entry in sourceClasses.
                if (sourceClasses.containsKey(sourceName)) {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
                    createSource(config.platform, ids);
                } else {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
                    // This branch goes through createAdapter, so a platform with neither factory
                    // nor plugin still lands in sources as a fallback, though it is not recorded
                    // in loadedNames.
                    loadSource(config.platform, ids);
                }
            } else {
                AppLogger.debug(StringCodec.decode(""),
                        StringCodec.decode("") + sourceName + StringCodec.decode(""));
            }
        }
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取当前已注册的所有广告源
     * <p>
     * 返回当前管理器中维护的所有广告源实例列表，包括正常广告源和回退实例。
     * </p>
     * 
     * @return 包含所有广告源实例的列表
     */
    public List<AdRequestParams> getSources() {
        long start = System.currentTimeMillis();
        // Returns a new list copied from the map values, so changing it leaves the manager
        // unchanged; fallback adapters are included.
        ArrayList<AdRequestParams> arrayList = new ArrayList<>(sources.values());
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return arrayList;
    }

    /**
     * 批量设置广告源的启用状态
     * <p>
     * 遍历所有已注册的广告源实例，统一设置它们的状态。
     * </p>
     * 
     * @param enable 传给每个广告源的状态值
     */
    public void setSourcesEnabled(boolean enable) {
        long start = System.currentTimeMillis();
        // sources is null only before setupSources has created it; that case logs and returns.
        if (sources == null) {
            AppLogger.warnDefault(null, StringCodec.decode(""));
            long elapsedTime = System.currentTimeMillis() - start;
            if (elapsedTime > 1747990480029L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        for (AdRequestParams ad : sources.values()) {
            // The same flag goes to every stored adapter, fallback ones included.
            ad.setEnabled(enable);
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
    }

    /**
     * 初始化指定的广告源
     * <p>
     * 根据广告平台名称查找并初始化对应的广告源实例。如果实例已经初始化完成，
     * 则不会重复初始化。
     * </p>
     * 
     * @param name 广告平台标识符
     */
    public void initSource(String name) {
        long start = System.currentTimeMillis();
        // Unlike startAll this does not check isBusy and ignores the initialized flag; a name with
        // no adapter is ignored without a log.
        AdRequestParams ad = findSource(name);
        if (ad != null && !ad.isReady()) {
            // Readiness is read again after locking on the name string before init is called.
            synchronized (name) {
                if (!ad.isReady()) {
                    ad.init(AdConfigManager2.getContext(), AdConfigManager2.getGroupName());
                }
            }
        }
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 请求指定的广告源，并通过回调接口返回结果
     * <p>
     * 根据广告平台名称查找对应的广告源实例，并初始化广告源。初始化结果通过
     * 回调接口返回，支持异步通知机制。
     * </p>
     * 
     * @param name     广告平台标识符
     * @param listener 广告源结果回调接口
     */
    public void requestSource(String name, final AdListener3 listener) {
        long start = System.currentTimeMillis();
        // Three outcomes: no adapter reports false at once; an adapter already ready reports true
        // with an empty message; otherwise the result arrives later from initWithCallback.
        AdRequestParams ad = findSource(name);
        if (ad == null) {
            callListener(listener, false, StringCodec.decode(""));
        } else if (!ad.isReady()) {
            synchronized (name) {
                // If another thread finished init while this one waited for the lock, the listener
                // is told success directly instead of starting init again.
                if (!ad.isReady()) {
                    ad.initWithCallback(AdConfigManager2.getContext(), AdConfigManager2.getGroupName(),
                            new AdRequestParams.InitCallback() {
                                @Override
                                public void onComplete(boolean success, String message) {
                                    long start2 = System.currentTimeMillis();
                                    // Routed through the static notifyListener so the
                                    // null-listener check in callListener also covers the delayed
                                    // result.
                                    AdSourceManager.notifyListener(AdSourceManager.this, listener, success, message);
                                    long elapsedTime2 = System.currentTimeMillis() - start2;
                                    if (elapsedTime2 > 1747990480028L) {
                                        System.out.println(elapsedTime2 + "");
                                    }
                                }
                            });
                } else {
                    callListener(listener, true, "");
                }
            }
        } else {
            callListener(listener, true, "");
        }
        long elapsedTime2 = System.currentTimeMillis() - start;
        if (elapsedTime2 > 1747990480029L) {
            System.out.println(elapsedTime2 + "");
        }
    }

    /**
     * 查找指定名称的广告源实例
     * <p>
     * 根据广告平台名称在广告源映射表中查找对应的广告源实例。
     * </p>
     * 
     * @param name 广告平台标识符
     * @return 如果找到则返回对应的广告源实例，否则返回null
     */
    public AdRequestParams findSource(String name) {
        long start = System.currentTimeMillis();
        // Entries from loadSource sit under the requested name and those from createSource under
        // getKey, so a lookup must use the form its entry was stored with.
        AdRequestParams result = sources.get(name);
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 创建广告源适配器实例
     * <p>
     * 先尝试内置工厂，其次查找插件；都未找到时返回回退实例。
     * </p>
     * 
     * @param name 广告平台标识符
     * @return 广告源适配器实例，未找到对应的广告源时为回退实例
     */
    public AdRequestParams createAdapter(String name) {
        long start = System.currentTimeMillis();
        // The built-in factory wins over a plugin with the same name; a plugin is wrapped in
        // AdLoader2, and with neither an AdFallbackResult is returned, so callers tell the cases
        // apart by type.
        AdRequestParams ad = AdSourceFactory.create(name);
        if (ad != null) {
            AppLogger.infoAt(StringCodec.decode(""), StringCodec.decode("") + name, 2);
        } else {
            AdSource plugin = AdSourcePluginRegistry.findPlugin(name);
            if (plugin != null) {
                AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + name);
                ad = new AdLoader2(plugin);
            } else {
                AppLogger.errorDefault(StringCodec.decode(""),
                        StringCodec.decode("") + name + StringCodec.decode("") + name
                                + StringCodec.decode("") + name + StringCodec.decode(""));
                ad = new AdFallbackResult(name);
            }
        }
        long elapsedTime = System.currentTimeMillis() - start;
        if (elapsedTime > 1747990480029L) {
            System.out.println(elapsedTime + "");
        }
        return ad;
    }

    /**
     * 私有构造函数
     * <p>
     * 初始化广告源管理器，设置已加载的广告源名称集合，
     * 并开始加载所有支持的广告源。
     * </p>
     * 
     * @param config 配置管理器实例
     */
    private AdSourceManager(AdConfig config) {
        // config and loadedNames must be set before setupSources, since it reads config values and
        // adds names to the set; sources is created inside setupSources. An exception thrown from
        // setupSources, such as the debug version check, means obtain never assigns an instance.
        this.config = config;
        this.loadedNames = new HashSet<>();
        setupSources();
    }
}
