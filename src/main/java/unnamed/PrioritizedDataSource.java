/*
 * Wraps a DataSource so that open and read first call PriorityTaskManager.proceedOrThrow with a
 * fixed priority. That call throws instead of letting the upstream source run while a
 * higher-priority task is registered. Every other method passes straight through to the upstream
 * source. The Factory wraps each newly created upstream source with the same manager and priority.
 * The wrapper never registers its priority with the manager, so the caller must do that.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 在打开和读取上游 {@link DataSource} 之前先经由 {@link PriorityTaskManager} 检查优先级。
 */
public final class PrioritizedDataSource implements DataSource {

  /** 创建 {@link PrioritizedDataSource} 的实例。 */
  public static final class Factory implements DataSource.Factory {

    private final DataSource.Factory upstreamFactory;
    private final PriorityTaskManager taskManager;
    private final int priority;

    /**
     * @param upstreamFactory 上游 {@link DataSource.Factory}。
     * @param taskManager 用于检查上游操作是否被允许的 {@link PriorityTaskManager}。
     * @param priority 代表上游操作的 {@link PriorityTaskManager} 优先级。
     */
    public Factory(
        DataSource.Factory upstreamFactory, PriorityTaskManager taskManager, int priority) {
      this.upstreamFactory = upstreamFactory;
      this.taskManager = taskManager;
      this.priority = priority;
    }

    @Override
    public PrioritizedDataSource createDataSource() {
      // Each call creates a new upstream source, so wrappers never share one.
      return new PrioritizedDataSource(
          upstreamFactory.createDataSource(), taskManager, priority);
    }
  }

  private final DataSource upstream;
  private final PriorityTaskManager taskManager;
  private final int priority;

  public PrioritizedDataSource(
      DataSource upstream, PriorityTaskManager taskManager, int priority) {
    // Null arguments fail at construction rather than on first use.
    this.upstream = Assertions.checkNotNull(upstream);
    this.taskManager = Assertions.checkNotNull(taskManager);
    this.priority = priority;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    Assertions.checkNotNull(transferListener);
    // Transfer events come only from the upstream source. The wrapper reports none of its own.
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    // When the priority is too low, the exception is thrown before the upstream source is opened.
    taskManager.proceedOrThrow(priority);
    return upstream.open(dataSpec);
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    // Checked on every read, so a transfer can be stopped mid-stream once a higher-priority task
    // appears. The caller still has to close the source.
    taskManager.proceedOrThrow(priority);
    return upstream.read(buffer, offset, readLength);
  }

  @Override
  @Nullable
  public Uri getUri() {
    return upstream.getUri();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void close() throws IOException {
    // Not gated by priority, so resources can be released even while this source is blocked.
    upstream.close();
  }
}
