package unnamed;

/** Makes the load channel of an ad network type. */
public interface ProviderFactory {
    AdChannel createProvider(String adType);
}
