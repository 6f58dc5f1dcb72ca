// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.bean;

public class BidRecordBean {
    public double ecpm;
    public boolean isShowed;
    public long requestTime;
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
}
