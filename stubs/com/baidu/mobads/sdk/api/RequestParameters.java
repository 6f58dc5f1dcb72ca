// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    final Map<String, String> ext;

    RequestParameters(Map<String, String> ext) { this.ext = ext; }

    public Map<String, String> getExtras() { return ext; }

    public static class Builder {
        private final Map<String, String> ext = new HashMap<>();

        public Builder addCustExt(String k, String v) { ext.put(k, v); return this; }

        public Builder addExtra(String k, String v) { ext.put(k, v); return this; }

        public Builder downloadAppConfirmPolicy(int p) { return this; }

        public Builder setWidth(int w) { return this; }

        public Builder setHeight(int h) { return this; }

        public RequestParameters build() { return new RequestParameters(ext); }
    }
}
