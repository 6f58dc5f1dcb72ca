package unnamed;

/** Background task runner (the worker threads of {@link ThreadUtil}). */
public final class TaskRunner {

  private static final TaskRunner INSTANCE = new TaskRunner();

  public static TaskRunner getInstance() { return INSTANCE; }

  public static void execute(Runnable r) { ThreadUtil.execute(r); }
  public static void runAsync(Runnable r) { ThreadUtil.execute(r); }
  public static void runOnWorker(Runnable r) { ThreadUtil.execute(r); }
}
