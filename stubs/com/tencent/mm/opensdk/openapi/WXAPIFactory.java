// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): sendReq is recorded in SENT, nothing is sent, no payment.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return true; }
            public boolean isWXAppInstalled() { return false; }
            public boolean sendReq(BaseReq req) { SENT.add(req); return true; }
        };
    }
}
