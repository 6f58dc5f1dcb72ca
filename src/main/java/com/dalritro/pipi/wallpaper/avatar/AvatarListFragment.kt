/*
 * Shows a paged three-column grid of avatars for one category, with pull-to-refresh and load-more.
 * fetchData asks the presenter for the current page, keeps only AvatarBean entries, replaces the
 * list on page 1 and appends otherwise, and advances the page only when a full page arrives.
 * Tapping an item opens a download dialog whose callback hands the item to downloadHelper. While
 * the view exists, the fragment is registered as that helper's PositionListener, so onIndexChanged
 * keeps the adapter's highlighted position in step.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AvatarDownloadHelper
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PositionListener
import unnamed.StringCodec

class AvatarListFragment : BaseFragment(), PositionListener {

    private val presenter: HomePresenter = HomePresenter()
    private val adapter: AvatarListAdapter = AvatarListAdapter()
    /**
     * Pages are 1-based. onFirstLoad resets this to 1, and fetchData raises it only after a full
     * page has been received.
     */
    private var page: Int = 1
    /**
     * Also the threshold fetchData uses to decide whether more pages may follow.
     */
    private var pageSize: Int = 10
    var categoryBean: CategoryBean? = null
    /**
     * Must be assigned before onCreateView; otherwise the fragment never registers for position
     * updates.
     */
    var downloadHelper: AvatarDownloadHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Tag.defaultTag(StringCodec.decode(""))
        // Registration here is paired with removal in onDestroyView, so the helper only calls back
        // while a view exists.
        downloadHelper?.addListener(this@AvatarListFragment)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.defaultTag(StringCodec.decode(""))
        downloadHelper?.removeListener(this@AvatarListFragment)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar)
            .setOnRefreshListener {
                // A pull restarts from the first page, which replaces the list and finishes the
                // refresh animation once data returns.
                onFirstLoad()
            }
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as? AvatarBean)?.let {
                val eventHelper = EventHelper()
                eventHelper.bean = it
                eventHelper.actionType = 14
                eventHelper.beanType = StringCodec.decode("")
                eventHelper.fromPage = StringCodec.decode("")
                eventHelper.objectId = categoryBean?.name ?: ""
                // The dialog receives the current highlighted position. The callback starts the
                // download with the same item and event data, whatever Boolean it is given.
                AvatarDownloadDialog.show(
                    requireContext(),
                    it,
                    eventHelper,
                    this@AvatarListFragment.adapter.selectedPosition,
                    object : Callback2<Boolean> {
                        override fun call(result: Boolean) {
                            downloadHelper?.requestDownload(requireActivity(), it, eventHelper)
                        }
                    }
                )
            }
        }
        // Requests whatever page fetchData last advanced to, so results from a short or failed
        // fetch are not skipped.
        adapter.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // The reset must come before the fetch so the response takes the
        // replace-and-finish-refresh branch.
        page = 1
        fetchData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.renew(
                            StringCodec.decode(""),
                            StringCodec.decode(""), null,
                            StringCodec.decode(""),
                            categoryBean?.name ?: "",
                        )
                    )
                    // When scrolling stops, checks whether the final item is fully shown. For
                    // example, with 25 items it checks whether position 24 is fully visible.
                    with(requireView().findViewById<RecyclerView>(R.id.rvAvatar).layoutManager as GridLayoutManager) {
                        // Last item fully visible and no further pages to load
                        if (findLastCompletelyVisibleItemPosition() == (itemCount - 1)) {
                            // End is only reached after fetchData calls loadMoreEnd on a short
                            // page, so this fires when the user has scrolled to the true end of
                            // the data.
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringCodec.decode(""),
                                    EventTracker.renew(
                                        StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                                        StringCodec.decode(""),
                                        categoryBean?.name ?: "",
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })
        // Seeds the highlight from the helper's progress, or 0 when no helper is set.
        adapter.selectedPosition = downloadHelper?.progress ?: 0
    }
    override fun onPageSelected() {
        super.onPageSelected()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.renew(
                StringCodec.decode(""), StringCodec.decode(""),
                null, StringCodec.decode(""), categoryBean?.name ?: "",
            )
        )
    }

    override fun onIndexChanged(index: Int) {
        // Invoked by the download helper through the PositionListener registration made in
        // onCreateView.
        adapter.selectedPosition = index
    }

    private fun fetchData() {
        // With no category set, nothing is requested and a pending refresh is never finished.
        categoryBean?.let {
            presenter.loadSearchPage(
                page,
                pageSize,
                StringCodec.decode(""),
                it.code ?: "",
                {},
                { list ->
                    val result = arrayListOf<AvatarBean>()
                    // Items of other types in the response are dropped before display.
                    result.addAll(list.filterIsInstance<AvatarBean>())
                    if (page == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar)
                            .finishRefresh()
                        adapter.setList(result)
                    } else {
                        adapter.addData(result)
                    }
                    // A full page means more data may follow
                    if (result.size >= pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                        // With pageSize 10, a response of 10 items moves to page 2 and leaves
                        // load-more enabled. A response of 7 items calls loadMoreEnd and leaves
                        // the page unchanged.
                        page += 1
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                }
            )
        }
    }
}
