// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.adcore.ad.material.repo.db;

/** a cached ad material row (Room entity of the SDK's material database) */
public class MaterialInfo {
    public int id;
    public String sessionId;
    public String requestId;
    public String placementId;
    public String sourceId;
    public long insertTime;
    public long insertDayInYear;

    public String getRequestId() { return requestId; }
}
