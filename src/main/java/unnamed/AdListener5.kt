package unnamed

/**
 * What a screen hears from its AdSlot2. AdSlot2 reports load, load failure, show, show failure, finish and close;
 * the other names are the forms the screens override, each reached from the event it names (onShow: the ad is ready
 * to show, so the lists show it from there).
 */
abstract class AdListener5 {
    open fun onAdLoaded(slot: AdSlot2) { onAdLoad(slot); onShow(slot) }
    open fun onAdLoad(slot: AdSlot2) {}
    open fun onAdLoadFailed(slot: AdSlot2) { onAdFailed(slot); onAdLoadError(slot); onAdError(slot) }
    open fun onAdError(slot: AdSlot2) {}
    open fun onAdFailed(slot: AdSlot2) {}
    open fun onAdLoadError(slot: AdSlot2) {}
    open fun onAdShowed(slot: AdSlot2) { onAdShow(slot); onAdShown(slot); onAdExposed(slot); onAdStart(slot) }
    open fun onAdShow(slot: AdSlot2) {}
    open fun onAdShown(slot: AdSlot2) {}
    open fun onAdExposed(slot: AdSlot2) {}
    open fun onShow(slot: AdSlot2) {}
    open fun onAdStart(slot: AdSlot2) {}
    open fun onAdShowFailed(slot: AdSlot2) {}
    open fun onAdFinished(slot: AdSlot2) { onVideoFinished(slot); onAdRewarded(slot); onRewardVerified(slot) }
    open fun onVideoFinished(slot: AdSlot2) {}
    open fun onAdRewarded(slot: AdSlot2) {}
    open fun onRewardVerified(slot: AdSlot2) {}
    open fun onAdClosed(slot: AdSlot2) { onAdClose(slot); onAdDismiss(slot); onDismiss(slot); onAdHidden(slot) }
    open fun onAdHidden(slot: AdSlot2) {}
    open fun onAdClose(slot: AdSlot2) {}
    open fun onAdDismiss(slot: AdSlot2) {}
    open fun onDismiss(slot: AdSlot2) {}
    open fun onAdClicked(slot: AdSlot2) {}
    open fun onAdSkipped(slot: AdSlot2) { onAdSkip(slot) }
    open fun onAdSkip(slot: AdSlot2) {}
    open fun onAdTimeout(slot: AdSlot2) {}
}
