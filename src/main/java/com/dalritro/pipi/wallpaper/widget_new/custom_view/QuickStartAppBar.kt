/*
 * A frame that clips its children to a rounded rectangle, draws a border over them while selected,
 * sizes the icon child as a square and fills the background and icon from a QuickStartAppBean. The
 * corner radius and direction are read once from XML attributes in init. onSizeChanged rebuilds
 * the clip path from the current size and radius, and dispatchDraw uses that single path both to
 * clip and to stroke the border. Direction is read only inside setQuickStartAppBean, so changing
 * it shows no effect until a bean is set again.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class QuickStartAppBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(
    context, attrs, defStyle
) {

    private var quickStartAppBean: QuickStartAppBean? = null

    fun getQuickStartAppBean(): QuickStartAppBean? {
        return quickStartAppBean
    }

    private val clipPath = Path()

    /**
     * The stroke is centred on a path that runs along the view bounds, and drawing is clipped to
     * that same path, so only the inner half of the stroke shows.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimen(context, R.dimen.pipi_dp_4).toFloat()
    }

    private val backgroundView: ImageView
    private val iconView: ImageView

    /**
     * In pixels; stays 0, giving square corners, when the view is built without attributes.
     */
    private var cornerRadius = 0

    /**
     * 垂直 / 水平
     */
    private var direction: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        backgroundView = findViewById(com.strawberry.cmbz.R.id.ivBg)
        iconView = findViewById(com.strawberry.cmbz.R.id.ivIcon)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.QuickStartAppBar)
            // Indices 0 and 1 are positions in the generated QuickStartAppBar styleable array, so
            // they depend on that array's layout rather than on attribute names.
            cornerRadius = a.getDimensionPixelOffset(0, 0)
            direction = a.getInt(1, 0)
            a.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping happens before the children draw so they are cut to the rounded shape, while
        // the border is drawn afterwards so it sits on top of them.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?, parentWidthSpec: Int, widthUsed: Int, parentHeightSpec: Int, heightUsed: Int
    ) {
        // 图标边长取较短边的 60%
        if (child != null && child.id == iconView.id) {
            val w = MeasureSpec.getSize(parentWidthSpec)
            val h = MeasureSpec.getSize(parentHeightSpec)
            if (w > h) {
                val edge = (h * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY),
                    heightUsed
                )
            } else {
                val edge = (w * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(edge, MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
        } else {
            super.measureChildWithMargins(child, parentWidthSpec, widthUsed, parentHeightSpec, heightUsed)
        }
    }

    /**
     * The path depends on the size, so it is rebuilt on every resize. cornerRadius is used as both
     * the x and the y radius.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
        )
    }

    fun getDirection(): Int {
        return direction
    }

    /**
     * Both direction setters only change the field. Value 0 selects the vertical resource and 1
     * the horizontal one on the next setQuickStartAppBean call.
     */
    fun setDirectionVertical() {
        direction = 0
    }

    fun setDirectionHorizontal() {
        direction = 1
    }

    fun setQuickStartAppBean(bean: QuickStartAppBean) {
        quickStartAppBean = bean

        // The branches are checked in priority order: file URL, then resource, then bitmap, else
        // both views are cleared. For example, a bean with both a URL and a bitmap shows the URL
        // image and an empty icon.
        when {
            bean.fileUrl.isNotEmpty() -> {
                WidgetBitmapHelper.loadImageInto(bean.fileUrl, backgroundView)
                // The icon is cleared so that an icon left from an earlier bitmap bean does not
                // stay on top of the new background.
                iconView.setImageDrawable(null)
            }

            // resId only decides that this branch is taken. It is itself shown only when direction
            // is neither 0 nor 1, which only the XML attribute can produce.
            bean.resId != 0 -> {
                when (direction) {
                    0 -> backgroundView.setImageResource(bean.verticalResId)
                    1 -> backgroundView.setImageResource(bean.horizontalResId)
                    else -> backgroundView.setImageResource(bean.resId)
                }
                iconView.setImageDrawable(null)
            }

            bean.bitmap != null -> {

                // Palette.generate runs synchronously on the calling thread. The background falls
                // back to black when no dominant colour is found.
                val palette = Palette.from(bean.bitmap!!).generate()
                val dominantColor = palette.getDominantColor(Color.BLACK)
                backgroundView.setImageDrawable(ColorDrawable(dominantColor))
                iconView.setImageBitmap(bean.bitmap)
            }

            else -> {
                backgroundView.setImageDrawable(null)
                iconView.setImageDrawable(null)
            }
        }
    }
}
