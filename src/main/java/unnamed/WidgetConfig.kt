package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

/**
 * A saved widget ("my widget", table MyAppWidgetPo): its type code, name, size category, the JSON of its
 * customisation (one of widget_new/bean/ *Config), status (0 active, 1 removed) and VIP status.
 * Also the preferences record of the old fixed widgets (widgetIds, not stored in Room).
 */
@Entity(tableName = "MyAppWidgetPo")
class WidgetConfig(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var code: String = "",
    var name: String = "",
    var category: String = "",
    var config: String = "",
    var status: Int = 0,
    var vipStatus: Int = 0,
) {
    @Ignore
    var widgetIds: MutableList<Int> = mutableListOf()

    fun <T> getConfig(cls: Class<T>): T? =
        if (config.isEmpty()) null else runCatching { GsonUtils.fromJson(config, cls) }.getOrNull()
}
