/*
 * Room DAO over the DesktopAppWidgetPo table, mapped to WidgetRequest rows. It provides lookups by
 * either the myWidgetId or the id column, and updates that pair a config write with a fresh
 * updateTime.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class AppWidgetDao : BaseDao<WidgetRequest>() {

    @Query("select * from DesktopAppWidgetPo")
    abstract fun findAll(): MutableList<WidgetRequest>

    /**
     * Matches on myWidgetId, while the two lookups below match on the id column.
     */
    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun findByWidgetIds(ids: List<Int>): MutableList<WidgetRequest>

    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun observeById(appWidgetId: Int): LiveData<WidgetRequest?>

    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findById(appWidgetId: Int): WidgetRequest?

    open fun deleteWidget(dbWidget: WidgetRequest) = deletePage(dbWidget)

    @Transaction
    open fun updateWidgetData(widgetId: Int, widgetData: String) {
        AppWidgetDatabase.database.getWidgetDao().updateConfig(widgetId, widgetData)
        updateTimeById(widgetId)
    }

    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateTimeById(myWidgetId: Int, updateTime: Long = System.currentTimeMillis())
}
