package unnamed;

/** The answer of an order query: paid, or the error code and message. */
public interface QueryCallback {
    void onSuccess();

    void onError(int code, String message);
}
