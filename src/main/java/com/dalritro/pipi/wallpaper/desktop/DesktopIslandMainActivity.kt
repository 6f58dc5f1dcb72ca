/*
 * Screen for choosing a desktop island pet, previewing its size and position with three sliders
 * and toggling three island features before saving them to DesktopIslandManager. initWidgets
 * builds IslandMainPet and restores the saved switches and sliders, then initData shows a progress
 * bar and asks the presenter for the pet list, which returns through onPetListLoaded. Selecting a
 * pet recomputes statusText, widgetCode and subtitle, which are attached to every tracked event
 * and handed to each dialog. The add button calls presenter.showRewardAd with widget type 3, and
 * onIslandSettingsConfirmed acts only on type 3, saving settings and then chaining the permission
 * and success dialogs.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.IslandWidgetController
import unnamed.PetListView
import unnamed.StringCodec
import unnamed.UserManager

class DesktopIslandMainActivity : BaseWidgetActivity(), PetListView {

    /**
     * Each launcher puts its extras under decoded keys; pageFrom and cover are passed through
     * unchanged.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }

        fun startWithExtra(context: Context, pageFrom:String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCodec.decode(""), pageFrom)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }

        fun startWithExtras(context: Context, pageFrom: String, cover: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCodec.decode(""), cover)
            intent.putExtra(StringCodec.decode(""), pageFrom)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            context.startActivity(intent)
        }

        fun startWithFlag(context: Context, flag:String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCodec.decode(""), flag)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and only this launcher adds it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 灵动岛控制器
     */
    private val presenter: IslandWidgetController by lazy {
        // Creation is deferred to the first use, which is in initData. Registering this activity
        // as the PetListView is how onPetListLoaded receives the loaded pets.
        IslandWidgetController().apply { setPetListView(this@DesktopIslandMainActivity) }
    }

    /**
     * Assigned in initWidgets. bindBackClick calls pet.setListener, so initWidgets must run before
     * it or the lateinit access throws. onNewIntent checks isInitialized for the same reason.
     */
    private lateinit var pet: IslandMainPet

    /**
     * Preview scale derived from the size slider. It stays 1.0 until that callback runs, and it is
     * saved into DesktopIsLandBean on confirmation.
     */
    var scale = 1.0f

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    /**
     * These three texts are empty until updateTipTexts runs on the first selection. After that
     * they travel with every event and dialog.
     */
    private var statusText = ""
    private var widgetCode = ""
    private var subtitle = ""

    /**
     * 记录灵动岛数据
     */
    private fun reportIslandEvent(
        click: String,
        source: String = StringCodec.decode(""),
        desktop: String = "",
        from: String = StringCodec.decode("")
    ) {
        // The desktop argument fills the event's item field. Page and event id are fixed, and the
        // three shared texts are always included as they currently stand.
        EventTracker.report(
            eventId = StringCodec.decode(""),
            data = EventTracker.buildEventData(
                page = StringCodec.decode(""),
                pageFrom = from,
                click = click,
                source = source,
                item = desktop,
                subtitle = subtitle,
                statusText = statusText,
                widgetCode = widgetCode
            )
        )
    }

    override fun defaultType(): String {
        // Returns the pet saved in DesktopIslandManager as this screen's default type.
        return DesktopIslandManager.getCurrentPet()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // A reused instance may receive a new intent before initWidgets has run. The selector is
        // reset only when it exists, and then switches and the pet list are reloaded.
        if (this::pet.isInitialized) {
            pet.reset()
        }
        refreshSwitchStates()
        initData()
    }

    override fun onPetListLoaded(data: java.util.ArrayList<IslandPetBean>) {
        // Hides the progress bar that initData showed, then hands the list and type to the
        // selector.
        UserManager.hideProgressBar(this)
        pet.setPetList(data, type)
        reportIslandEvent("", StringCodec.decode(""))
    }

    override fun initData() {
        super.initData()
        // The bar stays up until onPetListLoaded hides it.
        UserManager.showProgressBar(activity = this)
        presenter.loadIslandPets()
    }

    override fun initWidgets() {
        pet = IslandMainPet(this, findViewById(R.id.petLayout))
        refreshSwitchStates()
    }

    /**
     * Slider and storage are paired as size↔getIslandSize, horizontal↔getIslandAlpha and
     * vertical↔getIslandScale. These are the same pairs written in onIslandSettingsConfirmed, so
     * both places must change together.
     */
    private fun refreshSwitchStates() {
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked =
            DesktopIslandManager.isDateIslandEnabled()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked =
            DesktopIslandManager.isDesktopIslandEnabled()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked =
            DesktopIslandManager.isChargeIslandEnabled()

        findViewById<DragProgressBar>(R.id.islandSizeProgress).progress =
            DesktopIslandManager.getIslandSize()
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress =
            DesktopIslandManager.getIslandAlpha()
        findViewById<DragProgressBar>(R.id.islandTopProgress).progress =
            DesktopIslandManager.getIslandScale()

        refreshCloseIslandVisibility()
    }

    override fun bindBackClick() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // Checked shows the function panel, and unchecked removes it from layout with GONE.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
        }

        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback{
            override fun onProgressChanged(progress: Int) {
                // The debounce is per slider view with 1000 ms, so a continuous drag reports at
                // most about once a second, and only while a pet is selected. The preview itself
                // updates on every callback.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress),1000)) {
                    if (pet.getSelectedPet() != null) {
                        reportIslandEvent(StringCodec.decode(""), desktop = StringCodec.decode(""))
                    }
                }
                val progressInt = progress - 50
                // Progress 50 gives scale 1.0, 100 gives 1 + 0.5 × 1.2 = 1.6, and 0 gives 0.4. The
                // same factor is applied to X and Y.
                scale = 1f + progressInt.toFloat() / 100.0f * 1.2f
                findViewById<View>(R.id.islandPreview).scaleX = scale
                findViewById<View>(R.id.islandPreview).scaleY = scale
            }
        })

        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback{
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress),1000)) {
                    if (pet.getSelectedPet() != null) {
                        reportIslandEvent(StringCodec.decode(""), desktop = StringCodec.decode(""))
                    }
                }
                val progressInt = progress - 50
                // Screen width minus 142 dp limits the horizontal travel. For example, with a 1080
                // px width at density 3 the maximum is 1080 − 426 = 654, and progress 90 gives 40
                // / 80 × 654 = 327 px. Progress below 50 gives a negative x.
                val maxValue = ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f)
                findViewById<View>(R.id.islandPreview).x = progressInt.toFloat() / 80f * maxValue
            }
        })
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback{
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress),1000)) {
                    if (pet.getSelectedPet() != null) {
                        reportIslandEvent(StringCodec.decode(""), desktop = StringCodec.decode(""))
                    }
                }
                val progressInt = progress - 50
                // Vertical offset scales 200 dp by (progress − 50) / 80. Progress 90 gives 100 dp,
                // and 50 gives 0.
                findViewById<View>(R.id.islandPreview).y = progressInt.toFloat() / 80f * ConvertUtils.dp2px(200f)
            }
        })


        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // Does nothing without a selected pet. The 3 passed below is the widget type that
            // onIslandSettingsConfirmed accepts.
            val selectedPet = pet.getSelectedPet() ?: return@setOnClickListener
            reportIslandEvent(StringCodec.decode(""))
            presenter.showRewardAd(this, null, selectedPet.widgetInfoBean, 3)
        }

        findViewById<TextView>(R.id.goRepair).setOnClickListener{
            // The repair dialog cannot be cancelled and receives the current tip texts.
            reportIslandEvent(StringCodec.decode(""))
            (DialogFactory.DialogBuilder(this)
                .cancelable(false)
                .dialog(DesktopIslandRepairDialog(this,statusText,widgetCode,subtitle)))
                .show()
        }

        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            // 关闭灵动岛
            if(pet.getSelectedPet() != null) {
                reportIslandEvent(click = StringCodec.decode(""), source = StringCodec.decode(""))
            }
            // After clearing, the close button's visibility is recomputed from isIslandEnabled.
            DesktopIslandManager.clearIslandEnabled()
            refreshCloseIslandVisibility()
        }


        // Runs when a pet is selected. Tip texts are updated first so that the event and button
        // use the new values, and isSelf decides whether the selection is reported.
        pet.setListener { _, isSelf ->
            val selectedPet = pet.getSelectedPet()
            if (selectedPet != null) {
                updateTipTexts()
                updateAddWidgetButton(selectedPet.widgetInfoBean)
                if (isSelf) {
                    reportIslandEvent(click = StringCodec.decode(""), source = StringCodec.decode(""))
                }
                // 播放动画
                if (selectedPet.pet == IslandPetEnum.Null) {
                    // IslandPetEnum.Null hides the animation view and stops playback. Any other
                    // pet shows it, sets the image folder only when one is given, then loads and
                    // plays its Lottie file.
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).isVisible = false
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()
                } else {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).isVisible = true
                    if (selectedPet.pet.lottieImageAssets.isNotEmpty()) {
                        findViewById<LottieAnimationView>(R.id.islandPetLottie).imageAssetsFolder = selectedPet.pet.lottieImageAssets
                    }
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(selectedPet.pet.lottieFileName)
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
                }
            }
        }
    }

    override fun onIslandSettingsConfirmed(widgetType: Int) {
        // Only widget type 3 is handled here. Without a selected pet nothing is saved and no
        // dialog appears.
        if (widgetType != 3) {
            return
        }
        val selectedPet = pet.getSelectedPet() ?: return

        // 保存设置
        DesktopIslandManager.run {
            // 设置大小、位置、宽度
            setIslandSize(findViewById<DragProgressBar>(R.id.islandSizeProgress).progress)
            setIslandAlpha(findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress)
            setIslandScale(findViewById<DragProgressBar>(R.id.islandTopProgress).progress)

            // Collects one label for each enabled switch. The labels are joined into the item
            // field of the second event below.
            val openStatus = arrayListOf<String>()
            // 设置开关
            if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                enableDateIsland()
                openStatus.add(StringCodec.decode(""))
            } else {
                disableDateIsland()
            }
            if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                enableDesktopIsland()
                openStatus.add(StringCodec.decode(""))
            } else {
                disableDesktopIsland()
            }
            if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                enableChargeIslandFlag()
                openStatus.add(StringCodec.decode(""))
            } else {
                disableChargeIsland()
            }

            val preview = findViewById<View>(R.id.islandPreview)
            // Measured width and height are the unscaled layout size because scaleX and scaleY do
            // not change measurement, so scale is saved separately alongside x and y.
            if(preview != null) {
                // 保存位置 大小 尺寸
                saveIslandBean(DesktopIsLandBean(preview.x,preview.y,preview.measuredWidth,preview.measuredHeight, scale = scale))
            }
            reportIslandEvent(click = StringCodec.decode(""),  source = StringCodec.decode(""))
            reportIslandEvent(click = StringCodec.decode(""), source = StringCodec.decode(""), desktop = openStatus.joinToString(StringCodec.decode("")))
        }
        // 弹出授权框
        (DialogFactory.DialogBuilder(this)
            .cancelable(false)
            .dialog(DesktopIslandPermissionDialog(this,statusText,widgetCode,subtitle){
                // Switches and position were already saved above. The pet becomes current, the
                // manager is initialised, and the success dialog opens only inside this dialog's
                // callback.
                DesktopIslandManager.run {
                    setCurrentPet(selectedPet.widgetInfoBean?.widgetCode ?: "")
                    init(this@DesktopIslandMainActivity)
                    ToastUtils.showLong(StringCodec.decode(""))
                    refreshCloseIslandVisibility()
                    showSettingSucceedDialog()
                }
            })).show()
    }

    private fun showSettingSucceedDialog() {
        DialogFactory.DialogBuilder(this).dialog(DesktopIslandSettingSuccessfulDialog(this,statusText,widgetCode,subtitle){
            // Defaults to 30 when the config or the field is null. random is an integer from 0 to
            // 99, so probability 30 shows the interstitial for 30 of 100 values, 0 never shows it
            // and 100 always does.
            val probability = AdManager.adConfig?.closedInsetScreensProbability ?: 30
            val random = (Math.random() * 100).toInt()
            Tag.logWithTag(StringCodec.decode("") + random + StringCodec.decode("") + probability)
            // 按配置的概率展示插屏广告
            if (random < probability) {
                AdSlot2.Builder(AdTag.AD_22018)
                      .setAlwaysShow()
                      .setContainer(AdContainer2())
                      .build()
                      .loadAd(this@DesktopIslandMainActivity)
            }
        }).show()
    }



    private fun refreshCloseIslandVisibility() {
        findViewById<TextView>(R.id.tvCloseIsland).run {
            // Visible only while DesktopIslandManager reports an island enabled.
            visibility = if(DesktopIslandManager.isIslandEnabled()) View.VISIBLE else View.GONE
        }
    }


    private fun updateTipTexts() {
        // The initializer still refers to the activity's pet field, because the local of the same
        // name is not in scope until after this line. widgetCode falls back to an empty string
        // when nothing is selected.
        val pet = pet.getSelectedPet()
        widgetCode = pet?.widgetInfoBean?.widgetCode ?: ""
        statusText = when {
            // Branch order matters because the first matching source wins. In the first branch, a
            // widgetCode differing from type appends type, and otherwise title is appended.
            source == StringCodec.decode("") ->
                if (widgetCode != type) StringCodec.decode("").plus(type)
                else StringCodec.decode("").plus(title)
            source == StringCodec.decode("") -> StringCodec.decode("")
            source == StringCodec.decode("") -> StringCodec.decode("")
            source == StringCodec.decode("") -> StringCodec.decode("")
            else -> ""
        }
        // 是否解锁
        val isVip = pet?.widgetInfoBean?.vipStatus ?: 2
        subtitle = when {
            UserManager.hasAnyVip() ||  isVip == 2 -> StringCodec.decode("")
            isVip == 0 -> if(!NewAppWidgetManager.isSupported()) StringCodec.decode("") else StringCodec.decode("")
            isVip == 1 -> StringCodec.decode("")
            else -> ""
        }
    }


    private fun updateAddWidgetButton(bean: WidgetInfoBean?) {
        // A pet without widget info hides the button icon. Otherwise the base class sets the icon
        // from the bean.
        if (bean == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
            return
        }
        super.updateButtonIcon(bean, findViewById<AddWidgetButton>(R.id.abIsland))
    }

    override fun onWidgetDeleted(index: Int) {
        // Only dismisses the progress bar and makes no other change to this screen.
        UserManager.hideProgressBar(this)
    }
}
