// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String msg, HashMap<String, Object> params);
}
