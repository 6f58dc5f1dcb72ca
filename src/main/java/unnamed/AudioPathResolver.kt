package unnamed

import android.content.Context
import java.io.File

/** Where widget files live in the app's files dir: quick-launch app icons, super-widget wallpapers, desktop-audio voices and avatars. */
object AudioPathResolver {
    private fun path(context: Context, dir: String, name: String) = File(context.filesDir, "widget/$dir/$name").absolutePath

    fun resolvePath(context: Context, widgetType: String): String = path(context, "files", widgetType)
    fun voicePath(context: Context, voiceId: String): String = path(context, "voice", voiceId)
    fun iconPath(context: Context, voiceId: String): String = path(context, "voice_icon", voiceId)
    fun getVoicePath(context: Context, voiceId: String) = voicePath(context, voiceId)
    fun getIconPath(context: Context, voiceId: String) = iconPath(context, voiceId)
}
