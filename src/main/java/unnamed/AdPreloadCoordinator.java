package unnamed;

/** Single positions are preloaded only once the batch preload of the high-ecpm pools has finished. */
public class AdPreloadCoordinator {
    private static final AdPreloadCoordinator INSTANCE = new AdPreloadCoordinator();
    private volatile boolean ready;

    public static AdPreloadCoordinator getInstance() { return INSTANCE; }

    public void onPreloadFinished() { ready = true; }

    public boolean isReady() { return ready; }
}
