/*
 * Fetches files by URL into a disk cache, keyed by a target file name rather than the URL.
 * loadOrDownload serves an existing cached file or starts one download and reports the result,
 * while fetch forces a fresh download, throttled per name. Both mark a name in pendingUrls for the
 * lifetime of its download so a second request for that name does not start another. Both go
 * through downloadFile, which runs the OkHttp request asynchronously and writes the body into the
 * cache file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 文件下载管理
 */
public class FileDownloadManager {
    /**
     * Same 5-minute window that fetch checks with the literal 300000.
     */
    public static final int MIN_INTERVAL_MILLIS = 300000; // 同一文件两次请求之间至少间隔5分钟
    /**
     * File names with a download in flight, despite the field name; synchronized because OkHttp
     * callbacks remove entries from another thread.
     */
    private final Set<String> pendingUrls;
    private final AdStrategyCache diskCache;
    /**
     * Last fetch start time per file name, read and written only by fetch.
     */
    private final Map<String, Long> lastRequestTimes;

    public FileDownloadManager(AdStrategyCache diskCache) {
        this.diskCache = diskCache;
        this.pendingUrls = Collections.synchronizedSet(new HashSet<>());
        this.lastRequestTimes = new HashMap<>();
    }


    public void loadOrDownload(String targetFileName, String downloadUrl, ResultCallback6<String> resultCallback) {
        File cached = diskCache.findExistingFile(targetFileName);
        // A cache hit reports success at once on the calling thread.
        if (cached != null) {
            AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + targetFileName + StringCodec.decode(""));
            resultCallback.onSuccess(cached.getAbsolutePath());
        } else if (this.pendingUrls.contains(targetFileName)) {
            AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + targetFileName + StringCodec.decode(""));
        } else {
            this.pendingUrls.add(targetFileName);
            downloadFile(targetFileName, downloadUrl, new ResultCallback6<String>() {
                @Override
                public void onSuccess(String str) {
                    // The name is released before the caller is told, so a retry from inside the
                    // callback is not treated as pending.
                    FileDownloadManager.this.pendingUrls.remove(targetFileName);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(str);
                    }
                }

                @Override
                public void onFail(String str) {
                    FileDownloadManager.this.pendingUrls.remove(targetFileName);
                    if (resultCallback != null) {
                        resultCallback.onFail(str);
                    }
                }
            });
        }
    }

    /**
     * Both OkHttp callbacks run on an OkHttp worker thread, not the caller's.
     */
    private void downloadFile(final String targetFileName, String downloadUrl, final ResultCallback6<String> resultCallback) {
        HttpHelper.getHttpClient().newCall(new Request.Builder().url(downloadUrl).build()).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
                ResultCallback6<String> resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFail(e.getMessage());
                }
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                String errorMessage = null;
                boolean downloadSuccess = false;
                File targetFile = FileDownloadManager.this.diskCache.getCacheFile(targetFileName);
                AppLogger.debug(StringCodec.decode(""), Thread.currentThread().getName() + StringCodec.decode("") + targetFile.getAbsolutePath());
                BufferedSink bufferedSink = null;
                try {
                    // A non-2xx reply becomes an IOException whose message is the status code,
                    // e.g. 404 gives "404", so it goes down the same catch path as write errors.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException(String.valueOf(response.code()));
                    }
                    bufferedSink = Okio.buffer(Okio.sink(targetFile));
                    bufferedSink.writeAll(response.body().source());
                    bufferedSink.close();
                    downloadSuccess = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    errorMessage = e2.getMessage();
                    // Removes the partly written file so nothing incomplete stays at the cache
                    // path.
                    targetFile.delete();
                } finally {
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }
                if (resultCallback != null) {
                    if (downloadSuccess) {
                        resultCallback.onSuccess(targetFile.getAbsolutePath());
                        return;
                    }
                    // The failure text is a decoded prefix followed by the exception message,
                    // which may be null.
                    String failReason = StringCodec.decode("") + errorMessage;
                    resultCallback.onFail(failReason);
                }
            }
        });
    }

    public void fetch(String targetFileName, String downloadUrl) {
        long currentTime = System.currentTimeMillis();
        if (this.pendingUrls.contains(targetFileName)) {
            return;
        }
        Long lastRequestTime = this.lastRequestTimes.get(targetFileName);
        long lastRequestTimeMillis = lastRequestTime != null ? lastRequestTime.longValue() : 0L;
        // With no earlier entry the last time counts as 0, so the first fetch always passes; a
        // repeat 2 minutes later (120000 ms) returns early.
        if (currentTime - lastRequestTimeMillis < 300000) {
            return;
        }
        // The time is stored before downloading, so a failed download still blocks another fetch
        // of that name for 5 minutes.
        this.lastRequestTimes.put(targetFileName, Long.valueOf(currentTime));
        this.pendingUrls.add(targetFileName);
        File existingFile = this.diskCache.findExistingFile(targetFileName);
        // Deleting the old copy forces a fresh download; until it finishes, loadOrDownload finds
        // no cached file and, seeing the name pending, returns without a callback.
        if (existingFile != null) {
            this.diskCache.deleteFile(existingFile);
        }
        downloadFile(targetFileName, downloadUrl, new ResultCallback6<String>() {
            @Override
            public void onSuccess(String str) {
                FileDownloadManager.this.pendingUrls.remove(targetFileName);
            }

            @Override
            public void onFail(String str) {
                FileDownloadManager.this.pendingUrls.remove(targetFileName);
            }
        });
    }
}
