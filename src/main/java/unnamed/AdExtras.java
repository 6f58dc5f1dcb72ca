package unnamed;

/** Extension points of the SDK core that the start-up sync uses. */
public final class AdExtras {
    private AdExtras() {}

    /** A yes/no answer. */
    public interface BoolCallback {
        void onResult(boolean ok);
    }

    /** Loads what the app needs for a switch configuration before the sync goes on (AdConfigManager2.Info holds one). */
    public interface ConfigLoader {
        void load(BaseConfig config, BoolCallback callback);
    }
}
