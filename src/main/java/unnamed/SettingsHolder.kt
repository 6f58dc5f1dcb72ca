package unnamed

import android.content.Context

/** The app context and the debug switch, as the push and notification code read them (from AppConfig). */
object SettingsHolder {
    val appContext: Context get() = AppConfig.application()

    fun isDebug(): Boolean = AppConfig.isDebug()
}
