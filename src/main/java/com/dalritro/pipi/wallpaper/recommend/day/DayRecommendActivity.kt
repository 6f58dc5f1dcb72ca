/*
 * Shows a paged list of daily recommendations with pull-to-refresh and load-more. initView binds
 * this activity to HomePresenter as its listener and wires load-more to initData. initData
 * requests whatever page pageNumber holds. The presenter answers through onListLoaded or
 * showEmpty. Each of those either replaces the list when pageNumber is 1 or appends to it.
 * pageNumber is the shared state: a refresh resets it to 1, and only a non-empty page advances it.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

import kotlinx.android.synthetic.main.activity_day_recommend.*

import org.json.JSONObject

import unnamed.DayRecommendView
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.UserManager

class DayRecommendActivity : BaseActivity(), DayRecommendView {
    private val adapter = RecommendTimeAdapter()
    private var presenter = HomePresenter()
    /**
     * The next page to request. For example, after pages 1 and 2 both return items it is 3, and an
     * empty page leaves it unchanged.
     */
    private var pageNumber = 1

    companion object {
        fun start(context: Context, isAutoShow: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            intent.putExtra(StringCodec.decode(""), isAutoShow)
            context.startActivity(intent)
        }

        /**
         * Reads the intent's data string, or failing that a string extra, parses it as JSON, and
         * returns a boolean from a nested object. It falls back to false when the data is empty or
         * the key is absent. Data that is present but not valid JSON makes the JSONObject
         * constructor throw JSONException.
         */
        fun isAutoShow(intent: Intent): Boolean {
            var data = intent.dataString
            if (TextUtils.isEmpty(data) && intent.extras != null) {
                val bundle = intent.extras
                data = bundle?.getString(StringCodec.decode(""))
            }
            if (!TextUtils.isEmpty(data) && JSONObject(data!!).has(StringCodec.decode(""))) {
                val rec = JSONObject(data).getJSONObject(StringCodec.decode(""))
                if (rec != null) {
                    return rec.optBoolean(StringCodec.decode(""), false)
                }
            }
            return false
        }
    }

    override fun initView() {
        super.initView()

        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEventParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionType = StringCodec.decode("")
            )
        )

        // The listener is bound here so that the presenter's list and empty callbacks reach this
        // activity.
        presenter.bindDayRecommendListener(this)

        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, getSourceName())
        // With a value of 1, load-more fires when the list is scrolled to within one item of its
        // end.
        adapter.loadMoreModule.preLoadNumber = 1
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
        timeRecyclerView.adapter = adapter
    }

    override fun onListLoaded(data: DayRecommendListBean) {
        // All adapter and view work is posted to the main thread, whatever thread the presenter
        // calls back on.
        runOnUiThread {
            UserManager.hideProgressBar(this)
            // A null list returns early. The progress bar is hidden, but the refresh and load-more
            // states are left as they were.
            val list = data.list ?: return@runOnUiThread
            if (pageNumber == 1) {
                finishRefresh7()
                if (list.size > 0) {
                    // Only the first item of a fresh first page is tagged with type 1; items on
                    // appended pages keep their own type.
                    list[0].type = 1
                }
                adapter.setList(list)
            } else {
                adapter.addData(list)
            }
            // An empty page ends load-more for good. A non-empty page moves on to the next page
            // number, so page 3 with 0 items calls loadMoreEnd and pageNumber stays 3.
            if (list.size == 0) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                pageNumber++
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun initData() {
        presenter.loadDayRecommendList(pageNumber)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_recommend
    }

    override fun initWidgets() {
        super.initWidgets()
        timeRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        UserManager.showProgressBar(activity = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        refreshDayRecommend.setOnRefreshListener {
            // Resetting to 1 makes onListLoaded replace the adapter's data instead of appending to
            // it.
            pageNumber = 1
            initData()
        }
    }

    override fun bindBackClick() {
        imgBack?.setOnClickListener { onBackPressed() }
    }

    /**
     * On the first page this shows the empty view with its tip text. On later pages it only
     * completes load-more without advancing pageNumber, so the next scroll asks for the same page
     * again. refreshType is not read.
     */
    override fun showEmpty(refreshType: Int) {
        if (pageNumber == 1) {
            UserManager.hideProgressBar(this)
            finishRefresh7()
            val v = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            v.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(getEmptyTip())
            adapter?.setEmptyView(v)
        } else {
            finishRefresh7()
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Any exception thrown while finishing the refresh is swallowed, so the callbacks that call
     * this still go on to update the list.
     */
    private fun finishRefresh7() {
        try {
            refreshDayRecommend.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getEmptyTip(): String {
        return StringCodec.decode("")
    }

    private fun getSourceName(): String {
        return StringCodec.decode("")
    }
}
