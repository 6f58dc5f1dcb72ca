/*
 * Passes launch arguments to the detail page's presenter through two companion fields rather than
 * through the intent. DetailLauncher.launch builds an Args, stores it as both pending and current,
 * then starts DetailActivity with the page tag and the ad-free action ids as extras. When the page
 * initialises, create wraps pending in a presenter; it returns null, and DetailActivity then
 * finishes, if no launch has happened yet. reset re-reads pending for a page that is already open,
 * and current feeds currentCategory.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AppInfoProvider
import unnamed.ViewPresenter
import unnamed.WallPaperListState

/** Holds what the detail screen shows: the list and start position, the wallpaper type, category and target scene. */
class DetailPresenter(private var args: Args) : ViewPresenter {

    /** What Set on the detail page is for. */
    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    /**
     * One launch's arguments; presenters created after the same launch share this instance with
     * pending and current.
     */
    class Args(
        val listState: WallPaperListState, val wallpaperType: Int, val category: CategoryBean?,
        val sourceId: Int, val targetScene: TargetScene
    )

    fun targetScene(): TargetScene = args.targetScene
    fun category(): CategoryBean? = args.category
    fun listState(): WallPaperListState = args.listState
    fun startPosition(): Int = args.wallpaperType
    fun sourceId(): Int = args.sourceId

    /** Takes the list most recently handed to the launcher (a new launch while the page is open). */
    fun reset() {
        // If nothing was ever launched, args are left as they are.
        pending?.let { args = it }
    }

    object DetailLauncher {
        fun launch(
            context: Context, listState: WallPaperListState, wallpaperType: Int = 0, pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null, sourceId: Int = 0, tabs: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON
        ) {
            val args = Args(listState, wallpaperType, category, sourceId, targetScene)
            // Both fields are written before startActivity, so create, run when the page
            // initialises, finds this launch.
            pending = args
            current = args
            val intent = Intent(context, DetailActivity::class.java)
            AppInfoProvider.putPageTag(intent, pageTag)
            // A null tabs array is stored as is, and DetailActivity then reads null for its
            // ad-free actions.
            intent.putExtra(DetailActivity.EXTRA_SCENE_IDS, tabs)
            // Starting an activity from a non-activity context needs a new task, so service or
            // application contexts also work.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Uses the defaults: wallpaperType 0, no category, source 0, no ad-free actions and the
         * COMMON scene.
         */
        fun startDetail(context: Context, listState: WallPaperListState, pageTag: PageTag) =
            launch(context, listState, pageTag = pageTag)

        fun currentCategory(): CategoryBean? = current?.category
    }

    companion object {
        /**
         * Process-wide and not cleared when the page closes, so a later create without a new
         * launch reuses the last Args.
         */
        private var pending: Args? = null
        private var current: Args? = null

        fun launch(
            context: Context, listState: WallPaperListState, wallpaperType: Int = 0, pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null, sourceId: Int = 0, tabs: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON
        ) = DetailLauncher.launch(context, listState, wallpaperType, pageTag, category, sourceId, tabs, targetScene)

        /** The presenter for a newly created detail page: the launch it was opened for. */
        fun create(): DetailPresenter? = pending?.let { DetailPresenter(it) }

        fun currentCategory(): CategoryBean? = DetailLauncher.currentCategory()
        fun getCurrentCategory(): CategoryBean? = DetailLauncher.currentCategory()
    }
}
