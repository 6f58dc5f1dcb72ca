package unnamed

import com.dalritro.pipi.wallpaper.R

/** Weather icon and text for a sky condition code (CLEAR_DAY, PARTLY_CLOUDY_NIGHT, LIGHT_RAIN ...) and a comfort level. */
object WeatherIconHelper {

    fun getIconRes(skycon: String): Int = when {
        skycon.startsWith("CLEAR") -> R.mipmap.ic_weather_clear
        skycon.contains("RAIN") -> R.mipmap.ic_weather_rain
        skycon.contains("SNOW") -> R.mipmap.ic_weather_snow
        skycon.contains("FOG") || skycon.contains("HAZE") || skycon == "DUST" || skycon == "SAND" -> R.mipmap.ic_weather_fog
        else -> R.mipmap.ic_weather_cloudy
    }

    /** The server's own description when it sends one, else the code itself. */
    fun getDescription(skycon: String, skyconDes: String): String = skyconDes.ifEmpty { skycon }

    /** Comfort index 0..13: up to 6 counts as comfortable. */
    fun getComfortIcon(comfortLevel: String): Int =
        if ((comfortLevel.toIntOrNull() ?: 0) <= 6) R.mipmap.ic_weather_comfort else R.mipmap.ic_weather_uncomfort
}
