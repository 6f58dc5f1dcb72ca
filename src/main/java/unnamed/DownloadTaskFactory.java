package unnamed;

import com.google.android.exoplayer2.offline.DownloadRequest;

public interface DownloadTaskFactory {
    DownloadTask2 createTask(DownloadRequest request);
}
