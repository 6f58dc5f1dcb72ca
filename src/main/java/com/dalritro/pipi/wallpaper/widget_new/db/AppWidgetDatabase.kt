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
    fun widgetDao(): AppWidgetDao = getConfigDao()
    fun configDao(): MyWidgetDao = getWidgetDao()
    fun getRecordDao(): AppWidgetDao = getConfigDao()

    companion object {
        private val dbInstance by lazy {
            Room.databaseBuilder(MainApplication.instance, AppWidgetDatabase::class.java, StringCodec.decode(""))
                .fallbackToDestructiveMigration().allowMainThreadQueries().build()
        }

        @get:JvmName("databaseValue") val database: AppWidgetDatabase get() = dbInstance
        val instanceLazy: AppWidgetDatabase get() = dbInstance
        val companion get() = this
        fun getInstance() = dbInstance
        fun getDatabase() = dbInstance
    }
}
