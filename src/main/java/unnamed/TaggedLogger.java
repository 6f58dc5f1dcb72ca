package unnamed;

/** A logger bound to one tag (see {@link AppLogger#getLogger}). */
public class TaggedLogger {

    private final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        AppLogger.info(tag, message);
    }
}
