package unnamed;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The SDK's stats cache (Room): the events waiting to be sent (table_stat_event, the columns StatEventDao names) and
 * the session ids the server handed over (table_stat_session). StatDispatcher works on it through {@link StatStore}.
 */
public abstract class StatDatabase extends RoomDatabase {
    static final String EVENTS = "table_stat_event";
    static final String SESSIONS = "table_stat_session";
    static final String CREATE_EVENTS = "CREATE TABLE IF NOT EXISTS " + EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + " session_id TEXT, event_name TEXT, content TEXT, stat_cache_time INTEGER NOT NULL,"
            + " is_upload INTEGER NOT NULL, uploaded INTEGER NOT NULL)";
    static final String CREATE_SESSIONS = "CREATE TABLE IF NOT EXISTS " + SESSIONS + " (session_id TEXT PRIMARY KEY NOT NULL)";

    private static volatile StatDatabase instance;
    private static volatile StatStore store;

    public static StatDatabase getDatabase() {
        if (instance == null) {
            synchronized (StatDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AdConfigManager2.getContext(), StatDatabase.class, "stat_cache.db").build();
                }
            }
        }
        return instance;
    }

    public static StatStore getDao() {
        if (store == null) {
            synchronized (StatDatabase.class) {
                if (store == null) store = new StatStore(getDatabase());
            }
        }
        return store;
    }
}
