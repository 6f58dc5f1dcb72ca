/*
 * Adapts the request-parameter base class to the KsAdSDK. It passes the personal-recommend flag
 * through to the SDK and accepts only ad types 1 and 2. It also supplies a decoded source name and
 * starts the SDK from an AdConfig. During startup, a custom controller answers the SDK's privacy
 * queries. Location and network access follow AdConfigManager2's privacy flag, and device
 * identifiers come from DeviceInfo3 and AdConfigManager2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public class KsAdSdkProvider extends AdRequestParams {

    @Override
    public void setPersonalRecommend(boolean personalRecommend) {
        long time = System.currentTimeMillis();
        // The base class stores the flag before the SDK receives the same value, so the two stay
        // in step.
        super.setPersonalRecommend(personalRecommend);
        KsAdSDK.setPersonalRecommend(personalRecommend);
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1747990475465L) {
            System.out.println(useTime + "");
        }
    }

    @Override
    public boolean isValidAdType(int adType) {
        long time = System.currentTimeMillis();
        // For example, adType 1 or 2 returns true, while 3 returns false.
        boolean valid = adType == 1 || adType == 2;
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1747990475465L) {
            System.out.println(useTime + "");
        }
        return valid;
    }

    @Override
    public String getSourceName() {
        long time = System.currentTimeMillis();
        // AdLoaderFactory compares request source names against a decoded constant to choose its
        // loaders.
        String sourceName = StringDecoder.decode("");
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1747990475465L) {
            System.out.println(useTime + "");
        }
        return sourceName;
    }

    @Override
    public void initSdk(Context context, AdConfig config) {
        long time = System.currentTimeMillis();
        String sourceKey = StringDecoder.decode("");
        String appId = config.getAppId();
        String appKey = config.getAppKeyValue();
        String appKeyWeb = config.getAppWebKey();
        // If the config has no app id, the first candidate id for this source key is used instead.
        // A null or empty list leaves appId empty.
        if (TextUtils.isEmpty(appId)) {
            List<String> idList = config.getCandidateIds(sourceKey);
            if (idList != null && idList.size() > 0) {
                appId = idList.get(0);
            }
        }
        // If there is still no id, the method logs and returns without initialising or starting
        // the SDK, so onSdkStarted is not called.
        if (TextUtils.isEmpty(appId)) {
            AppLogger.log(null, StringDecoder.decode(""));
            long useTime = System.currentTimeMillis() - time;
            if (useTime > 1747990475465L) {
                System.out.println(useTime + "");
            }
            return;
        }
        // Null app and web keys become empty strings before reaching the builder. The debug flag
        // is taken from config.getAppKey() as it stands.
        SdkConfig.Builder builder = new SdkConfig.Builder()
                .appId(appId)
                .appName(config.groupName())
                .showNotification(true)
                .debug(config.getAppKey())
                .appKey(appKey != null ? appKey : "")
                .appWebKey(appKeyWeb != null ? appKeyWeb : "")
                .customController(new KsCustomController() {
                    // Location reads are allowed only while AdConfigManager2 reports no privacy
                    // restriction. canUseNetworkState applies the same rule.
                    @Override
                    public boolean canReadLocation() {
                        long time = System.currentTimeMillis();
                        boolean allowed = !AdConfigManager2.isPrivacyRestricted();
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return allowed;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        // Phone-state access is refused unconditionally. Installed-package reads
                        // and OAID use are refused the same way.
                        long time = System.currentTimeMillis();
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return false;
                    }

                    @Override
                    public String getImei() {
                        long time = System.currentTimeMillis();
                        // The context here is the one captured from initSdk, so identifiers
                        // resolve against that context.
                        String imei = DeviceInfo3.getImei(context);
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return imei;
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        long time = System.currentTimeMillis();
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        long time = System.currentTimeMillis();
                        String androidId = DeviceInfo3.getUniqueId(context);
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return androidId;
                    }

                    @Override
                    public String getOaid() {
                        long time = System.currentTimeMillis();
                        // The SDK is given an OAID from the AdConfigManager2 singleton, while
                        // canUseOaid still returns false.
                        String oaid = AdConfigManager2.getInstance().getOaid();
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return oaid;
                    }

                    @Override
                    public boolean canUseOaid() {
                        long time = System.currentTimeMillis();
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return false;
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        long time = System.currentTimeMillis();
                        boolean allowed = !AdConfigManager2.isPrivacyRestricted();
                        long useTime = System.currentTimeMillis() - time;
                        if (useTime > 1747990475464L) {
                            System.out.println(useTime + "");
                        }
                        return allowed;
                    }
                });

        // The order is init with the built config, then start, then onSdkStarted. This way the
        // base class is notified only after start has been called.
        KsAdSDK.init(context, builder.build());
        KsAdSDK.start();
        onSdkStarted();
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1747990475465L) {
            System.out.println(useTime + "");
        }
    }

    @Override
    public boolean needsPermission(int requestCode) {
        // Returns false for every request code.
        long time = System.currentTimeMillis();
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1747990475465L) {
            System.out.println(useTime + "");
        }
        return false;
    }
}
