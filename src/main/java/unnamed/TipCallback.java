package unnamed;

/** Whether a tip is held back (true) or may show; onFailed when that could not be decided. */
public interface TipCallback {
    void onResult(boolean filtered);

    void onFailed();
}
