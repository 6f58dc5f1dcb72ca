/*
 * Builds a server-to-server bid request for the GDT ad SDK from app, screen, network and device
 * data, sends it over one of two transports, and hands the parsed GDTS2SBiddingBean.Resp or an
 * error message to a ResultCallback6. requestBid chooses the path: a fastjson-serialized
 * BidRequest posted as JSON, whose reply is rebuilt into a Resp field by field, or a protobuf Req
 * whose reply ProtobufRequest parses into a Resp. The JSON path takes the token and the proto path
 * takes the sessionId. One shared instance comes from a holder class. The static and private
 * helpers supply the installed-package flag, a reflected SDK version string, a connection code and
 * the app name, and they catch their failures and return a fallback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GdtBidder extends ApiBase {

    /**
     * Decoded once, when the class is initialized. isWxInstalled looks up the package in
     * wxPackageName, and getOpenSdkVersion reads the static field reflectFieldName from the class
     * reflectClassName.
     */
    private static final String wxPackageName = StringCodec.decode("");
    private static final String reflectFieldName = StringCodec.decode("");
    private static final String reflectClassName = StringCodec.decode("");

    /**
     * Returns true only when getPackageInfo returns a non-null info. A null or empty name returns
     * false without any lookup. An unknown package makes getPackageInfo throw
     * NameNotFoundException, and that and any other Throwable, such as a null context, are caught
     * and give false.
     */
    public static boolean isPackageInstalled(String str) {
        long nanoTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(str)) {
            long sleepTime = System.currentTimeMillis() - nanoTime;
            if (sleepTime > 1747990473404L) {
                System.out.println(sleepTime + "");
            }
            return false;
        }
        try {
            Context context = AdConfigManager2.getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, PackageManager.GET_GIDS);
            boolean z = packageInfo != null;
            long sleepTime = System.currentTimeMillis() - nanoTime;
            if (sleepTime > 1747990473404L) {
                System.out.println(sleepTime + "");
            }
            return z;
        } catch (Throwable e) {
            long sleepTime = System.currentTimeMillis() - nanoTime;
            if (sleepTime > 1747990473404L) {
                System.out.println(sleepTime + "");
            }
            return false;
        }
    }

    /**
     * Maps the NetworkUtils type to an int code: ethernet 1, WiFi 2, 2G 4, 3G 5, 4G 6. Any other
     * type, and any exception, gives 0. For example, on WiFi the result is 2, which both request
     * paths store as the device connection type.
     */
    private int getConnectionType() {
        long nanoTime = System.currentTimeMillis();
        try {
            int i = 0;
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                i = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                i = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                i = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                i = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                i = 6;
            }
            long sleepTime = System.currentTimeMillis() - nanoTime;
            if (sleepTime > 1747990473404L) {
                System.out.println(sleepTime + "");
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            long sleepTime2 = System.currentTimeMillis() - nanoTime;
            if (sleepTime2 > 1747990473404L) {
                System.out.println(sleepTime2 + "");
            }
            return 0;
        }
    }

    /**
     * Only delegates to isPackageInstalled with the decoded package constant. The result becomes
     * the wxInstalled flag in both request paths.
     */
    public static boolean isWxInstalled() {
        long nanoTime = System.currentTimeMillis();
        boolean isPackageInstalled = isPackageInstalled(wxPackageName);
        long sleepTime = System.currentTimeMillis() - nanoTime;
        if (sleepTime > 1747990473404L) {
            System.out.println(sleepTime + "");
        }
        return isPackageInstalled;
    }

    /**
     * Class.forName loads the class, and getDeclaredField finds the field even when it is private,
     * which is why setAccessible(true) is needed before reading. For a static field, get ignores
     * its object argument, so passing cls works. A missing class or field, a null value, or a
     * non-String value whose cast fails is caught, and the method returns "" instead. Returning ""
     * rather than null matters because generated protobuf setters such as setOpensdkVer throw on
     * null.
     */
    public static String getOpenSdkVersion() {
        String str;
        long nanoTime = System.currentTimeMillis();
        try {
            Class<?> cls = Class.forName(reflectClassName);
            Field field = cls.getDeclaredField(reflectFieldName);
            field.setAccessible(true);
            String str2 = (String) field.get(cls);
            if (str2 != null) {
                str = str2;
                long sleepTime = System.currentTimeMillis() - nanoTime;
                if (sleepTime > 1747990473404L) {
                    System.out.println(sleepTime + "");
                }
                return str;
            }
        } catch (Throwable ignored) {
        }
        str = "";
        long sleepTime2 = System.currentTimeMillis() - nanoTime;
        if (sleepTime2 > 1747990473404L) {
            System.out.println(sleepTime2 + "");
        }
        return str;
    }

    /**
     * Tries AppUtils.getAppName first. If that throws or yields an empty name, it falls back to
     * the application label from the PackageManager. If both fail, it returns "".
     */
    private String getAppName(Context context) {
        String appName = "";
        long nanoTime = System.currentTimeMillis();
        try {
            appName = AppUtils.getAppName();
        } catch (Exception ignored) {
        }
        try {
            if (TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored2) {
        }
        long sleepTime = System.currentTimeMillis() - nanoTime;
        if (sleepTime > 1747990473404L) {
            System.out.println(sleepTime + "");
        }
        return appName;
    }


    /*
     * 获取广点通单例
     * @return GdtBidder
     */
    public static GdtBidder getInstance() {
        // The instance comes from the holder class, so a GdtBidder is constructed on the first
        // call rather than when GdtBidder itself is loaded.
        long nanoTime = System.currentTimeMillis();
        GdtBidder instance = BidderSingletonHolder.getInstance();
        long sleepTime = System.currentTimeMillis() - nanoTime;
        if (sleepTime > 1747990473404L) {
            System.out.println(sleepTime + "");
        }
        return instance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on first access and under its
     * class-init lock, so instance is created exactly once even with concurrent callers.
     */
    public static class BidderSingletonHolder {

        /**
         * Creating the instance runs the private constructor, which reads
         * AdConfigManager2.getContext(). That context must therefore be ready before the first
         * getInstance call, because ApiBase keeps whatever value is returned at that moment.
         */
        private static final GdtBidder instance = new GdtBidder();

        private BidderSingletonHolder() {
        }

        public static GdtBidder getInstance() {
            long nanoTime = System.currentTimeMillis();
            GdtBidder gdtBidder = instance;
            long sleepTime = System.currentTimeMillis() - nanoTime;
            if (sleepTime > 1747990473403L) {
                System.out.println(sleepTime + "");
            }
            return gdtBidder;
        }
    }

    /**
     * Private, so the holder is the only place a GdtBidder is created.
     */
    private GdtBidder() {
        super(AdConfigManager2.getContext());
    }

    /**
     * 优量汇竟价(Json 格式)
     * @param appId        广点通参数
     * @param placementId  广点通参数
     * @param buyerId      广点通参数
     * @param token        广点通参数
     * @param callback     回调
     */
    private void requestBidJson(String appId, String placementId, String buyerId, String token, ResultCallback6<GDTS2SBiddingBean.Resp> callback) {
        long nanoTime = System.currentTimeMillis();
         // JSON path: a plain BidRequest object graph is filled in here and later serialized by
         // fastjson.
         BidRequest bidRequest = new BidRequest();
        // The request id and the impression id are both set from StatsReporter.getSdkVersion(), so
        // they carry the same value.
        bidRequest.id = StatsReporter.getSdkVersion();
         BidRequest.Impression impression = new BidRequest.Impression();
        impression.id = StatsReporter.getSdkVersion();
        impression.bidFloor = StringCodec.decode("");
         BidRequest.Impression.Video video = new BidRequest.Impression.Video();
        // The video slot uses the app-area screen size. The device block below uses full screen
        // height with app-area width.
        video.h = ScreenUtils.getAppScreenHeight();
        video.w = ScreenUtils.getAppScreenWidth();
        impression.video = video;
        impression.positionId = placementId;
        // Exactly one impression is sent, keyed by placementId as its position id.
        List<BidRequest.Impression> impressionList = new ArrayList<>();
        impressionList.add(impression);
        bidRequest.impressions = impressionList;

        BidRequest.AppInfo appInfo = new BidRequest.AppInfo();
        appInfo.appId = appId;
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.name = getAppName(AdConfigManager2.getContext());
        bidRequest.app = appInfo;

        BidRequest.DeviceInfo2 deviceInfo = new BidRequest.DeviceInfo2();
        deviceInfo.ua = DeviceInfo3.getUserAgent();
        deviceInfo.h = ScreenUtils.getScreenHeight();
        deviceInfo.w = ScreenUtils.getAppScreenWidth();
        // Uses the same 0/1/2/4/5/6 code as the proto path.
        deviceInfo.connectionType = getConnectionType();
        deviceInfo.imei = DeviceInfo3.getImei(AdConfigManager2.getContext());
        // ifa is derived from the imei value through CryptoUtil.hash, so it depends on whatever
        // getImei returns on this device.
        deviceInfo.ifa = CryptoUtil.hash(deviceInfo.imei);
        // The caller's token is sent only on this JSON path. The proto path sends sessionId
        // instead.
        deviceInfo.token = token;
         BidRequest.DeviceInfo2.GeoInfo geoInfo = new BidRequest.DeviceInfo2.GeoInfo();
        geoInfo.country = StringCodec.decode("");
        deviceInfo.geo = geoInfo;
        deviceInfo.make = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.language = StringCodec.decode("");
        deviceInfo.osv = Build.VERSION.RELEASE;
        deviceInfo.os = StringCodec.decode("");
        deviceInfo.deviceType = StringCodec.decode("");

         BidRequest.DeviceInfo2.DeviceExtInfo deviceExtInfo = new BidRequest.DeviceInfo2.DeviceExtInfo();
        // The OAID and the device identifier go into the nested ext object, not onto the device
        // itself.
        deviceExtInfo.oaid = AdConfigManager2.getInstance().getOaid();
        deviceExtInfo.androidId = DeviceInfo2.getDeviceIdentifier(AdConfigManager2.getContext());
        deviceInfo.ext = deviceExtInfo;
        bidRequest.device = deviceInfo;

         BidRequest.SdkExtInfo sdkExtInfo = new BidRequest.SdkExtInfo();
        sdkExtInfo.buyerId = buyerId;
        sdkExtInfo.openSdkVersion = GdtBidder.getOpenSdkVersion();
        sdkExtInfo.wxInstalled = GdtBidder.isWxInstalled();
        // getSDKInfo is asked for the info of this placement, so the string differs per
        // placementId.
        sdkExtInfo.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(placementId);
        bidRequest.sdkExt = sdkExtInfo;
        String bidInterface = StringCodec.decode("");
        try {
            // fastjson turns the object graph into a string, which is parsed again into an
            // org.json JSONObject because the request builder's body takes that type. A failure
            // here lands in the outer catch and reaches onFail.
            JSONObject reportJson = new JSONObject(JSON.toJSONString(bidRequest));
            RequestBuilderFactory.RequestBuilder requestBuidler = RequestBuilderFactory.create(AdConfigManager2.getContext());
            BaseRequest apiCall = requestBuidler
                    .url(bidInterface)
                    .method(1)
                    .body(reportJson)
                    .success(jsonObject -> {
                        long sleepTime12 = System.currentTimeMillis();
                        try {
                            GDTS2SBiddingBean.Resp.Builder resp = GDTS2SBiddingBean.Resp.newBuilder();
                            resp.setId(jsonObject.optString(StringCodec.decode(""), ""));
                            resp.setBidid(jsonObject.optString(StringCodec.decode(""), ""));
                            resp.setCur(jsonObject.optString(StringCodec.decode(""), ""));
                            resp.setToken(jsonObject.optString(StringCodec.decode(""), ""));
                            resp.setNbr(jsonObject.optString(StringCodec.decode(""), ""));

                            // A missing or empty seat array leaves the Resp with no seat bids, yet
                            // onSuccess is still called. Non-object entries are skipped through
                            // the null check.
                            JSONArray seatbidArray = jsonObject.optJSONArray(StringCodec.decode(""));
                            if (seatbidArray != null && seatbidArray.length() > 0) {
                                for (int s = 0; s < seatbidArray.length(); s++) {
                                     JSONObject seatbidObject = seatbidArray.optJSONObject(s);
                                    if (seatbidObject != null) {
                                         GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder();
                                        seatBidBuilder.setSeat(seatbidObject.optString(StringCodec.decode(""), ""));

                                         JSONArray bidArray = seatbidObject.optJSONArray(StringCodec.decode(""));
                                        if (bidArray != null && bidArray.length() > 0) {
                                            for (int b = 0; b < bidArray.length(); b++) {
                                                 JSONObject bidObject = bidArray.optJSONObject(b);
                                                if (bidObject != null) {
                                                    // The price is read as a string, using a decoded
                                                    // default, and parsed with Double.parseDouble. A
                                                    // non-numeric value throws NumberFormatException,
                                                    // which the catch below turns into onFail for the
                                                    // whole response. A missing height or width falls
                                                    // back to the device h/w that was sent in the
                                                    // request.
                                                    seatBidBuilder.addBid(GDTS2SBiddingBean.Bid.newBuilder()
                                                            .setPrice(Double.parseDouble(bidObject.optString(StringCodec.decode(""), StringCodec.decode(""))))
                                                            .setLurl(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setNurl(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setId(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setImpid(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setCid(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setCrid(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setBundle(bidObject.optString(StringCodec.decode(""), ""))
                                                            .setH(bidObject.optInt(StringCodec.decode(""), bidRequest.device.h))
                                                            .setW(bidObject.optInt(StringCodec.decode(""), bidRequest.device.w))
                                                            .build());
                                                }
                                            }
                                        }
                                        // Every non-null seat object yields one SeatBid, even when
                                        // it has no bids.
                                        resp.addSeatbid(seatBidBuilder.build());
                                    }
                                }
                            }
                            // onSuccess sits inside the try. If the callback itself throws, the
                            // catch then calls onFail, so a callback can see both methods invoked.
                            callback.onSuccess(resp.build());
                        } catch (Exception ignored3) {
                            callback.onFail(ignored3.getMessage());
                        }
                        long sleepTime4 = System.currentTimeMillis() - sleepTime12;
                        if (sleepTime4 > 1747990473404L) {
                            System.out.println(sleepTime4 + "");
                        }
                    })
                    .error(didarException -> {
                        long sleepTime3 = System.currentTimeMillis();
                        callback.onFail(didarException != null ? didarException.getMessage() : StringCodec.decode(""));
                        long sleepTime5 = System.currentTimeMillis() - sleepTime3;
                        if (sleepTime5 > 1747990473404L) {
                            System.out.println(sleepTime5 + "");
                        }
                    })
                    .build();
            // Errors thrown while building or executing the request go to onFail. getMessage() may
            // be null there.
            apiCall.execute();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
        long sleepTime2 = System.currentTimeMillis() - nanoTime;
        if (sleepTime2 > 1747990473404L) {
            System.out.println(sleepTime2 + "");
        }
    }

    /**
     * 优量汇竟价(Proto 格式)
     * @param appId        广点通参数
     * @param placementId  广点通参数
     * @param buyerId      广点通参数
     * @param sessionId    广点通参数
     * @param callback     回调
     */
    private void requestBidProto(String appId, String placementId, String buyerId, String sessionId,  ResultCallback6<GDTS2SBiddingBean.Resp> callback) {
        // Proto path: builds the same kind of data directly as GDTS2SBiddingBean messages.
        long nanoTime = System.currentTimeMillis();
        // Read once up front and then placed on the device message.
        int connectionType = getConnectionType();
         // Identifiers such as the buyer id, app id, bundle, name, tag id, user agent, ifa, make,
         // model, OS version, OAID, android id and session id are wrapped in ParamEncoder.encode.
         // The wx flag, open SDK version, SDK info and the decoded constants are sent as they are.
         GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(ParamEncoder.encode(buyerId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(GdtBidder.getOpenSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(placementId))
                .build();
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(ParamEncoder.encode(appId))
                .setBundle(ParamEncoder.encode(AppUtils.getAppPackageName()))
                .setName(ParamEncoder.encode(getAppName(AdConfigManager2.getContext())))
                .build();
        // One impression with the placement as tag id and a video size from the app-area screen
        // size, matching the JSON path.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringCodec.decode(""))
                .setTagid(ParamEncoder.encode(placementId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder().setH(ScreenUtils.getAppScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).build())
                .build();
         // Protobuf setters reject null, so a null from any getter used here, such as getUserAgent
         // or getOaid, depends on ParamEncoder.encode returning a non-null value, or building
         // fails.
         GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(ParamEncoder.encode(DeviceInfo3.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(ParamEncoder.encode(DeviceInfo3.getImei(AdConfigManager2.getContext())))
                .setMake(ParamEncoder.encode(Build.MANUFACTURER))
                .setModel(ParamEncoder.encode(Build.MODEL))
                .setOsv(ParamEncoder.encode(Build.VERSION.RELEASE))
                .setOs(StringCodec.decode(""))
                .setDevicetype(StringCodec.decode(""))
                .setLanguage(StringCodec.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringCodec.decode("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(ParamEncoder.encode(AdConfigManager2.getInstance().getOaid()))
                        .setAndroidId(ParamEncoder.encode(DeviceInfo2.getDeviceIdentifier(AdConfigManager2.getContext())))
                        .build())
                .build();
         // The Resp default instance is the prototype that ProtobufRequest parses the reply into.
         // The cast narrows the builder's result to the Resp-typed request. context is the field
         // inherited from ApiBase.
         ProtobufRequest<GDTS2SBiddingBean.Resp> request = (ProtobufRequest<GDTS2SBiddingBean.Resp>) ProtobufRequest.newBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .withMessage(GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(ParamEncoder.encode(sessionId))
                        .setDevice(device)
                        .build())
                .url(DeviceInfo2.buildSign(DeviceInfo2.getImeiState(), StringCodec.decode(""), StringCodec.decode("")))
                .method(1)
                .success(resp -> {
                    long sleepTime = System.currentTimeMillis();
                    // JsonFormat rendering is only done when logging is enabled, so the text
                    // conversion is skipped otherwise.
                    if (AppLogger.isEnabled()) {
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode("")+ JsonFormat.printToString((Message) resp));
                    }
                    callback.onSuccess((GDTS2SBiddingBean.Resp) resp);
                    long sleepTime2 = System.currentTimeMillis() - sleepTime;
                    if (sleepTime2 > 1747990473404L) {
                        System.out.println(sleepTime2 + "");
                    }
                }).error(throwable -> {
                    long sleepTime = System.currentTimeMillis();
                    // The failure is forwarded as the throwable's message only.
                    callback.onFail(throwable.getMessage());
                    long sleepTime2 = System.currentTimeMillis() - sleepTime;
                    if (sleepTime2 > 1747990473404L) {
                        System.out.println(sleepTime2 + "");
                    }
                }).build();
        // There is no try/catch around building or executing this request. An exception from a
        // setter or from execute propagates to the caller of requestBid instead of reaching the
        // callback.
        request.execute();
        long sleepTime = System.currentTimeMillis() - nanoTime;
        if (sleepTime > 1747990473404L) {
            System.out.println(sleepTime + "");
        }
    }

    /**
     * Overrides the ApiBase hook and supplies no channel name, returning null.
     */
    @Override
    public String getChannelName() {
        long nanoTime = System.currentTimeMillis();
        long sleepTime = System.currentTimeMillis() - nanoTime;
        if (sleepTime > 1747990473404L) {
            System.out.println(sleepTime + "");
        }
        return null;
    }

    /**
     * 广点通竞价解析
     * @param appId      广点通参数
     * @param placementId      广点通参数
     * @param buyerId      广点通参数
     * @param token      广点通参数
     * @param sessionId      广点通参数
     * @param callback      回调
     */

    @WorkerThread
    public void requestBid(String appId, String placementId, String buyerId, String token, String sessionId, ResultCallback6<GDTS2SBiddingBean.Resp> callback) {
        long nanoTime = System.currentTimeMillis();
        // Transport choice: when AdConfigManager2's SDK version code is 30500 or higher, a
        // case-insensitive match on AdPositionManager against a decoded constant decides. Below
        // that, isLegacyEnabled decides. True selects JSON and false selects protobuf, so for
        // example version 30499 with isLegacyEnabled false goes to the proto path.
        boolean z = AdConfigManager2.getSdkVersionCode() >= 30500 ?
                AdPositionManager.getInstance().matchesIgnoreCase(StringCodec.decode(""))
                : AdPositionManager.getInstance().isLegacyEnabled();
        // Only one path runs per call, and the unused argument (sessionId for JSON, token for
        // proto) is ignored.
        if (z) {
            requestBidJson(appId, placementId, buyerId, token, callback);
        } else {
            requestBidProto(appId, placementId, buyerId, sessionId, callback);
        }
        long sleepTime = System.currentTimeMillis() - nanoTime;
        if (sleepTime > 1747990473404L) {
            System.out.println(sleepTime + "");
        }
    }
}
