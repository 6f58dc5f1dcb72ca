package unnamed;

/**
 * Told whether a step succeeded, with a message: an ad source could be started (AdSourceManager.requestSource), or the
 * device id query was answered with an id (AdConfig's listener, DeviceIdManager).
 */
public interface AdListener3 {
    void onResult(boolean success, String message);
}
