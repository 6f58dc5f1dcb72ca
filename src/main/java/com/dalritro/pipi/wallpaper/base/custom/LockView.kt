/*
 * A lock overlay, inflated from a layout, that the user drags upward to dismiss. While the finger
 * moves, onTouchEvent scrolls the content to follow it. On release, the view either animates up by
 * viewHeight, turns off touch handling and reports 1 through dismissCallback, or springs back to
 * 0. smoothScrollTo starts a Scroller animation, and computeScroll advances it frame by frame.
 * setWallPaperBean loads the background image.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.Callback2
import com.bumptech.glide.Glide
import unnamed.StringCodec

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var dismissCallback: Callback2<Int>? = null
    private val mScroller: Scroller by lazy { Scroller(context) }

    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(contentView)
    }

    private fun startSmoothScroll(dx: Int, dy: Int) {
        Tag.logWithTag(
            Tag.DEFAULT_TAG,
            StringCodec.decode("") + scrollY + StringCodec.decode("") + dy + " "
        )
        // The animation starts from the current scrollY with x fixed at 0, so only vertical
        // movement is animated.
        mScroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    private fun smoothScrollTo(x: Int, y: Int) {
        val dx = x - scrollX
        val dy = y - scrollY
        startSmoothScroll(dx, dy)
    }

    override fun computeScroll() {
        super.computeScroll()
        // computeScrollOffset stays true until the animation ends; each invalidate leads to
        // another computeScroll call, which applies the next position.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    private var downY = 0f
    private var moveY = 0f

    /**
     * Scroll distance in pixels beyond which a release dismisses the view.
     */
    private var dismissThreshold = 350
    private var viewHeight = 0
    private var dismissEnabled = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec's height is the scroll target that moves the content fully out of view on
        // dismissal.
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dismissEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                moveY = event.y

                val dis = moveY - downY
                // Upward drags give a negative dis and scroll by the same amount, so a 200 px drag
                // up gives scrollY 200. Once the view is scrolled, later moves keep following the
                // finger.
                if (dis < 0 || scrollY > 0) {
                    scrollTo(0, (dis * -1).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                // Example: a release at scrollY 400 passes the 350 threshold, so the view animates
                // to viewHeight and reports dismissal. A release at 300 springs back to 0.
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, viewHeight)
                    dismissEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        // Consuming the DOWN event is what makes the MOVE and UP events of the same gesture arrive
        // here.
        return true
    }

    fun setDismissListener(r: Callback2<Int>?) {
        dismissCallback = r
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val videoImg = wallPaperBean.videoImg
        findViewById<ImageView>(R.id.imgBg).post {
            Glide.with(context).load(videoImg).into(findViewById<ImageView>(R.id.imgBg))
        }
    }
}
