package unnamed

/**
 * What a screen hears from its AdSlot2: load (the ad is ready to show, so the lists show it from there), load failure,
 * show, show failure, the reward (the video played to its end) and close; the screens override one name per event.
 */
abstract class AdListener5 {
    open fun onAdLoaded(slot: AdSlot2) {}
    open fun onAdFailed(slot: AdSlot2) {}
    open fun onAdShow(slot: AdSlot2) {}
    open fun onAdShowFailed(slot: AdSlot2) {}
    open fun onAdRewarded(slot: AdSlot2) {}
    open fun onAdClosed(slot: AdSlot2) {}
    open fun onAdClicked(slot: AdSlot2) {}
    open fun onAdSkipped(slot: AdSlot2) {}
    open fun onAdTimeout(slot: AdSlot2) {}
}
