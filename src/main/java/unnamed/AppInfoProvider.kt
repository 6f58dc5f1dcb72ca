package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** Carries the page a screen was opened from ([PageTag]) as an Int extra of its Intent, the one BaseActivity reads. */
object AppInfoProvider {

    private val key: String get() = StringCodec.decode("")

    @JvmStatic
    fun putPageTag(intent: Intent, tag: PageTag): Intent = intent.putExtra(key, tag.id)

    @JvmStatic
    fun attachPageTag(intent: Intent, tag: PageTag): Intent = putPageTag(intent, tag)

    @JvmStatic
    fun addPageTagToIntent(intent: Intent, tag: PageTag): Intent = putPageTag(intent, tag)

    @JvmStatic
    fun parsePageTag(id: Int): PageTag = PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN

    /** The page tag the given screen (or the screen a context belongs to) was opened with. */
    @JvmStatic
    fun getPageTag(context: Context?): PageTag {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return parsePageTag((c as? Activity)?.intent?.getIntExtra(key, PageTag.UNKNOWN.id) ?: PageTag.UNKNOWN.id)
    }

    @JvmStatic
    fun provide(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun get(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun infoFor(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun getAbTestNum(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun getExecutableItem(context: Context?): PageTag = getPageTag(context)
}
