// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.bean;

public class BidRecordBean {
    public double ecpm;
    public boolean isShowed;
    public long requestTime;
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
    public String sourceKey;
    public int positionId;
    public String unitId;
    public boolean isNewUnit;

    public BidRecordBean() {}

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String sourceKey, int positionId,
                         double ecpm, String unitId, boolean isNewUnit, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.sourceKey = sourceKey;
        this.positionId = positionId;
        this.ecpm = ecpm;
        this.unitId = unitId;
        this.isNewUnit = isNewUnit;
        this.requestTime = requestTime;
    }
}
