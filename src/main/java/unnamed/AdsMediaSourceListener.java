package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.ui.AdViewProvider;

import java.io.IOException;

/**
 * Listener for ads loaded by {@link AdsMediaSource}.
 */
public interface AdsMediaSourceListener {

    /**
     * Listener for ad events.
     */
    interface AdEventListener {

        /**
         * Called when ad playback state updated.
         *
         * @param adPlaybackState The new {@link AdPlaybackState}.
         */
        default void onAdPlaybackStateChanged(AdPlaybackState adPlaybackState) {
            // Do nothing.
        }

        /**
         * Called when an ad fails to load.
         *
         * @param error     The error.
         * @param dataSpec The data specification of the ad that failed to load.
         */
        default void onAdLoadFailed(AdsMediaSource.AdLoadException error, DataSpec dataSpec) {
            // Do nothing.
        }

        /**
         * Called when the user clicks on an ad.
         */
        default void onAdClicked() {
            // Do nothing.
        }

        /**
         * Called when the ad has been shown.
         */
        default void onAdShown() {
            // Do nothing.
        }
    }

    /**
     * A factory for ads loaders.
     */
    interface AdsLoaderFactory {
        /**
         * Returns a new {@link AdsMediaSourceListener} for the specified config, or null.
         */
        @Nullable
        AdsMediaSourceListener createAdsLoader(MediaItem.AdsConfiguration adConfig);
    }

    /**
     * Prepares the loader.
     *
     * @param mediaSource           The {@link AdsMediaSource} to use this ads loader.
     * @param v A listener for ad events.
     */
    void onPrepared(AdsMediaSource mediaSource, AdEventListener v);

    /**
     * Set Ads To Play.
     * @param adsToPlay The indexes of the ads to play.
     */
    void setAdsToPlay(int... adsToPlay);

    /**
     * Sets the player used by the loader.
     */
    void setPlayer(@Nullable Player player);

    /**
     * Releases the loader.
     */
    void release();

    /**
     * Starts loading the ad specified by {@code loadInfo}.
     *
     * @param mediaSource The {@link AdsMediaSource} requesting to load the ad.
     * @param dataSpec The {@code DataSpec} for the ad media.
     * @param clientUid Unique id of the ad to load.
     * @param loadInfo    Identifies the ad to load.
     * @param eventListener Event listener for Ad events.
     */
    void loadAd(AdsMediaSource mediaSource, DataSpec dataSpec, Object clientUid, AdViewProvider loadInfo, AdEventListener eventListener);

    /**
     * Informs the loader about the specified ad.
     *
     * @param mediaSource The {@link AdsMediaSource} the ad was being loaded for.
     * @param adGroupIndex The ad group containing the ad.
     * @param adIndexInAdGroup The index of the ad in its ad group.
     */
    void onAdLoadError(AdsMediaSource mediaSource, int adGroupIndex, int adIndexInAdGroup);

    /**
     * Informs the loader that the specified ad has failed to load.
     *
     * @param mediaSource The {@link AdsMediaSource} the ad was being loaded for.
     * @param adGroupIndex The ad group containing the ad.
     * @param adIndexInAdGroup The index of the ad in its ad group.
     * @param exception The ad load error.
     */
    void onLoadError(AdsMediaSource mediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception);
}
