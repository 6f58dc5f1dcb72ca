package unnamed;

/** Told when the device-registration answer (DetailConfig) is there. */
public interface DetailConfigCallback {
    void onLoaded(DetailConfig config);
}
