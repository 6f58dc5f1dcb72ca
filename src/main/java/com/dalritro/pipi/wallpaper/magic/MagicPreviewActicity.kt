/*
 * Shows a magic wallpaper handed in as a serialized MagicBean through launch. initView reads the
 * extras and fills the horizontal element strip. initData then fetches the source picture, or the
 * preview picture when there is none, into the cache, and selects element 0 once that succeeds.
 * selectElement fetches that element's material, records the background and material names with
 * WallpaperPathManager, and calls showPreview. showPreview creates a single GLSurfaceView that
 * forwards finger positions to MagicRenderer, or restarts the one already there. The GL view
 * follows the activity's pause and resume, and the set button hands the bean to
 * MagicWallpaperHelper.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperHelper
import unnamed.PreviewLoader
import unnamed.WallpaperPathManager

/** Preview of a magic wallpaper: touch to see the effect, pick an element, then set it as live wallpaper. */
class MagicPreviewActicity : BaseActivity() {

    companion object Launcher {
        private const val KEY_BEAN = "magic_bean"
        private const val KEY_CATEGORY = "magic_category"
        private const val KEY_PAGE = "magic_page"
        /**
         * Static, so it outlives this activity and is overwritten by each initView;
         * currentCategory returns whatever the most recent launch carried, or null.
         */
        private var category: CategoryBean? = null

        fun currentCategory(): CategoryBean? = category

        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag? = null) {
            context.startActivity(Intent(context, MagicPreviewActicity::class.java).apply {
                putExtra(KEY_BEAN, bean)
                putExtra(KEY_CATEGORY, category)
                // The page tag travels as its enum name, and a missing tag is sent as UNKNOWN.
                putExtra(KEY_PAGE, (pageTag ?: PageTag.UNKNOWN).name)
                // Starting an activity from a context that is not an Activity needs the new-task
                // flag.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        fun start(context: Context, bean: MagicBean, from: PageTag? = null) = launch(context, bean, null, from)

        /**
         * Cache file name of the background picture, e.g. id 7 gives magic_bg_7; initData
         * downloads under this name and selectElement registers it.
         */
        fun staticName(bean: MagicBean) = "magic_bg_" + bean.id
    }

    var bean: MagicBean? = null
    val renderer by lazy { MagicRenderer(this) }
    private var glView: GLSurfaceView? = null
    val elementAdapter = ElementAdapter()

    override fun getLayoutId() = R.layout.activity_magic_preview

    override fun initView() {
        super.initView()
        // Without a bean the activity finishes and bean stays null, so initData and selectElement
        // return at once.
        val magic = intent.getSerializableExtra(KEY_BEAN) as? MagicBean ?: return finish()
        bean = magic
        category = intent.getSerializableExtra(KEY_CATEGORY) as? CategoryBean
        findViewById<RecyclerView>(R.id.magicElementList).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = elementAdapter
        }
        elementAdapter.setList(magic.elementGroup)
        elementAdapter.setOnItemClickListener { _, _, position -> selectElement(position) }
        findViewById<View>(R.id.magicSetWallpaper).setOnClickListener {
            MagicWallpaperHelper.applyMagicWallpaper(this, magic, findViewById<FrameLayout>(R.id.flDetailVideoAd))
        }
    }

    override fun initData() {
        super.initData()
        val magic = bean ?: return
        PreviewLoader.fetch(magic.sourceImage ?: magic.previewImage,
            WallPaperModuleHelper.getCacheRootPath() + staticName(magic)) { ok -> if (ok) selectElement(0) }
    }

    /** Loads the element's material, then previews it with the picture. */
    fun selectElement(position: Int) {
        val magic = bean ?: return
        val element = magic.elementGroup.getOrNull(position) ?: return
        elementAdapter.setSelectedPosition(position)
        val materialNo = element.materialNo ?: return
        PreviewLoader.fetch(element.imgUrl, WallPaperModuleHelper.getCacheFolderPath() + materialNo) { ok ->
            if (!ok || isFinishing) return@fetch
            // Reached only after a successful fetch while the activity is still open; the current
            // background and material names are recorded before the preview is shown.
            WallpaperPathManager.setWallpaperNames(staticName(magic), materialNo)
            showPreview()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showPreview() {
        val frame = findViewById<FrameLayout>(R.id.magicPreviewView)
        if (glView == null) {
            glView = GLSurfaceView(this).apply {
                setEGLContextClientVersion(2)
                setRenderer(renderer)
                setOnTouchListener { _, e ->
                    when (e.action) {
                        // The coordinates are copied out before queueEvent because a MotionEvent
                        // may be recycled once the listener returns; the renderer call itself runs
                        // on the GL thread.
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> { val x = e.x; val y = e.y; queueEvent { renderer.onTouch(x, y) } }
                        else -> queueEvent { renderer.resetTouch() }
                    }
                    // Every touch is consumed, so the up and cancel events also arrive and reach
                    // the reset branch.
                    true
                }
            }
            frame.addView(glView)
        } else {
            // Later selections pause and resume the existing view instead of adding a second one
            // to the frame.
            glView?.onPause()
            glView?.onResume()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return with request code 300, whatever its result code, shows the success dialog for
        // the current bean.
        if (requestCode == 300) bean?.let { MagicWallpaperHelper.showSuccessDialog(this, it) }
    }

    override fun onResume() {
        super.onResume()
        glView?.onResume()
    }

    override fun onPause() {
        glView?.onPause()
        super.onPause()
    }

    override fun bindBackClick() {
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }
}
