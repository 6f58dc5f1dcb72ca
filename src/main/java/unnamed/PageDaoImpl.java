/*
 * Stores and reads WidgetRequest rows through a Room database. Insert, delete and multi-row update
 * go through entity adapters that bind the row's fields. The timestamp write reuses one shared
 * compiled statement. Reads map cursor rows back into WidgetRequest objects by looking up three
 * columns by name. Every write method runs inside a database transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction, so an exception rolls it back.
 * observeById returns LiveData whose query reruns when its watched table changes, while the other
 * reads run once on the calling thread.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the AppWidgetDao operations against the database given to the constructor. The
 * adapters and shared statement are built once and reused for every call.
 */
public final class PageDaoImpl extends AppWidgetDao {

    private final RoomDatabase database;

    /**
     * Binds widgetId, configId and updateTime to parameters 1 to 3 in that order, so the insert
     * text must list its columns in the same order.
     */
    private final EntityInsertionAdapter<WidgetRequest> insertionAdapter;

    /**
     * Binds only widgetId, at index 1, so the row to delete is chosen by that value alone.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetRequest> deletionAdapter;

    /**
     * Binds the same three values as the insertion adapter, then widgetId again at index 4, so its
     * query text must hold four placeholders in exactly this order.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetRequest> updateAdapter;

    /**
     * Room hands out one compiled statement from acquire and reuses it between calls, so each
     * acquire must be paired with a release.
     */
    private final SharedSQLiteStatement clearTimestampStatement;

    public PageDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WidgetRequest>(database) {

            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRequest entity) {
                statement.bindLong(1, entity.getWidgetId());
                statement.bindLong(2, entity.getConfigId());
                statement.bindLong(3, entity.getUpdateTime());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<WidgetRequest>(database) {

            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRequest entity) {
                statement.bindLong(1, entity.getWidgetId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetRequest>(database) {

            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRequest entity) {
                statement.bindLong(1, entity.getWidgetId());
                statement.bindLong(2, entity.getConfigId());
                statement.bindLong(3, entity.getUpdateTime());
                statement.bindLong(4, entity.getWidgetId());
            }
        };
        this.clearTimestampStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // The first decoded value is discarded; only the second becomes the query text.
                StringDecoder.decode("");
                final String _query = StringDecoder.decode("");
                return _query;
            }
        };
    }

    @Override
    public int updatePages(final WidgetRequest... pages) {
        // Room throws here if called from inside a suspending coroutine transaction, where this
        // blocking call is not allowed.
        this.database.assertNotSuspendingTransaction();
        int _total = 0;
        this.database.beginTransaction();
        try {
            // handleMultiple adds up the rows each entity changed. For example, three pages of
            // which two exist give 2, and an empty array gives 0.
            _total +=  this.updateAdapter.handleMultiple(pages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return _total;
    }

    @Override
    public void updateTimeById(final int id, final long val) {
        this.database.assertNotSuspendingTransaction();
        // The value goes to index 1 and the id to index 2, so the query's placeholders must appear
        // in that order.
        final SupportSQLiteStatement _stmt = this.clearTimestampStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, val);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        this.database.beginTransaction();
        try {
            // The affected-row count is discarded, so an id with no matching row passes silently.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally so the shared statement is returned for reuse even when the
            // update throws.
            this.clearTimestampStatement.release(_stmt);
        }
    }

    @Override
    public long insertPage(final WidgetRequest page) {
        this.database.assertNotSuspendingTransaction();
        long _result;
        this.database.beginTransaction();
        try {
            // Returns the row id that SQLite reports for the insert, and it is passed back to the
            // caller unchanged.
            _result = this.insertionAdapter.insertAndReturnId(page);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    @Override
    public void updateWidgetData(final int id, final String widgetData) {
        this.database.beginTransaction();
        try {
            // The superclass does the actual writes. Wrapping them here means everything they
            // change commits together or rolls back if they throw.
            super.updateWidgetData(id, widgetData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<WidgetRequest> findAll() {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        // Takes a pooled query object with zero bound arguments. It must be released in finally to
        // return it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved once before the loop. A missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            // Sized to the row count. No rows give an empty list, never null.
            final List<WidgetRequest> _result = new ArrayList<WidgetRequest>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WidgetRequest _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // The constructor takes id, widgetId and timestamp in this order, which matches
                // the three index lookups above.
                _item = new WidgetRequest(_tmpId,_tmpWidgetId,_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<WidgetRequest> observeById(final int i) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, i);
        // The invalidation tracker reruns the Callable on a background executor when an observer
        // becomes active and again whenever the named table changes. false means the query is not
        // wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decode("")}, false,
                new Callable<WidgetRequest>() {

            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public WidgetRequest call() throws Exception {
                final WidgetRequest _result;
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    // Only the first row is used. When no row matches, null is emitted to
                    // observers.
                    if(_cursor.moveToFirst()) {
                        final WidgetRequest _tmpResult;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpWidgetId;
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _tmpResult = new WidgetRequest(_tmpId,_tmpWidgetId,_tmpTimestamp);
                        _result = _tmpResult;
                    } else {
                        _result = null;
                    }
                } finally {
                    _cursor.close();
                }
                return _result;
            }
        });
    }

    @Override
    public List<WidgetRequest> findByWidgetIds(final List<Integer> widgetIds) {
        // The SQL is rebuilt on each call because the IN-list length varies. For example,
        // widgetIds [4, 7, 9] append three placeholders, and those values are bound at indexes 1,
        // 2 and 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        final int _inputSize = widgetIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(StringDecoder.decode(""));
        final String _sql = _stringBuilder.toString();
        // One bound argument per list element, with no other parameters. An empty list acquires a
        // query with zero arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : widgetIds) {
            // Null elements are bound as SQL NULL instead of being unboxed, which would throw
            // NullPointerException.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final List<WidgetRequest> _result = new ArrayList<WidgetRequest>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WidgetRequest _item_1;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item_1 = new WidgetRequest(_tmpId,_tmpWidgetId,_tmpTimestamp);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public WidgetRequest findById(final int i) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, i);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final WidgetRequest _result;
            // Only the first row is read. With no match the method returns null instead of
            // throwing.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result = new WidgetRequest(_tmpId,_tmpWidgetId,_tmpTimestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deletePage(final WidgetRequest page) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The affected-row count from handle is ignored, so deleting a row that does not exist
            // still commits and returns normally.
            this.deletionAdapter.handle(page);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
