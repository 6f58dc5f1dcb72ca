// Stand-in for the maker's ad SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.data;

import java.util.List;
import lombok.Data;

@Data
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    @Data
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
        /** the server's error for this pool, and the lowest ecpm a bid must reach */
        public String errorMsg;
        public double bidLimitEcpm;

        public boolean isSuccess() { return errorMsg == null; }
    }

    @Data
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {}

    @Data
    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
        private String adPositionId;
    }
}
