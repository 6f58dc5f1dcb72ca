/*
 * Video variant of the author page: it reuses the picture fragment's state but loads wallpapers by
 * the author's name with type argument 0, and opens details with the AUTHOR_VIEW tag and wallpaper
 * type 0.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperListState

class AuthorVideoFragment : AuthorPictureFragment {
    /**
     * A no-argument constructor lets the system recreate the fragment.
     */
    constructor() : super()
    constructor(authorName: String) : super(authorName)

    override fun onFirstLoad() {
        // homePresenter, authorName and page are inherited from AuthorPictureFragment.
        homePresenter.loadWallPapersByKeyword(0, authorName, page)
    }

    override fun showDetail(wallPapers: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.DetailLauncher.launch(
            requireContext(), WallPaperListState(wallPapers, position),
            pageTag = PageTag.AUTHOR_VIEW, wallpaperType = 0
        )
    }
}
