/*
 * Draws a horizontal slider: a rounded track, a highlighted segment up to the current progress,
 * and a two-circle thumb. onSizeChanged builds the track path and its PathMeasure, and onDraw and
 * onTouchEvent both depend on that length. Dragging the thumb turns the finger's x movement into a
 * new progress value from 0 to 1. Each redraw reports the value to the callback as a whole
 * percentage.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.min
import unnamed.StringCodec

/**
 * 自定义SeekBar
 *
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * This is rebuilt on every draw and stays null until the first onDraw, so a touch before then
     * cannot start a drag.
     */
    private var thumbRect: RectF? = null
    private var lastTouchX = 0f
    private var dragging = false
    private lateinit var trackPaint: Paint
    private lateinit var thumbPaint: Paint
    private lateinit var thumbInnerPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var fontMetrics: Paint.FontMetricsInt
    private var progressCallback: ProgressCallback? = null




    interface ProgressCallback {
        fun onProgressChanged(progress: Int)
    }

    private val trackStrokeWidth = ConvertUtils.dp2px(4f).toFloat() // 滑槽粗细
    /**
     * This value is the thumb's diameter, the track's inset at each end, and the height used when
     * the height is not exact.
     */
    private val barThickness = ConvertUtils.dp2px(16f).toFloat() // 滑槽和拖为粗细
    private val trackColor = Color.parseColor(StringCodec.decode("")) // 滑槽色
    private val progressColor = Color.parseColor(StringCodec.decode("")) // 进度色
    private val thumbColor = Color.parseColor(StringCodec.decode("")) // 拖杆外圆色
    private val thumbInnerColor = Color.WHITE // 拖杆内圆色

    private val textSize = 30f // 字体大小
    private val textColor = Color.WHITE // 字体颜色
    private val shadowOffset = 10f
    private val touchSlop = 20f
    private val labelSpacing = 10f

    private val label = StringCodec.decode("") // 文本



    /**
     * The setter redraws but does not clamp, so values outside 0 to 1 are drawn as given; only
     * dragging clamps.
     */
    var progress: Float = 0.5f // 默认进度 (0.0 to 1.0)
        set(value) {
            field = value
            invalidate()
        }

    private lateinit var trackPath: Path
    private lateinit var segmentPath: Path
    private lateinit var pathMeasure: PathMeasure

    init {
        initPaints()
    }


    private fun drawThumb(canvas: Canvas) {
        // The track starts at barThickness/2, so that offset is added to the distance along the
        // path. With a width of 300 and barThickness 48, the length is 252, and a progress of 0.5
        // gives thumbX = 126 + 24 = 150.
        val thumbX = pathMeasure.length * progress + barThickness / 2
        val thumbY = height / 2f
        val left = thumbX - barThickness / 2
        val right = thumbX + barThickness / 2
        val top = thumbY - barThickness / 2
        val bottom = thumbY + barThickness / 2
        thumbRect = RectF(left, top, right, bottom)
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            barThickness / 2,
            thumbPaint
        ) // 外圆

        // The inner radius is half the thickness minus 4dp; at density 3 that is 24 − 12 = 12 px,
        // which leaves a ring of the thumb colour.
        canvas.drawCircle(
            thumbRect!!.centerX(), thumbRect!!.centerY(),
            barThickness / 2 - ConvertUtils.dp2px(4f), thumbInnerPaint
        ) // 内圆

    }

    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND // 圆头
            style = Paint.Style.STROKE // 绘制模式
            strokeJoin = Paint.Join.ROUND // 更平滑转换
            strokeWidth = trackStrokeWidth
        }

        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL // 绘制模式
            color = thumbColor
        }

        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL // 绘制模式
            color = thumbInnerColor
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f // 字符宽度
            style = Paint.Style.FILL // 绘制模式
            color = textColor // 字体颜色
            textSize = this@DragProgressBar.textSize // 字体大小
            textAlign = Paint.Align.CENTER // 绘制排列
            this@DragProgressBar.fontMetrics = this.fontMetricsInt // 字体参数
        }

        trackPath = Path()
        segmentPath = Path()
        pathMeasure = PathMeasure()
    }

    private fun drawTrack(canvas: Canvas) {
        // getSegment appends to its destination path, so without this reset the segments from
        // earlier frames would pile up.
        segmentPath.reset()

        // 背景条
        trackPaint.color = trackColor
        canvas.drawPath(trackPath, trackPaint)

        // 进度条
        val endDistance = pathMeasure.length * progress
        // Passing true starts the segment with moveTo, so it begins at the left end of the track.
        pathMeasure.getSegment(0f, endDistance, segmentPath, true)
        trackPaint.color = progressColor
        canvas.drawPath(segmentPath, trackPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec)
        )
    }

    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            // When the width is not exact it is capped at 200 px, or at the given size if that is
            // smaller.
            MeasureSpec.AT_MOST -> min(size, 200)
            MeasureSpec.UNSPECIFIED -> min(size, 200)
            MeasureSpec.EXACTLY -> size
            else -> min(size, 200)
        }
    }

    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            // When the height is not exact it is exactly one bar thickness tall.
            MeasureSpec.AT_MOST -> barThickness.toInt()
            MeasureSpec.UNSPECIFIED -> barThickness.toInt()
            MeasureSpec.EXACTLY -> size
            else -> barThickness.toInt()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 定义Path
        trackPath.reset()
        // Both ends are inset by half the thickness so the thumb circle stays inside the view. The
        // path length is therefore w − barThickness.
        trackPath.moveTo(barThickness / 2, h / 2f)
        trackPath.lineTo(w - barThickness / 2, h / 2f)

        // Until this runs the measured length is 0, so drawing or dragging before the first size
        // change works on an empty track.
        pathMeasure.setPath(trackPath, false)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawTrack(canvas)
        drawThumb(canvas)
        // The callback fires on every redraw, not only when the value changes, and may repeat the
        // same percentage.
        notifyProgressChanged(canvas)

    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // This is requested for every event that reaches the view, so ancestors such as scrolling
        // containers never take over its gestures.
        parent.requestDisallowInterceptTouchEvent(true) // 禁止父布局滑动
        return super.dispatchTouchEvent(event)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only when the down event lands inside the thumb's square bounds.
                if (thumbRect != null && thumbRect!!.contains(x, y)) {
                    lastTouchX = x
                    dragging = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // Progress is turned back into a distance, shifted by the finger's movement,
                    // clamped to [0, length] and divided again. For example, with length 252 and
                    // progress 0.5, moving +30 px gives 156 / 252 ≈ 0.619.
                    progress = (pathMeasure.length * progress + (x - lastTouchX)).let {
                        when {
                            it < 0f -> 0f
                            it > pathMeasure.length -> pathMeasure.length.toFloat()
                            else -> it
                        }
                    } / pathMeasure.length

                    invalidate()

                    // Storing the x position makes the next move apply only the new delta.
                    lastTouchX = x
                }

            }

            MotionEvent.ACTION_UP -> dragging = false
        }
        // A down event outside the thumb returns false, so the view gets no further events from
        // that gesture.
        return dragging
    }

    private fun notifyProgressChanged(canvas: Canvas) {
        // This floors the value: a progress of 0.567 reports 56, and the value reaches 100 only at
        // exactly 1.0.
        val progress: Int = Math.floor((100 * progress).toDouble()).toInt()
        if (progressCallback != null) {
            progressCallback!!.onProgressChanged(progress)
        }
    }

    fun setProgressCallBack(cliclk: ProgressCallback) {
        // Only one callback is kept, so a new one replaces the previous one.
        progressCallback = cliclk
    }


    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 通过ID查找视图
     */
    fun findCachedView(viewId: Int): View? {
        // As in the text view, only successful lookups are cached; this view has no children, so
        // findViewById can only return itself.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
