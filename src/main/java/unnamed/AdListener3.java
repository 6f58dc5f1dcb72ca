package unnamed;

/** Told whether an ad source could be started (AdSourceManager.requestSource). */
public interface AdListener3 {
    void onResult(boolean success, String message);
}
