/*
 * Hosts a grid of cells that the user can trace as a pattern or tap to give one cell a single
 * character, and draws the lines, cells and texts itself through four pluggable renderers. Touches
 * route by curMode: INPUT_TEXT selects one cell and opens a text dialog on release, while
 * DRAW_LINE and UNLOCK collect a path in hitIndexList and pass it to PatternHelper on release. The
 * cells list is built lazily on the first draw, and both touch handling and drawing read it.
 * Results leave through the state listener, and with auto-clean on, the view freezes and clears
 * itself after freezeDuration.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper

import unnamed.Cell
import unnamed.ChartStyles
import unnamed.DialogFactory
import unnamed.LinkedLineRenderer
import unnamed.LockDrawer
import unnamed.LockViewRenderer
import unnamed.LockViewRenderer2
import unnamed.LockerHost

/**
 * 绘制图案的控件
 *
 */
class TextLockerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    // 未选中状态Cell结构
    var normalCellView: LockDrawer? = null
    // 选中状态Cell结构
    var hitCellView: LockViewRenderer2? = null
    // 所有的格子
    private lateinit var cells: List<Cell>
    // 选中状态Cell包含的格子索引集合
    private val hitIndexList: MutableList<Int> by lazy { ArrayList<Int>() }

    // 当前触摸位置的x坐标
    private var touchX = 0f
    // 当前触摸位置的y坐标
    private var touchY = 0f
    // 连接线
    var linkedLineView: LinkedLineRenderer? = null

    // 是否展示错误状态
    private var drawError = false
    // 是否使能自动清空设置已完成的点
    var enableAutoClean = false
    // 触屏时是否触发点震动
    var enableHapticFeedback = false
    // 是否使能跳点
    var enableSkip = true
    // 上次选择的点的数量
    private var lastHitCount = 0
    // 未选中状态的cell 数字内容绘制
    var cellTextView: LockViewRenderer? = null

    // 当前模式
    var curMode = LockViewMode.INPUT_TEXT

    // 路径操作帮助类
    private var mPatternHelper = PatternHelper()

    // 状态变更回调函数
    private var lockViewStateChangeListener: (LockViewState) -> Unit = {}
    // 经过freezeDuration毫秒后将该控件恢复为可点击状态
    var freezeDuration = 500
    // 清除所有点的任务
    private val clearRunnable = Runnable {
        isEnabled = true
        reset()
    }

    // 不同样式
    private var textLockStyle = TextLockStyle.NORMAL.code

    init {
        initAttributes(context, attrs, defStyle)
        clearHitIndexes()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Picks whichever spec has the smaller size, treating UNSPECIFIED as infinite, and passes
        // that same spec for both sides so the view is square; for example width EXACTLY 1080 and
        // height AT_MOST 1920 give 1080 by 1080.
        val measureSize = minOf(widthMeasureSpec, heightMeasureSpec, compareBy<Int> { if (MeasureSpec.getMode(it) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(it) })
        super.onMeasure(measureSize, measureSize)
    }

    /**
     * Left empty because nothing is laid out as a child here; all visuals come from the renderers
     * in dispatchDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While frozen by freezeView, touches fall through to the ViewGroup default and the
        // selection is not changed.
        if (!isEnabled){
            return super.onTouchEvent(event)
        }
        val handled = when (curMode) {
            LockViewMode.INPUT_TEXT -> handleInputTextTouch(event)
            LockViewMode.DRAW_LINE -> handleLinePatternTouch(event)
            LockViewMode.UNLOCK -> handleLinePatternTouch(event)
            // A closed view consumes nothing, so events go to super.
            LockViewMode.CLOSE -> false
        }
        invalidate()
        return if (handled){
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    private fun handleInputTextTouch(event: MotionEvent): Boolean {
        // DOWN selects the touched cell, MOVE changes nothing, and UP opens the dialog, so a drag
        // in this mode cannot select more than the starting cell.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleInputTextDown(event)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                onTouchNoop(event)
                true
            }
            MotionEvent.ACTION_UP -> {
                showInputDialog(event)
                true
            }
            else -> false
        }
    }

    private fun handleLinePatternTouch(event: MotionEvent): Boolean {
        val handled = when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown(event)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                handleActionMove(event)
                true
            }
            MotionEvent.ACTION_UP -> {
                handleActionUp(event)
                true
            }
            else -> false
        }
        invalidate()
        return if (handled) true else super.onTouchEvent(event)
    }

    private fun onTouchNoop(event: MotionEvent) {
    }

    override fun dispatchDraw(canvas: Canvas) {
       // The cell geometry is fixed from the size and padding at the first draw and is not rebuilt
       // if the view later changes size.
       ensureCells()
        // 绘制连接线
        drawLinkedLines(canvas)
        // 绘制Cell
        drawCells(canvas)
        // 绘制Cell内容
        drawCellTexts(canvas)
        // 绘制子视图
        super.dispatchDraw(canvas)
    }

    private fun ensureCells() {
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(width, height, paddingLeft, paddingRight, paddingTop, paddingBottom)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops a pending auto-clean from running after the view has left the window.
        removeCallbacks(clearRunnable)
        super.onDetachedFromWindow()
    }

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        lockViewStateChangeListener = listener
    }

    /**
     * 设置是否展示错误状态并刷新
     */
    fun updateErrorState(isError: Boolean) {
        drawError = isError
        invalidate()
    }

    /**
     * 切换模式，同时清除选中的点并重置路径
     */
    fun switchMode(mode: LockViewMode) {
        curMode = mode
        // Only the hit state is cleared here; drawError keeps its value until reset() or
        // updateErrorState(false).
        clearHitState()
        mPatternHelper.reset()
        invalidate()
    }

    /**
     * 清除选中的点
     * 清除其他共有信息
     */
    fun reset() {
        clearHitState()
        drawError = false
        invalidate()
    }

    private fun clearHitState() {
        // Returning early when nothing is hit also keeps this from reading cells before the first
        // draw, as switchMode and the touch handlers may call it.
        if (hitIndexList.isEmpty()) {
            return
        }
        hitIndexList.clear()
        lastHitCount = 0
        // Cells are cleared by flag rather than by the index list, so any selected cell is
        // cleared.
        for (cell in cells) {
            cell.isSelected = false
        }
    }

    private fun clearHitIndexes() {
        hitIndexList.clear()
    }

    /**
     * 从CellFactory恢复各格子的文字
     */
    fun restoreCellTexts() {
        // cells not made yet take their texts from CellFactory when first drawn
        if (!::cells.isInitialized) return
        // Texts are copied by position into cells; an exception, such as an index past the cell
        // count, is printed instead of thrown.
        try {
            val localList = CellFactory.textList
            for (i in localList.indices) {
                cells[i].text = localList[i]
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun handleActionUp(event: MotionEvent) {
        // 每次触摸完成都需要通知监听者
        checkHitCells(event)
        touchX = 0f
        touchY = 0f
        when (curMode) {
            LockViewMode.DRAW_LINE -> mPatternHelper.validateForSetting(hitIndexList) {
                if (it == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                    // After a successful second drawing, the mode changes directly to INPUT_TEXT
                    // without clearing the path; the auto-clean below still runs if it is on.
                    curMode = LockViewMode.INPUT_TEXT
                } else if (it == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                    updateErrorState(true)
                }
                lockViewStateChangeListener(it)
            }

            LockViewMode.UNLOCK -> mPatternHelper.validateForChecking(hitIndexList) {
                if (it == LockViewState.ERROR_UNLOCK) {
                    updateErrorState(true)
                }
                lockViewStateChangeListener(it)
            }
            else -> {}
        }
        // 如果开启了自动清除则在freezeDuration时间后将已经设置的点清除
        if (enableAutoClean && hitIndexList.isNotEmpty()) {
            freezeView()
        }
    }

    private fun freezeView() {
        // Disabling the view routes later touches to super until clearRunnable runs.
        isEnabled = false
        postDelayed(clearRunnable, freezeDuration.toLong())
    }

    /**
     * 获取当前手指在交点中的index
     * @param event 触摸事件
     */
    private fun checkHitCells(event: MotionEvent) {
        for (cell in cells) {
            // Cells that are already selected are skipped, so a cell enters the path at most once.
            if (!cell.isSelected) {
                val contains = cell.contains(event.x, event.y)
                if (contains) {
                    // 是否开启跳点
                    if (!enableSkip && hitIndexList.isNotEmpty()) {
                        // 上个点
                        val lastIndex = hitIndexList.last()
                        val lastCell = cells[lastIndex]
                        // 计算中间点
                        val centerIndex = (lastCell.index + cell.index) / 2
                        // A midpoint already in the path is not added again.
                        if (!hitIndexList.contains(centerIndex)) {
                            val distanceRow = Math.abs(lastCell.row - cell.row)
                            val distanceColumn = Math.abs(lastCell.column - cell.column)
                            // 行列距离都为偶数时中间有格子，不能跳过，需一并选中
                            val cantSkip = distanceRow % 2 == 0 && distanceColumn % 2 == 0
                            if (cantSkip) {
                                cells[centerIndex].isSelected = true
                                hitIndexList.add(centerIndex)
                            }
                        }
                    }
                    cell.isSelected = true
                    hitIndexList.add(cell.index)
                    performHapticFeedbackIfEnabled()
                }
            }
        }
    }

    private fun performHapticFeedbackIfEnabled() {
        if (enableHapticFeedback) {
            // The flags make the vibration happen even when the system or view setting for haptic
            // feedback is off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING or HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
        }
    }

    private fun handleActionMove(event: MotionEvent) {
        checkHitCells(event)
        touchX = event.x
        touchY = event.y
        // Tracks the path length after each move; nothing else in this file reads it, apart from
        // clearHitState resetting it to zero.
        if (lastHitCount != hitIndexList.size) {
            lastHitCount = hitIndexList.size
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)

        val color = array.getColor(R.styleable.PatternLockerView_plv_color, ChartStyles.primaryColor)
        val hitColor = array.getColor(R.styleable.PatternLockerView_plv_hitColor, ChartStyles.accentColor)
        val errorColor = array.getColor(R.styleable.PatternLockerView_plv_errorColor, ChartStyles.textColor)
        val fillColor = array.getColor(R.styleable.PatternLockerView_plv_fillColor, ChartStyles.gridColor)
        val lineWidth = array.getDimension(R.styleable.PatternLockerView_plv_lineWidth, ChartStyles.getOneDp(resources))

        // Attribute defaults: 1000 ms freeze, auto-clean on, haptics off, skipping off, normal
        // style.
        freezeDuration = array.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = array.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = array.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = array.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = array.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)
        array.recycle()
        // All four renderers receive the same LockerHost, so they share one set of colors and one
        // line width.
        val host = LockerHost(
            lineColor = color,
            fillColor = fillColor,
            lineSelectedColor = hitColor,
            lineErrorColor = errorColor,
            lineWidth = lineWidth
        )
        this.normalCellView = DefaultLockerNormalCellView(host)
        this.hitCellView = DefaultLockerHitCellView(host)
        this.cellTextView = DefaultLockerCellTextView(host)
        this.linkedLineView = DefaultLockerLinkedLineView(host)
    }

    private fun handleActionDown(event: MotionEvent) {
        // Each new gesture starts from an empty path, so a path that was not auto-cleaned is
        // dropped on the next touch.
        clearHitState()
        checkHitCells(event)
    }

    private fun handleInputTextDown(event: MotionEvent) {
        clearHitState()
        checkHitCells(event)
    }

    private fun showInputDialog(event: MotionEvent) {
        // Releasing over no cell opens no dialog and sends no state.
        if (hitIndexList.isNotEmpty()) {
            lockViewStateChangeListener(LockViewState.CLICK_TEXT_CELL)
            DialogFactory.DialogBuilder(context).setCancelable(true).setView(EditText4LockDialog(context){
                applyText(it)
            }).show()
        }
    }

    private fun applyText(text: String) {
        var text = text
        // An empty result from the dialog leaves the cell text as it was.
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Only the first character is kept; "AB" becomes "A".
        if (text.length > 1) {
            text = text.substring(0, 1)
        }
        if (hitIndexList.size > 0) {
            // In text mode only the cell selected on DOWN is in the list, so index 0 is the tapped
            // cell; the text goes to both CellFactory and the live cell so they stay in step.
            val index = hitIndexList[0]
            CellFactory.setText(index, text)
            cells[index].text = text
            // The selection is dropped once the text is applied, and the listener is told after
            // the redraw is requested.
            clearHitState()
            invalidate()

            lockViewStateChangeListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    /**
     * 绘制默认状态 cell
     *
     * @param canvas 画布
     */
    private fun drawCells(canvas: Canvas) {
        for (cell in cells) {
            // Selected cells use the hit renderer, which also gets the error flag; if no hit
            // renderer is set, they are drawn as normal cells.
            if (cell.isSelected && hitCellView != null) {
                hitCellView?.drawCell(canvas, cell, drawError, curMode, textLockStyle)
            } else {
                normalCellView?.draw(canvas, cell, curMode, textLockStyle)
            }
        }
    }

    /**
     * 绘制文字区域
     *
     * @param canvas 画布
     */
    private fun drawCellTexts(canvas: Canvas) {
        for (cell in cells) {
            // Every cell's text is drawn over its cell body, whether or not it is selected.
            cellTextView?.drawLockView(canvas, cell, drawError, curMode, textLockStyle)
        }
    }

    /**
     * 绘制连接线
     *
     * @param canvas 画布
     */
    private fun drawLinkedLines(canvas: Canvas) {
        // No line renderer is called until at least one cell is hit; the touch point passed in is
        // zero after release.
        if (hitIndexList.isNotEmpty()) {
            linkedLineView?.drawLines(canvas, hitIndexList, cells, touchX, touchY, drawError, curMode, textLockStyle)
        }
    }
}
