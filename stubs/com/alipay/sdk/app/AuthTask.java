// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk): authorisation is always refused (resultStatus "4000").
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {}

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "4000");
        m.put("memo", "refused");
        m.put("result", "");
        return m;
    }
}
