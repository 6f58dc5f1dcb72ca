/*
 * A Room database holding WidgetConfig and WidgetRequest tables behind two DAOs. It is exposed as
 * one process-wide instance, built lazily the first time database is read.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetDao
import unnamed.MyWidgetDao
import unnamed.StringCodec
import unnamed.WidgetConfig
import unnamed.WidgetRequest

@Database(
    entities = [WidgetConfig::class, WidgetRequest::class], version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase: RoomDatabase() {
    abstract fun getConfigDao(): AppWidgetDao
    abstract fun getWidgetDao(): MyWidgetDao

    companion object {
        /**
         * It is built with the application context, so it is not tied to any activity. A version
         * change with no migration drops and recreates the tables, and queries are allowed on the
         * main thread.
         */
        private val instance by lazy {
            Room.databaseBuilder(MainApplication.instance, AppWidgetDatabase::class.java, StringCodec.decode(""))
                .fallbackToDestructiveMigration().allowMainThreadQueries().build()
        }

        val database: AppWidgetDatabase get() = instance
    }
}
