package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

/** Asks the MSA SDK for the device's OAID (for the app named in the ad config); the SDK's result code on failure. */
public class OaidRequest {
    public interface OaidCallback {
        void onSuccess(String oaid);

        void onFailure(int code);
    }

    private final OaidCallback callback;

    public OaidRequest(OaidCallback callback) { this.callback = callback; }

    public void request(Context context, String appName) {
        final boolean[] answered = {false};
        int code = MdidSdkHelper.InitSdk(context, false, (supported, supplier) -> {
            String oaid = supported && supplier != null ? supplier.getOAID() : null;
            if (TextUtils.isEmpty(oaid)) return;
            answered[0] = true;
            callback.onSuccess(oaid);
        });
        if (!answered[0]) callback.onFailure(code);
    }
}
