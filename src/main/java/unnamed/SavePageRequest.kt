package unnamed

/**
 * 保存请求数据类
 * 包含ID和目标保存路径
 */
data class SavePageRequest (
    var id: Int,              // 唯一标识ID
    var savePath: String       // 保存路径
)
