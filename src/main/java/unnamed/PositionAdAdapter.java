/*
 * Adapts the platform ad loader to a position. When a failure is reported, it picks a source label
 * and writes an error log. On an ad error, it runs the parent's handling and then writes an info
 * log carrying the source id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class PositionAdAdapter extends PlatformAdLoader {

    /**
     * Passes every argument to the parent unchanged.
     */
    public PositionAdAdapter(Context applicationContext, AdRequestParams params, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer2 adContainer, String adPlatform) {
        super(applicationContext, params, positionConfigItem, adListener, adContainer, adPlatform);
    }

    /**
     * 输出失败日志
     */
    @Override
    public void reportFailure(String failureReason) {

        final long t0 = System.currentTimeMillis();
        // TextUtils.isEmpty covers both null and "". If sourceId is blank or equals the decoded
        // sentinel, the platform name is used instead.
        String sourceIdOrPlatform = sourceId;
        if (TextUtils.isEmpty(sourceId) || StringCodec.decode("").equals(sourceId)) {
            sourceIdOrPlatform = this.adPlatform;
        }

        // Locale.CHINA fixes number formatting. The class name, position, request and source fill
        // the decoded pattern in that order.
        final String errorMessage = String.format(Locale.CHINA, StringCodec.decode(""), PositionAdAdapter.class.getSimpleName(), positionId, requestId, sourceIdOrPlatform);
        AppLogger.errorDefault(logTag, errorMessage);


        final long cost = System.currentTimeMillis() - t0;
        if (cost > 1747990479988L){
            System.out.println(cost + "");
        }
    }

    @Override
    public void onAdError() {
        final long t0 = System.currentTimeMillis();

        // The parent handling runs before the log is written.
        super.onAdError();

        AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + sourceId);

        String message = StringCodec.decode("") + sourceId + StringCodec.decode("") + adPlatform + StringCodec.decode("");

        final long cost = System.currentTimeMillis() - t0;
        if (cost > 1747990479988L){
            System.out.println(cost + "");
        }
    }
}
