package unnamed;

public interface ResultCallback {
    void onResult(AdResultHost result);

    void onFailed(String message);

    /** the outcome as ok + message (SyncManager's form) */
    default void onResult(boolean ok, String message) {
        if (ok) onResult(new AdResultHost());
        else onFailed(message);
    }
}
