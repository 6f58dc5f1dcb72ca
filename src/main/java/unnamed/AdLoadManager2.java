package unnamed;

import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadManager2 {
    public volatile boolean failed;
    private final String positionId2;
    private AdLoaderChain adShower;
    private AdLoader currentLoader;
    private AdLoadListener adListener;
    private final AdRequestManager2 adCacheManager;
    private     int flags = 0;
    public String adSource;
    private String positionId;
    private boolean adLoaded;
    private AdLoadState adState;
    private long timestamp;
    private boolean completed;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private AdLoader backupLoader = null;
    public synchronized void showAd(String positionId){
        long time=System.currentTimeMillis();
        AdCacheWrapper adCacheData = getPositionState(positionId);
        boolean handled = adCacheData.isHandled();
        int priority = adCacheData.getPriority();
        int retryCount = adCacheData.getRetryCount();
        int cacheFlags = adCacheData.getFlags();
        String sessionKey = adCacheData.getSessionKey();
        AdPositionParams adCachePositionParams = adCacheData.getPosParams();
        int level = adCachePositionParams.getLevel();
        boolean ready = adCachePositionParams.isReady();
        String name3 = adCachePositionParams.getName3();
        adCachePositionParams.setRequestId(adCacheManager.getRequestId());
        boolean processed;
        if (!handled) {
            AdLoader loader = getCurrentLoader2();
            long loadStartTime = adCachePositionParams.getLoadStartTime();
            long endTime = SystemClock.uptimeMillis();
            AdLoader backup = backupLoader;
            // prefer the backup loader when it serves this position with a higher ecpm
            if (backup != null && backup.getPositionId().equals(positionId)
                    && (loader == null || loader.getEcpm() < backupLoader.getEcpm())) {
                loader = backupLoader;
                AppLogger.debug(StringCodec.decode("") + positionId2, StringCodec.decode("") + loader.getSourceName());
            }
            if (loader != null) {
                AdPositionParams currentAdParams;
                if (loader.isCached() && !loader.getPositionId().equals(positionId)) {
                    StringCodec.decode("");
                    AppLogger.info(StringCodec.decode("") + positionId2, StringCodec.decode(""));
                    if (isFlagBit4Set()) {
                        adCachePositionParams.setDescription2(adCachePositionParams.getName());
                        adCachePositionParams.setDetail2(adCachePositionParams.getLabel5());
                        adCachePositionParams.setScale2(adCachePositionParams.getScore2());
                        adCachePositionParams.setCaption(adCachePositionParams.getLabel3());
                        adCachePositionParams.setTimestamp3(SystemClock.elapsedRealtime() - adState.getRequestStart());
                    }
                    currentAdParams = adCachePositionParams;
                } else {
                    currentAdParams = loader.getPositionParams();
                    currentAdParams.setParent(loader.getSourceName());
                    if (isFlagBit4Set()) {
                        currentAdParams.setDescription2(loader.getSourceName());
                        currentAdParams.setDetail2(loader.getAdData().getDetail());
                        currentAdParams.setScale2(loader.getEcpm());
                        currentAdParams.setCaption(loader.getPositionParams().getLabel3());
                        currentAdParams.setTimestamp3(loader.getLoadedAt() - adState.getRequestStart());
                    }
                }
                AppLogger.debug(StringCodec.decode("") + positionId2, StringCodec.decode("") + currentAdParams.getName() + StringCodec.decode("") + currentAdParams.getSlotId() + StringCodec.decode("") + currentAdParams.getScore2());
                fillResponseCode(currentAdParams, getRepositoryData());
                if (isFlagBit4Set()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                    currentAdParams.setCode2(adState.getCode());
                    currentAdParams.setSource2(adState.getSource());
                    currentAdParams.setThreshold(adState.getThreshold());
                    currentAdParams.setTag(adState.getTag());
                } else if (isFlagBit64Set()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isCacheAllowed()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isSuppressed()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isBlocked()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                } else if (isFlag2048Set()) {
                    currentAdParams.setSummary(StringCodec.decode(""));
                }
                if (loader.getNativeAd() != null) {
                    currentAdParams.setMode2(loader.getNativeAd().hashCode());
                }

                currentAdParams.setChecked(adCachePositionParams.getVisible());
                currentAdParams.setMode(priority);
                currentAdParams.setIndex2(retryCount);
                currentAdParams.setBatchSize(cacheFlags);
                currentAdParams.setKeyword2(sessionKey);
                currentAdParams.setLevel2(level);
                currentAdParams.setActive(ready);
                currentAdParams.setName(name3);
                long startTime = adCacheData.getStartTime();
                long costTime = endTime - startTime;
                if (costTime <= 0) {
                    costTime = SystemClock.uptimeMillis() - startTime;
                }
                adCacheManager.recordLoadTime(costTime);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + currentAdParams.getName() + StringCodec.decode("") + costTime, 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                StatsReporter.reportTiming(currentAdParams, startTime, endTime, costTime);
                adCacheData.setHandled(true);
                if (adCacheData.isRetryable()) {
                    adCacheData.setRetryable(false);
                    adCacheManager.attachChain(adShower);
                }
                AdPositionParams positionParams = loader.getPositionParams();
                BidRecordCache.getInstance().saveBid(true,positionParams.getAdSourceId(), loader.getPlacement(), positionParams.getSlotId(), loader.getSourceName(), loader.getIndex(), positionParams.getEffectiveRate(), positionParams.getLabel5(), false, System.currentTimeMillis());
            } else {
                fillResponseCode(adCachePositionParams, getRepositoryData());
                if (isFlagBit4Set()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isFlagBit64Set()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isCacheAllowed()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isSuppressed()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isBlocked()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                } else if (isFlag2048Set()) {
                    adCachePositionParams.setSummary(StringCodec.decode(""));
                }
                adCachePositionParams.setMode2(hashCode());
                adCachePositionParams.setMode(priority);
                adCachePositionParams.setIndex2(retryCount);
                adCachePositionParams.setBatchSize(cacheFlags);
                adCachePositionParams.setKeyword2(sessionKey);
                adCachePositionParams.setStartTime(SystemClock.uptimeMillis());
                StatsReporter.reportTiming(adCachePositionParams, loadStartTime, endTime, adCachePositionParams.getRemainingMillis());
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + positionId2 + StringCodec.decode("") + adCachePositionParams.getRemainingMillis(), 2);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode(""), 2);
                adCacheManager.recordLoadTime(adCachePositionParams.getRemainingMillis());
                adCacheData.setHandled(true);
                if (adCacheData.isRetryable()) {
                    adCacheData.setRetryable(false);
                    adCacheManager.attachChain(adShower);
                }
            }
            processed = true;
        } else {
            AppLogger.debug(StringCodec.decode("") + positionId2, StringCodec.decode(""));
            processed = false;
        }
        dispatchAdSource(adSource);
        if (processed) {
            handlePositionConfig(null);
        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
    }
    public void saveLoader(String positionId,AdLoader loader){
        long time=System.currentTimeMillis();
        getAdCacheReporter().persist(positionId,loader);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
    }
    public boolean isFlagBit4Set(){
        long time=System.currentTimeMillis();
        boolean b= hasFlag(4);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return b;
    }
    public String describeFlags(){
        long time=System.currentTimeMillis();
        String s= Integer.toBinaryString(flags);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return s;
    }
    public boolean hasAvailableLoader(){
        long time=System.currentTimeMillis();
        if (adShower != null) {
            boolean b= adShower.hasShowableAd() && !isEcpmBelowLimit(null, getCurrentLoader2());
            long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
            return b;
        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
        return false;
    }
    public AdLoaderChain getHeadNode(){
        long time=System.currentTimeMillis();
        AdLoaderChain adShower=this.adShower;
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
        return adShower;
    }
    public void setCallback(AdLoadListener callback) {
        long time=System.currentTimeMillis();
        resetFlags();
        this.adListener = callback;
        addFlag(1024);
        startLoading();
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
    }
    public boolean isFlagBit64Set(){
        long time=System.currentTimeMillis();
        boolean b= hasFlag(64);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return b;
    }
    public int countNodes(){
        long time=System.currentTimeMillis();
        int count = 0;
        AdLoaderChain node = adShower;
        if (node instanceof AdLoaderManager){
            AdLoaderManager mgr = (AdLoaderManager) node;
            node = mgr.getParentManager();
        }
        if (node == null) {
            count++;
        }
        while (node != null) {
            node = node.getParent();
            count++;
        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return count;
    }
    public AdLoader obtainLoader(String positionId,String sourceName,int index){
        long time=System.currentTimeMillis();
        AdLoader a= getAdCacheReporter().createLoader(positionId,sourceName,index);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
return a;
    }
    public boolean isFlag2048Set(){
        long time=System.currentTimeMillis();
        boolean b= hasFlag(2048);
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return b;
    }
    public boolean isChainComplete(){
        long time=System.currentTimeMillis();
        AdLoaderChain chain = adShower;
        if (chain != null) {
            while (chain != null) {
                if(!chain.allLoadersFinished()){
                    long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
return false;
                }
                chain = chain.getParent();
            }
            long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
            return true;

        }
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480036l){
    System.out.println(""+useTime);
}
        return true;
    }
    private AdListener adListener2;
    public AdStrategy getAdStrategy(){
        long time=System.currentTimeMillis();
        AdListener adListener2=this.adListener2;
        long useTime=System.currentTimeMillis()-time;
if (useTime>1747990480035l){
    System.out.println(""+useTime);
}
        return adListener2;
    }
}
