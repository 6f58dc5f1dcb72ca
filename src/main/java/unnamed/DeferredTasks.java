package unnamed;

/** Start-up work that waits for the background step after the SDK's init (AppContext.startDeferredInit): the timed reports. */
public final class DeferredTasks {
    private DeferredTasks() {}

    public static void run() {
        ReportScheduler.start();
    }
}
