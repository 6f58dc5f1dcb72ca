/*
 * Ad loader bound to one platform and source, keeping the request parameters it was built with.
 * The constructor fills the source id and platform info with fallbacks when the parameters are
 * null, and getPlatformInfo returns the stored info. Errors are logged with the tag, source and
 * platform before the load is marked failed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class PlatformAdLoader extends AdLoader {
    public String adPlatform;
    public String sourceId;
    public AdRequestParams platformInfo;

    public PlatformAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item, AdListener2 listener, AdContainer2 container, String tag) {
        super(context, params, item, listener, container, tag);
        // Null parameters leave an empty source id; item is dereferenced without a check, so it
        // must be non-null.
        if (params != null) {
            this.sourceId = params.getSourceId();
        }
        else {
            this.sourceId = "";
        }
        this.adPlatform = item.getAdPlatform();
        if (params != null) {
            this.platformInfo = params;
        }
        else {
            // A fallback object keeps platformInfo non-null after construction when no parameters
            // were given.
            this.platformInfo = new DefaultPlatformInfo();
        }
    }

    @Override
    public void onActivityShow(Activity activity) {
        long timestamp = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479988L){
            System.out.println(timeCost +"");
        }
    }

    @Override
    public AdRequestParams getPlatformInfo() {
        long timestamp = System.currentTimeMillis();
        AdRequestParams info = this.platformInfo;
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479988L){
            System.out.println(timeCost +"");
        }
        return info;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long timestamp = System.currentTimeMillis();
        // Reports ERROR as the source type regardless of platform or parameters.
        AdSourceType sourceType = AdSourceType.ERROR;
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479988L){
            System.out.println(timeCost +"");
        }
        return sourceType;
    }

    @Override
    public void onAdError() {
        long timestamp = System.currentTimeMillis();
        AppLogger.info(null, StringCodec.decode("") + this.logTag);
        this.log(StringCodec.decode("") + this.logTag + StringCodec.decode("") + this.sourceId + StringCodec.decode("") + this.adPlatform + StringCodec.decode(""));
        // The failure is marked only after both log lines, so they record the tag, source and
        // platform as they were when the error occurred.
        this.markLoadFailed();
        long timeCost = System.currentTimeMillis() - timestamp;
        if(timeCost > 1747990479988L){
            System.out.println(timeCost +"");
        }
    }
}
