/*
 * Shows a bottom popup where the user picks a location from a grid of hot areas or by searching a
 * full area list, both read from JSON assets in onCreate. Typing in the search field filters the
 * full list and swaps the hot group for the search group; clearing the text swaps them back. A
 * tapped item is converted to a LocationBean tagged with its source and handed to the listener,
 * then the popup closes. An optional current location, set from outside, is shown in a header
 * whenever the hot view is visible. Dismissing resets the search so the next show starts in hot
 * mode, and tracking events are sent on show, on touching the search field and on a hot pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 桌面设置-选择自定义地址弹框
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog constructor(
    context: Context,
    private val listener: LocationListener
) :
    BaseBottomPopupView(context) {

    // 当前定位
    private var currentLocation: LocationBean? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    // 热门城市适配器
    private val hotAdapter = HotAreaAdapter()

    // 搜索适配器
    private val searchAdapter = SearchAreaAdapter()

    // 所有地址
    private val locationList = mutableListOf<LocationSelectBean>()

    /**
     * 保存选择的地址
     */
    private fun saveLocation(bean: LocationSelectBean, type: Int) {
        // The type tags where the pick came from: 2 for the hot grid, 3 for search results.
        val locationBean = bean.toLocationBean(type)
        listener.onLocationSelected(locationBean)
    }

    override fun onShow() {
        super.onShow()
        // Sends a tracking event every time the popup is shown, not only the first time.
        sendTrackEvent(StringCodec.decode(""), StringCodec.decode(""))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()

        // 热门适配器
        findViewById<RecyclerView>(R.id.rvHot).apply {
            // Hot areas are laid out three per row.
            layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3)
            adapter = hotAdapter
        }

        // 搜索适配器
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context)
            adapter = searchAdapter
        }

        // 取消
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // 搜索输入框
        findViewById<CustomEditText>(R.id.etSearch).apply {
            setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(text: String) {
                    filterAreas(text)
                }
            })
            // Returning false leaves the touch unconsumed, so the field still gets focus and the
            // keyboard normally; the listener only adds tracking on ACTION_DOWN.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    sendTrackEvent(StringCodec.decode(""))
                }
                false
            }
        }

        // 热门选择后的事件
        hotAdapter.setOnItemClickListener { _, _, position ->
            val item = hotAdapter.data[position]
            // Hot picks also send a tracking event carrying the area's districtCn as exposureType.
            saveLocation(item, 2)
            dismiss()
            sendTrackEvent(StringCodec.decode(""), exposureType = item.districtCn)
        }

        // 搜索选择后的事件
        searchAdapter.setOnItemClickListener { _, _, position ->
            saveLocation(searchAdapter.data[position], 3)
            // Search picks are saved with type 3 and, unlike hot picks, send no tracking event.
            dismiss()
        }

        // loadAllAreas clears locationList before filling it, so running onCreate again does not
        // duplicate entries.
        loadHotAreas()
        loadAllAreas()

        // 默认非搜索模式
        toggleSearchMode(false)
    }

    /**
     * 设置当前定位
     */
    fun setCurrentLocation(locationBean: LocationBean) {
        // The stored value is drawn by toggleSearchMode(false); when the popup is not showing, it
        // appears at the next such call, for example in onCreate or when the query is cleared.
        currentLocation = locationBean

        // While showing, the header is refreshed at once, which also leaves any active search view
        // for the hot view.
        if (isShow()) {
            toggleSearchMode(false)
        }
    }

    /**
     * 搜索地址
     */
    private fun filterAreas(query: String) {
        // An empty query restores the hot view and empties the result list, so stale results never
        // linger behind the hidden group.
        if (query.isEmpty()) {
            toggleSearchMode(false)
            searchAdapter.setNewData(mutableListOf())
        } else {
            toggleSearchMode(true)
            // Matching is a case-sensitive substring test on searchCn, so the query "ab" matches
            // the searchCn "xaby" and also "ab" itself.
            val filtered = locationList.filterTo(mutableListOf()) {
                it.searchCn.contains(query)
            }
            searchAdapter.setNewData(ArrayList<LocationSelectBean>().apply {
                addAll(filtered)
            })
        }
    }

    /**
     * 切换搜索模式
     */
    private fun toggleSearchMode(searchMode: Boolean) {
        // The two groups are always set to opposite visibilities, so only one list is visible at a
        // time.
        if (searchMode) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE

            // 当前位置的更新
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (currentLocation != null) View.VISIBLE else View.GONE
            // With no current location the header stays hidden and its text is left unchanged;
            // otherwise it shows a prefix followed by cityAndDistrict().
            currentLocation?.let {
                findViewById<TextView>(R.id.tvCurrent).apply {
                    text = "${StringCodec.decode("")}${it.cityAndDistrict()}"
                }
            }
        }
    }

    /**
     * 加载热门列表
     */
    private fun loadHotAreas() {
        // The hot asset feeds the grid directly, while the full list is kept only in locationList
        // as the source for filtering.
        val area: List<LocationSelectBean> = GsonUtils.fromJson(
            ResourceUtils.readAssets2String(StringCodec.decode("")),
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        hotAdapter.setNewData(ArrayList<LocationSelectBean>().apply {
            addAll(area)
        })
    }

    /**
     * 加载所有列表
     */
    private fun loadAllAreas() {
        val area: List<LocationSelectBean> = GsonUtils.fromJson(
            ResourceUtils.readAssets2String(StringCodec.decode("")),
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        locationList.clear()
        locationList.addAll(area)
    }

    /**
     * 取消后回调
     */
    override fun onDismiss() {
        // Resetting here means a reopened popup starts with an empty field and the hot view,
        // whatever was typed before.
        super.onDismiss()

        // 恢复页面
        filterAreas("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    /**
     * 定位回调
     */
    interface LocationListener {
        /**
         * Called with the converted bean just before the popup is dismissed.
         */
        fun onLocationSelected(locationBean: LocationBean)
    }

    /**
     * 热门城市适配器
     */
    class HotAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            // Both adapters expect the item layout's root view to be a TextView; if it is not, the
            // row is left unbound instead of crashing.
            val tvhot = helper.itemView as? TextView ?: return
            tvhot.text = item.districtCn
        }
    }

    /**
     * 搜索城市适配器
     */
    class SearchAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            val tvSearch = helper.itemView as? TextView ?: return
            tvSearch.text = item.searchCn
        }
    }

    /**
     * 上报埋点
     */
    private fun sendTrackEvent(
        userOperation: String,
        authType: String = StringCodec.decode(""),
        exposureType: String = ""
    ) {
        // Every event also carries the current widget code, page name and unlock way from
        // WidgetDetailAct.activityInfo, falling back to empty strings when that info, its activity
        // reference or a value is null.
        EventTracker.send(
            StringCodec.decode(""), EventTracker.buildEvent(
                eventCategory = StringCodec.decode(""),
                eventType = StringCodec.decode(""),
                userOperation = userOperation,
                authType = authType,
                exposureType = exposureType,
                unlockName = WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                pageName = WidgetDetailAct.activityInfo?.weakAct?.get()
                    ?.fetchName()
                    ?: "", reportTag = WidgetDetailAct.activityInfo?.unlockWay ?: ""
            )
        )
    }
}
