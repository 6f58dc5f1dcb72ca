// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPositionId, adPosId, vAdPosId;
        public int adPositionType;
    }
}
