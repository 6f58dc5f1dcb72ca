package unnamed;

/** The end of a payment: paid, or the payment service's error code and message. */
public interface ResultCallback2 {
    void onSuccess();

    void onError(int code, String message);
}
