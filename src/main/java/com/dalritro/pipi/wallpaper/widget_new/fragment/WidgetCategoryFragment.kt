/*
 * Shows one category's widgets in a six-column grid with pull-to-refresh, reports item exposures
 * and taps to EventTracker, and opens a detail screen chosen by the tapped widget's type. The host
 * sets the public fields before the view loads. A pull-to-refresh, or onFirstLoad when the flags
 * allow it, calls requestWidgets, which clears exposure records and asks IslandWidgetController
 * for the widget groups. The controller answers through onWidgetListLoaded, which stops the
 * refresh animation, picks the group whose categoryCode matches this fragment's, feeds its list
 * through submitWidgets into the adapter, and schedules an exposure check. The span lookup, click
 * handler and exposure hooks all read the adapter's data list and bound-check positions against
 * it.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.EventTracker
import unnamed.IslandWidgetController
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WidgetListCallback

class WidgetCategoryFragment : BaseFragment(), WidgetListCallback {

    /**
     * Matched against each loaded group's categoryCode. It is also compared with decoded constants
     * to pick the detail screen and to decide whether onFirstLoad fetches on its own.
     */
    var categoryCode = ""
    /**
     * Passed to SuperWidgetDetailAct.startWithPosition, and only when superWidgetFlag is set.
     */
    var widgetId = -1
    /**
     * When set, super-widget taps open by widgetId plus code. It takes precedence over
     * superWidgetListFlag.
     */
    var superWidgetFlag = false
    /**
     * When set and superWidgetFlag is not, super-widget taps open by code alone. Either flag can
     * enable the automatic request in onFirstLoad.
     */
    var superWidgetListFlag = false
    /**
     * Forwarded to the extras-based detail launches and to the page-selected event, but not to the
     * position or code-only super-widget launches.
     */
    var fromPage = ""


    /**
     * Lazy, so the span lookup, click handler and exposure hooks all share one adapter and read
     * the same data list.
     */
    private val adapter by lazy {
        WidgetCategoryListAdapter.create()
    }

    /**
     * Registers this fragment as the list callback when first accessed, so results of
     * loadWidgetGroup arrive in onWidgetListLoaded.
     */
    private val presenter: IslandWidgetController by lazy {
        IslandWidgetController().also {
            it.setWidgetListCallback(this)
        }
    }

    /**
     * Exposure hooks keyed by widget code. Each override bounds-checks the position against
     * adapter.data and treats an out-of-range position as nothing to report.
     */
    private val itemExposureOnScrollListener =
        object : ItemExposureOnScrollListener<String>(

        ) {
            override fun getItemCount(): Int {
                return adapter.data.size
            }

            override fun reportExposure(position: Int, data: String) {
                if (
                    position < 0
                    || position >= adapter.data.size
                ) {
                    return
                }
                val widgetInfo = adapter.data[position]
                // Collects zero to two tags: one when vipStatus is 1 or 2, and one when label
                // equals either decoded constant. They are joined into widgetLabel, so vipStatus 0
                // with an unmatched label sends an empty join.
                val label = ArrayList<String>()
                when (widgetInfo.vipStatus) {
                    1 -> {
                        label.add(StringCodec.decode(""))
                    }
                    2 -> {
                        label.add(StringCodec.decode(""))
                    }
                }

                when (widgetInfo.label) {
                    StringCodec.decode("") -> {
                        label.add(StringCodec.decode(""))
                    }
                    StringCodec.decode("") -> {
                        label.add(StringCodec.decode(""))
                    }
                }
                // A null widgetCode is sent as an empty string.
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        endPage = StringCodec.decode(""),
                        widgetClass = StringCodec.decode(""),
                        traceInfo = StringCodec.decode(""),
                        traceRegion = StringCodec.decode(""),
                        widgetLabel = label.joinToString(StringCodec.decode("")),
                        widgetCode = widgetInfo.widgetCode ?: ""
                    )
                )
            }

            // Out of range gives (false, null). Otherwise it gives the item's code (empty if
            // null), flagged true unless the code equals a decoded constant.
            override fun getExposureItem(position: Int): Pair<Boolean, String?> {
                return if (
                    position < 0
                    || position >= adapter.data.size
                ) {
                    Pair(false, null)
                } else {
                    val data = adapter.data[position].widgetCode ?: ""
                    Pair(
                        (data != StringCodec.decode("")),
                        data
                    )
                }
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget)
            .setRefreshHeader(ClassicsHeader(requireContext()))

        requireView().findViewById<RecyclerView>(R.id.rvWidget)
            .apply {
                // Six-column grid; each item spans columns according to its widget size
                val layoutManager = GridLayoutManager(requireContext(), 6).apply {
                    // Spans out of six columns. Island, airpods or 3x6 take 3 (two per row). 2x2,
                    // 1x2 and 2x1 take 2 (three per row). 4x2 takes 4, 4x4 takes 3, and any other
                    // size fills the row. Example: wide=4, height=4 gives 3, so two such items
                    // share a row.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Positions past the data list get span 0, and so does any item that
                            // is not a WidgetInfoBean.
                            if (position >= this@WidgetCategoryFragment.adapter.data.size) {
                                return 0
                            }
                            return when (val item = this@WidgetCategoryFragment.adapter.data[position]) {
                                is WidgetInfoBean -> {
                                    when {
                                        // Branch order matters: the island and airpods flags are
                                        // checked before size, so an island item sized 2x2 still
                                        // takes 3 columns.
                                        item.isDesktopIsland || item.isAirpods || (item.wide == 3 && item.height == 6) -> {
                                            3
                                        }

                                        item.wide == 2 && item.height == 2 -> {
                                            2
                                        }

                                        item.wide == 1 && item.height == 2 -> {
                                            2
                                        }

                                        item.wide == 2 && item.height == 1 -> {
                                            2
                                        }

                                        item.wide == 4 && item.height == 2 -> {
                                            4
                                        }

                                        item.wide == 4 && item.height == 4 -> {
                                            3
                                        }

                                        else -> {
                                            6
                                        }
                                    }
                                }

                                else -> {
                                    0
                                }
                            }

                        }
                    }
                }
                setLayoutManager(layoutManager)
            }
            .adapter = adapter
    }

    override fun initListener() {
        super.initListener()

        // Every pull-to-refresh reloads the whole group through requestWidgets.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget)
            .setOnRefreshListener {
                requestWidgets()
            }

        // The lambda's adapter parameter shadows the fragment's adapter field inside this block.
        adapter.setOnItemClickListener { adapter,view,position->
            if (position >= adapter.data.size) {
                return@setOnItemClickListener
            }
            // Taps are ignored for items that are not WidgetInfoBean and for items whose code
            // equals a decoded constant.
            val widgetInfo = adapter.data[position] as? WidgetInfoBean ?: return@setOnItemClickListener
            if (widgetInfo.widgetCode == StringCodec.decode("")) {
                return@setOnItemClickListener
            }

            // Builds the click event's tags with the same vipStatus and label rules as the
            // exposure report.
            val label = ArrayList<String>()
            when (widgetInfo.vipStatus) {
                1 -> {
                    label.add(StringCodec.decode(""))
                }
                2 -> {
                    label.add(StringCodec.decode(""))
                }
            }

            when (widgetInfo.label) {
                StringCodec.decode("") -> {
                    label.add(StringCodec.decode(""))
                }
                StringCodec.decode("") -> {
                    label.add(StringCodec.decode(""))
                }
            }

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    endPage = StringCodec.decode(""),
                    widgetClass = StringCodec.decode(""),
                    traceInfo = StringCodec.decode(""),
                    traceRegion = StringCodec.decode(""),
                    widgetLabel = label.joinToString(StringCodec.decode("")),
                    widgetCode = widgetInfo.widgetCode ?: ""
                )
            )

            // Routing is checked in order: super widget, desktop island, airpods, then the generic
            // detail screen. Each branch is also taken when categoryCode equals its decoded
            // constant, whatever the item's own flag. The first match wins, so an item flagged
            // both super and island opens the super-widget screen.
            if (
                categoryCode == StringCodec.decode("")
                || widgetInfo.isSuperWidget
            ) {

                val widgetCode = widgetInfo.widgetCode ?: ""
                // superWidgetFlag is tested before superWidgetListFlag, so when both are set only
                // the position-based launch happens.
                if (superWidgetFlag) {

                    SuperWidgetDetailAct.startWithPosition(requireContext(),widgetId,widgetCode)
                } else if(superWidgetListFlag){
                    SuperWidgetDetailAct.startWithCode(requireContext(),widgetCode)
                }else {

                    SuperWidgetDetailAct.startWithExtras(
                        requireContext(),
                        fromPage,
                        widgetCode
                    )
                }
            } else if (
                categoryCode == StringCodec.decode("")
                || widgetInfo.isDesktopIsland
            ) {

                DesktopIslandMainActivity.startWithExtras(
                    requireContext(),
                    fromPage,
                    widgetInfo.widgetCode ?: ""
                )
            } else if (
                categoryCode == StringCodec.decode("")
                || widgetInfo.isAirpods
            ) {

                AirpodsMainAct.startWithExtra(
                    requireContext(),
                    fromPage,
                    widgetInfo.widgetCode ?: ""
                )
            } else {

                // Only the generic screen receives the whole bean. The other screens get just the
                // code.
                WidgetDetailAct.startWithBean(
                    requireContext(),
                    fromPage,
                    widgetInfo
                )
            }


        }
        // The exposure listener is attached after the adapter is set, so its position checks run
        // against the adapter shown.
        requireView().findViewById<RecyclerView>(R.id.rvWidget)
            .addOnScrollListener(itemExposureOnScrollListener)
    }

    /**
     * Loads automatically only when a super-widget flag is set and categoryCode equals a decoded
     * constant. Otherwise data arrives through pull-to-refresh or direct submitWidgets calls.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        if (
            (superWidgetListFlag || superWidgetFlag)
            && categoryCode == StringCodec.decode("")
        ) {

            requestWidgets()
        }
    }

    private fun requestWidgets() {
        // Clearing first lets items in the reloaded list be reported again even if they were
        // reported before.
        itemExposureOnScrollListener.clearExposed()
        presenter.loadWidgetGroup(categoryCode)
    }

    /**
     * Requires the fragment's view to exist when the callback arrives, since requireView throws
     * otherwise.
     */
    override fun onWidgetListLoaded(dto: WidgetListDto) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget)
            .finishRefresh()

        // No matching group, or a null list, yields an empty list, which clears the grid.
        submitWidgets(
            dto.widgetInfoList
                ?.firstOrNull {
                    it.categoryCode == categoryCode
                }
                ?.widgetList ?: listOf()
        )

        // Scheduled after new data is set, so the check covers items of the new list.
        itemExposureOnScrollListener.scheduleRefresh(requireView().findViewById(R.id.rvWidget))
    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * The page event is tracked before the view checks, so it is sent even when the view is not
     * yet created.
     */
    override fun onPageSelected() {
        super<BaseFragment>.onPageSelected()

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                endPage = StringCodec.decode(""),
                widgetClass = StringCodec.decode(""),
                traceRegion = StringCodec.decode(""),
                fromPage = fromPage,
            )
        )

        // Guards requireView, which would throw while the fragment has no view.
        if (view == null) {
            return
        }
        if (requireView().findViewById<RecyclerView>(R.id.rvWidget) == null) {
            return
        }
        // Re-checks exposure for the items currently visible when the page becomes selected.
        itemExposureOnScrollListener.scheduleRefresh(requireView().findViewById(R.id.rvWidget))

    }


    /**
     * VIP users lose items whose code equals a decoded constant, while non-VIP users get the full
     * list. Example: five items with one matching show four to a VIP user. The result is copied
     * into a new ArrayList, so the adapter holds its own list rather than the caller's.
     */
    fun submitWidgets(widgetInfos: List<WidgetInfoBean>) {
        adapter.setNewData(
            widgetInfos
                .let { widgetInfoList ->
                    if (UserManager.hasAnyVip()) {
                        widgetInfoList.filter {
                            it.widgetCode != StringCodec.decode("")
                        }
                    } else {
                        widgetInfoList
                    }

                }
                .let { widgetInfoList ->
                    ArrayList<WidgetInfoBean>(

                    ).apply {
                        addAll(widgetInfoList)
                    }
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
