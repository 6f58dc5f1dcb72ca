// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk). Billing answers unpaid: resultStatus "6001"
// (cancelled by user) unless a test sets another answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus = "6001";
    public static int calls;
    public PayTask(Activity activity) {}

    /** Test hook only: the status the next payV2 call answers with. */
    public static void setNextResult(String status) { nextStatus = status; }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        calls++;
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", nextStatus);
        m.put("memo", "6001".equals(nextStatus) ? "unpaid" : "");
        m.put("result", "");
        nextStatus = "6001";
        return m;
    }
}
