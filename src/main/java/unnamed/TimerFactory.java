package unnamed;

import android.content.Context;

/** Makes the task schedulers the timed reports run on (ReportScheduler, before Android 12). */
public final class TimerFactory {
    private TimerFactory() {}

    public static TaskScheduler2 create(Context context) {
        return new TaskScheduler2();
    }
}
