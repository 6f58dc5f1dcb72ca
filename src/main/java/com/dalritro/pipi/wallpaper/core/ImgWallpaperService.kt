/*
 * Live wallpaper service that draws one static image scaled to fill the screen. The companion
 * stores the chosen WallPaperBean as JSON in SPUtils. applyWallpaper then either asks the running
 * service to redraw, when this service is already the live wallpaper, or opens a system intent
 * naming this component for a result. The engine reads the bean back, loads the image from a file
 * path or a URI, and draws it when the surface is created. It also draws it when onStartCommand
 * receives the refresh extra, and only that manual redraw posts ThemeSetEvent.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AppForegroundAdManager
import unnamed.StringCodec
import unnamed.ThemeSetEvent
import java.io.File

class ImgWallpaperService : WallpaperService() {

    /**
     * Holds only the most recently created engine, so onStartCommand redraws just that one; it
     * stays null until the system creates an engine.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        val e = WallpaperEngine()
        engine = e
        return e
    }

    /**
     * 内部引擎类
     */
    inner class WallpaperEngine : Engine() {

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) return

            // If loading fails, nothing is drawn and the surface is left as it was.
            val bitmap = loadScaledBitmap() ?: return

            val canvas = holder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * 加载并按屏幕尺寸缩放壁纸
         */
        private fun loadScaledBitmap(): Bitmap? {
            // Stays null on every failure path, because exceptions are caught below, so callers
            // only ever see null.
            var bitmap: Bitmap? = null

            try {
                val wallPaperBean = readBean() ?: return null
                // A missing localPathBean counts as type 0; type 0 is a plain file path and type 1
                // a URI string converted through UriUtils.
                val type = wallPaperBean.localPathBean?.type ?: 0
                val pathBeanUrl = wallPaperBean.localPathBean?.path ?: ""

                val file: File = when (type) {
                    0 -> File(pathBeanUrl)
                    1 -> UriUtils.uri2File(Uri.parse(pathBeanUrl))
                    else -> File("")
                }

                if (!file.exists()) return null

                val source = BitmapFactory.decodeFile(file.path)
                val width = source.width
                val height = source.height

                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()

                // Uses the larger of the two ratios, so the image covers the screen. Screen
                // 1080x1920 and image 2000x2000: scale 0.54, scale2 0.96, so scale becomes 0.96
                // and margin (1920-1080)/2 = 420 shifts it left to centre it. Image 1000x3000:
                // scale 1.08 wins, margin 0, and the extra height below 1920 is cropped because
                // there is no vertical shift.
                var scale = screenWidth.toFloat() / width
                val scale2 = screenHeight.toFloat() / height
                val margin: Float

                if (scale > scale2) {
                    margin = 0f
                } else {
                    margin = (width * scale2 - screenWidth) / 2
                    scale = scale2
                }

                val matrix = Matrix()
                matrix.postScale(scale, scale)
                // 宽度超出屏幕时向左平移，使图片水平居中
                matrix.postTranslate(-margin, 0f)

                // The output is exactly screen-sized, so whatever the matrix places outside it is
                // dropped; the filter flag smooths the scaled pixels.
                bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            } catch (e: Exception) {
                // ignore
            }

            return bitmap
        }

        /**
         * 手动绘制壁纸
         */
        fun drawWallpaper() {
            if (surfaceHolder == null) return

            val bitmap = loadScaledBitmap() ?: return

            val canvas = surfaceHolder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)

            // Posted only after this manual redraw, not when the surface is first created.
            EventBus.getDefault().post(ThemeSetEvent())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Redraws only when an engine exists and the intent carries the same extra key and value
        // that startWallpaperService puts in.
        if (intent != null && engine != null) {
            val refreshFlag = intent.getStringExtra(StringCodec.decode(""))
            if (TextUtils.equals(refreshFlag, StringCodec.decode(""))) {
                engine?.drawWallpaper()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * 壁纸工具类
     */
    companion object {
        const val REQUEST_CODE = 100

        private fun saveBean(wallPaperBean: WallPaperBean) {
            SPUtils.getInstance().put(StringCodec.decode(""), GsonUtils.toJson(wallPaperBean))
        }

        /**
         * A failed parse returns null, which makes loadScaledBitmap skip drawing.
         */
        private fun readBean(): WallPaperBean? {
            return try {
                GsonUtils.fromJson(
                    SPUtils.getInstance().getString(StringCodec.decode("")),
                    WallPaperBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        fun applyWallpaper(activity: Activity, wallPaperBean: WallPaperBean) {
            // Saved before either branch, so the engine finds the new bean both on a redraw and
            // when the chooser later creates a fresh engine.
            saveBean(wallPaperBean)
            if (isCurrentWallpaper(activity)) {
                startWallpaperService(activity)
            } else {
                val intent = Intent(StringCodec.decode(""))
                intent.putExtra(
                    StringCodec.decode(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                AppForegroundAdManager.markSkipNextAd()
                // The caller's onActivityResult can use REQUEST_CODE to recognise this request.
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        /**
         * Requires both the service class name and this app's package to match, ignoring case; a
         * null context or no live wallpaper gives false.
         */
        fun isCurrentWallpaper(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo ?: return false
            return context?.let {
                wallpaperInfo.serviceName.equals(ImgWallpaperService::class.java.name, true) &&
                        wallpaperInfo.packageName.equals(it.packageName, true)
            } ?: false
        }

        private fun startWallpaperService(context: Context) {
            val serviceIntent = Intent(context, ImgWallpaperService::class.java)
            // This extra pair must match what onStartCommand compares against, or the started
            // service does not redraw.
            serviceIntent.putExtra(
                StringCodec.decode(""),
                StringCodec.decode("")
            )
            context.startService(serviceIntent)
        }
    }
}
