// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
        public Builder setUserId(String s) { return this; }

        public Builder setCustomData(String s) { return this; }

        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(); }
    }
}
