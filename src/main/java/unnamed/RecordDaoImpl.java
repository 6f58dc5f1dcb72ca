/*
 * Implements the widget-record DAO over Room for table MyAppWidgetPo. Insert, update and delete go
 * through entity adapters, each inside its own transaction. The finders and soft updates run
 * hand-written SQL through the query and execute helpers. Status 0 marks an active row:
 * markRemoved sets status to 1, and updateConfig sets it back to 0.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Room DAO implementation of {@link MyWidgetDao} (table MyAppWidgetPo), in the form the Room compiler writes. */
public final class RecordDaoImpl extends MyWidgetDao {

    private final RoomDatabase database;

    private final EntityInsertionAdapter<WidgetConfig> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<WidgetConfig> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<WidgetConfig> updateAdapter;

    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WidgetConfig>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that has the same id, and nullif turns an id of 0
                // into NULL, so a new entity whose id is still 0 is not stored under 0.
                return "INSERT OR REPLACE INTO `MyAppWidgetPo` (`id`,`code`,`name`,`category`,`config`,`status`,`vipStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetConfig entity) {
                statement.bindLong(1, entity.getId());
                bindRest(statement, entity);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<WidgetConfig>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `MyAppWidgetPo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetConfig entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetConfig>(database) {
            @Override
            public String createQuery() {
                // Parameter 8 is the WHERE id and gets the same value as parameter 1, so an update
                // never moves a row to a different id. OR ABORT fails the statement on a
                // constraint conflict.
                return "UPDATE OR ABORT `MyAppWidgetPo` SET `id` = ?,`code` = ?,`name` = ?,`category` = ?,`config` = ?,`status` = ?,`vipStatus` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetConfig entity) {
                statement.bindLong(1, entity.getId());
                bindRest(statement, entity);
                statement.bindLong(8, entity.getId());
            }
        };
    }

    /**
     * Fills parameters 2 to 7 for both the insert and the update, so the column order in both SQL
     * strings must stay in step with this order.
     */
    private static void bindRest(SupportSQLiteStatement statement, WidgetConfig entity) {
        statement.bindString(2, entity.getCode());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getCategory());
        statement.bindString(5, entity.getConfig());
        statement.bindLong(6, entity.getStatus());
        statement.bindLong(7, entity.getVipStatus());
    }

    @Override
    public long insertPage(final WidgetConfig item) {
        // The write commits only if setTransactionSuccessful is reached; if the adapter throws,
        // endTransaction rolls the write back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updatePages(final WidgetConfig... items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple updates each item in turn and adds up the rows it changed. For
            // example, three items where one id is missing return 2.
            int _total = updateAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deletePage(final WidgetConfig item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Integer arguments are bound as longs and every other argument as its String.valueOf text, so
     * a null config is stored as the text "null".
     */
    private void execute(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = database.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Integer) {
                _stmt.bindLong(i + 1, (Integer) args[i]);
            } else {
                _stmt.bindString(i + 1, String.valueOf(args[i]));
            }
        }
        database.beginTransaction();
        try {
            // An update that matches no id changes nothing and raises no error; the row count it
            // returns is not used here.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * RoomSQLiteQuery.acquire hands out a pooled statement sized to the argument count, and
     * release in finally returns it to the pool. Every argument is bound as a string, counting
     * from 1.
     */
    private List<WidgetConfig> query(String sql, List<String> args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.size());
        for (int i = 0; i < args.size(); i++) {
            _statement.bindString(i + 1, args.get(i));
        }
        database.assertNotSuspendingTransaction();
        // The false flag tells DBUtil not to copy the cursor, and the null argument means no
        // cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name, so select * works whatever order the table's
            // columns are in; a missing column throws IllegalArgumentException.
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _code = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _category = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _config = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
            final int _status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _vipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vipStatus");
            final List<WidgetConfig> _result = new ArrayList<WidgetConfig>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new WidgetConfig(_cursor.getInt(_id), _cursor.getString(_code), _cursor.getString(_name),
                        _cursor.getString(_category), _cursor.getString(_config), _cursor.getInt(_status), _cursor.getInt(_vipStatus)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns null when no row matched, otherwise the first row in the order the SQL gave.
     */
    private WidgetConfig first(List<WidgetConfig> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Turns each value into its String.valueOf text: args(5) gives ["5"], and args() gives an
     * empty list for SQL with no parameters.
     */
    private static List<String> args(Object... values) {
        final List<String> _list = new ArrayList<String>();
        for (Object v : values) {
            _list.add(String.valueOf(v));
        }
        return _list;
    }

    @Override
    public List<WidgetConfig> listByCode(final String code) {
        // Returns only active rows (status 0) with this code.
        return query("select * from MyAppWidgetPo where code=? and status=0", args(code));
    }

    @Override
    public WidgetConfig findByCode(final String code) {
        // Ignores status, so a removed row can still be found here.
        return first(query("select * from MyAppWidgetPo where code=? limit 1", args(code)));
    }

    @Override
    public List<WidgetConfig> findByCodes(final List<String> code) {
        // Adds one placeholder per code and binds the codes in list order; for example, three
        // codes give "code in (?,?,?)".
        final StringBuilder _sql = StringUtil.newStringBuilder();
        _sql.append("select * from MyAppWidgetPo where code in (");
        StringUtil.appendPlaceholders(_sql, code.size());
        _sql.append(")");
        return query(_sql.toString(), code);
    }

    @Override
    public void markRemoved(final int id) {
        // This is a soft delete: the row stays in the table, but every status-0 finder skips it,
        // while findById and findByCode still return it.
        execute("update MyAppWidgetPo set status=1 where id=?", id);
    }

    @Override
    public WidgetConfig findActiveById(final int id) {
        // Returns null for a removed row even when the id exists.
        return first(query("select * from MyAppWidgetPo where id=? and status=0", args(id)));
    }

    @Override
    public void updateConfig(final int id, final String config) {
        // Replacing the config also makes a removed row active again.
        execute("update MyAppWidgetPo set config=?, status=0 where id=?", config, id);
    }

    @Override
    public WidgetConfig findById(final int id) {
        return first(query("select * from MyAppWidgetPo where id=?", args(id)));
    }

    @Override
    public List<WidgetConfig> listByCategory(final String category) {
        return query("select * from MyAppWidgetPo where category=? and status=0", args(category));
    }

    @Override
    public List<WidgetConfig> listSuperSmallWidgets() {
        // Matches either of the two super_small categories, among active rows only; no arguments
        // are bound.
        return query("select * from MyAppWidgetPo where (category='super_small_h' or category='super_small_v') and status=0", args());
    }
}
