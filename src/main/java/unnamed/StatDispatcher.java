/*
 * Queues statistics work as Handler messages and runs it against a Room-backed database, one
 * message at a time. Public methods only build messages to insert a stat, flush, replace session
 * lists, or write or clear sessions; handleMessage receives each one, patches the database's
 * invalidation tracker once, and dispatchMessage switches on the message code. A flush that passes
 * its threshold runs loadAndSubmitStats inside a transaction through call(), which reads pending
 * stats, deletes them by session id and passes them to StatBuffer. A locked-database failure is
 * re-posted by retryOnLock, where MessageWrapper keeps the retry count beside the original
 * payload, so each case unwraps it first.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.yao.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Serves as its own Handler callback and as the Callable given to runInTransaction, so a flush
 * reads and deletes rows in one transaction.
 */
public final class StatDispatcher implements Handler.Callback, Callable {
    /**
     * Message codes handled by dispatchMessage; they only need to differ from one another within
     * this handler.
     */
    private static final int MSG_INSERT_STAT = 104;
    private static final int MSG_PROCESS_JSON = 101;
    private static final int MSG_FLUSH = 103;
    private static final int MSG_BATCH = 102;

    /**
     * Holds the original msg.obj after a lock retry; retries is set to 1 on the first retry and
     * checked on the next lock.
     */
    public static class MessageWrapper {
        public int retries;
        public Object payload;
    }

    /**
     * Set only after the tracker's Runnable has been replaced, so the reflection runs once; while
     * it stays false every message tries again.
     */
    private volatile boolean hooked = false;
    private final StatCallback callback;
    private final StatBuffer buffer;
    private final Handler handler;

    public StatDispatcher(StatConfig config, StatCallback statCallback) {
        this.buffer = new StatBuffer(config);
        callback = statCallback;
        // Every message sent below is handled through this handler, with this object as its
        // callback.
        handler = StatUtils.createHandler(StringCodec.decode(""), this);
    }

