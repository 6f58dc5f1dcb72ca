// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.view.style;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** a native-ad layout style of the SDK */
public class NativeAdStyle29 extends FrameLayout {
    public NativeAdStyle29(Context c, ViewGroup parent) { super(c); }
}
