package unnamed

/** EventBus: 从 des 对应的页面返回 */
class PageBackEvent(val des: String)

/** EventBus: 关闭来源页面 */
class PageCloseEvent
