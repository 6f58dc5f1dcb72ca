/*
 * Stores and reads MaterialInfo rows through Room. The constructor builds an insertion adapter and
 * a reusable delete statement over the given database. Each query or write method first asserts it
 * is not inside a suspending transaction, then either writes inside its own transaction or runs a
 * pooled query and maps the cursor back into objects. Writes use a begin, mark-successful, end
 * sequence, so a thrown exception rolls the work back, and every statement and cursor is released
 * or closed in a finally block. The SQL text and column names all come from StringCodec.decode.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialDaoImpl implements MaterialDao {
  /**
   * The Room database shared by the adapter, the delete statement and every method's transaction
   * and query calls.
   */
  private final RoomDatabase database;

  /**
   * Binds a MaterialInfo into the insert statement whose SQL comes from createQuery; both insert
   * and insertAll use it.
   */
  private final EntityInsertionAdapter<MaterialInfo> materialInsertionAdapter;

  /**
   * One compiled delete statement reused across deleteById calls; each call must acquire it and
   * release it afterwards.
   */
  private final SharedSQLiteStatement deleteStatement;

  public MaterialDaoImpl(RoomDatabase database) {
    this.database = database;
    this.materialInsertionAdapter = new EntityInsertionAdapter<MaterialInfo>(database) {
    
      @Override
      public String createQuery() {
        // Methods here time themselves with the wall clock and print the elapsed milliseconds only
        // when they exceed the fixed constant; the check never changes what a method returns.
        long startTime = System.currentTimeMillis();
        String ret = StringCodec.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480010L) {
          System.out.println(elapsed + "");
        }
        return ret;
      }
    
      @Override
      public void bind(SupportSQLiteStatement statement, MaterialInfo entity) {
        long startTime = System.currentTimeMillis();
        bindValues(statement, entity);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480010L) {
          System.out.println(elapsed + "");
        }
      }
      
      // Binds the seven columns by position, so indexes 1 to 7 must match the placeholder order of
      // the insert SQL. The id, insertTime and insertDayInYear are always bound as longs, while
      // each of the four text fields is bound as SQL NULL when it is null. For example, an entity
      // with sessionId null and sourceId "a" gets bindNull(2) and then bindString(3, "a").
      public void bindValues(SupportSQLiteStatement statement, MaterialInfo entity) {
        long startTime = System.currentTimeMillis();
        statement.bindLong(1, entity.id);
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.sourceId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.sourceId);
        }
        if (entity.getRequestId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRequestId());
        }
        if (entity.placementId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.placementId);
        }
        statement.bindLong(6, entity.insertTime);
        statement.bindLong(7, entity.insertDayInYear);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480010L) {
          System.out.println(elapsed + "");
        }
      }
    };
    // Delete statement shared between calls; deleteById fills its first parameter with the id
    // before running it.
    this.deleteStatement = new SharedSQLiteStatement(database) {
    
      @Override
      public String createQuery() {
        long startTime = System.currentTimeMillis();
        StringCodec.decode("");
        String ret = StringCodec.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480010L) {
          System.out.println(elapsed + "");
        }
        return ret;
      }
    };
  }

  /**
   * Returns the shared immutable list from Collections.emptyList, so callers cannot add to it;
   * adding throws UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    long startTime = System.currentTimeMillis();
    
    List<Class<?>> ret = Collections.emptyList();
    
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1747990480011L) {
      System.out.println(elapsed + "");
    }
    return ret;
  }

  /**
   * Inserts one entity in its own transaction; if the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the insert back.
   */
  @Override
  public void insert(final MaterialInfo data) {
    long startTime = System.currentTimeMillis();
    
    // Room check, done first in every query and write method here, that fails when the call comes
    // from inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.materialInsertionAdapter.insert(data);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every row is written or, on an exception,
   * none are; an empty list just commits an empty transaction.
   */
  @Override
  public void insertAll(final List<MaterialInfo> dataList) {
    long startTime = System.currentTimeMillis();
    
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.materialInsertionAdapter.insert(dataList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  /**
   * Returns the count reported by executeUpdateDelete, which is 0 when nothing was deleted.
   */
  @Override
  public int deleteById(final int id) {
    long startTime = System.currentTimeMillis();
    
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in the finally block
    // even if the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    stmt.bindLong(_argIndex, id);
    this.database.beginTransaction();
    try {
      final int _result = stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      this.deleteStatement.release(stmt);
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  /**
   * Runs the list query with no arguments and turns every cursor row into a new MaterialInfo, in
   * cursor order; a query with no rows gives an empty list.
   */
  @Override
  public List<MaterialInfo> getAll() {
    long startTime = System.currentTimeMillis();
    
    StringCodec.decode("");
    final String _sql = StringCodec.decode("");
    // Pooled query object with zero bind arguments; it must be released in the finally block so
    // the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor into memory, and null means no
    // cancellation signal; the cursor is closed in the finally block.
    final Cursor cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a named column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      // Pre-sized to the row count so that adding each row does not have to grow the list.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(cursor.getCount());
      while(cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = cursor.getInt(_cursorIndexOfId);
        // Each text column is checked for SQL NULL, so a missing value stays null on the entity.
        if (cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
        }
        if (cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = cursor.getString(_cursorIndexOfSourceId);
        }
        if (cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = cursor.getString(_cursorIndexOfRequestId);
        }
        if (cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned whether the mapping succeeds or
      // throws.
      cursor.close();
      _statement.release();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> findByValue(final String placementId) {
    long startTime = System.currentTimeMillis();
    
    StringCodec.decode("");
    final String _sql = StringCodec.decode("");
    // One bind argument, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Same column lookup and row mapping as in getAll; a change to the entity's columns has to
      // be made in every copy of this block.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(cursor.getCount());
      while(cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = cursor.getInt(_cursorIndexOfId);
        if (cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
        }
        if (cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = cursor.getString(_cursorIndexOfSourceId);
        }
        if (cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = cursor.getString(_cursorIndexOfRequestId);
        }
        if (cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      cursor.close();
      _statement.release();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> findByIntKey(final int id) {
    long startTime = System.currentTimeMillis();
    
    StringCodec.decode("");
    final String _sql = StringCodec.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(cursor.getCount());
      while(cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = cursor.getInt(_cursorIndexOfId);
        if (cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
        }
        if (cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = cursor.getString(_cursorIndexOfSourceId);
        }
        if (cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = cursor.getString(_cursorIndexOfRequestId);
        }
        if (cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      cursor.close();
      _statement.release();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  /**
   * Returns the integer in the first column of the first result row, with the argument bound as
   * SQL NULL when it is null.
   */
  @Override
  public int countByKey(final String value) {
    long startTime = System.currentTimeMillis();
    
    StringCodec.decode("");
    final String _sql = StringCodec.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // An empty cursor yields 0 instead of failing on getInt.
      if(cursor.moveToFirst()) {
        _result = cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      cursor.close();
      _statement.release();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public int countByValue(final String placementId) {
    long startTime = System.currentTimeMillis();
    
    StringCodec.decode("");
    final String _sql = StringCodec.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // moveToFirst returns false when the query produced no row, and 0 is returned in that case.
      if(cursor.moveToFirst()) {
        _result = cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      cursor.close();
      _statement.release();
      
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1747990480011L) {
        System.out.println(elapsed + "");
      }
    }
  }
}
