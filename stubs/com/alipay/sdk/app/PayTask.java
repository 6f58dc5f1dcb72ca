// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk). Billing answers unpaid: resultStatus "6001"
// (cancelled by user).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "6001");
        m.put("memo", "unpaid");
        m.put("result", "");
        return m;
    }
}
