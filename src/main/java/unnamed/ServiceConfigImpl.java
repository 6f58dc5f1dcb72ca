package unnamed;

import android.content.Context;

/** The app's ServiceConfig (found by ServiceLocator): the SDK's switch, the API base address and its request limits. */
public class ServiceConfigImpl implements ServiceConfig {
    @Override
    public void queryEnabled(Context context, ResultCallback6<Boolean> callback) {
        callback.onSuccess(AdConfigManager2.isAdEnabled());
    }

    @Override
    public String getEndpointUrl() {
        return RequestBase.baseUrl();
    }

    /** 0: the request's own timeout applies. */
    @Override
    public int getTimeout(Context context) {
        return 0;
    }

    @Override
    public int getRetryCount(Context context) {
        return AdConfigManager2.getRetryCount();
    }
}
