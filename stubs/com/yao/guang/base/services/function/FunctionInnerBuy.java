// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.base.services.function;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.StringDef;
import org.json.JSONArray;
import unnamed.ApiError;

/**
 * The SDK's in-app purchase service. The app implements the query/pay members (InnerBuyManager); buy hands the goods
 * to the app's pay; sign, which belongs to the SDK's own billing, answers "unpaid" through the error callback.
 */
public interface FunctionInnerBuy {
    int UNPAID = -2;

    interface SuccessCallback<T> {
        void onSuccess(T t);
    }

    interface ErrorCallback {
        void onError(ApiError error);
    }

    @StringDef({CommodityType.VIP, CommodityType.GOODS})
    @interface CommodityType {
        String VIP = "vip";
        String GOODS = "goods";
    }

    String getUserId();

    void setUserId(String userId);

    void getProductList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void getOrderList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryProductList(String orderId, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void quickPay(Product product, SuccessCallback<PayResult> successCallback, ErrorCallback errorCallback);

    void payWithApp(Product product, SuccessCallback<PayResult> successCallback, ErrorCallback errorCallback);

    void pay(Activity activity, int paymentType, Product product, SuccessCallback<PayResult> successCallback, ErrorCallback errorCallback);

    void queryMemberInfo(SuccessCallback<MemberInfo> successCallback);

    void queryOrderStatus(String orderNo, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback);

    void redeemCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback);

    /** tells the purchase service the signed-in session id; answers it back */
    default void request(String sessionId, SuccessCallback<Object> successCallback, ErrorCallback errorCallback) {
        if (successCallback != null) successCallback.onSuccess(sessionId);
    }

    /** sign an auto-renewal agreement: answers unpaid */
    default void sign(BuyParams params, SuccessCallback<BuyListener> successCallback, ErrorCallback errorCallback) {
        if (errorCallback != null) errorCallback.onError(new ApiError(UNPAID, "unpaid"));
    }

    /**
     * buy with the given pay type: the SDK hands the goods to the app's pay (its order, then the pay app) and gives its
     * answer on the main thread
     */
    default void buy(Activity activity, int payType, BuyParams params, SuccessCallback<BuyListener> successCallback, ErrorCallback errorCallback) {
        Handler main = new Handler(Looper.getMainLooper());
        Product product = new Product();
        product.setProductId(params.getGoodsId());
        pay(activity, payType, product, result -> main.post(() -> {
            BuyListener order = new BuyListener();
            order.setGoodsId(params.getGoodsId());
            order.setOrderNo(result.getOrderNo());
            successCallback.onSuccess(order);
        }), error -> main.post(() -> errorCallback.onError(error)));
    }

    class BuyParams {
        private String goodsId;
        private int type;

        public String getGoodsId() { return goodsId; }

        public void setGoodsId(String goodsId) { this.goodsId = goodsId; }

        public int getType() { return type; }

        public void setType(int type) { this.type = type; }
    }

    /** the order a sign/buy call made */
    class BuyListener {
        private String goodsId;
        private String orderNo;

        public String getGoodsId() { return goodsId; }

        public void setGoodsId(String goodsId) { this.goodsId = goodsId; }

        public String getOrderNo() { return orderNo; }

        public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    }

    class Product {
        private String productId;
        private String name;
        private String price;
        private String orderNo;

        public String getProductId() { return productId; }

        public void setProductId(String s) { productId = s; }

        public String getName() { return name; }

        public void setName(String s) { name = s; }

        public String getPrice() { return price; }

        public void setPrice(String s) { price = s; }

        public String getOrderNo() { return orderNo; }

        public void setOrderNo(String s) { orderNo = s; }
    }

    class PayResult {
        private int code;
        private String token;
        private String orderNo;

        public int getCode() { return code; }

        public void setCode(int code) { this.code = code; }

        public void setCode(long code) { this.code = (int) code; }

        public String getOrderNo() { return orderNo; }

        public void setOrderNo(String orderNo) { this.orderNo = orderNo; }

        public String getToken() { return token; }

        public void setToken(String token) { this.token = token; }
    }

    class MemberInfo extends PayResult {}

    class OrderStatus {
        private String orderNo;
        private int status;

        public String getOrderNo() { return orderNo; }

        public void setOrderNo(String s) { orderNo = s; }

        public int getStatus() { return status; }

        public void setStatus(int s) { status = s; }
    }

    class PurchaseRequest extends BuyParams {}

    class PurchaseResult extends PayResult {}
}
