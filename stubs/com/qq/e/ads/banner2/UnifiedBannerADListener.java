// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
