package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/**
 * 本地功能的 AB 分组: 取值来自服务器下发的 AB 列表(PiPiABManager), 没有下发时为 0 组
 */
object AbTestConfig {

    /** 拉取 AB 列表, 完成后回调 1(成功) 或 0 */
    fun fetch(callback: Callback2<Int>) {
        PiPiABManager.requestAB(PiPiABEnum.All) { callback.call(if (it) 1 else 0) }
    }

    /** 该实验是否处于 value 组 */
    fun isEnabled(type: ABType, value: Int): Boolean =
        (PiPiABManager.abValue(type.key)?.toIntOrNull() ?: 0) == value
}
