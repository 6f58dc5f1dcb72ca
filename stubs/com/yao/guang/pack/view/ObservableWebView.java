// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.view;

import android.content.Context;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    public ObservableWebView(Context c) { super(c); }
}
