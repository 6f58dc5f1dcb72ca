package unnamed;

import java.util.List;

/**
 * Passes an ad's events on to the listener that asked for it and to any further listeners (the slot's extra
 * listeners); subclasses add their own bookkeeping and call super.
 */
public class AdInteractionListener implements AdListener {
    private final AdListener2 delegate;
    private final List<? extends AdListener2> others;
    private Object adWorker;

    public AdInteractionListener(AdListener2 delegate, List<? extends AdListener2> others) {
        this.delegate = delegate;
        this.others = others;
    }

    public void setAdWorker(Object worker) { adWorker = worker; }

    public Object getAdWorker() { return adWorker; }

    /** on the main thread, as the screens that listen touch their views (a chain may decide on a background thread) */
    private void each(java.util.function.Consumer<AdListener2> event) {
        ThreadUtil.runOnMainThread(() -> {
            if (delegate != null) event.accept(delegate);
            if (others != null) for (AdListener2 l : others) if (l != null && l != delegate) event.accept(l);
        });
    }

    @Override public void onAdLoaded() { each(AdListener2::onAdLoaded); }

    @Override public void onAdFailed(String msg) { each(l -> l.onAdFailed(msg)); }

    @Override public void onAdError(AdError2 error) { each(l -> l.onAdError(error)); }

    @Override public void onAdShowed() { each(AdListener2::onAdShowed); }

    @Override public void onAdShown() { each(AdListener2::onAdShown); }

    @Override public void onAdShowFailed() { each(AdListener2::onAdShowFailed); }

    @Override public void onAdClicked() { each(AdListener2::onAdClicked); }

    @Override public void onAdClosed() { each(AdListener2::onAdClosed); }

    @Override public void onAdEvent() { each(AdListener2::onAdEvent); }

    @Override public void onSkippedVideo() { each(AdListener2::onSkippedVideo); }

    @Override public void onVideoFinish() { each(AdListener2::onVideoFinish); }

    @Override public void onVideoCompleted() { each(AdListener2::onVideoCompleted); }

    @Override public void onRewardVerify() { each(AdListener2::onRewardVerify); }

    /** the video or the ad ran to its end */
    public void onFinished() { each(AdListener2::onVideoFinish); }

    /** the user interacted with the ad */
    public void onInteraction() { each(AdListener2::onAdClicked); }
}
