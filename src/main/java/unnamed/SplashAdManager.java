package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class SplashAdManager extends LoadSession {

    public SplashAdManager(Settings2 adContext) {
        super(adContext);
        // 设置日志前缀
        logPrefix = StringDecoder.decode("") + scene + StringDecoder.decode("")
                + adContext.getLanguage() + StringDecoder.decode("") + adType
                + StringDecoder.decode("");
    }

    /**
     * 获取有效的加载器,过滤掉不可用的加载器
     */
    private AdLoader pollValidLoader() {
        long st = System.currentTimeMillis();
        
        if (pendingLoaders == null || pendingLoaders.size() == 0) {
            long ct = System.currentTimeMillis() - st;
            if (ct > 1747990479974L) {
                System.out.println(ct + "");
            }
            return null;
        }
        Iterator<AdLoader> iterator = pendingLoaders.iterator();
        try {
            while (iterator.hasNext()) {
                AdLoader loader = iterator.next();
                boolean invalid = loader.isInvalid();
                // 检查广告是否过期
                if (!invalid && !AdPolicy.isExpired(loader)) {
                    // 广告有效
                    long ct = System.currentTimeMillis() - st;
                    if (ct > 1747990479974L) {
                        System.out.println(ct + "");
                    }
                    return loader;
                }
                // 从待处理列表中移除无效加载器
                iterator.remove();
            }
        } catch (Exception e) {
            // 遍历出错时按没有可用加载器处理
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, int scene) {
        long st = System.currentTimeMillis();
        
        AdLoader mainLoader;
        Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isStarted);
        mainLoader = getAvailableLoader();
        if (mainLoader == null) {
            AdLoader[] adLoaderPair = LoaderPicker.pickBestLoaders(this.scene,
                    reporter2, null, true, false);
            if (adLoaderPair.length > 0) {
                mainLoader = adLoaderPair[0];
            }
            if (mainLoader != null) {
                isShowing = true;
                promoteLoaderToHead(mainLoader);
            } else {
                Logger3.info(logTag, logPrefix + StringDecoder.decode(""));
            }
        }
        AdLoader pollValidLoader = pollValidLoader();
        if (mainLoader != null) {
            mainLoader.setLoadSession(this);
            Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isStarted);
            boolean invalid = mainLoader.isInvalid();
            boolean expired = AdPolicy.isExpired(mainLoader);
            if (!invalid && !expired && AdValidator.isAdAllowed(mainLoader.getConfig().getConfigId(),
                    mainLoader.getLoaderType(), mainLoader.getMode() == 0) && shouldForceShow(mainLoader)) {
                invalid = true;
            }
            if (invalid || expired) {
                // 构建错误信息
                AdError2 adError = buildError(mainLoader, invalid, expired);
                Logger3.infoFlagged(logTag,
                        logPrefix + adError.getMessage() + StringDecoder.decode("")
                                + mainLoader.getDescription(),
                        isStarted);

                // 处理备用加载器
                if (pollValidLoader != null) {
                    Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode("")
                            + pollValidLoader.getDescription(), isStarted);
                } else {
                    appendAndRecord(mainLoader);
                    // 尝试获取其他可用加载器
                    pollValidLoader = pollLoader(mainLoader.isBidding(), true);
                    if (pollValidLoader == mainLoader) {
                        pollValidLoader = null;
                    }
                    if (pollValidLoader != null) {
                        Logger3.infoFlagged(logTag,
                                logPrefix + StringDecoder.decode("")
                                        + pollValidLoader.getDescription(),
                                isStarted);
                    }
                }

                if (pollValidLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    appendLogAndRemove(mainLoader, false);
                    promoteLoaderToHead(pollValidLoader);
                    // 递归调用,尝试显示备用广告
                    showAd(activity, scene);
                } else {
                    // 没有有效备选广告
                    Logger3.infoFlagged(logTag,
                            logPrefix + StringDecoder.decode(""),
                            isStarted);

                    // 构建错误信息并通知
                    String errorInfo = adError.getCode() + StringDecoder.decode("") + adError.getMessage();
                    mainLoader.notifyShowFailed(getParentManager(), errorInfo);
                    reportErrorToListener(new AdError2(503, adError.getMessage()));
                }
                long ct = System.currentTimeMillis() - st;
                if (ct > 1747990479974L) {
                    System.out.println(ct + "");
                }
                return;
            }
            Logger3.debug(logTag, logPrefix + StringDecoder.decode("")
                    + mainLoader.getDescription());
        } else {
            Logger3.infoFlagged(logTag, logPrefix + StringDecoder.decode(""), isStarted);
            isShowing = false;
            int adPlatform;
            String adError;
            if (getParentManager().isLoading(posId)) {
                adError = StringDecoder.decode("");
                adPlatform = 509;
            } else {
                adError = StringDecoder.decode("");
                adPlatform = 500;
            }
            reportErrorToListener(new AdError2(adPlatform, adError));
            long ct = System.currentTimeMillis() - st;
            if (ct > 1747990479974L) {
                System.out.println(ct + "");
            }
            return;
        }

        // 判断广告是否已经缓存
        boolean isCached = AdRules.isCached(mainLoader);
        AdLoader targetLoader;
        if (!multiBidEnabled) {
            if (compareLoaders(mainLoader, pollValidLoader) < 0) {
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(pollValidLoader);
                promoteLoaderToHead(pollValidLoader);
                mainLoader = pollValidLoader;
            }

            // 找到下一个最佳加载器
            targetLoader = findNextLoader(mainLoader, isCached);
            if (targetLoader != null) {
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(mainLoader);
                promoteLoaderToHead(targetLoader);
                if (!mainLoader.isFromCache()) {
                    reportToRequest(appId, mainLoader);
                    getParentManager().releaseRequest(appId);
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode("")
                        + targetLoader.getSourceName() + StringDecoder.decode("")
                        + mainLoader.getSourceName() + StringDecoder.decode(""));
            } else {
                if (AdRules.isFresh(mainLoader)) {
                    StringDecoder.decode("");
                    Logger3.warnDefault(logTag,
                            logPrefix + StringDecoder.decode(""));
                    isShowing = false;
                    String refreshFlag = mainLoader.getRefreshFlag();
                    StatsReporter.reportError(refreshFlag, 1);
                    if (!mainLoader.isFromCache()) {
                        reportToRequest(appId, mainLoader);
                        getParentManager().releaseRequest(appId);
                    } else {
                        Logger3.debug(logTag,
                                logPrefix + StringDecoder.decode(""));
                        mainLoader.destroy();
                    }
                    AdErrorReceiver errorListener = callback;
                    if (errorListener != null) {
                        errorListener.onError(
                                new AdError2(-500, StringDecoder.decode("")));
                    }
                    long ct = System.currentTimeMillis() - st;
                    if (ct > 1747990479974L) {
                        System.out.println(ct + "");
                    }
                    return;
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode(""));
                targetLoader = mainLoader;
            }
        } else {
            AdLoader[] adLoaderPair = findLoaders(mainLoader, isCached);
            targetLoader = adLoaderPair[0];
            pollValidLoader = adLoaderPair[1];
            if (targetLoader != null) {
                if (mainLoader.isFromCache()) {
                    mainLoader.destroy();
                }
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(mainLoader);
                promoteLoaderToHead(targetLoader);
                if (!mainLoader.isFromCache()) {
                    reportToRequest(appId, mainLoader);
                    getParentManager().releaseRequest(appId);
                }
                if (AdRules.isFresh(mainLoader)) {
                    String refreshFlag = mainLoader.getRefreshFlag();
                    StatsReporter.reportError(refreshFlag, 1);
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode("")
                        + targetLoader.getSourceName() + StringDecoder.decode("")
                        + mainLoader.getSourceName() + StringDecoder.decode(""));
            } else {
                // 没有可用广告
                if (AdRules.isFresh(mainLoader)) {
                    StringDecoder.decode("");
                    Logger3.warnDefault(logTag,
                            logPrefix + StringDecoder.decode(""));
                    isShowing = false;
                    String refreshFlag = mainLoader.getRefreshFlag();
                    StatsReporter.reportError(refreshFlag, 1);
                    if (!mainLoader.isFromCache()) {
                        reportToRequest(appId, mainLoader);
                        getParentManager().releaseRequest(appId);
                    } else {
                        Logger3.debug(logTag,
                                logPrefix + StringDecoder.decode(""));
                        mainLoader.destroy();
                    }
                    AdErrorReceiver errorListener = callback;
                    if (errorListener != null) {
                        errorListener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long ct = System.currentTimeMillis() - st;
                    if (ct > 1747990479974L) {
                        System.out.println(ct + "");
                    }
                    return;
                }
                Logger3.debug(logTag, logPrefix + StringDecoder.decode(""));
                targetLoader = mainLoader;
            }
            if (reporter2 != null && !reporter2.intercept(null, targetLoader)) {
                AdSwitcher.switchLoaders(targetLoader, mainLoader, pollValidLoader);
            }
        }

        // 加载选定的最佳加载器
        if (reporter2 != null && !reporter2.intercept(null, targetLoader)) {
            AdLoader newLoader;
            newLoader = targetLoader.copyForShow(requestKey23, getParentManager(),
                    requestKey24, posId, callback);
            newLoader.setLoadSession(this);
            newLoader.show(activity, scene);
        } else {
            reportLoadError(targetLoader);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
    }

    @Override
    public void onLoaderSwitched(AdLoader oldLoader, AdLoader newLoader) {
        long st = System.currentTimeMillis();
        
        if (newLoader != null) {
            if (newLoader.getOwnerSession() != null) {
                logBuffer.append(StringDecoder.decode(""));
                newLoader.getOwnerSession().appendAndRecord(newLoader);
            }
            if (!newLoader.isFromCache()) {
                reportToRequest(appId, newLoader);
            }
        }
        if (!oldLoader.isFromCache()) {
            logBuffer.append(StringDecoder.decode(""));
            appendAndRecord(oldLoader);
            reportToRequest(appId, oldLoader);
            promoteLoaderToHead(oldLoader);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
    }

    @Override
    public boolean hasShowableAd() {
        long st = System.currentTimeMillis();
        
        AdLoader availableLoader = getAvailableLoader();
        if (availableLoader != null) {
            boolean bidExpired = availableLoader.isFromCache()
                    || availableLoader.isReused()
                    || availableLoader.isBidding();
            if (!bidExpired || (!availableLoader.isInvalid() && !AdPolicy.isExpired(availableLoader))) {
                long ct = System.currentTimeMillis() - st;
                if (ct > 1747990479974L) {
                    System.out.println(ct + "");
                }
                return true;
            }
            AdLoader recommendLoader = getLoader(availableLoader.isBidding());
            if (recommendLoader != null) {
                Logger3.infoFlagged(logTag,
                        logPrefix + StringDecoder.decode("")
                                + recommendLoader.getDescription(),
                        isStarted);
                logBuffer.append(StringDecoder.decode(""));
                appendAndRecord(availableLoader);
                promoteLoaderToHead(recommendLoader);
                boolean b = hasShowableAd();
                long ct = System.currentTimeMillis() - st;
                if (ct > 1747990479974L) {
                    System.out.println(ct + "");
                }
                return b;
            }
            long ct = System.currentTimeMillis() - st;
            if (ct > 1747990479974L) {
                System.out.println(ct + "");
            }
            return false;
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1747990479974L) {
            System.out.println(ct + "");
        }
        return false;
    }
}
