package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * Shows a widget background choice in an ImageView: the user's picture file, else the built-in image, else the
 * colour; when the choice holds none of them (or the colour cannot be read) the caller's placeholder runs.
 */
object BackgroundLoader {
    fun load(context: Context, view: ImageView?, choose: Any?, placeholder: () -> Unit) {
        view ?: return
        val c = choose as? BackgroundColorChoose
        val path = c?.filePath
        when {
            c == null -> placeholder()
            !path.isNullOrEmpty() -> BitmapFactory.decodeFile(path)?.let { view.setImageBitmap(it) } ?: placeholder()
            c.resId > 0 -> view.setImageResource(c.resId)
            !c.color.isNullOrEmpty() -> runCatching { view.setImageDrawable(null); view.setBackgroundColor(Color.parseColor(c.color)) }.onFailure { placeholder() }
            else -> placeholder()
        }
    }

    fun loadBackground(context: Context, view: ImageView?, choose: Any?, placeholder: () -> Unit) = load(context, view, choose, placeholder)
    fun applyBackground(context: Context, view: ImageView?, choose: Any?, placeholder: () -> Unit) = load(context, view, choose, placeholder)
    fun decode(context: Context, view: ImageView?, choose: Any?, placeholder: () -> Unit) = load(context, view, choose, placeholder)
}
