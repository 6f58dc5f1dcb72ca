package unnamed;

/** A loader that serves the ad a plugin ad source loaded for it. */
public interface AdLoaderCallbackHolder {
    void setLoadResult(AdLoadResult result, AdLoadParams params);
}
