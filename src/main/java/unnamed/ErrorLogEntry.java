package unnamed;

/** A stored value that could not be read back, reported with its tag (see PositionConfigCache). */
public class ErrorLogEntry extends SerializableEvent {
    public String tag;
    public String key;
    public String rawValue;
}
