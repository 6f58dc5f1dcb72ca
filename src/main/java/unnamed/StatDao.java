/*
 * Room-style data access for Stat rows. An insertion adapter binds each Stat's seven fields to
 * positional parameters. Two shared compiled statements run fixed updates, and three list-based
 * updates build their SQL per call with one placeholder per session id. Every write runs in a
 * database transaction that commits only if its statement completes, while reads map cursor
 * columns back onto new Stat objects. Each method times itself with System.currentTimeMillis.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yao.guang.statistics.cache.repository.Stat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDao implements StatEventDao {
    /**
     * Single database instance that all statements compile against and all transactions run on.
     */
    private final RoomDatabase database;
    /**
     * Reused for both single and batch inserts; Room compiles its SQL once and rebinds it per
     * entity.
     */
    private final EntityInsertionAdapter<Stat> statInsertionAdapter;
    /**
     * Compiled once and handed out through acquire/release; used by deleteUploaded.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared statement that resetUploadFlags acquires and releases on every call.
     */
    private final SharedSQLiteStatement resetUploadFlagsStatement;

    public StatDao(RoomDatabase database) {
        this.database = database;
        this.statInsertionAdapter = new EntityInsertionAdapter<Stat>(database) {
            @Override
            public String createQuery() {
                long time = System.currentTimeMillis();
                // Query text comes from StringCodec.decode; its parameter order must match
                // bindStat's indexes 1 to 7.
                String sql = StringCodec.decode("");
                long cost = System.currentTimeMillis() - time;
                if(cost >  1747990480595L) {
                    System.out.println(cost + "");
                }
                return sql;
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Stat entity) {
                long time = System.currentTimeMillis();
                // Room calls bind once per entity being inserted; the work is delegated to
                // bindStat.
                bindStat(statement, entity);
                long cost = System.currentTimeMillis() - time;
                if(cost >  1747990480595L) {
                    System.out.println(cost + "");
                }
            }

            public void bindStat(SupportSQLiteStatement statement, Stat entity) {
                long time = System.currentTimeMillis();
                // Parameters are bound in a fixed order: id, sessionId, eventName, content,
                // statCacheTime, uploadEnable, uploadSuccess.
                statement.bindLong(1, entity.id);
                // Null strings get an explicit NULL binding rather than being passed to
                // bindString.
                if (entity.sessionId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.sessionId);
                }
                if (entity.eventName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.eventName);
                }
                if (entity.content == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.content);
                }
                statement.bindLong(5, entity.statCacheTime);
                // Booleans are stored as 1 or 0; getUnuploadedStats turns any nonzero value back
                // into true.
                statement.bindLong(6, entity.uploadEnable ? 1L : 0L);
                statement.bindLong(7, entity.uploadSuccess ? 1L : 0L);
                long cost = System.currentTimeMillis() - time;
                if(cost >  1747990480595L) {
                    System.out.println(cost + "");
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                long time = System.currentTimeMillis();
                StringCodec.decode("");
                String sql = StringCodec.decode("");
                long cost = System.currentTimeMillis() - time;
                if(cost >  1747990480595L) {
                    System.out.println(cost + "");
                }
                return sql;
            }
        };
        this.resetUploadFlagsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                long time = System.currentTimeMillis();
                StringCodec.decode("");
                String sql = StringCodec.decode("");
                long cost = System.currentTimeMillis() - time;
                if(cost >  1747990480596L) {
                    System.out.println(cost + "");
                }
                return sql;
            }
        };
    }
    public static List<Class<?>> getDependencies() {
        long time = System.currentTimeMillis();
        // Collections.emptyList is immutable, so callers cannot add to the returned list.
        List<Class<?>> dependency = Collections.emptyList();
        long cost = System.currentTimeMillis() - time;
        if(cost >  1747990480596L) {
            System.out.println(cost + "");
        }
        return dependency;
    }

    @Override
    public void insertStat(Stat stat) {
        long time = System.currentTimeMillis();
        // Room guard that rejects this blocking call while a suspending transaction is in
        // progress.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the
            // finally block rolls the insert back.
            this.statInsertionAdapter.insert(stat);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void insertStats(List<Stat> stats) {
        long time = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list goes in under one transaction, so a failure on any row rolls back
            // every row in the batch.
            this.statInsertionAdapter.insert(stats);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void deleteUploaded() {
        long time = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the finally
        // block, so the shared statement is returned even when execution fails.
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The affected-row count returned here is discarded.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public List<Stat> getUnuploadedStats() {
        long time = System.currentTimeMillis();
        RoomSQLiteQuery _statement = null;
        StringCodec.decode("");
        String sql = StringCodec.decode("");
        int _argCount = 0;
        // Acquires a pooled query with zero bound arguments; it must be released, which the
        // finally block does.
        _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        this.database.assertNotSuspendingTransaction();
        // Passes false for maybeCopy and no cancellation signal, so the cursor is read directly
        // from the database.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws if a column is absent from the result.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringCodec.decode(""));
            // The list is presized to the cursor's row count, so an empty result returns an empty
            // list, not null.
            final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Stat _item;
                _item = new Stat();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // SQL NULL columns become null fields, mirroring the bindNull calls in bindStat.
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfEventName)) {
                    _item.eventName = null;
                } else {
                    _item.eventName = _cursor.getString(_cursorIndexOfEventName);
                }
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _item.content = null;
                } else {
                    _item.content = _cursor.getString(_cursorIndexOfContent);
                }
                _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
                // Any nonzero value counts as true; for example, a stored 1 becomes true and a
                // stored 0 becomes false.
                _item.uploadEnable = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
                _item.uploadSuccess = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor and pooled query are freed on every
            // path.
            _cursor.close();
            _statement.release();
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public int countUnuploaded() {
        long time = System.currentTimeMillis();
        RoomSQLiteQuery _statement = null;
        StringCodec.decode("");
        String sql = StringCodec.decode("");
        int _argCount = 0;
        _statement = RoomSQLiteQuery.acquire(sql, _argCount);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // Reads the first column of the first row; if the query returns no rows, the count is
            // 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void markAsUploading(List<String> sessionIds) {
        long time = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        // The SQL is built per call because the placeholder count follows the list size; for
        // example, three ids produce ?,?,? bound at indexes 1, 2 and 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringCodec.decode(""));
        StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
        _stringBuilder.append(StringCodec.decode(""));
        String _sql = _stringBuilder.toString();
        // Compiled fresh on every call rather than shared, so it is closed in the finally block,
        // and any IOException from close is ignored.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : sessionIds) {
            // A null id is bound as SQL NULL instead of being skipped, so argument indexes stay
            // aligned with the placeholders.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction opens; only the execution itself runs inside it.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void markUploaded(List<String> sessionIds) {
        long time = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringCodec.decode(""));
        StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
        _stringBuilder.append(StringCodec.decode(""));
        String _sql = _stringBuilder.toString();
        // Each id in sessionIds fills the next placeholder in list order, starting at index 1.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : sessionIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void revertUploading(List<String> sessionIds) {
        long time = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringCodec.decode(""));
        StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
        _stringBuilder.append(StringCodec.decode(""));
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : sessionIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // If the update throws, the transaction ends without being marked successful, so none
            // of the listed rows change.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void resetUploadFlags() {
        long time = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.resetUploadFlagsStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Releasing in finally returns the shared statement even if the update threw.
            this.resetUploadFlagsStatement.release(stmt);
            long cost = System.currentTimeMillis() - time;
            if(cost >  1747990480596L) {
                System.out.println(cost + "");
            }
        }
    }
}
