package unnamed;

/** Told when the SDK's switch configuration has loaded (BaseConfig.status says how). */
public interface BaseConfigCallback {
    void onLoaded(BaseConfig config);
}
