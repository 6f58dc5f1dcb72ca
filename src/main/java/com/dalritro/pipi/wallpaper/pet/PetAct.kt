/*
 * Shows a paged three-column grid of pets from the presenter above a preview of the pets
 * PetManager currently holds, with a switch that resumes or stops them. initView registers with
 * EventBus and routes load-more requests back to initData, which asks the presenter for the
 * current page. showPetList then replaces or appends the data and decides whether paging
 * continues. refreshPets redraws the preview and the switch; it runs once during widget setup and
 * again on every PetListChangedEvent until onDestroy unregisters. Clicks report an event through
 * EventTracker before they navigate or change pet state.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.MyPetPresenter
import unnamed.PetListChangedEvent
import unnamed.PetManager
import unnamed.PetView2
import unnamed.StringCodec

class PetAct : BaseActivity(), PetView2 {

    /**
     * Created on first use and attached to this activity as its view, so the first loadPets call
     * in initData is what builds it.
     */
    private val presenter by lazy {
        MyPetPresenter().attachView(this)
    }
    private val adapter: PetListAdapter = PetListAdapter()
    /**
     * Mirrors the switch image; updateSwitchState is the only method that writes it.
     */
    var switchOn = false
    /**
     * Next page to request, starting at 1; showPetList increments it only after a full page has
     * arrived.
     */
    var page = 1
    var pageSize = 10

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy; without it onMessageEvent would never be
        // delivered.
        EventBus.getDefault().register(this)
        // Every load-more request reuses initData, which asks for whatever page currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
    }

    override fun initData() {
        super.initData()
        presenter.loadPets(page, pageSize)
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.petList).adapter = adapter
        refreshPets()
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { this.finish() }

        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            // With at least one active pet the button opens MyPetAct; otherwise it opens the
            // detail page of the first listed pet, and does nothing if the grid is still empty.
            if (PetManager.getPets().size > 0) {
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    eventTracker = EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                    )
                )
                startActivity(Intent(this, MyPetAct::class.java))
            } else {
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    eventTracker = EventTracker.buildEvent(
                        action_key = StringCodec.decode(""),
                        page_key = StringCodec.decode(""),
                        container_id = StringCodec.decode(""),
                        element_key = StringCodec.decode(""))
                )
                val list = adapter.data
                if (list.size > 0) {
                    PetDetailAct.start(this, list[0])
                }
            }
        }

        // The position indexes adapter.data directly, so the tapped cell and the bean passed to
        // PetDetailAct always match.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            EventTracker.trackEvent(
                StringCodec.decode(""),
                eventTracker = EventTracker.buildEvent(
                    action_key = StringCodec.decode(""),
                    page_key = StringCodec.decode(""),
                    container_id = StringCodec.decode(""),
                    element_key = StringCodec.decode(""),
                    wallpaper_name = bean.wallpaperName.toString())
            )
            PetDetailAct.start(this, bean)
        }

        //宠物开关
        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            // The image is flipped before PetManager is called, so it shows the requested state
            // right away.
            val turnOpen = !switchOn
            updateSwitchState(turnOpen)
            if (turnOpen) {
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    eventTracker = EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""))
                )
                PetManager.resumeAll()
            } else {
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    eventTracker = EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""))
                )
                PetManager.stopAll()
            }
        }
    }

    /**
     * Keeps the field and the background image in step, so the next tap computes its toggle from
     * what the user sees.
     */
    private fun updateSwitchState(turnOpen: Boolean) {
        this.switchOn = turnOpen
        // 更新宠物开关的背景图为 开 图或 关 图
        val resId = if (turnOpen) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(resId)
    }

    override fun showPetList(datas: ArrayList<PetBean>) {
        // Page 1 replaces the whole list and later pages append to it; the empty-state view is
        // only installed when the first page comes back empty.
        if (page == 1) {
            adapter.setList(datas)
            if (datas.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringCodec.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(datas)
        }
        // A page shorter than pageSize ends paging. For example, with pageSize 10, a page of 10
        // items moves page from 1 to 2 and allows another load, while a page of 7 calls
        // loadMoreEnd and leaves page unchanged.
        if (datas.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(dataType: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }

    /**
     * Plays the pet's LEFT_ANIM file when it exists on disk, and otherwise falls back to loading
     * previewImage into the same view through Glide.
     */
    private fun loadPetAnimation(lv:LottieAnimationView, petBean: PetBean) {
        val animFile = PetManager.getAnimFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (animFile.exists()) {
            lv.cancelAnimation()
            // The absolute path is passed as Lottie's cache key for the parsed composition.
            lv.setAnimation(FileInputStream(animFile),animFile.absolutePath)
            lv.playAnimation()
        } else {
            Glide.with(this)
                .load(petBean.previewImage)
                .into(lv)
        }
    }

    private fun refreshPets() {
        // All three views are hidden first, so going from two pets to one, or to none, leaves no
        // stale preview on screen.
        findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val pets = PetManager.getPets()
        // Only counts of 1 and 2 show a preview; any other count keeps all three views hidden.
        when (pets.size) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE

                val petView = pets[0]
                loadPetAnimation(findViewById(R.id.imgSinglePet), petView.petBean)
            }
            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE

                val petView1 = pets[0]
                loadPetAnimation(findViewById(R.id.imgDoublePet1), petView1.petBean)

                val petView2 = pets[1]
                loadPetAnimation(findViewById(R.id.imgDoublePet2), petView2.petBean)
            }
        }

        // With no pets the hint is shown and the button uses its open image; otherwise the hint is
        // hidden and the button uses its manage image.
        if (pets.size == 0) {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }

        // The switch is set from PetManager.syncPending rather than from the local field, so every
        // refresh resynchronises it.
        this.updateSwitchState(PetManager.syncPending)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    /**
     * Delivered on the main thread, because refreshPets touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetListChangedEvent) {
        this.refreshPets()
    }

    /**
     * Runs on every start, including when the user returns from MyPetAct or PetDetailAct, so a
     * visit is reported each time.
     */
    override fun onStart() {
        super.onStart()
        //打点
        EventTracker.trackEvent(
            StringCodec.decode(""),
            eventTracker = EventTracker.buildEvent(
                action_key = StringCodec.decode(""),
                page_key = StringCodec.decode(""),
                element_key = StringCodec.decode("")
            )
        )
    }
}
