/*
 * Shows a floating island over other apps as two overlay windows owned by a bound service. A
 * client binds, takes the returned binder and calls showIsland. That adds a full-screen background
 * window that ignores touches, then a smaller touchable island window sized and placed from the
 * saved island settings. removeIslandViews, showNotice and destroy remove both windows and return
 * the binder to the not-shown state, so a later showIsland builds fresh views. Both sets of window
 * parameters are built by the service's private helpers, created lazily once per binder and then
 * reused.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class DesktopIslandServices : Service() {

    /**
     * Holds the two island views and the show state, so repeated showIsland calls add no extra
     * windows while shown.
     */
    inner class DesktopIslandBinder : Binder() {

        // 0：未显示，1：已显示
        private var state = 0

        private var islandView: ViewGroup? = null

        private var overlayView: ViewGroup? = null

        private var wallPaper: WallPaperBean? = null

        /**
         * Lets a bound client reach the service instance itself.
         */
        val outerService: DesktopIslandServices
            get() = this@DesktopIslandServices

        private val isIdle get() = state == 0

        private val isShowing get() = state == 1


        /**
         * Read-only view of the wallpaper stored by setWallPaper; nothing else in this binder
         * reads or changes it.
         */
        val wallPaperFlow: WallPaperBean?
            get() = wallPaper

        /**
         * One params object per binder; showIsland overwrites its position and size on every show.
         */
        private val desktopIslandParams: WindowManager.LayoutParams by lazy {
            getIslandParams()
        }

        private val winManager: WindowManager by lazy {
            // Looked up once from the application context and used for every addView and
            // removeView call.
            application.getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * Island rectangle in pixels. A saved bean's x and y are added to the default position,
         * and scaling grows the box around its default center. On a 2x screen with scale 1.2,
         * DP_WIDTH is 354 px, so x moves left by 0.2 × 354 / 2 = 35.4 px and width becomes 424 px.
         * With no saved bean, the unscaled default box is used.
         */
        private val islandBean: DesktopIsLandBean
            get() {
                return DesktopIslandManager.getIslandBean()?.let {
                    DesktopIsLandBean(
                        x = it.x + (islandCenterX - (it.scale - 1) * DP_WIDTH / 2),
                        y = it.y + (topMargin - (it.scale - 1) * DP_HEIGHT / 2),
                        width = (DP_WIDTH * it.scale).toInt(),
                        height = (DP_HEIGHT * it.scale).toInt(),
                        scale = it.scale
                    )
                } ?: DesktopIsLandBean(
                    x = islandCenterX,
                    y = topMargin,
                    width = DP_WIDTH,
                    height = DP_HEIGHT,
                    scale = 1f
                )
            }

        /**
         * Left edge that centers a 177 dp box. On a 1080 px wide 2x screen this is (1080 − 354) /
         * 2 = 363 px.
         */
        private val islandCenterX: Float
            get() {
                val screenWidth = ScreenUtils.getScreenWidth()
                val width = ConvertUtils.dp2px(177f)
                return (screenWidth - width) / 2f
            }

        /**
         * Default top edge of the island, 89 dp below the top of the screen.
         */
        private val topMargin: Float
            get() = ConvertUtils.dp2px(89f).toFloat()

        private val wmParams: WindowManager.LayoutParams by lazy {
            getFullScreenParams()
        }

        fun destroy() {
            removeIslandViews()
        }

        fun setWallPaper(wallPaper: WallPaperBean?) {
            this.wallPaper = wallPaper
        }

        /**
         * Hides and then removes whichever views exist and clears both references. It also sets
         * state back to 0 so showIsland will recreate them. When nothing is shown, only the state
         * reset has an effect.
         */
        fun removeIslandViews() {
            islandView?.visibility = View.GONE
            overlayView?.visibility = View.GONE
            islandView?.let { winManager.removeView(it) }
            overlayView?.let { winManager.removeView(it) }
            islandView = null
            overlayView = null
            state = 0
        }

        /** Another app is in front: the island steps aside until the home screen returns. */
        fun showNotice() = removeIslandViews()

        /**
         * Both views come from DesktopIslandManager, and the background goes in first, then the
         * island on top with its own bounds.
         */
        fun showIsland() {
            //已经显示则不需要在创建
            if (isShowing) return
            try {
                Tag.logWithTag(StringDecoder.decode(""))
                state = 1
                //岛屿的背景需要全屏展示，并提供一个覆盖层用于接收岛屿的触摸事件
                islandView = DesktopIslandManager.createBackgroundView(applicationContext)
                winManager.addView(islandView, wmParams)
                overlayView = DesktopIslandManager.createIslandView(applicationContext)
                // Reads islandBean at show time, so changed island settings take effect the next
                // time the island is shown.
                val params = desktopIslandParams.apply {
                    val bean = islandBean
                    x = bean.x.toInt()
                    y = bean.y.toInt()
                    width = bean.width
                    height = bean.height
                }
                winManager.addView(overlayView, params)
            } catch (e: Exception) {
            }
        }

        /**
         * Despite the name, this value is in pixels: 177 dp converted. It matches the width used
         * by islandCenterX.
         */
        private val DP_WIDTH: Int
            get() = ConvertUtils.dp2px(177f)

        private val DP_HEIGHT: Int
            get() = ConvertUtils.dp2px(36f)
    }

    /**
     * Only the most recently bound binder is kept; onDestroy tears down its views.
     */
    var binder: DesktopIslandBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // Each bind creates a new binder and replaces the stored one.
        return DesktopIslandBinder().also { binder = it }
    }

    override fun onCreate() {
        super.onCreate()
        //自启动前台服务
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any island windows still attached when the service stops.
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // No custom start handling; the default Service result is returned.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 获取岛屿视图的窗口参数
     */
    private fun getIslandParams(): WindowManager.LayoutParams {
        // Sets no width, height or offsets here; showIsland fills them from islandBean. With
        // TOP|START gravity, x and y are measured from the top-left of the screen.
        return WindowManager.LayoutParams().apply {
            // 1. 窗口类型设置（必须使用系统窗口类型）
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // 2. 窗口标志组合（关键配置）
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or  // 窗口不获取焦点，不影响其他窗口输入法
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or // 允许触摸事件传递到其他窗口
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or // 保持屏幕常亮
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or // 允许布局延伸到屏幕边界
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or // 允许窗口超出屏幕范围
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or // 全屏显示
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or // 监听岛屿之外的触摸事件
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or  // 锁屏时显示岛屿
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON  // 显示时点亮屏幕

            // PixelFormat.RGBA_8888 每个像素4个字节（32位），每个颜色通道8位（256级灰度）
            format = PixelFormat.RGBA_8888
            gravity = Gravity.TOP or Gravity.START
        }
    }

    /**
     * 获取全屏背景视图的窗口参数
     */
    private fun getFullScreenParams(): WindowManager.LayoutParams {
        // Covers the whole screen from the top-left corner. Because FLAG_NOT_TOUCHABLE is set,
        // touches go to the island window or to whatever lies behind. The 0.8 alpha applies to the
        // entire background window.
        return WindowManager.LayoutParams().apply {
            // 1. 窗口类型设置（必须使用系统窗口类型）
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // 2. 窗口标志组合（关键配置）
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or  // 窗口不获取焦点，不影响其他窗口输入法
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or // 穿透触摸事件层：确保点击穿透到岛屿下层的可交互元素
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or // 允许触摸事件传递到其他窗口
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or // 保持屏幕常亮
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or // 允许布局延伸到屏幕边界
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or // 允许窗口超出屏幕范围
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or // 全屏显示
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or // 监听窗口之外的触摸事件
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or  // 锁屏时显示岛屿
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON  // 显示时点亮屏幕

            format = PixelFormat.RGBA_8888
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()

            alpha = 0.8f
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 0
        }
    }
}
