/*
 * Implements the purchase service by forwarding each call to an InnerBuyManager that initialize
 * creates, passing the caller's arguments and callbacks through unchanged. Every method takes two
 * System.currentTimeMillis readings around its delegate call. It prints the elapsed milliseconds
 * followed by "ms)" to standard output only when that difference exceeds the constant in its
 * condition. The delegate field is the only state shared across methods, so initialize must run
 * first. Any other method called before it dereferences a null delegate and throws
 * NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.base.services.function.FunctionInnerBuy.ErrorCallback;
import com.yao.guang.base.services.function.FunctionInnerBuy.SuccessCallback;

import org.json.JSONArray;

/**
 * 购买服务实现类
 */
public final class BuyServiceImpl extends BaseAdSdkInfo implements BuyService {
    /**
     * Null until initialize runs, and each later call to initialize replaces it with a new
     * manager.
     */
    private InnerBuyManager delegate;

    /**
     * Forwards the activity, request code, request and both callbacks to the delegate's
     * launchPurchase. The measured time covers only the delegate call's return, not any callback
     * that runs later.
     */
    @Override
    public void launchPurchase(Activity activity, int requestCode, FunctionInnerBuy.PurchaseRequest params, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Start of the timing window. The same read, call, subtract and compare steps repeat in
        // every method of this class.
        long startTime = System.currentTimeMillis();
        delegate.launchPurchase(activity, requestCode, params, successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        // Prints nothing unless the elapsed time exceeds this constant. The printed text is the
        // millisecond count followed by "ms)".
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Hands only the success callback to queryMemberInfo. No error callback is passed, so this
     * method offers no failure path of its own.
     */
    @Override
    public void queryAccount(SuccessCallback<FunctionInnerBuy.MemberInfo> successCallback) {
        long startTime = System.currentTimeMillis();
        delegate.queryMemberInfo(successCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Routes to the delegate's getProductList, which delivers a JSONArray to the success callback.
     */
    @Override
    public void loadBuyRecords(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.getProductList(successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Passes the string straight to the delegate's setUserId. No other delegate method is called.
     */
    @Override
    public void cancelOrder(String userId) {
        long startTime = System.currentTimeMillis();
        delegate.setUserId(userId);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476838L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Must run before any other method. It runs the base class initialize first, then builds a
     * fresh InnerBuyManager from the same Application, so the timing window includes both steps.
     */
    @Override
    public void initialize(Application application) {
        long startTime = System.currentTimeMillis();
        super.initialize(application);
        // Replaces any earlier delegate; a repeated initialize discards the previous manager.
        this.delegate = new InnerBuyManager(application);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476838L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Returns whatever the delegate's getUserId returns, after the timing check has run.
     */
    @Override
    public String getUserId() {
        long startTime = System.currentTimeMillis();
        String userId = delegate.getUserId();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476838L) {
            System.out.println(duration + "ms)");
        }
        return userId;
    }

    /**
     * Routes to the delegate's payOrder with the same request and callbacks. Unlike
     * launchPurchase, it takes no Activity or request code.
     */
    @Override
    public void payOrder(FunctionInnerBuy.PurchaseRequest orderParams, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.payOrder(orderParams, successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Forwards the string to the delegate's redeemCode, and the success callback receives a
     * String.
     */
    @Override
    public void queryToken(String token, SuccessCallback<String> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.redeemCode(token, successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * The commodity type carries the CommodityType annotation and goes unchanged to
     * getProductListById.
     */
    @Override
    public void queryCommodities(@FunctionInnerBuy.CommodityType String commodityType, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.getProductListById(commodityType, successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Routes to the delegate's getOrderList, which delivers a JSONArray.
     */
    @Override
    public void loadGoodsList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.getOrderList(successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Passes the order id to queryOrderStatus, and the status arrives as an OrderStatus through
     * the success callback.
     */
    @Override
    public void checkOrderStatus(String orderId, SuccessCallback<FunctionInnerBuy.OrderStatus> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.queryOrderStatus(orderId, successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476839L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Routes to the delegate's purchaseProduct with the same request and callbacks.
     */
    @Override
    public void purchaseProduct(FunctionInnerBuy.PurchaseRequest purchaseParams, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        delegate.purchaseProduct(purchaseParams, successCallback, errorCallback);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747990476838L) {
            System.out.println(duration + "ms)");
        }
    }
}
