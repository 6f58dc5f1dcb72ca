/*
 * Builds the open helper behind StatDatabase by hand. On first create it runs the two CREATE
 * statements, and on a schema reset it drops both tables. On each open it hands the connection to
 * Room and starts table tracking. The invalidation tracker watches both tables, and clearAllTables
 * empties them while keeping the schema.
 */
package unnamed;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Room's implementation of {@link StatDatabase}, written by hand: it creates, drops and opens the two tables. */
public final class StatDatabase_Impl extends StatDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 with identity hash stat_cache_v1. RoomOpenHelper stores that hash when
        // the file is created and compares it on later opens, so changing the tables needs a new
        // hash and version.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_EVENTS);
                db.execSQL(CREATE_SESSIONS);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS " + EVENTS);
                db.execSQL("DROP TABLE IF EXISTS " + SESSIONS);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "stat_cache_v1", "stat_cache_v1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, EVENTS, SESSIONS);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM " + EVENTS);
        db.execSQL("DELETE FROM " + SESSIONS);
    }
}
