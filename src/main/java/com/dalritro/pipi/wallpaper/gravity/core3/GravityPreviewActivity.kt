/*
 * Opens a pager over a serialized list of gravity wallpapers and drives a single preview area from
 * the page in view. start packs the list and the page tag's name into the intent. initView records
 * that tag in the shared current holder, hands the adapter this activity and the preview
 * container, fills the pager and jumps to the saved position. Each page selection is forwarded to
 * the adapter, and the adapter's preview is released when the activity is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** Swipes through gravity wallpapers; the selected one is previewed in 3D and can be set. */
class GravityPreviewActivity : BaseActivity() {

    /** Where the preview was opened from, for the statistics. */
    class Current { var info: String = PageTag.UNKNOWN.name }

    companion object {
        private const val KEY_LIST = "gravity_list"
        private const val KEY_PAGE = "gravity_page"
        val current = Current()

        fun start(context: Context, list: GravityBeanList, pageTag: PageTag? = null) {
            context.startActivity(Intent(context, GravityPreviewActivity::class.java).apply {
                putExtra(KEY_LIST, list)
                putExtra(KEY_PAGE, (pageTag ?: PageTag.UNKNOWN).name)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    val adapter = GravityPreviewAdapter()

    /**
     * The tag is matched by enum name; a missing or unknown name gives UNKNOWN.
     */
    fun launchPageTag(): PageTag = PageTag.values().firstOrNull { it.name == intent.getStringExtra(KEY_PAGE) } ?: PageTag.UNKNOWN

    override fun getLayoutId() = R.layout.activity_gravity_preview

    override fun initView() {
        super.initView()
        current.info = launchPageTag().name
        // A missing list, or an extra of another type, closes the page at once.
        val list = intent.getSerializableExtra(KEY_LIST) as? GravityBeanList ?: return finish()
        adapter.setActivity(this)
        adapter.setPreviewContainer(findViewById<FrameLayout>(R.id.gravityPreviewContainer))
        val pager = findViewById<ViewPager2>(R.id.gravityPreviewPager)
        pager.adapter = adapter
        adapter.setList(list.listData)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Deferred through post, so the adapter acts after this callback has returned.
                pager.post { adapter.onItemSelected(position) }
            }
        })
        // The callback is registered before this jump, so a selection the jump causes is forwarded
        // too; the jump is not animated.
        pager.setCurrentItem(list.position, false)
    }

    override fun bindBackClick() {
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        adapter.releasePreview()
        super.onDestroy()
    }
}
