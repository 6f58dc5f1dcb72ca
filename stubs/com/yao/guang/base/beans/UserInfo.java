// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.base.beans;

/** the signed-in user's profile record as the SDK's user service returns it */
public class UserInfo {
    private String userId;
    private String deviceId;
    private String aliUserId;
    private String currentCity;
    private String currentIp;
    private long currentTimeStamp;
    private long ctime;
    private int mustangUserNum;
    private boolean bindAliFlag;
    private boolean bindWeixinFlag;

    public String getUserId() { return userId; }

    public void setUserId(String s) { userId = s; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String s) { deviceId = s; }

    public String getAliUserId() { return aliUserId; }

    public void setAliUserId(String s) { aliUserId = s; }

    public String getCurrentCity() { return currentCity; }

    public void setCurrentCity(String s) { currentCity = s; }

    public String getCurrentIp() { return currentIp; }

    public void setCurrentIp(String s) { currentIp = s; }

    public long getCurrentTimeStamp() { return currentTimeStamp; }

    public void setCurrentTimeStamp(long t) { currentTimeStamp = t; }

    public long getCtime() { return ctime; }

    public void setCtime(long t) { ctime = t; }

    public int getMustangUserNum() { return mustangUserNum; }

    public void setMustangUserNum(int n) { mustangUserNum = n; }

    public boolean isBindAliFlag() { return bindAliFlag; }

    public void setBindAliFlag(boolean b) { bindAliFlag = b; }

    public boolean isBindWeixinFlag() { return bindWeixinFlag; }

    public void setBindWeixinFlag(boolean b) { bindWeixinFlag = b; }

    @Override
    public String toString() { return "UserInfo{userId=" + userId + ", deviceId=" + deviceId + "}"; }
}
