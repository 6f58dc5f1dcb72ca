package com.dalritro.pipi.wallpaper.timing.operation

/** Server-timed contents, each fetched again after its interval by an alarm. */
enum class OperationType(val id: Int, private val code: Int, private val intervalMillis: Long) {
    brandNewWallpapers(1, 3101, 6 * 3600_000L),
    dailyRecommendation(2, 3102, 24 * 3600_000L),
    timeWidgets(3, 3103, 3600_000L),
    iconTimeWidgets(4, 3104, 3600_000L);

    @JvmName("idOf") fun getId() = id
    fun getRequestCode() = code
    fun getInterval() = intervalMillis
}
