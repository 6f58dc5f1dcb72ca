/*
 * Holds mutable flags plus two storage snapshots, one summed over the volumes SDCardUtils reports
 * and one for the app's files directory. refreshStorage sets the mode and replaces both snapshots,
 * while each update method sets one field and logs through Tag.log. StorageSpace derives used
 * space and percentages from its total and available counts.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 存储空间状态
 * 保存模式、等级、开关、可见性、锁定状态以及SD卡与数据存储空间信息
 * 通过更新方法修改状态时会写日志
 */
data class StorageState(
    // 模式
    var mode: Int = 0,
    // 等级
    var level: Int = 0,
    // 开关状态
    var enabled: Boolean = false,
    // 可见性
    var visible: Boolean = false,
    // 锁定状态
    var locked: Boolean = false,
    // 存储空间信息
    @get:JvmName("sdCardSpaceValue") var sdCardSpace: StorageSpace = StorageSpace(),
    var dataSpace: StorageSpace = StorageSpace()
) {
    /**
     * 更新模式，同时刷新SD卡与数据存储空间信息
     * @param newMode 模式
     */
    fun refreshStorage(newMode: Int) {
        mode = newMode
        // 从SD卡工具获取存储信息
        val sdCardInfo = SDCardUtils.getSDCardInfo()
        val totalSpace: Long
        val availableSpace: Long
        // Sizes are summed across every reported volume, so volumes of 32 and 64 give a total of
        // 96.
        val totalSize = sdCardInfo.sumOf { it.totalSize }
        val availableSize = sdCardInfo.sumOf { it.availableSize }
        // 没有SD卡信息或总容量为0时使用默认值
        if (sdCardInfo.isEmpty() || totalSize == 0L) {
            // With no volumes or a zero total, the snapshot is total 100 and available 50, which
            // reads as 50 percent free.
            totalSpace = 100
            availableSpace = 50
        } else {
            totalSpace = totalSize
            availableSpace = availableSize
        }
        sdCardSpace = StorageSpace(
            total = totalSpace,
            available = availableSpace,
        )
        // 刷新数据存储空间
        val ctx = MainApplication.getCurrentApplication().applicationContext
        // usableSpace counts only the bytes this app can write, so it can be lower than the
        // partition's raw free space.
        val dataTotal = ctx.filesDir.totalSpace
        val dataAvailable = ctx.filesDir.usableSpace
        dataSpace = StorageSpace(
            total = dataTotal,
            available = dataAvailable,
        )
        Tag.log(StringCodec.decode("") + newMode + StringCodec.decode("") + (sdCardSpace) + StringCodec.decode("") + (dataSpace),
                StringCodec.decode(""))
    }
    
    /**
     * 更新可见性
     */
    fun updateVisible(visible: Boolean) {
        this.visible = visible
        Tag.log(StringCodec.decode("") + (visible), StringCodec.decode(""))
    }
    
    /**
     * 更新锁定状态
     */
    fun updateLocked(locked: Boolean) {
        this.locked = locked
        Tag.log(StringCodec.decode("") + (locked), StringCodec.decode(""))
    }
    
    /**
     * 更新开关状态
     */
    // Names the widgets read these fields by: mode is the battery level, locked the Bluetooth state.
    val isEnabled get() = enabled
    val isVisible get() = visible
    val lockedValue get() = locked
    val isLockedValue get() = locked
    /**
     * The JvmName annotations here and on sdCardSpace rename the generated getters so they don't
     * clash with getModeValue and getSdCardSpace.
     */
    @get:JvmName("modeValueOf") val modeValue get() = mode
    fun getModeValue() = mode
    fun getSdCardSpace() = sdCardSpace

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        Tag.log(StringCodec.decode("") + (enabled), StringCodec.decode(""))
    }
    
    /**
     * 更新等级
     */
    fun updateLevel(level: Int) {
        this.level = level
        Tag.log(StringCodec.decode("") + (level), StringCodec.decode(""))
    }
    
    /**
     * 存储空间数据类
     */
    data class StorageSpace(
        val total: Long = 0,
        val available: Long = 0
    ) {
        val used get() = total - available
        val usedSpace get() = used
        val totalSpace get() = total
        /**
         * For example, total 200 and available 50 give 25 percent available and 75 percent used.
         * The Int variants truncate, so 33.3 becomes 33.
         */
        fun getAvailablePercent(): Float = available * 100f / total
        fun getUsedPercent(): Float = 100f - available * 100f / total
        fun getAvailablePercentInt(): Int = getAvailablePercent().toInt()
        fun getUsedPercentInt(): Int = getUsedPercent().toInt()
    }
}
