/*
 * Opens a pager over a serialized landing wallpaper list, optionally tied to a category, and lets
 * the adapter preview the selected page on a GL surface. start packs the list, the category and a
 * page tag name into the intent. initView copies the category into a companion field that
 * currentCategory exposes and gives it to the adapter, then fills the pager and jumps to the saved
 * position. The adapter's GL surface follows the activity's resume and pause.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.LandingSetWallpaperHelper

/** Swipes through landing wallpapers; the selected one is previewed live and can be set. */
class LandingPreviewActivity : BaseActivity() {

    companion object {
        private const val KEY_LIST = "landing_list"
        private const val KEY_CATEGORY = "landing_category"
        private const val KEY_PAGE = "landing_page"
        /**
         * Shared by all instances and not cleared here, so it reports the category of the last
         * page opened, even after that page has closed.
         */
        private var category: CategoryBean? = null

        fun currentCategory(): CategoryBean? = category

        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, pageTag: PageTag? = null, from: PageTag? = null) {
            context.startActivity(Intent(context, LandingPreviewActivity::class.java).apply {
                putExtra(KEY_LIST, list)
                putExtra(KEY_CATEGORY, category)
                // pageTag wins over from; with neither, the name of UNKNOWN is stored.
                putExtra(KEY_PAGE, (pageTag ?: from ?: PageTag.UNKNOWN).name)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    val adapter = LandingPreviewAdapter()

    override fun getLayoutId() = R.layout.activity_landing_preview

    override fun initView() {
        super.initView()
        // Set before the list check, so a launch with a missing list still updates the shared
        // category.
        category = intent.getSerializableExtra(KEY_CATEGORY) as? CategoryBean
        adapter.category = category
        adapter.setActivityRef(this)
        val list = intent.getSerializableExtra(KEY_LIST) as? LandingBeanList ?: return finish()
        val pager = findViewById<ViewPager2>(R.id.landingPreviewPager)
        pager.adapter = adapter
        adapter.setList(list.getListData())
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Deferred through post, so selectItem runs after this callback has returned.
                pager.post { adapter.selectItem(position) }
            }
        })
        pager.setCurrentItem(list.position, false)
    }

    /** Back from the live wallpaper chooser: success when the landing service is now the wallpaper. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 400 is handled, and the result code is not checked here.
        if (requestCode == 400) LandingSetWallpaperHelper.showSetSuccessDialog(this)
    }

    override fun onResume() {
        super.onResume()
        adapter.resumeGlSurface()
    }

    override fun onPause() {
        adapter.pauseGlSurface()
        super.onPause()
    }

    override fun bindBackClick() {
        findViewById<android.view.View>(R.id.imgBack).setOnClickListener { finish() }
    }
}
