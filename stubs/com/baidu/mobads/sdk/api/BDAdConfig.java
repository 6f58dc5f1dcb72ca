// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public void init() {}

    public static class Builder {
        public Builder setAppName(String s) { return this; }

        public Builder setAppsid(String s) { return this; }

        public Builder setHttps(boolean b) { return this; }

        public BDAdConfig build(Context c) { return new BDAdConfig(); }
    }
}
