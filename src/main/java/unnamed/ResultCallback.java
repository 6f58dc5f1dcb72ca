package unnamed;

public interface ResultCallback {
    void onResult(AdResultHost result);

    void onFailed(String message);
}
