/*
 * Keeps the picture fragment's grid, paging and refresh, but loads featured wallpapers and opens
 * the detail screen with wallpaperType 0.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperListState

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {
    override fun onFirstLoad() {
        homePresenter.loadFeaturedWallPapers(page)
    }

    /**
     * Same detail launch as the parent, except wallpaperType is 0 instead of 1.
     */
    override fun openDetail(it: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.launch(
            requireContext(),
            WallPaperListState(it, position),
            pageTag = PageTag.MAKE_FOR_MINE,
            wallpaperType = 0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
