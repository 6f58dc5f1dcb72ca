package unnamed

import android.content.Context
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/** The landing preview: the wallpaper's renderer drawing the element group being previewed. */
class LandingRenderer(context: Context) : GLSurfaceView.Renderer by WallpaperRenderer(context, ShowType.preview)
