/*
 * Shows a pet as a floating overlay window holding a Lottie view, which the user can drag within
 * screen bounds or tap to open a dialog. show adds the inflated layout through the window manager
 * using lazily built layout params, then starts the PetAnimHelper. dismiss cancels the helper's
 * animator and removes the window. The layout params hold the window's current x and y: drags and
 * moveTo write them, and the getters read them.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder

/**
 * 虚拟， 窗口系统设置接口 ，
 * 属性设置
 * 设置窗口位置大小
 * Lottie 动画控制
 */
@SuppressLint("ResourceType")
class PetView4Float(var context: Context, var petBean: PetBean) :PetView{
    var rootView: ViewGroup //窗口显示布局view
    private val windowManager: WindowManager by lazy { context.getSystemService(StringDecoder.decode("")) as WindowManager
    }   //windowManager
    /**
     * Built once on first access, so later reads of x, y, width and height see values changed by
     * drags and moveTo rather than a new centred position.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy {    createLayoutParams()    }//WindowManager.LayoutParams
    private val animHelper: PetAnimHelper//动画帮助类

    //初始化布局，创建动画帮助类，设置监听事件
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window,  null) as ViewGroup
        // The helper gets this view and reads position, size and border through the PetView
        // overrides below.
        animHelper =PetAnimHelper(this)//传递窗口宠物view，将动画与view同步
        setupTouchListener()//设置view监听事件
    }

    /**
     * 设置view监听事件实现拖拽功能
     * 短按弹出宠物弹窗，拖动后抬起重新开始动画
     */
    var lastTouchTime = 0L
    /**
     * Each gesture is either a tap, which opens the dialog, or a drag that moves the window and
     * then restarts the animation.
     */
    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            private var lastRawX = 0f
            private var lastRawY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchTime = System.currentTimeMillis()
                        // Cancelling on down stops the helper's movement from fighting the finger
                        // for the window position.
                        animHelper.animator?.cancel() //按下时，暂停掉移动动画
                        lastRawX = event.rawX
                        lastRawY = event.rawY

                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x = event.rawX
                        val y = event.rawY
                        // Deltas are measured from the previous event, not the down point, so each
                        // move shifts the window by the finger's travel since then.
                        val disX: Float = x-lastRawX
                        val disY: Float = y-lastRawY

                        lastRawX = x
                        lastRawY = y

                        var newX = layoutParams.x + disX.toInt()
                        var newY = layoutParams.y + disY.toInt()

                        // With a 1080-pixel-wide screen and a 200-pixel pet, newX is held in
                        // 0..880. Vertically, the window stays below layoutSizes.top and above
                        // layoutSizes.bottom from the lower edge.
                        if (newX < 0) {
                            newX = 0
                        } else if (newX > ScreenUtils.getScreenWidth() - PetManager.layoutSizes.width) {
                            newX = ScreenUtils.getScreenWidth() - PetManager.layoutSizes.width
                        }

                        if (newY < PetManager.layoutSizes.top) {
                            newY = PetManager.layoutSizes.top
                        } else if (newY > ScreenUtils.getScreenHeight() - PetManager.layoutSizes.height - PetManager.layoutSizes.bottom) {
                            newY = ScreenUtils.getScreenHeight() - PetManager.layoutSizes.height - PetManager.layoutSizes.bottom
                        }
                        layoutParams.x = newX
                        layoutParams.y = newY
                        windowManager.updateViewLayout(rootView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        // A down at 1000 ms and an up at 1150 ms counts as a tap and goes to
                        // savePosition. Anything 200 ms or longer counts as a drag and restarts
                        // the animation.
                        if (System.currentTimeMillis() - lastTouchTime < 200) {
                            savePosition()
                        } else {
                            animHelper.restart()
                        }
                    }

                }
                return false
            }

        })
    }

    /**
     * 创建窗口参数，设置布局大小宽高和初始位置
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().also {
            it.type = when {
                // From Android O onward overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is
                // used only on older versions.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else -> WindowManager.LayoutParams.TYPE_PHONE
            }

            // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key input and touches outside the
            // pet reach the apps underneath.
            it.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            it.format = PixelFormat.RGBA_8888
            it.alpha = 1.0f

            it.width = PetManager.layoutSizes.width
            it.height = PetManager.layoutSizes.height
            // With TOP|START gravity, x and y are offsets from the top-left corner. For example, a
            // 1080x2340 screen and a 200x200 pet start at (440, 1070).
            it.gravity = Gravity.TOP or Gravity.START
            it.x = ScreenUtils.getScreenWidth() / 2 - PetManager.layoutSizes.width / 2
            it.y = ScreenUtils.getScreenHeight() / 2 - PetManager.layoutSizes.height / 2
        }
    }

    private fun savePosition() {
        PetManager.stopAll() //点击宠物布局，停止掉所有窗口动画
        PetManager.binderRef?.get()?.showDialog(petBean) //点击宠物弹出宠物弹窗
    }

    /**
     * The border is the full screen size, without the top and bottom margins that the drag clamp
     * subtracts.
     */
    override fun getBorderHeight(): Int {
       return ScreenUtils.getScreenHeight()
    }

    override fun getBorderWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getCurX(): Int {
       return layoutParams.x
    }

    override fun getCurY(): Int {
        return layoutParams.y
    }

    override fun getLottieView(): LottieAnimationView {
        return rootView.findViewById(R.id.lottiePet)
    }

    override fun getPetHeight(): Int {
        return layoutParams.height
    }

    override fun getPetWidth(): Int {
        return layoutParams.width
    }

    /**
     * Exceptions are swallowed, so calling dismiss on a window that is not attached has no effect.
     */
    fun dismiss(){
        try {
            animHelper.animator?.cancel()
            windowManager.removeView(rootView)
        }catch (e: Exception){
        }
    }

    /**
     * The cache directory and animation name are joined with no separator added here.
     */
    override fun getAnimFile(lottie: PetAnimLottie):String= PetManager.getPetCacheDir(petBean) + PetManager.getAnimName(lottie)

    /**
     * Unlike a drag, moveTo applies no clamping, so callers must pass coordinates that stay on
     * screen.
     */
    override fun moveTo(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    /**
     * Returns itself so creation and display can be chained. If addView throws, the helper is not
     * started.
     */
    fun show(): PetView4Float {
        try {
            windowManager.addView(rootView, layoutParams)
            animHelper.start()
        }catch (e: Exception){
        }
        return this
    }
}
