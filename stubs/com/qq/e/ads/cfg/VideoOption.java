// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean b) { return this; }

        public Builder setDetailPageMuted(boolean b) { return this; }

        public VideoOption build() { return new VideoOption(); }
    }
}
