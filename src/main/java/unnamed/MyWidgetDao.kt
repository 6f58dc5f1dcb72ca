/*
 * Room data access for rows of MyAppWidgetPo, where status 0 marks an active widget and
 * markRemoved soft-deletes a row by setting status 1. Most queries return only active rows, but
 * findByCode and findById ignore status. saveOrUpdate uses findByCode to revive an existing row
 * for a code, or inserts a new one.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class MyWidgetDao: BaseDao<WidgetConfig>() {


    @Query("select * from MyAppWidgetPo where code=:code and status=0")
    abstract fun listByCode(code: String): MutableList<WidgetConfig>

    @Query("select * from MyAppWidgetPo where code=:code limit 1")
    abstract fun findByCode(code: String): WidgetConfig?

    fun getByCategory(category: String): List<WidgetConfig>{
        // Special categories are served by the super_small_h and super_small_v query rather than
        // by an exact category match.
        return if(WidgetSizeTable.isSpecialType(category)){
            listSuperSmallWidgets()
        }else{
            listByCategory(category)
        }
    }

    @Query("select * from MyAppWidgetPo where code in (:code)")
    abstract fun findByCodes(code: List<String>): MutableList<WidgetConfig>

    @Query("update MyAppWidgetPo set status=1 where id=:id")
    abstract fun markRemoved(id: Int)

    @Query("select * from MyAppWidgetPo where id=:id and status=0")
    abstract fun findActiveById(id: Int): WidgetConfig?

    fun saveOrUpdate(config: WidgetConfig):WidgetConfig?{
        // The returned entity is the one read before updateConfig, so its config and status fields
        // hold the earlier values.
        return AppWidgetDatabase.database.getWidgetDao().findByCode(config.code)?.let {
            // 已存在则重新启用并清空配置
            AppWidgetDatabase.database.getWidgetDao().updateConfig(it.id, "")
            it
        }
            ?:run {
                // The new id is narrowed with toInt and read back through findActiveById, which
                // returns null unless the row has status 0.
                val id = AppWidgetDatabase.database.getWidgetDao().insertPage(config)
                AppWidgetDatabase.database.getWidgetDao().findActiveById(id.toInt())
            }
    }

    @Query("update MyAppWidgetPo set config=:config, status=0 where id=:id")
    abstract fun updateConfig(id: Int, config: String)

    @Query("select * from MyAppWidgetPo where id=:id")
    abstract fun findById(id:Int): WidgetConfig?

    @Query("select * from MyAppWidgetPo where category=:category and status=0")
    abstract fun listByCategory(category: String): MutableList<WidgetConfig>

    @Query("select * from MyAppWidgetPo where (category='super_small_h' or category='super_small_v') and status=0")
    abstract fun listSuperSmallWidgets(): MutableList<WidgetConfig>

}
