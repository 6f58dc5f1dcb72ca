/*
 * Runs raw SQL through StatDatabase's open helper on its two tables. Events are counted, read
 * oldest first in batches, re-inserted, and deleted by session or by age, and session ids are
 * replaced as a set. Every call goes through getWritableDatabase, so each one does disk work on
 * the calling thread.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

/** StatDispatcher's queries on the stats cache: pending events and the server's session ids. */
public class StatStore {
    /**
     * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static final int BATCH = 200;
    private final StatDatabase database;

    public StatStore(StatDatabase database) {
        this.database = database;
    }

    private SupportSQLiteDatabase db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    public int countStats() {
        try (Cursor c = db().query("SELECT count(*) FROM " + StatDatabase.EVENTS + " WHERE is_upload = 0")) {
            // An empty result has no first row, which reads as 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void insertStat(Stat stat) {
        ContentValues v = new ContentValues();
        v.put("session_id", stat.sessionId);
        v.put("event_name", stat.eventName);
        v.put("content", stat.content);
        v.put("stat_cache_time", stat.statCacheTime);
        v.put("is_upload", stat.uploadEnable ? 1 : 0);
        v.put("uploaded", stat.uploadSuccess ? 1 : 0);
        // id is left out, so each insert gets a fresh autoincrement id, and a batch put back after
        // a failed upload adds new rows.
        db().insert(StatDatabase.EVENTS, SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    public void insertStats(List<Stat> stats) {
        for (Stat s : stats) insertStat(s);
    }

    public List<Stat> loadPendingStats() {
        List<Stat> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT id, session_id, event_name, content, stat_cache_time FROM " + StatDatabase.EVENTS
                + " WHERE is_upload = 0 ORDER BY id LIMIT ?", new Object[]{BATCH})) {
            while (c.moveToNext()) {
                Stat s = new Stat();
                s.id = c.getInt(0);
                s.sessionId = c.getString(1);
                s.eventName = c.getString(2);
                s.content = c.getString(3);
                s.statCacheTime = c.getLong(4);
                out.add(s);
            }
        }
        return out;
    }

    public void deleteBySessionIds(List<String> sessionIds) {
        for (String id : sessionIds) db().delete(StatDatabase.EVENTS, "session_id = ?", new Object[]{id});
    }

    /** Drops events kept longer than a week. */
    public void clearExpired() {
        // Removes rows whose cache time is older than now minus 604,800,000 ms, so stat_cache_time
        // must use the same milliseconds as TimeUtil.now.
        db().delete(StatDatabase.EVENTS, "stat_cache_time < ?", new Object[]{TimeUtil.now() - KEEP_MILLIS});
    }

    public void insertSessions(List<String> sessionIds) {
        if (sessionIds == null) return;
        for (String id : sessionIds) {
            ContentValues v = new ContentValues();
            v.put("session_id", id);
            // session_id is the primary key, so a repeated id is skipped instead of failing.
            db().insert(StatDatabase.SESSIONS, SQLiteDatabase.CONFLICT_IGNORE, v);
        }
    }

    public void replaceSessions(List<String> sessionIds) {
        // Empties only the session table first, and with a null list the table stays empty.
        clearAll();
        insertSessions(sessionIds);
    }

    public void clearAll() {
        db().delete(StatDatabase.SESSIONS, null, null);
    }
}
