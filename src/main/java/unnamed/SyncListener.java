package unnamed;

/** Told when the SDK's switch configuration has loaded, registered under a key (SyncManager.registerListener). */
public interface SyncListener extends BaseConfigCallback {
}
