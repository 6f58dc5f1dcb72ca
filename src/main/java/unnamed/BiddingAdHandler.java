/*
 * Filters ad loaders in a bidding round by readiness and by bid price under the pricing mode
 * chosen in AdSwitchConfig. The constructor builds a log prefix once from that mode and from the
 * scene, language and ad type. notifyRequest and reportToRequest apply the same gate: a loader
 * that is not ready, or whose price is not competitive, goes to the superclass handling, and one
 * that passes both checks is only logged. onLoaderSwitched uses the price check on the outgoing
 * loader to choose between recording, reporting and promoting it, or only recording it. tryAcquire
 * and hasShowableAd report false for any input.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BiddingAdHandler extends AdLoaderManager {
    /** the best bid place of the round this chain takes part in */
    public GeoIndex.Place topPlace;

    public BiddingAdHandler(Settings2 settings) {
        super(settings);
        // The mode branches are tested in a fixed order, so if several switches are on, the first
        // one matched sets the label; only floor mode replaces the default prefix.
        String prefix = StringCodec.decode("");
        String priceMode;
        if (AdSwitchConfig.isFirstPrice()) {
            priceMode = StringCodec.decode("");
        }
        else if (AdSwitchConfig.isThresholdMode()) {
            priceMode = StringCodec.decode("");
        }
        else if (AdSwitchConfig.isPriceFirst()) {
            priceMode = StringCodec.decode("");
        }
        else if (AdSwitchConfig.isFloorMode()) {
            priceMode = StringCodec.decode("");
            prefix = StringCodec.decode("");
        }
        else {
            // No known mode leaves the mode label empty.
            priceMode = "";
        }
        // Reads this.scene and this.adType after the super constructor has run, so they hold
        // whatever it assigned; the prefix is not rebuilt if the mode changes later.
        this.logPrefix = prefix + StringCodec.decode("") + this.scene
                + StringCodec.decode("") + settings.getLanguage()
                + StringCodec.decode("") + this.adType
                + StringCodec.decode("") + priceMode
                + StringCodec.decode("");
    }

    private boolean isLoaderReady2(AdLoader loader) {
        long timestamp = System.currentTimeMillis();
        // Short-circuit order means a null loader yields false without any call on it; otherwise
        // it must be loaded and not expired.
        boolean ready = loader != null && loader.isLoaded() && !loader.isExpired();
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479975L){
            System.out.println(timeCost +"");
        }
        return ready;
    }

    // Threshold mode accepts bids up to the threshold (inclusive); floor mode accepts bids below the floor price.
    private boolean isPriceCompetitive(AdLoader loader) {
        long timestamp = System.currentTimeMillis();
        double price = loader.getBidPrice();
        AppLogger.info(this.logTag, this.logPrefix + StringCodec.decode("") + price);
        boolean result;
        if (AdSwitchConfig.isThresholdMode()) {
            // A missing threshold becomes 0.0, so then only bids of 0 or less pass; with threshold
            // 2.0, a price of 1.5 passes and 2.5 does not.
            double threshold = AdSwitchConfig.getThreshold() != null ? AdSwitchConfig.getThreshold() : 0.0;
            AppLogger.info(this.logTag, this.logPrefix + StringCodec.decode("") + threshold);
            result = price <= threshold;
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
            return result;
        }
        else if (AdSwitchConfig.isFloorMode()) {
            Double floorPrice = AdSwitchConfig.getFloorPrice();
            AppLogger.info(this.logTag, this.logPrefix + StringCodec.decode("") + floorPrice);
            // A missing floor price means no bid passes; with floor 1.0, a price of 0.8 passes and
            // 1.0 does not.
            result = floorPrice != null && price < floorPrice;
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
            return result;
        }
        else {
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
            // First-price, price-first and unset modes never treat a bid as competitive, so every
            // ready loader falls through to the superclass in those modes.
            return false;
        }
    }

    @Override
    public boolean tryAcquire(AdLoader loader) {
        long timestamp = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479975L){
            System.out.println(timeCost +"");
        }
        // Never grants acquisition, whatever loader is passed.
        return false;
    }

    @Override
    public void showAd(Activity activity, int delay) {
        long timestamp = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479975L){
            System.out.println(timeCost +"");
        }
    }

    @Override
    public void notifyRequest(AdLoader loader) {
        long timestamp = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this.logPrefix + StringCodec.decode(""));
        // Readiness is checked first, so a null loader reaches the superclass without
        // isPriceCompetitive calling getBidPrice on it.
        if (!isLoaderReady2(loader) || !isPriceCompetitive(loader)) {
            super.notifyRequest(loader);
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
        }
        else {
            // A ready, competitive loader is withheld from the superclass; the only effect is this
            // warning with its cache key, name and price.
            AppLogger.warnDefault(this.logTag, this.logPrefix + StringCodec.decode("") + loader.getCacheKey() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getBidPrice() + StringCodec.decode(""));
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
        }
    }

    @Override
    public void onLoaderSwitched(AdLoader previous, AdLoader next) {
        long timestamp = System.currentTimeMillis();
        // With no previous loader, the switch does nothing.
        if (previous != null) {
            // The price is read before the check and is used only in the floor-mode log line.
            double price = previous.getBidPrice();
            AppLogger.info(this.logTag, this.logPrefix + StringCodec.decode(""));
            // A non-competitive previous loader is recorded, reported and moved to the head;
            // because reportToRequest is this class's override, the same price check fails again
            // under the same config and the report is passed to the superclass.
            if (!isPriceCompetitive(previous)) {
                this.logBuffer.append(StringCodec.decode(""));
                appendAndRecord(previous);
                reportToRequest(this.appId, previous);
                promoteLoaderToHead(previous);
            }
            else {
                if (AdSwitchConfig.isThresholdMode()) {
                    this.logBuffer.append(StringCodec.decode(""));
                    AppLogger.info(this.logTag, this.logPrefix + StringCodec.decode(""));
                }
                else if (AdSwitchConfig.isFloorMode()) {
                    this.logBuffer.append(StringCodec.decode(""));
                    AppLogger.info(this.logTag, this.logPrefix + StringCodec.decode("") + previous.adTag + StringCodec.decode("") + price + StringCodec.decode(""));
                }
                // A competitive previous loader is only recorded, with no report and no promotion.
                appendAndRecord(previous);
            }
        }
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479975L){
            System.out.println(timeCost +"");
        }
    }

    @Override
    public boolean hasShowableAd() {
        long timestamp = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479975L){
            System.out.println(timeCost +"");
        }
        // Reports no showable ad.
        return false;
    }

    @Override
    public void reportToRequest(String appId, AdLoader loader) {
        long timestamp = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this.logPrefix + StringCodec.decode(""));
        // Same gate as notifyRequest, applied to reporting instead of requests.
        if (!isLoaderReady2(loader) || !isPriceCompetitive(loader)) {
            super.reportToRequest(appId, loader);
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
        }
        else {
            AppLogger.warnDefault(this.logTag, this.logPrefix + StringCodec.decode("") + loader.getCacheKey() + StringCodec.decode("") + loader.getLoaderName() + StringCodec.decode("") + loader.getBidPrice() + StringCodec.decode(""));
            long timeCost = System.currentTimeMillis() - timestamp;
            if(timeCost > 1747990479975L){
                System.out.println(timeCost +"");
            }
        }
    }
}
