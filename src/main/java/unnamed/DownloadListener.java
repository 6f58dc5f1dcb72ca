/*
 * Declares the callbacks a download observer gets at each stage of a file download, most carrying
 * a FileDownloader MessageSnapshot, together with DownloadTask3 status changes and queries for
 * whether the observer is invalid, finished or downloading.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadListener {
    void onPending(MessageSnapshot task);
    void onStart();
    void onProgress(MessageSnapshot task);
    void onBlockComplete(MessageSnapshot task);
    void onPaused(MessageSnapshot task);
    boolean isInvalid();
    void onWarn(MessageSnapshot task);
    void onError(MessageSnapshot task);
    void onStatusChanged(DownloadTask3.EventStatus status, DownloadTask3.EventType type);
    void onStarted();
    void onCompleted(MessageSnapshot task);
    void onRetry(MessageSnapshot task);
    boolean hasFinished();
    void onFetching(MessageSnapshot task);
    void onWaiting(MessageSnapshot task);
    boolean isDownloading();
}
