// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.loader.config;

/** maps a product id to an ad position id */
public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
