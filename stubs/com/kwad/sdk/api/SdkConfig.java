// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;

    SdkConfig(String appId) { this.appId = appId; }

    public static class Builder {
        private String appId;

        public Builder appId(String s) { appId = s; return this; }

        public Builder appName(String s) { return this; }

        public Builder appKey(String s) { return this; }

        public Builder appWebKey(String s) { return this; }

        public Builder showNotification(boolean b) { return this; }

        public Builder debug(boolean b) { return this; }

        public Builder customController(KsCustomController c) { return this; }

        public SdkConfig build() { return new SdkConfig(appId); }
    }
}
