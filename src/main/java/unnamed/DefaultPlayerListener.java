/*
 * Gives an empty body to each DownloadListener2 callback listed here, so a subclass overrides only
 * the events it needs.
 */
package unnamed;

/**
 * {@link DownloadListener2} 的空实现，所有回调默认不处理。
 */
public class DefaultPlayerListener extends DownloadListener2 {


    @Override
    public void onPrepared(DownloadTask3 task) {
    }

    @Override
    public void onIdle(DownloadTask3 task) {
    }

    @Override
    public void onSeekStarted(DownloadTask3 task, int from, int to) {
    }

    @Override
    public void onEnded(DownloadTask3 task) {
    }

    @Override
    public void onSeekCompleted(DownloadTask3 task, int from, int to) {
    }

    /**
     * Errors are dropped here, so a subclass must override this to observe them.
     */
    @Override
    public void onError(DownloadTask3 task, Throwable error) {
    }

    @Override
    public void onBuffering(DownloadTask3 task, int fromPercent, int toPercent) {
    }
}
