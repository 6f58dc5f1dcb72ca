package unnamed;

/**
 * The SDK config's timed-report schedule (ReportScheduler asks it): the delay of the first report and the period after
 * it, in ms. The config names none, so it answers 0 and 0 and the listener's defaults apply.
 */
public class ConfigSource {
    public interface ScheduleListener {
        void onSchedule(long delay, long period);
    }

    private long delay, period;

    public void setScheduleListener(ScheduleListener listener) {
        if (listener != null) listener.onSchedule(delay, period);
    }
}
