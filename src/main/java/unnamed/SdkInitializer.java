/*
 * Brings up an SDK reached through SdkFacade, using a lazily created singleton. init registers
 * that singleton on the default EventBus, then configureSdk builds an SdkConfig2, initializes
 * SdkFacade with the Application and posts runDelayedStart. Starting happens on whichever comes
 * first: the main-thread Event, which calls startSdk at once, or the posted task. startSdk
 * attaches the SDK, sets started and unregisters from EventBus, so a later arrival does nothing.
 * Each method times itself and prints the elapsed milliseconds when they exceed
 * MAX_EXECUTION_THRESHOLD.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SdkInitializer {
// Execution times above this value are printed
private static final long MAX_EXECUTION_THRESHOLD = 1747990480022L;
private static volatile SdkInitializer instance;
/**
 * Set by configureSdk only after SdkFacade.initialize returns; init and configureSdk both return
 * early once it is true.
 */
private AtomicBoolean initialized = new AtomicBoolean(false);
private AtomicBoolean started = new AtomicBoolean(false);
/**
 * Set only by initEvent; configureSdk reads it to choose a delay of 0 or 2000 ms.
 */
private AtomicBoolean mainThreadReady = new AtomicBoolean(false);
/**
 * Non-null only after configureSdk has run; initEvent treats that as the sign that configuration
 * is done and appContext is set.
 */
private Runnable pendingInit;
private Context appContext;
    
    private SdkInitializer() {}

    public static SdkInitializer getInstance() {
        long startTime = System.currentTimeMillis();
// Double-checked locking: the volatile field lets this unlocked check see a fully built instance,
// and the second check under the lock keeps two threads from each creating one.
if (instance == null) {
            synchronized (SdkInitializer.class) {
                try {
                    if (instance == null) {
                        instance = new SdkInitializer();
                    }
                } catch (Throwable e) {
// Records the elapsed time for a failed construction, then rethrows the same Throwable.
long executionTime1 = System.currentTimeMillis() - startTime; if (executionTime1 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime1); } throw e;
                }
            }
        }
SdkInitializer result = instance;
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); } return result;
}

    public void init(Context context) {
        long startTime = System.currentTimeMillis();
if (context == null) {
            Logger3.errorDefault(StringDecoder.decode(""), StringDecoder.decode(""));
long executionTime1 = System.currentTimeMillis() - startTime; if (executionTime1 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime1); } return;
}
        // A call after configuration has finished only logs and returns, leaving registration and
        // configuration untouched.
        if (initialized.get()) {
            Logger3.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
long executionTime2 = System.currentTimeMillis() - startTime; if (executionTime2 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime2); } return;
}
        // Registering first means an Event posted while configureSdk runs still reaches initEvent,
        // which then only sets mainThreadReady because pendingInit is still null.
        registerEventBus();
        configureSdk(context);
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }

    private void configureSdk(Context context) {
        long startTime = System.currentTimeMillis();
if (initialized.get()) {
long executionTime1 = System.currentTimeMillis() - startTime; if (executionTime1 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime1); } return;
}

        Logger3.info(StringDecoder.decode(""), StringDecoder.decode(""));
        appContext = context;

        SdkConfig2 config = new SdkConfig2();
        config.setDebug(false);
        config.setAppId(AdConfigManager2.getAppId());
        config.setVerbose(true);
        config.setAsync(true);

        config.setUserIdProvider(new Supplier<String>() {
            @NonNull
            @Override
            public String get() {
                long startTime1 = System.currentTimeMillis();
// Each supplier calls its AppContext source twice, once for the log line and once for the returned
// value, so the two can differ if the source changes between calls.
Logger3.info(StringDecoder.decode(""), StringDecoder.decode("") + AppContext.getConfigValue());
String value = AppContext.getConfigValue();
long executionTime2 = System.currentTimeMillis() - startTime1; if (executionTime2 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime2); } return value;
}
                        });

        config.setConfigProvider(new Supplier<String>() {
            @NonNull
            @Override
            public String get() {
                long startTime2 = System.currentTimeMillis();
Logger3.info(StringDecoder.decode(""), StringDecoder.decode("") + AppContext.resolveChannel(AppContext.getApplication()));
String value = AppContext.resolveChannel(AppContext.getApplication());
long executionTime3 = System.currentTimeMillis() - startTime2; if (executionTime3 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime3); } return value;
}
                        });

        // The cast requires context to be an Application; any other Context throws
        // ClassCastException here, before initialized is set.
        SdkFacade.INSTANCE.initialize((Application) context, config);
        initialized.set(true);

        // Start right away once the ready event has arrived, otherwise after a delay
        pendingInit = () -> runDelayedStart();
        // Example: if initEvent already ran, the task is posted with 0 ms; otherwise it waits 2000
        // ms, and an Event arriving in that window starts the SDK first, so the task later finds
        // started true.
        long delay = mainThreadReady.get() ? 0L : 2000L;
        ThreadUtil.postDelayed(pendingInit, delay);
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initEvent(Event event) {
        long startTime = System.currentTimeMillis();
Logger3.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
        mainThreadReady.set(true);
        // A null pendingInit means configureSdk has not run; the flag set above then gives its
        // later post a 0 ms delay.
        if (pendingInit != null) {
            startSdk(appContext);
        } else {
            Logger3.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
}
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }

    private void runDelayedStart() {
        long startTime = System.currentTimeMillis();
// Skips when initEvent already started the SDK during the delay; startSdk repeats the same check.
if (!started.get()) {
            Logger3.info(StringDecoder.decode(""), StringDecoder.decode(""));
            startSdk(appContext);
        }
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }

    private void startSdk(Context context) {
        long startTime = System.currentTimeMillis();
// appContext stays null until configureSdk assigns it, so this guard logs instead of attaching.
if (context == null) {
            Logger3.errorDefault(StringDecoder.decode(""), StringDecoder.decode(""));
long executionTime1 = System.currentTimeMillis() - startTime; if (executionTime1 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime1); } return;
}

        if (started.get()) {
            Logger3.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
long executionTime2 = System.currentTimeMillis() - startTime; if (executionTime2 > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime2); } return;
}

        Logger3.info(StringDecoder.decode(""), StringDecoder.decode(""));
        SdkFacade.INSTANCE.attach(context);
        // started is set only after attach returns, so if attach throws, the bus stays registered
        // and a later Event or the delayed task can call startSdk again.
        started.set(true);
        unregisterEventBus();
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }

    public static void registerEventBus() {
        long startTime = System.currentTimeMillis();
// Registers the object from getInstance rather than the receiver, so initEvent runs on that shared
// singleton.
EventBus.getDefault().register(getInstance());
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }

    public static void unregisterEventBus() {
        long startTime = System.currentTimeMillis();
EventBus.getDefault().unregister(getInstance());
long executionTime = System.currentTimeMillis() - startTime; if (executionTime > MAX_EXECUTION_THRESHOLD) { System.out.println("" + executionTime); }    }
}
