package unnamed;

/** Told once the device id query is answered (AdConfig's listener): whether an id came back, and the id. */
public interface AdListener4 {
    void onResult(boolean success, String deviceId);
}
