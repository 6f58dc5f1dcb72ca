package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/** An API call's failure: a code and a message (a volley error keeps its HTTP status as the code). */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiError fromVolleyError(VolleyError error) {
        NetworkResponse r = error == null ? null : error.networkResponse;
        return new ApiError(r != null ? r.statusCode : -1, error == null ? null : error.getMessage());
    }

    public int getCode() { return code; }

    public int getErrorCode() { return code; }

    public String getMessage() { return message; }
}
