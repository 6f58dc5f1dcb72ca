/*
 * Adapts the SDK purchase interface FunctionInnerBuy to a set of abstract operations. Each
 * FunctionInnerBuy member overridden here is a default method that forwards its arguments to one
 * abstract method, so an implementation supplies only the abstract ones. Calls that take a Product
 * first turn it into a PurchaseRequest through requestOf. Their PayResult callbacks are handed on
 * as method references, so the caller's callback object receives the purchase result. Error
 * callbacks pass through untouched, and the interface holds no state of its own.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;

/**
 * The SDK's purchase service under the names BuyServiceImpl implements; as a FunctionInnerBuy (what AppContext hands
 * out) each of that interface's members goes to the matching one here.
 */
public interface BuyService extends FunctionInnerBuy {
    void initialize(Application application);

    void launchPurchase(Activity activity, int requestCode, PurchaseRequest params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void payOrder(PurchaseRequest params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void purchaseProduct(PurchaseRequest params, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void queryAccount(SuccessCallback<MemberInfo> successCallback);

    void loadBuyRecords(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void loadGoodsList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryCommodities(@CommodityType String commodityType, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void checkOrderStatus(String orderId, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback);

    void queryToken(String token, SuccessCallback<String> successCallback, ErrorCallback errorCallback);

    void cancelOrder(String userId);

    /** A product as a purchase request (its id is the goods id). */
    static PurchaseRequest requestOf(Product product) {
        // Only the goods id is copied from the product; every other request field keeps whatever a
        // new PurchaseRequest starts with.
        PurchaseRequest r = new PurchaseRequest();
        r.setGoodsId(product.getProductId());
        return r;
    }

    @Override
    default void setUserId(String userId) { cancelOrder(userId); }

    @Override
    default void getProductList(SuccessCallback<JSONArray> s, ErrorCallback e) { loadBuyRecords(s, e); }

    @Override
    default void getOrderList(SuccessCallback<JSONArray> s, ErrorCallback e) { loadGoodsList(s, e); }

    @Override
    default void queryProductList(String orderId, SuccessCallback<JSONArray> s, ErrorCallback e) { queryCommodities(orderId, s, e); }

    /**
     * s::onSuccess wraps the PayResult callback as a SuccessCallback<PurchaseResult>, so the
     * result object reaches s unchanged. quickPay and payWithApp differ only in whether
     * purchaseProduct or payOrder receives the request.
     */
    @Override
    default void quickPay(Product p, SuccessCallback<PayResult> s, ErrorCallback e) { purchaseProduct(requestOf(p), s::onSuccess, e); }

    @Override
    default void payWithApp(Product p, SuccessCallback<PayResult> s, ErrorCallback e) { payOrder(requestOf(p), s::onSuccess, e); }

    /**
     * The payment type is passed into launchPurchase's requestCode parameter, together with the
     * activity.
     */
    @Override
    default void pay(Activity activity, int paymentType, Product p, SuccessCallback<PayResult> s, ErrorCallback e) {
        launchPurchase(activity, paymentType, requestOf(p), s::onSuccess, e);
    }

    @Override
    default void queryMemberInfo(SuccessCallback<MemberInfo> s) { queryAccount(s); }

    @Override
    default void queryOrderStatus(String orderNo, SuccessCallback<OrderStatus> s, ErrorCallback e) { checkOrderStatus(orderNo, s, e); }

    @Override
    default void redeemCode(String code, SuccessCallback<String> s, ErrorCallback e) { queryToken(code, s, e); }
}
