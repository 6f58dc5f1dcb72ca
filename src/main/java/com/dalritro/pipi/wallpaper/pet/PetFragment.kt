/*
 * Shows a paged three-column grid of pets, plus a header that previews the one or two pets
 * currently held by PetManager. A lazily created presenter fetches pages through loadPets and
 * calls back into showPetList, which fills the adapter and advances the page counter. The
 * adapter's load-more listener calls onFirstLoad again, so the next request uses the updated
 * counter. EventBus events trigger refreshPetViews, which re-reads PetManager, toggles the preview
 * views and the hint, and resyncs the switch. Taps on items or the header send a tracking event,
 * then open a detail or management screen.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import java.io.FileInputStream

import kotlinx.android.synthetic.main.fragment_pet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.MyPetPresenter
import unnamed.PetListChangedEvent
import unnamed.PetManager
import unnamed.PetStickyEvent
import unnamed.PetView2
import unnamed.StringCodec

/**
 * 宠物列表Fragment
 */
class PetFragment : BaseFragment(), PetView2 {

    //宠物开关当前是否开启
    var petSwitchOn = false

    //分页加载
    var page = 1
    /**
     * page starts at 1 and advances only after a full page arrives, and pageSize is also the
     * threshold that decides whether more data remains.
     */
    var pageSize = 10

    //presenter
    private val presenterLazy by lazy {
        // Created on first access, so the view is attached once and the same presenter serves
        // every page request.
        MyPetPresenter().attachView(this)
    }
    private fun getPresenter() = presenterLazy

    //列表适配器
    private val petAdapter = PetListAdapter()

    override fun getLayoutId() = R.layout.fragment_pet

    override fun onPageChanged(position: Int) {
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // EventBus throws if the same subscriber registers twice, so this must run at most once
        // per instance; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        petAdapter.loadMoreModule.setOnLoadMoreListener {
            // Because showPetList has already incremented page after a full page, this call
            // requests the following page rather than reloading the first.
            onFirstLoad()
        }
    }

    override fun initListener() {
        super.initListener()

        imgOpenPet.setOnClickListener {
            //已有宠物则进入“我的宠物”，否则打开列表中第一个宠物的详情
            if (PetManager.getPets().size > 0) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode(""), StringCodec.decode("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode(""), StringCodec.decode("")
                    )
                )

                val petList = petAdapter.data
                // Does nothing while the adapter is empty, for example before the first page has
                // arrived.
                if (petList.size > 0) {
                    PetDetailAct.start(requireContext(), petList[0])
                }
            }
        }

        cbPetSwitch.setOnClickListener {
            // Toggles from the stored flag rather than from the view, so petSwitchOn must stay in
            // step through updateSwitchState.
            val switchOn = !petSwitchOn

            updateSwitchState(switchOn)
            if (switchOn) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
                PetManager.resumeAll()
            } else {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
                PetManager.stopAll()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // position indexes the adapter's data directly, so it relies on the displayed rows
        // matching that list.
        petAdapter.setOnItemClickListener { adapter, view, position ->
            val petBean = petAdapter.data[position]

            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""), StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode(""),
                    petBean.wallpaperName.toString()
                )
            )

            PetDetailAct.start(requireContext(), petBean)
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // The result arrives later through showPetList, not as a return value.
        getPresenter().loadPets(page, pageSize)
    }

    override fun initView() {
        super.initView()
        petList.layoutManager = GridLayoutManager(requireContext(), 3)
        petList.adapter = petAdapter
    }

    override fun showPetList(pets: java.util.ArrayList<PetBean>) {
        // The first page replaces the data and later pages append; the empty view is attached only
        // when the first page comes back empty.
        if (page == 1) {
            petAdapter.setNewData(pets)

            if (pets.size == 0) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )

                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringCodec.decode("")
                petAdapter.setEmptyView(emptyView)
            }
        } else {
            petAdapter.addData(pets)
        }

        // With pageSize 10, a page of 10 marks loading complete and moves page from 1 to 2. A
        // following page of 4 is appended and ends loading, and page stays at 2.
        if (pets.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            petAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // Null-checked because the synthetic lookups yield null once the fragment's view is gone.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetListChangedEvent) {
        refreshPetViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: PetStickyEvent) {
        // Removed after handling so the sticky event is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)

        refreshPetViews()
    }

    private fun refreshPetViews() {
        // All three are hidden first, so switching between one and two pets leaves no stale
        // preview; with zero or more than two pets none is shown.
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE

        val pets = PetManager.getPets()
        when (pets.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE

                val petView = pets[0]
                loadPetPreview(imgSinglePet, petView.petBean)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE

                val petView1 = pets[0]
                loadPetPreview(imgDoublePet1, petView1.petBean)

                val petView2 = pets[1]
                loadPetPreview(imgDoublePet2, petView2.petBean)
            }
            else -> {}
        }

        if (pets.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }

        // The switch reflects PetManager.syncPending, and that value is written back into
        // petSwitchOn, so the next tap toggles from it.
        val petDisabled = PetManager.syncPending
        updateSwitchState(petDisabled)
    }

    private fun updateSwitchState(disabled: Boolean) {
        petSwitchOn = disabled
        // true shows the open icon and false the closed one.
        cbPetSwitch.setBackgroundResource(if (disabled) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet)
    }

    //有本地动画文件时播放动画，否则加载预览图
    private fun loadPetPreview(airView: LottieAnimationView, petBean: PetBean) {
        // Plays the locally stored left animation when its file exists, and otherwise falls back
        // to the preview image.
        val file = PetManager.getAnimFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Stops any running animation before a new one replaces it on the same view, since
            // refreshPetViews reuses these views.
            airView.cancelAnimation()
            airView.setAnimation(FileInputStream(file), file.absolutePath)
            airView.playAnimation()
        } else {
            Glide.with(this)
                .load(petBean.previewImage)
                .into(airView)
        }
    }
}
