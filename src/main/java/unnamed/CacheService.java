package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.yao.guang.base.beans.UserInfo;


/** Pays an order through Alipay (AlipayManager, whose pay app answers) and keeps the last order payload by key. */
public class CacheService {
    private final AlipayManager alipay = new AlipayManager();

    public void purchase(Activity activity, String orderInfo, String orderNo, ResultCallback2 callback) {
        alipay.pay(activity, orderInfo, orderNo, callback);
    }

    public void store(String key, String payload) {
        SPUtils.getInstance("buy_cache").put(key, payload);
    }

    /**
     * The signed-in user as a sign-in result (AppContext.loadCachedAd): with useCache the stored record answers when there
     * is one, else the record is fetched from the server; no user id means the sign-in failed.
     */
    public void load(Activity activity, boolean useCache, ResultCallback callback) {
        UserInfoProvider users = ServiceLocator.get(UserInfoProvider.class);
        if (useCache && users.isLoggedIn()) {
            callback.onResult(toResult(users.getUserInfo()));
            return;
        }
        users.fetch(info -> {
            if (info != null && !TextUtils.isEmpty(info.getUserId())) callback.onResult(toResult(info));
            else callback.onFailed("not signed in");
        }, error -> callback.onFailed(error.getMessage()));
    }

    private static AdResultHost toResult(UserInfo info) {
        AdResultHost result = new AdResultHost();
        result.setUserId(info.getUserId());
        return result;
    }
}
