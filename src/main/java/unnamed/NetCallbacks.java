package unnamed;

/**
 * The SDK's sign-in-by-code service (ServiceLocator finds this class itself): code requests, sign-in, and the stored
 * session and resend cooldown, all through StatReporter.
 */
public class NetCallbacks {
    /** ok, the server's code and message, and its payload. */
    public interface ResponseListener {
        void onResult(boolean ok, String code, String message, org.json.JSONObject data);
    }

    /** Asks for a code to be sent to {@code target}. */
    public void request(String target, ResponseListener listener) {
        StatReporter.getInstance().refreshTimestamp(target, listener);
    }

    /** Signs in with the session id and the code the user entered. */
    public void request(String sid, String code, ResponseListener listener) {
        StatReporter.getInstance().fetchData(sid, code, listener);
    }

    public boolean isAvailable() { return StatReporter.getInstance().hasStoredString(); }

    /** Seconds until a new code may be asked for. */
    public long getLongValue() { return StatReporter.getInstance().getRemainingCooldown(); }

    public String getStringValue() { return StatReporter.getInstance().getStoredString(); }
}
