/*
 * Holds shared chart drawing settings: fixed flags, an animation duration in milliseconds, colors
 * parsed once when the object is first used, and helpers for paints and dp-to-pixel sizes.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

internal object ChartStyles {
    const val debugEnabled: Boolean = false
    private const val unitScale: Int = 1
    private val firstText: String = StringDecoder.decode("")
    private val secondText: String = StringDecoder.decode("")
    private val thirdText: String = StringDecoder.decode("")
    private val fourthText: String = StringDecoder.decode("")

    @ColorInt
    val primaryColor: Int = Color.parseColor(StringDecoder.decode(""))

    @ColorInt
    val accentColor: Int = Color.parseColor(StringDecoder.decode(""))

    @ColorInt
    val textColor: Int = Color.parseColor(StringDecoder.decode(""))

    @ColorInt
    val gridColor: Int = Color.parseColor(StringDecoder.decode(""))

    const val showGrid: Boolean = false
    const val animated: Boolean = true
    const val clipEnabled: Boolean = false
    const val animationDuration: Int = 1000

    /**
     * Converts using the density in the given resources' display metrics, so the result depends on
     * the device screen.
     */
    private fun dpToPx(dp: Float, resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    /**
     * Returns a new Paint on each call with dithering, anti-aliasing and rounded joins and caps.
     */
    fun createPaint(): Paint =
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

    /**
     * Declared as a member extension, so it is only callable inside ChartStyles or with it as
     * receiver; getOneDp exposes it elsewhere.
     */
    val Resources.oneDp: Float
        get() = dpToPx(1f, this)

    val instance get() = this

    /**
     * Java callers see this as oneDpOf(resources).
     */
    @JvmName("oneDpOf")
    fun getOneDp(resources: Resources): Float = resources.oneDp
}
