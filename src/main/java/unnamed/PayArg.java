package unnamed;

import android.app.Activity;
import android.widget.CheckBox;

import com.dalritro.pipi.wallpaper.base.AliPayHelper;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.base.bean.BeanType;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment: the screen, the product, the channel and where the result goes (PayManager.pay / startPay).
 * isAutoRenewal starts true and is cleared after the first answer, so a failure offers one retry.
 */
public class PayArg {
    private final Activity activity;
    private VipProductBean product;
    private VipProductBean paidProduct;
    private PayType payType = PayType.ALI;
    private EventHelper eventHelper;
    private PayCallback<Integer, Integer> callback;
    private AliPayHelper aliPayHelper;
    private CheckBox checkBox;
    private boolean autoRenewal = true;
    private String extra = "";

    public PayArg(Activity activity, VipProductBean product) {
        this.activity = activity;
        this.product = product;
    }

    /** Payload of a single purchase: which item it unlocks. */
    public static String buildExtra(BeanType type, String id) {
        try {
            return new JSONObject().put("type", type.ordinal()).put("id", id).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public Activity getActivity() { return activity; }
    public VipProductBean getGoods() { return product; }
    public void setProduct(VipProductBean product) { this.product = product; }
    /** The product the user saw and paid for first (before an auto-renewal offer replaced it). */
    public VipProductBean getShowGoods() { return paidProduct != null ? paidProduct : product; }
    public void setPaidProduct(VipProductBean paidProduct) { this.paidProduct = paidProduct; }
    public PayType getPayType() { return payType; }
    public void setPayType(PayType payType) { this.payType = payType; }
    public EventHelper getEventHelper() { return eventHelper; }
    public void setEventHelper(EventHelper eventHelper) { this.eventHelper = eventHelper; }
    public PayCallback<Integer, Integer> getCallback() { return callback; }
    public void setCallback(PayCallback<Integer, Integer> callback) { this.callback = callback; }
    public AliPayHelper getAliPayHelper() { return aliPayHelper; }
    public void setAliPayHelper(AliPayHelper aliPayHelper) { this.aliPayHelper = aliPayHelper; }
    public CheckBox getCheckBox() { return checkBox; }
    public void setCheckBox(CheckBox checkBox) { this.checkBox = checkBox; }
    public boolean isAutoRenewal() { return autoRenewal; }
    public void setAutoRenewal(boolean autoRenewal) { this.autoRenewal = autoRenewal; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
