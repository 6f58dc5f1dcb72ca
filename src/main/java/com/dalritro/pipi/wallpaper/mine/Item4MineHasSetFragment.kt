/*
 * Shows a horizontal list of set-wallpaper history entries for one history type, loaded through
 * HomeDataPresenter, and opens HasSetHistoryActivity with that type when any entry is tapped.
 * withHistoryType should set the type before loading, because onFirstLoad passes the type to the
 * presenter and the event handler compares incoming events against it. A non-empty result fills
 * the adapter, while an empty result or a failure shows an inflated empty view. The fragment
 * listens on the default EventBus from prepareOnce until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeDataPresenter
import unnamed.MineHasView
import unnamed.SetTypeEvent
import unnamed.StringCodec

class Item4MineHasSetFragment : BaseFragment(), MineHasView {
    private val presenter by lazy { HomeDataPresenter(this) }

    val adapter by lazy {
        HasSetListAdapter()
    }

    /**
     * Stays 0 until withHistoryType changes it.
     */
    var historyType = 0

    private fun showEmptyView() {
        val mEmptyView: View =
            LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(mEmptyView)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(t: SetTypeEvent) {
        // Only events whose type equals historyType trigger a reload, so several instances can
        // share the bus. For example, an event with type 2 reloads only the instance built with
        // withHistoryType(2).
        if (t.type==historyType){
            onFirstLoad()
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Passes historyType along with the fixed arguments 1 and 3, so each instance loads only
        // its own type.
        presenter.loadWallPapers(1,3,historyType)
    }

    override fun initView() {
        super.initView()

        context?.also {
            rcvList.layoutManager =
                LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun prepareOnce() {
        super.prepareOnce()
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()

        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                // historyType is read when the entry is tapped, so the activity receives its value
                // at that moment.
                putExtra(StringCodec.decode(""),historyType)
            })
        }
    }


    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        // A successful but empty result is handled the same way as a failure and shows the empty
        // view.
        if (data.size != 0) {
            adapter.setList(data)
        } else {
            showEmptyView()
        }
    }

    /**
     * Returns this, so the call can be chained directly onto the constructor when the fragment is
     * created.
     */
    fun withHistoryType(historyType: Int): Item4MineHasSetFragment {
        this.historyType = historyType
        return this
    }

    override fun onLoadFailed(errorMsg: Int) {
        showEmptyView()
    }
}
