/*
 * Runs a horizontal marquee of user items across this layout, with each item sliding in from the
 * right. setData appends users and launches the first item. addBarrageItem builds each item
 * through createItemView, places it at the right edge and passes it to animateBarrage. Each
 * animation slides its view leftward over ten seconds; once the view's left edge passes a third of
 * the width while at most two children exist, the next item starts, wrapping to index 0 past the
 * end. Finished views are removed, and the list index travels between these methods through the
 * view's tag.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import kotlin.jvm.internal.Ref
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import unnamed.StringCodec

/**
 * File: BarrageView
 * Description: 弹幕跑马灯组件
 */
class BarrageView : FrameLayout {

    /**
     * Backing data for the items; setData appends rather than replaces, and clear empties it.
     */
    private val userList: ArrayList<UserInfo> = ArrayList()

    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)


    /**
     * 设置数据
     */
    fun setData(list: ArrayList<UserInfo>) {
        // Calling setData again adds the new users and also starts another item chain from index
        // 0.
        userList.addAll(list)
        addBarrageItem(0)
    }

    /**
     * 清空
     */
    fun clear() {
        // With the list empty, any running animation that tries to add a successor hits the size
        // check in addBarrageItem and stops there.
        userList.clear()
        clearAnimation()
        removeAllViews()
    }

    /**
     * 创建跑马灯item
     */
    fun createItemView(index: Int): View {
        val view = LayoutInflater.from(
            context
        ).inflate(R.layout.layout_barrage_item, null)
        Glide.with(context).load(userList[index].iconUrl)
            .transform(CircleCrop())
            .into(view.findViewById<ImageView>(R.id.userInfoIcon))
        // Names longer than five characters keep only their first five; for example, a
        // seven-character name shows five characters, then the decoded suffix is appended.
        view.findViewById<TextView>(R.id.userName).text =
            "${if (userList[index].userName.length > 5) {
                userList[index].userName.substring(0, 5)
            } else {
                userList[index].userName
            }}${StringCodec.decode("")}"
        // The tag carries the list index so the animation can work out which user comes next.
        view.setTag(index)
        return view
    }

    /**
     * 设置跑马灯资源
     */
    private fun addBarrageItem(position: Int) {
        if (userList.size <= 0) {
            return
        }
        // Wraps around so the marquee cycles: with three users, position 3 becomes 0.
        val startPosition = if (position >= userList.size) {
            0
        } else {
            position
        }
        val view = createItemView(startPosition)
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        )
        addView(view, params)
        // Starts just off the right edge and ends at 200 minus the width; for example, width 900
        // slides from 900 to -700.
        view.x = width.toFloat()
        animateBarrage(view, view.x, -width.toFloat() + 200)
    }

    /**
     * 设置跑马灯动画
     * @param from 动画初始x值
     * @param to 动画结束x值
     */
    private fun animateBarrage(targetView: View, from: Float, to: Float) {
        val valueAnimator = ValueAnimator.ofFloat(from, to)
        // Per-animation flag, so each item starts at most one successor even though the update
        // listener runs on every frame.
        val canTrigger = Ref.BooleanRef()
        canTrigger.element = true
        valueAnimator.addUpdateListener {
            targetView.x = it.animatedValue as Float
            /**
             * 当item左侧坐标小于本控件宽度的1/3时,添加下一条跑马灯
             * 且为了防止多次执行该逻辑做个限制
             */
            if (targetView.x <= width / 3.0f && childCount <= 2) {
                if (canTrigger.element) {
                    canTrigger.element = false
                    this.addBarrageItem(targetView.tag as Int + 1)
                }
            }
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Removing the view keeps childCount low enough for later items to trigger
                // successors.
                this@BarrageView.removeView(targetView)
            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

        })
        valueAnimator.interpolator = LinearInterpolator()
        // A linear ten-second run over a distance of twice the width minus 200 gives each item the
        // same constant speed for a given width.
        valueAnimator.duration = 10000
        valueAnimator.start()
    }
}
