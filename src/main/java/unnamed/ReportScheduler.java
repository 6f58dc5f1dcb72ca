/*
 * Runs a recurring report cycle on a timer. start() lets the ad manager's ConfigSource supply the
 * first delay and the period through a listener, or schedules the 5 and 25 minute defaults at once
 * when no source exists. scheduleTimer keeps one live schedule, in a java.util.Timer when the
 * app's target SDK and the device are both API 31 or higher, otherwise as task 4 of a
 * TaskScheduler2, and each tick calls reportAll. reportAll refreshes ReportManager, sends a JSON
 * report through StatsReporter and logs a timestamped line via logAndRecord.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ReportScheduler {

    private static final String TAG = StringDecoder.decode("");
    private static final int SHORT_PERIOD_MS = 5 * 60 * 1000; // 5分钟
    private static final int LONG_PERIOD_MS = 25 * 60 * 1000; // 25分钟
    /**
     * Holds the live schedule so the next scheduleTimer call can cancel it; which of the two is
     * used depends on the API level check.
     */
    private static TaskScheduler2 scheduler;
    private static Timer timer;

    public static void start() {
        long methodStart = System.currentTimeMillis();
        // With a config source, scheduling waits until the source calls onSchedule; without one,
        // the default periods start at once.
        if (AppContext.getAdManager().getConfigSource() != null) {
            AppContext.getAdManager().getConfigSource()
                    .setScheduleListener(new ConfigSource.ScheduleListener() {
                        @Override
                        public void onSchedule(long delay, long period) {
                            long methodStart = System.currentTimeMillis();
                            // Non-positive values fall back to the constants: onSchedule(0,
                            // 600000) schedules a first run after 300000 ms, then every 600000 ms.
                            if (delay <= 0) {
                                delay = SHORT_PERIOD_MS;
                            }
                            if (period <= 0) {
                                period = LONG_PERIOD_MS;
                            }
                            startReporting(delay,period);
                            long cost = System.currentTimeMillis() - methodStart;
                            if (cost > 1747990480089L) {
                                System.out.println(cost + "");
                            }
                        }
                    });
        } else {
            scheduleTimer(SHORT_PERIOD_MS, LONG_PERIOD_MS);
        }
        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
    }

    public static void startReporting(long initDelayMs, long periodMs) {
        long methodStart = System.currentTimeMillis();
        // No defaults are applied here; java.util.Timer rejects a negative delay or a non-positive
        // period with IllegalArgumentException, so callers must pass positive values when the
        // Timer branch is taken.
        scheduleTimer(initDelayMs, periodMs);
        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
    }

    public static void reportAll() {
        long methodStart = System.currentTimeMillis();
        Application context = AdConfigManager2.getApplication();

        // Without an Application the report steps are skipped, but the timestamped line is still
        // logged.
        if (context != null) {
            ReportManager.getInstance().refresh(false);
            StatsReporter.reportJson(StringDecoder.decode(""), new JSONObject());
            warmUp(context);
        }
        logAndRecord(getTimestamp() + StringDecoder.decode(""));
        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
    }

    private static void scheduleTimer(long initDelayMs, long periodMs) {
        long methodStart = System.currentTimeMillis();
        logAndRecord(getTimestamp() + StringDecoder.decode(""));

        // The Application is dereferenced directly, so AdConfigManager2 must already hold it;
        // Timer is used only when both the app's target SDK and the device are at least API 31
        // (S).
        if (AdConfigManager2.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Cancelling the old Timer first keeps repeated calls from running two periodic
            // reports at once.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the main thread.
                    long methodStart = System.currentTimeMillis();
                    reportAll();
                    long methodCost = System.currentTimeMillis() - methodStart;
                    if (methodCost > 1747990480089L) {
                        System.out.println(methodCost + "");
                    }
                }
            }, initDelayMs, periodMs);
        } else {
            if (scheduler != null) {
                // Task id 4 is reused, so an existing task is cancelled before being scheduled
                // again; the scheduler itself is created once and kept.
                scheduler.cancelTask(4);
            } else {
                scheduler = TimerFactory.create(AdConfigManager2.getApplication())
                        .setName(StringDecoder.decode(""));
            }
            scheduler.schedule(4, initDelayMs, periodMs, true,
                    new TaskScheduler2.TaskListener() {
                        @Override
                        public void onTick(int id) {
                            long methodStart = System.currentTimeMillis();
                            reportAll();
                            long methodCost = System.currentTimeMillis() - methodStart;
                            if (methodCost > 1747990480089L) {
                                System.out.println(methodCost + "");
                            }
                        }
                    });
        }
        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
    }

    private static void warmUp(Context context) {
        long methodStart = System.currentTimeMillis();

        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
    }

    public static String getTimestamp() {
        long methodStart = System.currentTimeMillis();
        Date now = new Date();
        // A new SimpleDateFormat per call means no instance is shared between the timer thread and
        // other callers.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        String result = sdf.format(now);
        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
        return result;
    }

    private static void logAndRecord(String message) {
        long methodStart = System.currentTimeMillis();
        if (AdConfigManager2.isDebugMode()) {
            Log.i(StringDecoder.decode(""), message);
        }
        // Both the null check and the flag must pass before Logger3 receives the message; the
        // Android log depends only on debug mode.
        boolean isLoggable = AppContext.getAdManager() != null
                && AppContext.getAdManager().isLogEnabled();

        if (isLoggable) {
            Logger3.getLogger(TAG).info(message);
        }
        long methodCost = System.currentTimeMillis() - methodStart;
        if (methodCost > 1747990480089L) {
            System.out.println(methodCost + "");
        }
    }
}
