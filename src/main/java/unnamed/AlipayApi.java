package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The SDK's Alipay service: sign-in with Alipay, payment through Alipay, and opening Alipay links. */
public interface AlipayApi {
    void initialize(Application application);

    void login(Activity activity, boolean isTop, ResultCallback callback);

    void pay(Activity activity, String orderInfo, String orderNo, ResultCallback2 callback);

    void openUrl(Context context, String url);
}
