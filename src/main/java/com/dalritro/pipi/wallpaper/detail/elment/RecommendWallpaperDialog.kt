/*
 * Shows a bottom popup with a two-column grid of recommended wallpapers, loaded page by page
 * through a keyed JSON request. onCreate sets up the grid, binds the close and load-more
 * listeners, and then fetches the first page. Every successful response goes through
 * handlePageData, which fills or extends the adapter and decides whether paging continues by
 * advancing pageNo. Each grid item has an add button that checks there is room for one more
 * wallpaper, then posts that single wallpaper on the EventBus.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_remommend_wallpaper.view.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.JsonRequestSender2
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreModule2
import unnamed.NetRequest
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallpaperListEvent

@SuppressLint("ViewConstructor")
/**
 * 推荐壁纸弹窗
 */
class RecommendWallpaperDialog(var mContext: Context) :
    BaseBottomPopupView(mContext) {

    /**
     * 当前页数 默认为1
     */
    var pageNo = 1

    /**
     * 每页数量 默认为100
     */
    var pageSize = 100

    /**
     * 适配器
     */
    val adapter: Adapter by lazy {
        // Created on first access, so initRecyclerView and bindListeners share this one instance.
        Adapter()
    }

    /**
     * 初始化视图
     */
    private fun initRecyclerView() {
        // Two columns, scrolling vertically.
        rcvList.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    /**
     * 初始化监听
     */
    private fun bindListeners() {
        imgClose.setOnClickListener { view: View ->
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    code = StringCodec.decode(""),
                    page = StringCodec.decode(""),
                    action = StringCodec.decode(""),
                    label = StringCodec.decode("")
                )
            )
            onDismiss()
        }
        // Each load-more request calls loadData with the current pageNo. Only handlePageData
        // advances it, so a response that never arrives leaves the page number unchanged.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The body sends the page number, the page size and a constant 0.
        JsonRequestSender2().sendKeyed(
            JSONObject().apply {
                put(StringCodec.decode(""), pageNo)
                put(StringCodec.decode(""), pageSize)
                put(StringCodec.decode(""), 0)
            },
            StringCodec.decode(""),
            object : NetRequest.NetRequestListener {
                override fun onSuccess(responseObject: JSONObject?) {
                    // A null response is dropped, and the failure callback below is empty, so
                    // neither case changes the list or the paging state.
                    responseObject?.let {
                        val arrayList: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                            it.optString(StringCodec.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                        handlePageData(arrayList)
                    }
                }
                override fun onFailure2(responseObject: JSONObject?) {

                }
            }
        )
    }

    /**
     * 壁纸数据
     */
    private fun handlePageData(mList: ArrayList<WallPaperBean>) {
        // The first page replaces the whole list, and the empty-state view is set only when that
        // first page has no items. Later pages append.
        if (pageNo == 1) {
            adapter.setList(mList)
            if (mList.size == 0) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCodec.decode("")
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(mList)
        }
        // A full page suggests there may be more. With pageSize 100, a page of 100 items completes
        // the load and moves pageNo from 1 to 2, while a page of 40 calls loadMoreEnd and leaves
        // pageNo unchanged.
        if (mList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    /**
     * The grid and listeners are set up before the first request, so the response finds the
     * adapter attached and the load-more listener bound.
     */
    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        bindListeners()
        loadData()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                code = StringCodec.decode(""),
                page = StringCodec.decode(""),
                label = StringCodec.decode("")
            )
        )
    }

    /**
     * 推荐列表适配
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreModule2 {
        /**
         * Loads the resized image into the cover and binds a fresh add-button listener that
         * captures this row's item.
         */
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            Glide.with(context).load(item.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

            holder.itemView.findViewById<TextView>(R.id.tvAdd)
                .setOnClickListener {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            code = StringCodec.decode(""),
                            page = StringCodec.decode(""),
                            action = StringCodec.decode(""),
                            label = StringCodec.decode(""),
                            wallpaperId = item.id.toString()
                        )
                    )
                    // Asks whether room remains for one more wallpaper and stops here, after the
                    // tracking call, if not.
                    if (!MulticlassWallpaperAct.checkCanAddMore(1)) {
                        return@setOnClickListener
                    }
                    UserManager.showProgressBar(StringCodec.decode(""))
                    // Wraps the single item in a list for the event.
                    EventBus.getDefault().post(
                        WallpaperListEvent(
                            arrayListOf<WallPaperBean>().apply { add(item) }
                        )
                    )
                    // On the main looper after a fixed 1000 ms, the toast is shown and the
                    // progress bar hidden. This timing does not depend on how the event is
                    // handled.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastUtils.showShort(StringCodec.decode(""))
                        UserManager.hideProgressBar()
                    }, 1000L)
                }
        }
    }
}
