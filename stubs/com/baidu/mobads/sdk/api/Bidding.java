// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** what every Baidu stand-in ad shares: price and win/loss notices (answered at once as accepted) */
public abstract class Bidding {
    public String getECPMLevel() { return "150"; }

    public String getPECPM() { return "150"; }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener l) { if (l != null) l.onBiddingResult(true, "", new HashMap<>()); }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener l) { if (l != null) l.onBiddingResult(true, "", new HashMap<>()); }

    public void biddingSuccess(String price) {}

    public void biddingFail(String reason) {}
}
