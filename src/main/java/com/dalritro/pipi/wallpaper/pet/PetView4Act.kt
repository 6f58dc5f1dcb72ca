/*
 * A pet view placed inside an activity that inflates a Lottie layout and lets the user drag it,
 * while PetAnimHelper drives its animation through the PetView methods. Touch down cancels the
 * helper's animator and records the finger, move shifts the view by the finger delta clamped to
 * the screen width and PetManager's vertical limits, and up resumes the helper. getAnimFile gives
 * a real path only after setBean. The border sizes come from the parent measured after the first
 * layout pass.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetView

/**
 * 小宠物类（Activity）
 */
class PetView4Act @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetView {



    /**
     * The last raw screen coordinates of the finger, used to turn each move into a delta.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    var lottieAnimationView: LottieAnimationView

    // 父容器宽
    var parentWidth: Int = 0

    // 父容器高
    var parentHeight: Int = 0

    // 手指落下的时间
    var recordDownTime: Long = 0L

    // 宠物动作助手类
    var petAnimHelper = PetAnimHelper(this)

    /**
     * Null until setBean is called, and while null getAnimFile falls through to its fallback
     * return.
     */
    private var bean: PetBean? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottiePet)
        // Posted so that the parent has already been measured, and until it runs both border sizes
        // stay 0. If the view has no parent by then, the cast throws.
        post {
            updateParentSize(this)
        }


    }

    private fun updateParentSize(act: PetView4Act) {
        val group = act.parent as ViewGroup
        act.parentWidth = group.measuredWidth
        act.parentHeight = group.measuredHeight
    }

    /**
     * Joins the pet's cache directory and the animation file name directly, with no separator
     * inserted between them.
     */
    override fun getAnimFile(lottie: PetAnimLottie): String {
        bean?.let {
            PetManager.getPetCacheDir(it).let { lottieFilePre ->
                PetManager.getAnimName(lottie).let { fileName ->
                    return lottieFilePre + fileName
                }
            }
        }
        return ""
    }


    override fun moveTo(posX: Int, posY: Int) {
        x = posX.toFloat()
        y = posY.toFloat()
    }

    /**
     * Looks the view up again on each call, and it is the same view held in lottieAnimationView.
     */
    override fun getLottieView(): LottieAnimationView = findViewById(R.id.lottiePet)


    /**
     * Returns true for every event, even a null one, so touches on the pet never reach its
     * parents.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val curRawX = event.rawX
                val curRawY = event.rawY
                // Updating the last position on each move keeps every step relative to the
                // previous event.
                val xDistance = curRawX - lastRawX
                val yDistance = curRawY - lastRawY
                lastRawX = curRawX
                lastRawY = curRawY

                // 通过setX来更新坐标
                var tempX = x.toInt() + xDistance.toInt()
                var tempY = y.toInt() + yDistance.toInt()
                // Horizontal clamp: a 1080-wide screen and a 200-wide view limit x to the range 0
                // to 880.
                if (tempX < 0) {
                    tempX = 0
                } else if (tempX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    tempX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                // The vertical range is from topMin to the screen height minus bottomSpace and
                // bottomMargin, without the view height. For example, 2000 - 100 - 50 caps y at
                // 1850.
                with(PetManager) {
                    if (tempY < layoutSizes.topMin) {
                        tempY = layoutSizes.topMin
                    } else if (tempY > ScreenUtils.getScreenHeight() - layoutSizes.bottomSpace - layoutSizes.bottomMargin) {
                        tempY = ScreenUtils.getScreenHeight() - layoutSizes.bottomSpace - layoutSizes.bottomMargin
                    }
                }

                x = tempX.toFloat()
                y = tempY.toFloat()
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.resume()
            }
        }
        return true
    }

    override fun getPetWidth(): Int {
        return measuredWidth
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    override fun getCurX(): Int {
        return x.toInt()
    }

    override fun getCurY(): Int {
        return y.toInt()
    }

    /**
     * Uses the parent size captured in init's posted call, not the screen size that dragging
     * clamps against.
     */
    override fun getBorderWidth(): Int {
        return parentWidth
    }

    override fun getBorderHeight(): Int {
        return parentHeight;
    }

    /**
     * Resumes the helper immediately so that animations for the new bean start.
     */
    fun setBean(bean: PetBean) {
        this.bean = bean
        petAnimHelper.resume()
    }
}
