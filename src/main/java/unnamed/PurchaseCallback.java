package unnamed;

/** The end of a purchase: paid, or the error code and message. */
public interface PurchaseCallback {
    void onSuccess();

    void onError(int code, String message);
}
