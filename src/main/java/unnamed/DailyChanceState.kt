package unnamed

data class DailyChanceState(
    var chanceNum: Int = 0,  // 初始值设为0
    var curDate: String = "",  // 初始为空
    var isFirstDay: Boolean = false // 默认为 false
)
