package unnamed;

/** Answer of the SDK's permission request: whether every permission was granted, then that the request is over. */
public interface PermissionCallback {
    void onResult(boolean allGranted);

    void onComplete();
}
