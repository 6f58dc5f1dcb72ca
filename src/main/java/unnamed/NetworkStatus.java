/*
 * One shared instance holds a counter and the last network type read. Each getNetworkType call
 * reads the type again before returning it.
 */
package unnamed;

import com.blankj.utilcode.util.NetworkUtils;

/** The network type and the count of strategy updates sent with ad config requests. */
public class NetworkStatus {
    private static final NetworkStatus INSTANCE = new NetworkStatus();
    private long operationCount;
    private int networkType;

    public static NetworkStatus getInstance() { return INSTANCE; }

    /**
     * Synchronized with getOperationCount, so increments from several threads are not lost.
     */
    public synchronized void updateStatus() { operationCount++; }

    public synchronized long getOperationCount() { return operationCount; }

    public void check() {
        try {
            // The type is the ordinal of NetworkUtils' enum, so its numbering follows that enum's
            // declaration order. Any failure stores 0.
            networkType = NetworkUtils.getNetworkType().ordinal();
        } catch (Exception e) {
            networkType = 0;
        }
    }

    public int getNetworkType() {
        check();
        return networkType;
    }
}
