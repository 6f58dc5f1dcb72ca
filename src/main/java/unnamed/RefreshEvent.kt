package unnamed

/** The refresh layout a pull-to-refresh callback hands over (SmartRefreshLayout's RefreshLayout under the name callers use). */
typealias RefreshEvent = com.scwang.smartrefresh.layout.api.RefreshLayout
