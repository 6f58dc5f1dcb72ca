// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadLocation() { return false; }

    public boolean canUsePhoneState() { return false; }

    public boolean canUseOaid() { return false; }

    public boolean canUseNetworkState() { return false; }

    public boolean canReadInstalledPackages() { return false; }

    public String getImei() { return null; }

    public String getOaid() { return null; }

    public String getAndroidId() { return null; }
}
