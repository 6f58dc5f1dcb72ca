package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * How a loader manager (AdLoaderManager) runs a load round: whether it may start, the task that (re)starts it, the
 * load, what follows when all its loaders loaded or failed, and the stop. The flows (AdLoadController for bidding,
 * AdPreloadController for auto strategies, DirectAdFlow) name these steps differently, so each step is a default
 * member here under each name, every name leading to the one a flow implements.
 */
public interface AdFlow {
    default boolean canStart() { return true; }

    default boolean canContinue() { return canStart(); }

    default void load() {}

    default void loadAds() { load(); }

    default void startOnce() { loadAds(); }

    default Runnable createStartTask() { return this::startOnce; }

    default Runnable getResetTask() { return createStartTask(); }

    default Runnable getTimeoutTask() { return getResetTask(); }

    default void prepare() {}

    default void showAd() { prepare(); }

    default void onAllLoaded() { showAd(); }

    default void resume() {}

    default void updateLoadState() { resume(); }

    default void onAllFailed() { updateLoadState(); }

    default void release() {}

    default void stopLoading() { release(); }

    default void reportFailure(int errorCode, String errorMessage) {}

    default void onConfigLoaded(PositionConfigBean response) {}
}
