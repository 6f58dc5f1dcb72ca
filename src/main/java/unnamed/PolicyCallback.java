package unnamed;

/** The answer of a privacy-policy check: whether the policy dialog is needed, or that the check failed. */
public interface PolicyCallback {
    void onResult(boolean needDialog);

    void onError();
}
