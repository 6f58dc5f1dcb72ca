// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.base.log;

/** one log-switch setting of the SDK */
public class LogConfigE {
    public String tag;
    public boolean enabled;
}
