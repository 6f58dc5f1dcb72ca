package unnamed;

/** The end of a payment or of an order query: paid, or the error code and message. */
public interface ResultCallback2 {
    void onSuccess();

    void onError(int code, String message);
}
