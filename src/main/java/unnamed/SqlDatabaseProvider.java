/*
 * Hands out readable and writable SQLite database handles to callers.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库提供者
 */
public interface SqlDatabaseProvider {
    String PLAYER_NAME = "ExoPlayer";

    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();
}
