// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int adNum;

    KsScene(long posId, int adNum) { this.posId = posId; this.adNum = adNum; }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) { this.posId = posId; }

        public Builder adNum(int n) { adNum = n; return this; }

        public Builder width(int w) { return this; }

        public Builder height(int h) { return this; }

        public Builder setBidResponse(String s) { return this; }

        public Builder rewardCallbackExtraData(java.util.Map<String, String> extra) { return this; }

        public Builder setBidResponseV2(String s) { return this; }

        public KsScene build() { return new KsScene(posId, adNum); }
    }
}