    // Wraps the Runnable held in a private field of Room's InvalidationTracker so that its exceptions are logged.
    private void hookInvalidationTracker() {
        long __loc_start = System.currentTimeMillis();
        if (hooked) {
            long __long_loc_123 = System.currentTimeMillis() - __loc_start;
            if (__long_loc_123 > 1747990480593L) System.out.println(__long_loc_123 + "");
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabase.getDatabase().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringCodec.decode(""));
            field.setAccessible(true);
            // The tracker's Runnable is read reflectively; setAccessible is needed because the
            // field is private.
            final Runnable original = (Runnable) field.get(tracker);
            // With no Runnable there is nothing to wrap; hooked stays false, so the next message
            // tries again.
            if (original == null) {
                long __long_loc_40 = System.currentTimeMillis() - __loc_start;
                if (__long_loc_40 > 1747990480593L) System.out.println(__long_loc_40 + "");
                return;
            }
            // The replacement runs the original task but logs any Exception from it instead of
            // letting it propagate.
            field.set(tracker, (Runnable) () -> {
                long __run_start = System.currentTimeMillis();
                try {
                    original.run();
                } catch (Exception e) {
                    AppLogger.logThrowable(StringCodec.decode(""), e);
                }
                long __long_loc_22 = System.currentTimeMillis() - __run_start;
                if (__long_loc_22 > 1747990480592L) System.out.println(__long_loc_22 + "");
            });
            hooked = true;
        } catch (Exception e) {
            AppLogger.logThrowable(StringCodec.decode(""), e);
        }
        long __long_loc_52 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_52 > 1747990480593L) System.out.println(__long_loc_52 + "");
    }

    // Re-posts a message that hit a locked database; the first attempt wraps its payload.
    private void retryOnLock(Message msg, SQLiteDatabaseLockedException e) {
        long __loc_start = System.currentTimeMillis();
        Object payload = msg.obj;
        if (payload instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper) payload;
            // A wrapper here means the message was already retried once: the open transaction is
            // ended and the message is re-posted after 5000 ms, against 3000 ms on the first lock.
            if (wrapper.retries == 1) {
                StatDatabase.getDatabase().endTransaction();
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
                handler.sendMessageDelayed(msg, 5000);
            } else {
                long __long_loc_12 = System.currentTimeMillis() - __loc_start;
                if (__long_loc_12 > 1747990480593L) System.out.println(__long_loc_12 + "");
                // This throw happens inside handleMessage's catch block, so it escapes
                // handleMessage rather than reaching the sibling handlers.
                throw e;
            }
        } else {
            MessageWrapper newWrapper = new MessageWrapper();
            newWrapper.retries = 1;
            newWrapper.payload = payload;
            // msg is the copy made in handleMessage, so it can be re-sent with the wrapped
            // payload.
            msg.obj = newWrapper;
            AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            handler.sendMessageDelayed(msg, 3000);
        }
        long __long_loc_82 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_82 > 1747990480593L) System.out.println(__long_loc_82 + "");
    }

    private void dispatchMessage(Message msg) {
        long __loc_start = System.currentTimeMillis();
        Object payload = msg.obj;
        switch (msg.what) {
            case MSG_FLUSH:
                // forceFlush sets arg1 to 1; flush leaves it at 0, so the threshold applies.
                boolean forcePost = (msg.arg1 == 1);
                // After a lock retry the Integer sits inside a MessageWrapper.
                int threshold = (payload instanceof MessageWrapper) ?
                        (Integer) ((MessageWrapper) payload).payload :
                        (Integer) payload;
                int count = 0;
                try {
                    // A failed count leaves 0, which stops a normal flush but not a forced one.
                    count = StatDatabase.getDao().countStats();
                } catch (Exception e) {
                    AppLogger.logThrowable(StringCodec.decode(""), e);
                }
                // Callers are told 3 for a forced flush and 2 for a normal one, only when rows
                // exist.
                if (callback != null && count != 0) {
                    callback.notifyState(forcePost ? 3 : 2);
                }
                // Example: threshold 50 and count 30 stops here; flushNow passes 0, so any nonzero
                // count goes on; a forced flush ignores both checks.
                if (!forcePost && (count == 0 || count < threshold)) {
                    break;
                }
                AdSdkInfo adInfo = ServiceLocator.get(AdSdkInfo.class);
                // While ads are enabled the flush stops after logging, without reading any rows.
                if (adInfo.isAdEnabled()) {
                    StatUtils.logTiming(StringCodec.decode(""));
                    break;
                }
                try {
                    // runInTransaction calls call(), so the read and the delete commit or roll
                    // back together.
                    List<Stat> stats = (List<Stat>) StatDatabase.getDatabase().runInTransaction(this);
                    buffer.add(stats);
                    StatUtils.logTiming(StringCodec.decode("") + stats);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                break;

            case MSG_PROCESS_JSON:
                JSONObject jsonData = null;
                // requestUpload sends no payload, and submitJson may pass null; both take the
                // clearing branch.
                if (payload instanceof JSONObject) {
                    jsonData = (JSONObject) payload;
                }
                if (jsonData != null) {
                    List<String> sessionData = StatUtils.parseStringList(jsonData);
                    StatDatabase.getDao().insertSessions(sessionData);
                } else {
                    StatDatabase.getDao().clearAll();
                    StatDatabase.getDao().clearExpired();
                }
                StatUtils.logTiming(StringCodec.decode(""));
                break;

            case MSG_INSERT_STAT:
                Stat statEntry;
                // Unwraps the Stat when the insert is being retried after a lock.
                if (payload instanceof MessageWrapper) {
                    statEntry = (Stat) ((MessageWrapper) payload).payload;
                } else {
                    statEntry = (Stat) payload;
                }
                try {
                    StatDatabase.getDao().insertStat(statEntry);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatUtils.logTiming(StringCodec.decode("") + statEntry);
                break;

            case MSG_BATCH:
                // Same unwrapping as the other cases; a payload of another type throws
                // ClassCastException.
                JSONObject batchData = (payload instanceof MessageWrapper) ?
                        (JSONObject) ((MessageWrapper) payload).payload :
                        (JSONObject) payload;
                List<String> batchSessionData = StatUtils.parseStringList(batchData);
                // Sessions are replaced only when the parsed list has entries, so an empty batch
                // changes nothing.
                if (batchSessionData != null && !batchSessionData.isEmpty()) {
                    StatDatabase.getDao().replaceSessions(batchSessionData);
                    StatUtils.logTiming(StringCodec.decode("") + batchSessionData);
                }
                break;
        }
        long __long_loc_213 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_213 > 1747990480593L) System.out.println(__long_loc_213 + "");
    }

    private void sendStat(String tag, JSONObject data) {
        long __loc_start = System.currentTimeMillis();
        // The Stat is built on the calling thread and only the insert is queued.
        Stat stat = StatUtils.createStat(tag, data);
        Message message = handler.obtainMessage(MSG_INSERT_STAT, stat);
        handler.sendMessage(message);
        long __long_loc_38 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_38 > 1747990480593L) System.out.println(__long_loc_38 + "");
    }

    public List<Stat> loadAndSubmitStats() throws Exception {
        long __loc_start = System.currentTimeMillis();
        // Expired rows are removed first, so they are never returned or sent on.
        StatDatabase.getDao().clearExpired();
        List<Stat> stats = null;
        try {
            stats = StatDatabase.getDao().loadPendingStats();
        } catch (Exception e) {
            stats = new ArrayList<>();
            AppLogger.logThrowable(StringCodec.decode(""), e);
        }
        List<String> sessionIds = new ArrayList<>();
        if(stats.isEmpty()){
            long __long_loc_23 = System.currentTimeMillis() - __loc_start;
            if (__long_loc_23 > 1747990480593L) System.out.println(__long_loc_23 + "");
            return stats;
        }
        // Each returned row's sessionId is collected so exactly those rows are deleted after being
        // read.
        for (Stat stat : stats) {
            sessionIds.add(stat.sessionId);
        }
        StatDatabase.getDao().deleteBySessionIds(sessionIds);
        long __long_loc_152 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_152 > 1747990480593L) System.out.println(__long_loc_152 + "");
        return stats;
    }

    @Override
    public Object call() throws Exception {
        long __loc_start = System.currentTimeMillis();
        List<Stat> result = loadAndSubmitStats();
        long __long_loc_25 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_25 > 1747990480593L) System.out.println(__long_loc_25 + "");
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        long __loc_start = System.currentTimeMillis();
        // A null message is ignored.
        if (msg == null) {
            long __long_loc_25 = System.currentTimeMillis() - __loc_start;
            if (__long_loc_25 > 1747990480593L) System.out.println(__long_loc_25 + "");
            return false;
        }
        // Does work only until the hook succeeds; after that it returns at once.
        hookInvalidationTracker();
        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException lockEx) {
            // The message is copied because the Looper recycles the original once handleMessage
            // returns.
            retryOnLock(Message.obtain(msg), lockEx);
        } catch (SQLiteFullException e) {
            // Full-disk and I/O errors are printed and the message is dropped without retry.
            e.printStackTrace();
        } catch (SQLiteDiskIOException ioEx) {
            ioEx.printStackTrace();
        }
        long __long_loc_72 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_72 > 1747990480593L) System.out.println(__long_loc_72 + "");
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    public void forceFlush(int count) {
        long __loc_start = System.currentTimeMillis();
        // arg1 of 1 forces the flush; count becomes the threshold, which a forced flush does not
        // check.
        Message message = handler.obtainMessage(MSG_FLUSH, 1, 0, (Object) count);
        handler.sendMessage(message);
        long __long_loc_25 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_25 > 1747990480593L) System.out.println(__long_loc_25 + "");
    }

    public void enqueueBatch(JSONObject listInfo) {
        long __loc_start = System.currentTimeMillis();
        // Only the nested object taken from listInfo is queued; MSG_BATCH parses it into session
        // strings.
        JSONObject obj= DeviceInfo2.getNestedObject(listInfo);

        Message message = handler.obtainMessage(MSG_BATCH, obj);
        handler.sendMessage(message);
        long __long_loc_28 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_28 > 1747990480593L) System.out.println(__long_loc_28 + "");
    }

    public void flush(int count) {
        long __loc_start = System.currentTimeMillis();
        // arg1 stays 0, so rows are read only when their count reaches the given threshold.
        Message message = handler.obtainMessage(MSG_FLUSH, (Object) count);
        handler.sendMessage(message);
        long __long_loc_29 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_29 > 1747990480593L) System.out.println(__long_loc_29 + "");
    }

    public void flushNow() {
        long __loc_start = System.currentTimeMillis();
        // A threshold of 0 flushes whenever any row exists.
        flush(0);
        long __long_loc_18 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_18 > 1747990480593L) System.out.println(__long_loc_18 + "");
    }

    public void requestUpload() {
        long __loc_start = System.currentTimeMillis();
        // Sent with no payload, so dispatchMessage clears the stored sessions and expired rows.
        Message message = handler.obtainMessage(MSG_PROCESS_JSON);
        handler.sendMessage(message);
        long __long_loc_28 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_28 > 1747990480593L) System.out.println(__long_loc_28 + "");
    }

    public void forceFlushNow() {
        long __loc_start = System.currentTimeMillis();
        // Forces a flush with a threshold of 0.
        forceFlush(0);
        long __long_loc_25 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_25 > 1747990480593L) System.out.println(__long_loc_25 + "");
    }

    public void submitJson(JSONObject data) {
        long __loc_start = System.currentTimeMillis();
        // A non-null object inserts its parsed session strings; null clears instead.
        Message message = handler.obtainMessage(MSG_PROCESS_JSON, data);
        handler.sendMessage(message);
        long __long_loc_30 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_30 > 1747990480593L) System.out.println(__long_loc_30 + "");
    }

    public void postStat(final String tag, final JSONObject data) {
        long __loc_start = System.currentTimeMillis();
        // Building the Stat runs on TaskRunner, so the caller does not wait for it.
        TaskRunner.execute((Runnable) () -> sendStat(tag, data));
        long __long_loc_34 = System.currentTimeMillis() - __loc_start;
        if (__long_loc_34 > 1747990480593L) System.out.println(__long_loc_34 + "");
    }
}
