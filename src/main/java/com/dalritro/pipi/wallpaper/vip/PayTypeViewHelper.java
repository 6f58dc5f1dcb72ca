/*
 * Holds the chosen pay channel, starting with Alipay when PayManager reports its app installed and
 * WeChat otherwise. execute inflates the two channel rows into root once and marks the chosen one.
 * bindProduct hides the rows a product does not offer, and moves the choice to the other channel
 * when the chosen one is missing. A tap on a row selects that channel.
 */
package com.dalritro.pipi.wallpaper.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.PayManager;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

/**
 * The Alipay / WeChat pay choice under a VIP product list: Alipay first when it is installed,
 * and only the channels the chosen product offers.
 */
public class PayTypeViewHelper {
    public enum Style { DEFAULT, OPEN_VIP_DIALOG, NATURE }

    private final View root;
    private Style style = Style.DEFAULT;
    private PayType payType = PayManager.INSTANCE.isTargetAppInstalled() ? PayType.ALI : PayType.WX;
    private View aliView, wxView;

    public PayTypeViewHelper(View root) {
        this.root = root;
    }

    public Style getStyle() { return style; }

    public void setStyle(Style style) { this.style = style; }

    public PayType getPayType() { return payType; }

    /**
     * Returns the same value as getPayType.
     */
    public PayType getSelectedPayType() { return payType; }

    public void execute() {
        // Only a ViewGroup root gets the rows, and only on the first call; later calls just
        // refresh the selection.
        if (root instanceof ViewGroup && aliView == null) {
            View v = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_pay_type, (ViewGroup) root, false);
            ((ViewGroup) root).addView(v);
            aliView = v.findViewById(R.id.llAliPay);
            wxView = v.findViewById(R.id.llWxPay);
            aliView.setOnClickListener(x -> select(PayType.ALI));
            wxView.setOnClickListener(x -> select(PayType.WX));
        }
        refresh();
    }

    public void bindProduct(VipProductBean product) {
        boolean ali = offers(product, PayType.ALI), wx = offers(product, PayType.WX);
        if (aliView != null) aliView.setVisibility(ali ? View.VISIBLE : View.GONE);
        if (wxView != null) wxView.setVisibility(wx ? View.VISIBLE : View.GONE);
        // The choice moves only when the other channel is offered; if neither is, payType stays as
        // it was.
        if (payType == PayType.ALI && !ali && wx) payType = PayType.WX;
        else if (payType == PayType.WX && !wx && ali) payType = PayType.ALI;
        refresh();
    }

    private static boolean offers(VipProductBean product, PayType type) {
        // A null product or an empty channel list counts as offering every channel.
        if (product == null || product.getPayChannel() == null || product.getPayChannel().isEmpty()) return true;
        for (VipProductBean.PayChannel c : product.getPayChannel()) {
            // One matching channel code is enough.
            if (c.getChannelCode() == type.getCode()) return true;
        }
        return false;
    }

    private void select(PayType type) {
        payType = type;
        refresh();
    }

    private void refresh() {
        // Selected state marks the chosen row; when no rows have been inflated, this does nothing.
        if (aliView != null) aliView.setSelected(payType == PayType.ALI);
        if (wxView != null) wxView.setSelected(payType == PayType.WX);
    }
}
