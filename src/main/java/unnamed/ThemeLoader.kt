package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import java.io.File

/** Finds a gravity theme's layer pictures for the renderer. */
object ThemeLoader {
    /** What the renderer draws: the render settings and the installed theme. */
    class ThemeLoadCallback(val renderObject: RenderObject, val theme: ThemesListObject) {
        /** Existing layer files, back to front. */
        fun layers(): List<File> = (0 until 3).map { theme.getLayer(it) }.filter { it.exists() }

        companion object {
            @JvmStatic
            fun create(renderObject: RenderObject, theme: ThemesListObject) = ThemeLoadCallback(renderObject, theme)
        }
    }
}
