package unnamed;

/** A flag of the remote configuration: on/off, how long it holds (ms) and the server time it was set. */
public class FlagConfig {
    public boolean enabled;
    public long duration;
    public long timestamp;
}
