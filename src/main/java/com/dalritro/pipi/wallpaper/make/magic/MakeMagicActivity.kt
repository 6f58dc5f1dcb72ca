/*
 * Builds a user-made magic wallpaper from a preview image. initView loads the bitmap from the
 * incoming parameters' path and registers with EventBus and the home presenter. initData then
 * writes the bitmap to the cache under the parameters' id and requests the magic detail. The bean
 * arrives in onBeanChanged and is passed to MagicPresenter. When onError is called, the screen
 * builds a GLSurfaceView with MagicRenderer, forwards touches to it, and starts an
 * ElementController over the bean's element group. The later steps read the shared magicBean and
 * previewBitmap and expect both to be set.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdConfigEvent
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.BitmapLoader
import unnamed.DialogFactory
import unnamed.ElementController
import unnamed.LoadCallback
import java.io.File
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicView
import unnamed.MagicWallpaperHelper
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallpaperPathManager

class MakeMagicActivity : MakeBaseActivity(), MagicView, LoadCallback {

    //Gl渲染相关
    private var renderer: MagicRenderer? = null

    /**
     * Stays null until initMagicView runs, so the lifecycle methods below reach it through safe
     * calls.
     */
    private var glView: GLSurfaceView? = null

    /**
     * Created at most once, by setupElementView.
     */
    private var elementController: ElementController? = null

    /**
     * Set by onBeanChanged; doDownload and initMagicView dereference it with !!, so they need a
     * bean to have arrived first.
     */
    private var magicBean: MagicBean? = null

    /**
     * Null when the preview could not be loaded, which makes initData and startWallpaperTask
     * return early.
     */
    private var previewBitmap: Bitmap? = null

    private val cacheDir: String = WallPaperModuleHelper.getCacheRootPath()

    private var homePresenter = HomePresenter()

    private var magicPresenter = MagicPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override fun getMode(): Int {
        return 3
    }

    override fun getWallpaperDir(): String {
        return StringCodec.decode("")
    }

    override fun getMaxSize(): Long {
        // 1024 × 1024 × 10 = 10,485,760.
        return (1024 * 1024 * 10).toLong()
    }

    override fun getSourceName(): String {
        return StringCodec.decode("")
    }

    override fun getCategory(): String {
        return StringCodec.decode("")
    }

    override fun getFilePrefix(): String {
        return StringCodec.decode("")
    }

    override fun getEventName(): String {
        return StringCodec.decode("")
    }

    override fun onSaveFailed(errorCode: Int) {
        UserManager.hideProgressBar()
        ToastUtils.showShort(StringCodec.decode(""))
    }

    override fun doDownload() {
        WallpaperPathManager.resetWallpaperPrefs(this)
        // Needs magicBean to be set, or the !! throws.
        MagicWallpaperHelper.showSuccessDialog(this, magicBean!!)
    }

    override fun onError(errorCode: Int) {
        // The callback may arrive off the main thread, and the view work in initMagicView has to
        // run on the UI thread.
        runOnUiThread { initMagicOnUi() }
    }

    override fun startWallpaperTask() {
        if (previewBitmap == null || magicBean == null) {
            return
        }
        // Points the task at the cache directory, named by the parameters' id plus a suffix,
        // before the base class runs with it.
        parameters?.path = "$cacheDir${parameters?.id}${StringCodec.decode("")}"
        super.startWallpaperTask()
    }

    override fun onLoadError(position: Int) {
        runOnUiThread(Runnable {
            UserManager.hideProgressBar()
            Toast.makeText(this, StringCodec.decode(""), Toast.LENGTH_SHORT).show()
        })
    }

    override fun onBeanChanged(bean: MagicBean?) {
        this.magicBean = bean
        this.magicBean?.userMake = true
        // The !! throws if a null bean is delivered.
        magicPresenter.updateBean(magicBean!!)
    }

    private fun initMagicOnUi() {
        initMagicView()
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(previewBitmap)
    }

    override fun initView() {
        super.initView()
        // Must run before initWidgets shows the image and before initData caches it.
        previewBitmap = BitmapLoader.loadPreview(this, parameters?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringCodec.decode(""))
        }
        EventBus.getDefault().register(this)
        homePresenter.bindMagicListener(this)
    }

    override fun initData() {
        val bitmap = previewBitmap ?: return
        // The progress bar and the detail request start only when the cached copy was written;
        // otherwise a toast is shown.
        if (BitmapLoader.saveBitmap(bitmap, File(cacheDir), parameters?.id.toString() + StringCodec.decode(""))) {
            UserManager.showProgressBar(StringCodec.decode(""), 1)
            homePresenter.loadMagicDetail()
            return
        }
        ToastUtils.showShort(StringCodec.decode(""))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initMagicView() {
        UserManager.hideProgressBar()
        // Reads the first element's materialNo, so the element group must be non-empty and that
        // field must be non-null.
        WallpaperPathManager.setWallpaperNames(parameters?.id.toString() + StringCodec.decode(""), magicBean!!.elementGroup[0].materialNo!!)
        glView = GLSurfaceView(this)
        glView!!.setEGLContextClientVersion(2) // 使用 OpenGL ES 2.0
        renderer = MagicRenderer(this)
        glView!!.setRenderer(renderer)

        @SuppressLint("ClickableViewAccessibility")
        fun onGlTouch(view: View, event: MotionEvent): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The copy is made because the original event is not kept after dispatch
                    // returns. The queued block runs later on the GL thread and recycles its own
                    // copy.
                    val copy = MotionEvent.obtain(event)
                    glView!!.queueEvent { forwardTouchToRenderer(copy); copy.recycle() }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // On release, the renderer is resumed on the GL thread instead of being sent a
                    // touch.
                    glView!!.queueEvent { resumeRenderer() }
                    true
                }

                else -> {
                    // Other actions, such as cancel, are not consumed.
                    false
                }
            }
        }

        //监听 触摸
        findViewById<FrameLayout>(R.id.makeMagicView).apply {
            // The view is removed before it is added again, so it is never added twice to this
            // container.
            removeView(glView)
            addView(glView)
        }.apply {
            glView!!.setOnTouchListener{view, event ->
                onGlTouch(view, event)
            }
        }
        setupElementView()
        // Fades out the static preview once the GL view sits in the same container.
        AnimationUtils.animate(findViewById<ImageView>(R.id.makeMagicImage),AnimationUtils.AnimationState.STATE_HIDDEN,1200)
    }

    private fun forwardTouchToRenderer(event: MotionEvent) {
        renderer?.onTouch(event.x, event.y)
    }

    private fun resumeRenderer() {
        renderer?.onResume()
    }

    private fun setupElementView() {
        if (elementController == null) {
            // Hides the VIP label inside the included element panel before the controller takes
            // that panel.
            findViewById<View>(R.id.makeMagicInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            elementController = ElementController(findViewById(R.id.makeMagicInclude), magicBean!!.elementGroup, glView!!)
            elementController?.start()
        }
    }

    /**
     * 保存成功壁纸回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 300 is answered only when the live wallpaper is active. Then the prefs are
        // saved and a success dialog is shown, which cannot be cancelled.
        if (requestCode == 300) {
            if (WallpaperPathManager.isLiveWallpaperActive(this)) {
                WallpaperPathManager.saveWallpaperPrefs()
                DialogFactory.DialogBuilder(this)
                    .setCancelable(false)
                    .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success,null,getSourceName()))
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView must be told about the activity's resume and pause to start and stop its
        // render thread.
        glView?.onResume()
    }

    override fun onPause() {
        glView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    // 按概率展示插屏广告
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(s: AdConfigEvent) {
        val config = AdManager.getAdConfig()
        var probability = config?.closedInsetScreensProbability
        if (probability == null) {
            probability = 30
        }
        // value falls in 0–99 and is compared with the percentage. With the default 30, values
        // 0–29 load the ad and 30–99 do not, roughly 30% of events.
        val value = (Math.random() * 100).toInt()
        Tag.logWithTag(StringCodec.decode("") + value + StringCodec.decode("") + probability)
        if (value < probability) {
            val slot = AdSlot2.Builder(
                StringCodec.decode(""),
                StringCodec.decode(""),
                AdType.INSERT
            ).setAlwaysShow()
            // The ad is placed in the flLoadDetailAd2 layout.
            val container = AdContainer2()
            container.bind(findViewById<RelativeLayout>(R.id.flLoadDetailAd2))
            slot.setContainer(container).build().loadAd(this)
        }
    }

}
