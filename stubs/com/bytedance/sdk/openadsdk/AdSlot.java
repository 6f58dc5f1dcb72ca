// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    AdSlot(String codeId) { this.codeId = codeId; }

    public String getCodeId() { return codeId; }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String s) { codeId = s; return this; }

        public Builder setSupportDeepLink(boolean b) { return this; }

        public Builder setAdCount(int n) { return this; }

        public Builder setImageAcceptedSize(int w, int h) { return this; }

        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }

        public Builder setUserID(String s) { return this; }

        public Builder setMediaExtra(String s) { return this; }

        public Builder setOrientation(int o) { return this; }

        public Builder supportRenderControl() { return this; }

        public Builder setPrimeRit(String s) { return this; }

        public Builder setAdloadSeq(int n) { return this; }

        public Builder withBid(String s) { return this; }

        /**
         * Only the code id reaches the slot; the other settings are dropped, unlike the Pangle
         * AdSlot, which keeps them.
         */
        public AdSlot build() { return new AdSlot(codeId); }
    }
}
