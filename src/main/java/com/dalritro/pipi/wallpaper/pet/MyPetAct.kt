/*
 * A screen that lists pets in a three-column grid. Tapping a cell asks PetManager to add that pet
 * through addPetWithPermission. Loading goes through MyPetPresenter: initView registers on
 * EventBus and attaches this activity as the PetListView, and initData shows a progress bar and
 * asks the presenter for pets. The presenter answers with showPets or showNoNetView, and both hide
 * the progress bar. A PetAddedEvent redraws the grid so each row's in-use marker is recomputed.
 * The EventBus registration made in initView is removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

import kotlinx.android.synthetic.main.activity_my_pet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.MyPetPresenter
import unnamed.PetAddedEvent
import unnamed.PetListView
import unnamed.PetManager
import unnamed.StringCodec
import unnamed.UserManager

class MyPetAct : BaseActivity() , PetListView {


    /**
     * Swapping the presenter after initView leaves the new one unattached, because attachView is
     * called only in initView.
     */
    fun setAdapter(myPetAdapter:MyPetAdapter){
        adapter = myPetAdapter
    }
    fun getAdapter():MyPetAdapter{
        return adapter
    }
    fun setPresenter(myPetPresenter:MyPetPresenter){
        presenter = myPetPresenter
    }
    fun getPresenter():MyPetPresenter{
        return presenter
    }
    private var adapter:MyPetAdapter = MyPetAdapter()
    private var presenter:MyPetPresenter = MyPetPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because notifyDataSetChanged touches views. The rebind reruns the
     * adapter's convert, which checks each row's ownership again against PetManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetAddedEvent) {
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        presenter.attachView(this)
    }

    override fun initData() {
        super.initData()
        UserManager.showProgressBar()
        presenter.loadPets()
    }

    override fun initWidgets() {
        super.initWidgets()
        // Three cells per row. For example, 7 pets fill rows of 3, 3 and 1.
        rcvMyPetList.layoutManager = GridLayoutManager(this,3)
        rcvMyPetList.adapter = adapter
    }

    override fun bindBackClick() {
        super.bindBackClick()
        imgClose.setOnClickListener {
            finish()
        }
        // pos indexes the adapter's current data, which is the list last passed to setList.
        adapter.setOnItemClickListener { _, _, pos ->
            val itemBean = adapter.data[pos]
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    itemBean.wallpaperName.toString()
                )
            )
            PetManager.addPetWithPermission(this,itemBean)
        }
        clNoNetRoot.setOnClickListener {
            // A second tap on the same view within 1000 ms is rejected, so rapid taps trigger a
            // single reload.
            if (DebouncingUtils.isValid(clNoNetRoot,1000)){
                // Retrying reruns initData, so the progress bar shows again and the presenter
                // reloads.
                initData()
            }
        }
    }

    /**
     * type is ignored: every failure shows the same view. The list already in the adapter is left
     * as it was.
     */
    override fun showNoNetView(type: Int) {
        UserManager.hideProgressBar()
        clNoNetRoot.visibility = View.VISIBLE
    }

    override fun showPets(list: ArrayList<PetBean>) {
        UserManager.hideProgressBar()
        clNoNetRoot.visibility = View.GONE
        // Replaces the adapter's whole data set rather than appending to it.
        adapter.setList(list)
    }
}
