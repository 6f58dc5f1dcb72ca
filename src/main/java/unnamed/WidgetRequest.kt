package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A widget placed on the home screen (table DesktopAppWidgetPo): its appWidgetId, the saved config it shows, last update. */
@Entity(tableName = "DesktopAppWidgetPo")
data class WidgetRequest(
    @PrimaryKey @ColumnInfo(name = "id") var widgetId: Int = 0,
    @ColumnInfo(name = "myWidgetId") var configId: Int = 0,
    var updateTime: Long = 0,
)
