// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.view.style;

import android.content.Context;
import android.view.ViewGroup;
import unnamed.NativeAdStyleLayout7View;

/** a native-ad feed style of the SDK (drawn like the project's style-7 feed view) */
public class NativeAdStyle29 extends NativeAdStyleLayout7View {
    public NativeAdStyle29(Context c, ViewGroup parent) { super(c, parent); }
}
