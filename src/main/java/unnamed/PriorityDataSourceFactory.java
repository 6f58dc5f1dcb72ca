/*
 * Builds data sources that wrap a new upstream source with a shared PriorityTaskManager and a
 * fixed priority. Every source from one factory shares the same manager and priority.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.util.PriorityTaskManager;

/**
 * Factory for {@link PrioritizedDataSource}s.
 */
@Deprecated
public final class PriorityDataSourceFactory implements DataSource.Factory {

  private final DataSource.Factory upstreamFactory;
  private final PriorityTaskManager priorityTaskManager;
  private final int priority;

  public PriorityDataSourceFactory(
      DataSource.Factory upstreamFactory, PriorityTaskManager priorityTaskManager, int priority) {
    this.upstreamFactory = upstreamFactory;
    this.priorityTaskManager = priorityTaskManager;
    this.priority = priority;
  }

  @Override
  public PrioritizedDataSource createDataSource() {
    // Each call asks upstreamFactory for a new source rather than reusing one.
    return new PrioritizedDataSource(
        upstreamFactory.createDataSource(), priorityTaskManager, priority);
  }

}
