package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

/**
 * A saved widget ("my widget", table MyAppWidgetPo): its type code, name, size category, the JSON of its
 * customisation (one of widget_new/bean/ *Config), status (0 active, 1 removed) and VIP status.
 * Also the preferences record of the old fixed widgets (widgetIds, not stored in Room).
 * Callers name the same fields in several ways: the aliases below map onto the seven columns.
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
    constructor(widgetType: String) : this(0, widgetType)
    constructor(kind: String, label: String) : this(0, kind, label)

    @Ignore
    var widgetIds: MutableList<Int> = mutableListOf()

    var widgetCode: String @JvmName("widgetCodeValue") get() = code; set(value) { code = value }
    var type: String get() = code; set(value) { code = value }
    var widgetType: String get() = code; set(value) { code = value }
    var typeCode: String @JvmName("typeCodeValue") get() = code; set(value) { code = value }
    var kind: String get() = code; set(value) { code = value }
    val widgetKey: String get() = category
    fun widgetCode() = code
    fun getLayoutKey() = code

    var title: String get() = name; set(value) { name = value }
    var label: String get() = name; set(value) { name = value }

    var size: String get() = category; set(value) { category = value }
    var sizeCode: String get() = category; set(value) { category = value }
    fun getSizeType() = category
    val borderSize: String get() = category
    val style: String get() = category

    // The kind's code, which the config factories (fromJson/fromRaw/parse ...) build the default config from.
    val rawConfig: String @JvmName("rawConfigValue") get() = code
    val dataJson: String get() = code
    fun getRawConfig() = code
    fun getJson() = code
    fun getData() = code
    fun getDefaultConfigJson() = code
    fun toJson() = code
    fun getWidgetCode() = code
    fun getTypeCode() = code
    val level: String get() = code
    val source: String get() = code
    fun getConfigData() = config
    fun getGroupId() = config
    fun setDisplayName(json: String) { config = json }

    fun getWidgetId() = id

    fun <T> getConfig(cls: Class<T>): T? =
        if (config.isEmpty()) null else runCatching { GsonUtils.fromJson(config, cls) }.getOrNull()
    fun <T> getCustomConfig(cls: Class<T>) = getConfig(cls)
    fun <T> getConfigAs(cls: Class<T>) = getConfig(cls)
    fun <T> configByClass(cls: Class<T>) = getConfig(cls)
    fun <T> parseConfig(cls: Class<T>) = getConfig(cls)
    fun <T> fromJson(cls: Class<T>) = getConfig(cls)
    fun <T> load(cls: Class<T>) = getConfig(cls)
    operator fun <T> get(cls: Class<T>) = getConfig(cls)
    fun <T> getObject(cls: Class<T>) = getConfig(cls)
    fun <T> getExtra(cls: Class<T>) = getConfig(cls)
}
