// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;
import lombok.Data;

@Data
public class AbnormalParamResp {
    private List<AbnormalParam> riskPlatforms;

    @Data
    public static class AbnormalParam {
        private String platform;
        private String adId;
        private int riskLevel;
        /** the placements, position types (-99: all) and ecpm ceiling the risk covers, and whether bidding loaders count */
        private List<String> adIds;
        private List<Integer> adPosTypes;
        private double ecpm;
        private boolean includeBid;
    }
}
