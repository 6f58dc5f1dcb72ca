// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private boolean sound = true;

    public void setVideoSoundEnable(boolean b) { sound = b; }

    public boolean isVideoSoundEnable() { return sound; }

    public static class Builder {
        private final KsVideoPlayConfig c = new KsVideoPlayConfig();

        public Builder videoSoundEnable(boolean b) { c.sound = b; return this; }

        public Builder showLandscape(boolean b) { return this; }

        public KsVideoPlayConfig build() { return c; }
    }
}
