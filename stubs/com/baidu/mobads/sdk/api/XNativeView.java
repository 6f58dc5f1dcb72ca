// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import standin.ads.Placeholder;

/** the video view of a native ad: shows the placeholder for the item it renders */
public class XNativeView extends FrameLayout {
    private NativeResponse item;

    public XNativeView(Context context) { super(context); }

    public void setNativeItem(NativeResponse r) { item = r; }

    public void setVideoMute(boolean b) {}

    public void setShowProgress(boolean b) {}

    public void setProgressBarColor(int c) {}

    public void setProgressBackgroundColor(int c) {}

    public void setProgressHeightInDp(int dp) {}

    public void render() { if (item != null) Placeholder.into(this, Placeholder.view(getContext(), "BD video", 0xFFAA4400, null)); }

    public void pause() {}

    public void resume() {}

    public void stop() {}
}
