package unnamed;

/** Told when a requested device registration (SyncManager.request) is answered. */
public interface SyncCallback extends DetailConfigCallback {
}
