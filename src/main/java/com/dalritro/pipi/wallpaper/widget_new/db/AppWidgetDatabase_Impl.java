/*
 * Builds the SQLite open helper for a two-table database at schema version 1, supplying the
 * create, drop, open and validation hooks that the Room open helper calls as the file is created,
 * opened or migrated. The delegate's onOpen stores the opened database and starts the invalidation
 * tracker, which createInvalidationTracker builds over the same two tables. clearAllTables empties
 * both tables in one transaction. The two DAO getters each lazily create one DAO, shared by every
 * caller of this database instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppWidgetDao;
import unnamed.MyWidgetDao;
import unnamed.PageDaoImpl;
import unnamed.RecordDaoImpl;
import unnamed.StringCodec;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Created on the first call to getWidgetDao; volatile so the unlocked fast-path read sees a
   * fully built instance.
   */
  private volatile MyWidgetDao _widget_dao;

  /**
   * Filled by getConfigDao with the same lazy, lock-guarded pattern as the field above.
   */
  private volatile AppWidgetDao _config_dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the two strings after the delegate are the identity hashes Room
    // compares with those stored in the file to detect a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the database file is new; the schema it builds must stay consistent with
        // the expected TableInfo built in onValidateSchema.
        _db.execSQL(StringCodec.decode(""));
        _db.execSQL(StringCodec.decode(""));
        _db.execSQL(StringCodec.decode(""));
        _db.execSQL(StringCodec.decode(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringCodec.decode(""));
        _db.execSQL(StringCodec.decode(""));
        // Callbacks hear of the destructive migration only after both drop statements have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before any registered
        // callback runs, so callbacks already see a working instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Full-text sync triggers are dropped before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of the first table: seven non-null columns, the first at primary-key
        // position 1, and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(7);
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidget = new TableInfo(StringCodec.decode(""), _columnsWidget, _foreignKeysWidget, _indicesWidget);
        final TableInfo _existingWidget = TableInfo.read(_db, StringCodec.decode(""));
        // TableInfo equality compares columns, foreign keys and indices; on a mismatch the result
        // is false, its message joins the expected and found layouts, and the second table is
        // never checked.
        if (! _infoWidget.equals(_existingWidget)) {
          return new RoomOpenHelper.ValidationResult(false, StringCodec.decode("") + _infoWidget + StringCodec.decode("") + _existingWidget);
        }
        // The second table expects three non-null columns, again with a single-column primary key
        // at position 1.
        final HashMap<String, TableInfo.Column> _columnsAppwidget = new HashMap<String, TableInfo.Column>(3);
        _columnsAppwidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidget.put(StringCodec.decode(""), new TableInfo.Column(StringCodec.decode(""), StringCodec.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppwidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppwidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppwidget = new TableInfo(StringCodec.decode(""), _columnsAppwidget, _foreignKeysAppwidget, _indicesAppwidget);
        final TableInfo _existingAppwidget = TableInfo.read(_db, StringCodec.decode(""));
        if (! _infoAppwidget.equals(_existingAppwidget)) {
          return new RoomOpenHelper.ValidationResult(false, StringCodec.decode("") + _infoAppwidget + StringCodec.decode("") + _existingAppwidget);
        }
        // Reached only when both tables match exactly; Room treats a false result as a failed
        // validation.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringCodec.decode(""), StringCodec.decode(""));
    // The file name comes from the configuration, and the configuration's factory decides which
    // concrete helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so no full-text shadow tables or views are tracked, only the two table
    // names passed last.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringCodec.decode(""), StringCodec.decode(""));
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both statements run in one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL(StringCodec.decode(""));
      _db.execSQL(StringCodec.decode(""));
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, then runs a query whose cursor is closed at
      // once, and runs the last statement only when no outer transaction is still open.
      super.endTransaction();
      _db.query(StringCodec.decode("")).close();
      if (!_db.inTransaction()) {
        _db.execSQL(StringCodec.decode(""));
      }
    }
  }

  @Override
  public MyWidgetDao getWidgetDao() {
    // Lock-free fast path once the DAO exists; the second null check inside the lock stops two
    // racing threads from each building one.
    if (_widget_dao != null) {
      return _widget_dao;
    } else {
      synchronized(this) {
        if(_widget_dao == null) {
          _widget_dao = new RecordDaoImpl(this);
        }
        return _widget_dao;
      }
    }
  }

  @Override
  public AppWidgetDao getConfigDao() {
    // Same double-checked creation as getWidgetDao, here returning a PageDaoImpl bound to this
    // database.
    if (_config_dao != null) {
      return _config_dao;
    } else {
      synchronized(this) {
        if(_config_dao == null) {
          _config_dao = new PageDaoImpl(this);
        }
        return _config_dao;
      }
    }
  }
}
