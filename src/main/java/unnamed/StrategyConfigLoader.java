/*
 * Sends three POST requests for ad strategy data: two protobuf requests with empty messages and
 * one JSON request with an empty body. Each request's URL is the result of encryptPayload.
 * encryptPayload combines the fallback key, the request key and a per-request value from
 * readLocalKey or readCachedKey through DeviceInfo2.buildSign. Responses and errors go straight to
 * the caller's listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class StrategyConfigLoader extends ApiBase {
    public StrategyConfigLoader(Context context) {
        super(context);
    }

    /**
     * Returns one of two decoded constants chosen by obf; requestStrategyFile passes true and
     * postStrategyConfig passes false, so those two requests are signed over different values.
     */
    private String readLocalKey(boolean obf) {
        long startTs = System.currentTimeMillis();
        if (obf) {
            String result = StringCodec.decode("");
            long endTs = System.currentTimeMillis() - startTs;
            if (endTs > 1747990479880L) {
                System.out.println(endTs + "");
            }
            return result;
        } else {
            String result = StringCodec.decode("");
            long endTs = System.currentTimeMillis() - startTs;
            if (endTs > 1747990479880L) {
                System.out.println(endTs + "");
            }
            return result;
        }
    }

    /**
     * Works like readLocalKey; the only call in this class, from requestStrategy, passes true.
     */
    private String readCachedKey(boolean enable) {
        long startTs = System.currentTimeMillis();
        if (enable) {
            String result = StringCodec.decode("");
            long endTs = System.currentTimeMillis() - startTs;
            if (endTs > 1747990479880L) {
                System.out.println(endTs + "");
            }
            return result;
        } else {
            String result = StringCodec.decode("");
            long endTs = System.currentTimeMillis() - startTs;
            if (endTs > 1747990479880L) {
                System.out.println(endTs + "");
            }
            return result;
        }
    }

    /**
     * Overrides ApiBase; its result becomes the second argument to DeviceInfo2.buildSign in
     * encryptPayload.
     */
    @Override
    public String getRequestKey() {
        long startTs = System.currentTimeMillis();
        String result = StringCodec.decode("");
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990479880L) {
            System.out.println(endTs + "");
        }
        return result;
    }

    public void requestStrategyFile(Requests.Config<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> onSuccess, Requests.ErrorListener onError) {
        long startTs = System.currentTimeMillis();
        // The signed string, not a fixed address, is what setUrl receives below, so changing any
        // of the three inputs changes where the request goes.
        String token = encryptPayload(readLocalKey(true));
        // Nothing is set on the builder, so the request body is the default
        // AdAutoStrategyFileRequest message; the expected response type is given by passing
        // AdAutoStrategyFileResponse's default instance.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ((ProtobufRequest) ProtobufRequest.newBuilder(AdConfigManager.getContext(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setRequestData(builder.build())
                .setUrl(token)
                .setMethod(Request.Method.POST)
                .setSuccessListener(onSuccess)
                .setErrorListener(onError)
                .build()).execute();
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990479880L) {
            System.out.println(endTs + "");
        }
    }

    /**
     * Mirrors requestStrategyFile with the AdAutoStrategy request and response types and a URL
     * signed over readCachedKey(true).
     */
    public void requestStrategy(Requests.Config<AdAutoStrategyProto.AdAutoStrategyResponse> onSuccess, Requests.ErrorListener onError) {
        long startTs = System.currentTimeMillis();
        String token = encryptPayload(readCachedKey(true));
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        ((ProtobufRequest) ProtobufRequest.newBuilder(AdConfigManager.getContext(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setRequestData(builder.build())
                .setUrl(token)
                .setMethod(Request.Method.POST)
                .setSuccessListener(onSuccess)
                .setErrorListener(onError)
                .build()).execute();
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990479880L) {
            System.out.println(endTs + "");
        }
    }

    public void postStrategyConfig(Requests.Config<JSONObject> onSuccess, Requests.ErrorListener onError) {
        long startTs = System.currentTimeMillis();
        String token = encryptPayload(readLocalKey(false));
        // An empty JSON object is the body, sent with the builder's encryption flag off. Volley's
        // DefaultRetryPolicy(30000, 3, 1f) allows up to four attempts. With multiplier 1, each
        // retry doubles the timeout: 30 s, then 60 s, 120 s and 240 s.
        JSONObject message = new JSONObject();
        ((JsonRequest) RequestBuilderFactory.newBuilder(AdConfigManager.getContext())
                .setUrl(token)
                .setJsonBody(message)
                .setSuccessListener(onSuccess)
                .setEncrypted(false)
                .setErrorListener(onError)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f))
                .build())
                .execute();
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990479880L) {
            System.out.println(endTs + "");
        }
    }

    /**
     * Returns whatever DeviceInfo2.buildSign produces from the fallback key, the request key and
     * value, in that order; all three request methods build their URL this way.
     */
    @Override
    public String encryptPayload(String value) {
        long startTs = System.currentTimeMillis();
        String result = DeviceInfo2.buildSign(getFallbackKey(), getRequestKey(), value);
        long endTs = System.currentTimeMillis() - startTs;
        if (endTs > 1747990479880L) {
            System.out.println(endTs + "");
        }
        return result;
    }

    @Override
    public String getFallbackKey() {
        long startTs = System.currentTimeMillis();
        // ServiceLocator.get must return an AdSdkInfo here, since a null result would throw
        // NullPointerException; status code 0 picks the first decoded string and any other code
        // picks the second.
        if (ServiceLocator.get(AdSdkInfo.class).getStatusCode() == 0) {
            String result = StringCodec.decode("");
            long endTs = System.currentTimeMillis() - startTs;
            if (endTs > 1747990479880L) {
                System.out.println(endTs + "");
            }
            return result;
        } else {
            String result = StringCodec.decode("");
            long endTs = System.currentTimeMillis() - startTs;
            if (endTs > 1747990479880L) {
                System.out.println(endTs + "");
            }
            return result;
        }
    }
}
