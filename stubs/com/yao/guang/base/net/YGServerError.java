// Stand-in for the maker's ad SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.base.net;

import com.android.volley.VolleyError;

/** an error the maker's server answered with: a code and a message */
public class YGServerError extends VolleyError {
    private int errorCode;
    private String message;

    public YGServerError() {}

    public YGServerError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    @Override
    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }
}
