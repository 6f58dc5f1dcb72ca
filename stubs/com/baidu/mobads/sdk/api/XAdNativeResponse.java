// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class XAdNativeResponse extends NativeResponse {
    XAdNativeResponse(Context c) { super(c); }
}
