package unnamed;

/** The SDK network layer's debug switch, set from the SDK config at start-up. */
public final class NetConfig {
    public static volatile boolean debug;

    private NetConfig() {}
}
