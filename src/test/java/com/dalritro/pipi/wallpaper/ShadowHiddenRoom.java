package com.dalritro.pipi.wallpaper;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * A database named by a hidden string (StringCodec.decode("")) gets the name "" here, which Room refuses, where a
 * device has its real name: such a database is kept under the name "hidden.db"; every other one under its own name.
 * (Needs androidx.room among the test's instrumented packages.)
 */
@Implements(value = Room.class, isInAndroidSdk = false)
public class ShadowHiddenRoom {
  @Implementation
  protected static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
    return reflector(RoomReader.class).databaseBuilder(context, klass, name == null || name.isEmpty() ? "hidden.db" : name);
  }

  @ForType(Room.class)
  interface RoomReader {
    @Static
    @Direct
    <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name);
  }
}
