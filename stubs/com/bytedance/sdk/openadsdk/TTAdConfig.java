// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    TTAdConfig(String appId) { this.appId = appId; }

    public static class Builder {
        private String appId;

        public Builder appId(String s) { appId = s; return this; }

        public Builder appName(String s) { return this; }

        public Builder titleBarTheme(int t) { return this; }

        public Builder allowShowNotify(boolean b) { return this; }

        public Builder debug(boolean b) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder supportMultiProcess(boolean b) { return this; }

        public Builder customController(TTCustomController c) { return this; }

        public Builder data(String json) { return this; }

        public TTAdConfig build() { return new TTAdConfig(appId); }
    }
}
