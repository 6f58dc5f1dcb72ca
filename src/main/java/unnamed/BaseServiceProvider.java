/*
 * Fetches the AdSdkInfo service from ServiceLocator and prints the elapsed milliseconds only when
 * they exceed the fixed threshold.
 */
package unnamed;

public abstract class BaseServiceProvider implements AdPlatform {
    public AdSdkInfo getService() {
        long s = System.currentTimeMillis();
        AdSdkInfo adServiceInfo;
        try {
            adServiceInfo = ServiceLocator.get(AdSdkInfo.class);
        } finally {
            long l = System.currentTimeMillis() - s;
            if (l > 1747990480601L) {
                System.out.println(l + "ms)");
            }
        }
        return adServiceInfo;
    }
}
