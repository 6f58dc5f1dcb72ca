/*
 * Copies resultStatus, memo and result from the raw map, then splits result on '&' into key=value
 * pairs to pick out auth_code and user_id; the getters return these as stored, and any field that
 * is absent stays null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's authorisation answer: resultStatus, memo and result, where result is "key=value&..." holding the
 * auth_code and user_id (with removeBrackets the values lose their quotes/braces).
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String authCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            // The split is at the first '=', so a pair such as a=b=c keeps b=c as its value; pairs
            // without '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Strips leading quotes or '{' and trailing quotes or '}', so {"x"} becomes x.
            if (removeBrackets) value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            if ("auth_code".equals(key)) authCode = value;
            else if ("user_id".equals(key)) userId = value;
        }
    }

    public String resultStatus() { return resultStatus; }

    public String getMemo() { return memo; }

    public String getAuthInfo() { return result; }

    public String getAuthCode() { return authCode; }

    public String getUserId() { return userId; }
}
