/*
 * Shows guest users a two-column grid of wallpapers loaded by one network request. initData shows
 * a progress bar and sends the request. On success it hides the no-network layout, fills the
 * adapter from one JSON string field parsed into WallPaperBean items, and appends a footer. On
 * failure it shows the no-network layout, and tapping that layout runs initData again. Tapping a
 * grid item opens the detail screen at that position.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*

import org.json.JSONObject

import unnamed.DialogFactory
import unnamed.JsonRequestSender2
import unnamed.NetRequest.NetRequestListener
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallPaperListState

/**
 * @description 游客模式壁纸列表
 */
class GuestModeWallpaperListAct : BaseActivity() {

    /**
     * Created lazily with an empty list on first use, then shared by initWidgets, both request
     * callbacks and the item click handler.
     */
    public val adapter: WallPaperListAdapter by lazy {
        WallPaperListAdapter(this, ArrayList(), false)
    }

    private fun createFootView(): View {
        val layoutInflater = LayoutInflater.from(this)
        val footView = layoutInflater.inflate(R.layout.layout_guest_mode_foot_view, null)
        // The footer's "get more" text hands control to UserManager.relaunchHome with this
        // activity.
        footView.findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
            UserManager.relaunchHome(this)
        }
        return footView;
    }

    /**
     * super is not called, so back never closes the screen directly; the exit dialog decides what
     * happens.
     */
    override fun onBackPressed() {
        DialogFactory.DialogBuilder(this)
            .bindDialog(ExitDialog(this, false))
            .show()
    }

    override fun initData() {
        super.initData()

        // Each progress bar shown here is hidden again in whichever callback runs.
        UserManager.showProgressBar(activity = this)

        JsonRequestSender2().sendDefault(object : NetRequestListener {

            override fun onSuccess(json: JSONObject?) {
                clNoNetRoot.visibility = View.GONE
                UserManager.hideProgressBar(this@GuestModeWallpaperListAct)
                // Gson turns the string field into an ArrayList of WallPaperBean using a list type
                // token; setList replaces whatever the adapter held.
                adapter.setList(
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                                json?.optString(StringCodec.decode("")),
                                GsonUtils.getListType(WallPaperBean::class.java)
                        )
                )
                adapter.addFooterView(createFootView())
            }

            // The list is left unchanged, and the no-network layout becomes the retry target.
            override fun onFailure2(json: JSONObject?) {
                UserManager.hideProgressBar(this@GuestModeWallpaperListAct)
                clNoNetRoot.visibility = View.VISIBLE
            }
        })
    }

    override fun initWidgets() {
        super.initWidgets()
        llBackTitle.visibility = View.GONE
        tvTitle.text = StringCodec.decode("")
        // A span count of 2 gives two wallpapers per row.
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter

    }

    override fun bindBackClick() {
        super.bindBackClick()
        // The detail screen gets a fresh ArrayList copied from adapter.data with the tapped
        // position, so later changes to the adapter don't reach that list.
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.DetailLauncher.startDetail(
                    this@GuestModeWallpaperListAct,
                    WallPaperListState(ArrayList(adapter.data.toList()), position),
                    pageTag = PageTag.GUEST
            )
        }
        // Retrying repeats the whole load, including the progress bar and the request.
        clNoNetRoot.setOnClickListener {
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guest_mode_wallpaper_list
    }

}
