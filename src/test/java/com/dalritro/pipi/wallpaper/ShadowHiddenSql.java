package com.dalritro.pipi.wallpaper;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * SQL written as hidden strings (the Room _Impl classes' statements, StringCodec.decode("")) is "" here, where a device
 * runs the real statement: an empty statement does nothing and an empty query finds nothing, as on a database whose
 * tables hold no rows yet; a compiled statement of it (Room's inserts and updates) takes its values and changes no row
 * ({@link Program}, {@link Statement}, listed with this shadow); every other statement runs on the real SQLite.
 */
@Implements(SQLiteDatabase.class)
public class ShadowHiddenSql {
  @RealObject private SQLiteDatabase real;

  @Implementation
  protected void execSQL(String sql) {
    if (!sql.trim().isEmpty()) reflector(Database.class, real).execSQL(sql);
  }

  @Implementation
  protected void execSQL(String sql, Object[] bindArgs) {
    if (!sql.trim().isEmpty()) reflector(Database.class, real).execSQL(sql, bindArgs);
  }

  @Implementation
  protected Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory factory, String sql, String[] selectionArgs,
      String editTable, CancellationSignal cancellationSignal) {
    if (sql.trim().isEmpty()) return new MatrixCursor(new String[] {""}); // the hidden column names are "" too
    return reflector(Database.class, real).rawQueryWithFactory(factory, sql, selectionArgs, editTable, cancellationSignal);
  }

  @Implements(SQLiteProgram.class)
  public static class Program {
    @RealObject SQLiteProgram program;

    boolean hidden() {
      return reflector(ProgramReader.class, program).getSql().isEmpty();
    }

    @Implementation
    protected void bind(int index, Object value) {
      if (!hidden()) reflector(ProgramReader.class, program).bind(index, value);
    }
  }

  @Implements(SQLiteStatement.class)
  public static class Statement extends Program {
    @Implementation
    protected void execute() {
      if (!hidden()) reflector(StatementReader.class, program).execute();
    }

    @Implementation
    protected int executeUpdateDelete() {
      return hidden() ? 0 : reflector(StatementReader.class, program).executeUpdateDelete();
    }

    @Implementation
    protected long executeInsert() {
      return hidden() ? -1 : reflector(StatementReader.class, program).executeInsert();
    }
  }

  @ForType(SQLiteProgram.class)
  interface ProgramReader {
    @Accessor("mSql")
    String getSql();

    @Direct
    void bind(int index, Object value);
  }

  @ForType(SQLiteStatement.class)
  interface StatementReader {
    @Direct
    void execute();

    @Direct
    int executeUpdateDelete();

    @Direct
    long executeInsert();
  }

  @ForType(SQLiteDatabase.class)
  interface Database {
    @Direct
    void execSQL(String sql);

    @Direct
    void execSQL(String sql, Object[] bindArgs);

    @Direct
    Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory factory, String sql, String[] selectionArgs,
        String editTable, CancellationSignal cancellationSignal);
  }
}
