package unnamed;

import android.content.Context;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** The loader of a high-priority source of a plugin that reports its ad's events back (AdSource.supportsCallback). */
public class AdLoaderWithCallback extends AdLoaderBasic {
    public AdLoaderWithCallback(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item, AdListener2 listener,
                                AdContainer2 container, String sessionId) {
        super(context, params, item, listener, container, sessionId);
    }
}
