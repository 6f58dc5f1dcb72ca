package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;


/** Pays an order through Alipay (AlipayManager, whose pay app answers) and keeps the last order payload by key. */
public class CacheService {
    private final AlipayManager alipay = new AlipayManager();

    public void purchase(Activity activity, String orderInfo, String orderNo, PurchaseCallback callback) {
        alipay.pay(activity, orderInfo, orderNo, new ResultCallback2() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void store(String key, String payload) {
        SPUtils.getInstance("buy_cache").put(key, payload);
    }
}
