/*
 * Shows a panel of setting editors for a widget preview, displaying only the editors that preview
 * asks for and passing each change back to it. bindProvider stores the preview and hands it this
 * layout, then posts refreshConfigViews. That method hides every editor, then reveals and fills
 * one for each EditConfig returned by getEditConfigs. Two maps keyed by the preview's store name
 * collect labels: titleSets holds the settings that were offered, and configNameSets holds the
 * ones the user changed. commitConfig joins both for the current name, sends one tracking event
 * when both are non-empty, and then calls onDataEmpty. The child views only exist after the block
 * posted in init has inflated the layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import unnamed.CollectionUtils
import unnamed.EffectName
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetEditListener

/**
 * Implements WidgetEditListener so the bound provider can report quick-start app changes back
 * through onQuickStartAppChanged.
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), WidgetEditListener {

    /**
     * Null until bindProvider runs. Every callback reaches it through a safe call, so an edit made
     * before binding still records its label but changes no preview.
     */
    var baseAppWidgetEditProvider: WidgetBaseView? = null
    
    /**
     * Set to true by every label recorded in forwardConfigTitle and reset by hideAllViews. It
     * therefore means at least one edit was recorded since the editors were last rebuilt.
     */
    var change = false

    /**
     * Maps a store name ("" when there is no provider or name) to the labels of every setting
     * offered for it. The HashSet keeps each label once however many refreshes add it.
     */
    private val titleSets: MutableMap<String, HashSet<String>> = LinkedHashMap()
    /**
     * Maps a store name to the labels of settings the user actually changed. For example, changing
     * the background color five times on widget "A" leaves one entry in configNameSets["A"].
     */
    private val configNameSets: MutableMap<String, HashSet<String>> = LinkedHashMap()

    /**
     * Inflation and listener setup are posted rather than run inline, and setupListeners must
     * follow initLayout because it looks up the inflated children. Blocks posted later, such as
     * the one from bindProvider, run after this one.
     */
    init {
        // 延迟加载布局并设置监听
        post {
            initLayout()
            setupListeners()
        }
    }

    /**
     * Records a change label for the current store name. A non-empty custom label is used as is;
     * otherwise the label comes from EditConfig.descMapping for cls. A class with no mapping adds
     * nothing, but still sets change and stores the set.
     */
    private fun forwardConfigTitle(cls: Class<out EditConfig>, custom: String = "") {
        change = true
        val widgetName = baseAppWidgetEditProvider?.store?.name ?: ""
        // A new set is created when the name has no entry yet, so the put below is needed to keep
        // it.
        val nameSet = configNameSets[widgetName] ?: HashSet()
        if (custom.isNotEmpty()) {
            nameSet.add(custom)
        } else {
            EditConfig.descMapping[cls]?.let { nameSet.add(it) }
        }
        configNameSets[widgetName] = nameSet
    }

    /**
     * Returns every editor to GONE before a refresh, so editors shown for a previously bound
     * widget do not stay visible. ThemeStyleView is not touched here. This method also clears
     * change.
     */
    private fun hideAllViews() {
        change = false
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = View.GONE
        findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility = View.GONE
        findViewById<TextColorView>(R.id.textColorView).visibility = View.GONE
        findViewById<StudentGenderView>(R.id.studentGenderView).visibility = View.GONE
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = View.GONE
        findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = View.GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = View.GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = View.GONE
        findViewById<IconCornerView>(R.id.iconCornerView).visibility = View.GONE
        findViewById<CurAppView>(R.id.curAppView).visibility = View.GONE
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = View.GONE
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = View.GONE
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = View.GONE
        findViewById<CustomTextInputView>(R.id.customTextInputView).visibility = View.GONE
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = View.GONE
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = View.GONE
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = View.GONE
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = View.GONE
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = View.GONE
        findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = View.GONE
        findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = View.GONE
        findViewById<CustomAreaView>(R.id.customAreaView).visibility = View.GONE
    }

    private fun initLayout() {
        // Inflates with this layout as the root, so the editors become direct children and
        // findViewById on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * Gives each editor a listener that forwards the new value to a provider method and then
     * records a label through forwardConfigTitle. Callbacks that only request an action, such as
     * onPhotoClick, onPreviewRequested and onUpdate, record nothing.
     */
    private fun setupListeners() {
        // 主题风格
        findViewById<ThemeStyleView>(R.id.themeStyleView).setListeners(object : ThemeStyleView.OnThemeSelectListener {
            // The theme choice is neither forwarded nor recorded.
            override fun onThemeSelected(theme: WidgetTheme) {

            }
        })

        // 背景颜色
        findViewById<BackgroundColorView>(R.id.backgroundColorView).setListeners(object : BackgroundColorView.ChoiceListener {
            override fun onChoiceChanged(choose: BackgroundColorChoose) {
                baseAppWidgetEditProvider?.setBackgroundColorChooser(choose)
                forwardConfigTitle(EditConfig.BackgroundColor::class.java)
            }
        })
        // 背景透明度
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setListeners(object : BackgroundAlphaView.AlphaChangeListener {
            override fun onAlphaChanged(i: Int) {
                baseAppWidgetEditProvider?.setCornerRadius(i)
                forwardConfigTitle(EditConfig.Alpha::class.java)
            }
        })
        // 文字颜色
        findViewById<TextColorView>(R.id.textColorView).setListeners(object : TextColorView.OnColorSelectListener {
            override fun onColorSelected(bean: ColorBean) {
                baseAppWidgetEditProvider?.setTextColor3(bean)
                forwardConfigTitle(EditConfig.TextColor::class.java)
            }
        }) // 学生性别
        // This editor and several below take their callback through a listener property instead of
        // a setListeners method.
        findViewById<StudentGenderView>(R.id.studentGenderView).listener = object : StudentGenderView.OnGenderChangeListener {
            override fun onGenderChanged(i: Int) {
                baseAppWidgetEditProvider?.setIconSize(i)
                forwardConfigTitle(EditConfig.StudentGender::class.java)
            }
        }

        // 时间格式
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).listener = object : ClockTimeFormatView.FormatListener {
            override fun onFormatChanged(show24Hour: Boolean) {
                change = true
                baseAppWidgetEditProvider?.setSaveEnabled(show24Hour)
                forwardConfigTitle(EditConfig.TimeFormat::class.java)
            }
        }

        // 单一图片切换
        findViewById<PhotoSelectView>(R.id.photoSelectView).listener = object : PhotoSelectView.OnPhotoSelectListener {
            override fun onPhotoSelected(path: String) {
                baseAppWidgetEditProvider?.setTitle(path)
                forwardConfigTitle(EditConfig.PhotoSelect::class.java)
            }

        }

        // 图标列数
        findViewById<IconColumnView>(R.id.iconColumView).listener = object : IconColumnView.OnNumChangedListener {
            override fun onNumChanged(bean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.setIconColumnNum(bean)
                forwardConfigTitle(EditConfig.IconColumnNum::class.java)
            }
        }

        // 图标圆角
        findViewById<IconCornerView>(R.id.iconCornerView).listener = object : IconCornerView.OnCornerChangedListener {
            override fun onCornerChanged(corner: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.setIconCorner(corner)
                forwardConfigTitle(EditConfig.IconCorner::class.java)
            }
        }

        // 选择应用
        findViewById<CurAppView>(R.id.curAppView)?.let {
            it.listener = object : CurAppView.AppSelectListener {
                override fun onAppSelected(bean: QuickStartAppBean) {
                    baseAppWidgetEditProvider?.addQuickStartApp(bean)
                    forwardConfigTitle(EditConfig.AppSelect::class.java)
                }
            }
        }

        // 多照片切换
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.let {
            it.selectedListener = object : MultiPhotoSelectView.SelectedListener {
                // A removed photo's index goes to the provider and counts as a change.
                override fun onPhotoRemoved(index: Int) {
                    baseAppWidgetEditProvider?.setTransparency(index)
                    forwardConfigTitle(EditConfig.MultiPhotoSelect::class.java)
                }

                // A click passes the index and top offset to the provider, but it is not recorded
                // as a change.
                override fun onPhotoClick(index: Int, top: Int) {
                    baseAppWidgetEditProvider?.setGridSize(index, top)
                }
            }
        }

        // 轮训间隔
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.let {
            it.listener = object : PicturePollingIntervalView.PollingIntervalListener {
                override fun onIntervalChanged() {
                    forwardConfigTitle(EditConfig.PicturePollingInterval::class.java)
                }
            }
        }

        // 相框边框
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.let {
            it.listener = object : PictureBorderSelectView.OnBorderSelectListener {
                override fun onBorderSelected() {
                    // Tracks the border selection together with the name of the activity held
                    // weakly by WidgetDetailAct.activityInfo and the current widget code. Each
                    // falls back to "" when the info or the activity is gone.
                    EventTracker.track(StringCodec.decode(""),
                        EventTracker.copy(
                            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                            activityName = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                            pageLabel = WidgetDetailAct.activityInfo?.currentWidgetCode ?: ""
                        )
                    )
                    baseAppWidgetEditProvider?.reset()
                    forwardConfigTitle(EditConfig.PictureBorder::class.java)
                }
            }
        }

        // 自定义文案
        findViewById<CustomTextInputView>(R.id.customTextInputView)?.let {
            it.listener = object : CustomTextInputView.TextChangeListener {
                override fun onTextChanged(text: EditConfig.CustomText) {
                    baseAppWidgetEditProvider?.showProgress()
                    // The custom text's own title is passed as the custom label, so each text
                    // field is recorded under its own title. An empty title falls back to the
                    // descMapping entry.
                    forwardConfigTitle(text::class.java, text.title)
                }
            }
        }

        // 特效选择
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.let {
            it.listener = object : SpecialEffectsSelectView.OnEffectSelectListener {
                override fun onEffectSelected() {
                    baseAppWidgetEditProvider?.save()
                    forwardConfigTitle(EditConfig.SpecialEffects::class.java)
                }
            }
        }

        // 木鱼音效
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.let {
            it.listener = object : WoodenFishSoundListView.SoundSelectListener {
                override fun onSoundSelected(path: String) {
                    baseAppWidgetEditProvider?.setImagePath(path)
                    forwardConfigTitle(EditConfig.WoodenFishSound::class.java)
                }
            }
        }

        // 木鱼敲击
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView)?.let {
            it.listener = object : WoodenFishTappingView.AutoChangeListener {
                override fun onAutoChanged(autoEnabled: Boolean) {
                    baseAppWidgetEditProvider?.setShowLabel(autoEnabled)
                    forwardConfigTitle(EditConfig.WoodenFishTappingMethod::class.java)
                }
            }
        }

        // 纪念日设置
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView)?.let {
            it.listener = object : MemorialDaySettingView.OnChangeListener {
                override fun onDataChanged() {
                    baseAppWidgetEditProvider?.hideProgress()
                    forwardConfigTitle(EditConfig.MemorialDaySetting::class.java)
                }
            }
        }

        // 桌面音效
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.let {
            it.updateListener = object : DesktopAudioSettingView.UpdateListener {
                override fun onVoiceIdChanged(voiceId: String) {
                    // The voice id is recorded as the label in place of the descMapping entry,
                    // unless it is empty.
                    forwardConfigTitle(EditConfig.DesktopAudioSetting::class.java, voiceId)
                }

                // Only refreshes the preview and records nothing.
                override fun onUpdate() {
                    baseAppWidgetEditProvider?.refreshPreview()
                }
            }
        }

        // 自定义头像
        findViewById<CustomAvatarView>(R.id.customAvatarView)?.let {
            it.listener = object : CustomAvatarView.OnAvatarSelectedListener {
                override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                    baseAppWidgetEditProvider?.onTap()
                    forwardConfigTitle(EditConfig.DesktopAudioSetting::class.java)
                }
            }
        }

        // 空调
        findViewById<AirConditionerEditView>(R.id.airConditionerView)?.let {
            it.listener = object : AirConditionerEditView.Listener {
                override fun onEffectChanged(enabled: Boolean) {
                    baseAppWidgetEditProvider?.setRoundedEnabled(enabled)
                    forwardConfigTitle(EditConfig.AirConditioner::class.java)
                }

                override fun onPreviewRequested() {
                    // Posts an EffectName for the Cold effect on the default EventBus. Any
                    // registered subscriber receives it, and no change is recorded.
                    EventBus.getDefault().post(EffectName(SpecialEffects.Cold.effectName))
                }

                override fun onOpenRequested() {
                    EventTracker.track(StringCodec.decode(""),
                        EventTracker.copy(
                            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                            pageTitle = WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                            activityName = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                            pageLabel = WidgetDetailAct.activityInfo?.currentWidgetCode ?: ""
                        )
                    )
                    // Tracks the tap, then opens a detail screen for the
                    // Creativity_AirConditioner_22 widget type, passing the current store name (""
                    // when unbound).
                    WidgetDetailAct.startWithExtras(context, WidgetType.Creativity_AirConditioner_22.code, baseAppWidgetEditProvider?.store?.name ?: "")
                }

                override fun onControlRequested() {
                    EventTracker.track(StringCodec.decode(""),
                        EventTracker.copy(
                            StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                            activityName = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                            pageLabel = WidgetDetailAct.activityInfo?.currentWidgetCode ?: ""
                        )
                    )

                    // Same as the open request, but for the Creativity_AirConditioner_42 widget
                    // type.
                    WidgetDetailAct.startWithExtras(context, WidgetType.Creativity_AirConditioner_42.code, baseAppWidgetEditProvider?.store?.name ?: "")
                }
            }
        }

        // 自定义地区
        findViewById<CustomAreaView>(R.id.customAreaView).listener = object : CustomAreaView.LocationListener {
            // Location updates may arrive several times. Each one asks the provider for weather,
            // but only an update with finished set to true records a change label.
            override fun onLocationChanged(bean: LocationBean, finished: Boolean) {
                baseAppWidgetEditProvider?.fetchWeather(bean)
                if (finished) {
                    forwardConfigTitle(EditConfig.CustomAreaWeather::class.java)
                }
            }
        }
    }

    /**
     * 提交配置
     */
    fun commitConfig() {
        // Uses the same store-name key as the other methods, so the labels collected while this
        // widget was bound are the ones reported.
        val widgetName = baseAppWidgetEditProvider?.store?.name ?: ""
        // Labels are joined in HashSet iteration order, so the order in the event string is not
        // guaranteed to be stable.
        val title = titleSets[widgetName]?.joinToString(separator = StringCodec.decode("")) ?: ""
        val name = configNameSets[widgetName]?.joinToString(separator = StringCodec.decode("")) ?: ""
        // The event needs both strings. For example, if a widget's editors were shown but nothing
        // was changed, name is empty and no event is sent.
        if (title.isNotEmpty() && name.isNotEmpty()) {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.copy(
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), title, name,
                    activityName = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                    pageLabel = WidgetDetailAct.activityInfo?.currentWidgetCode ?: ""
                )
            )
        }

        // Called whether or not the event was sent.
        baseAppWidgetEditProvider?.onDataEmpty()
    }

    /**
     * Only updates editors that are currently visible, so a widget that does not use them is
     * unaffected. The photo editor reapplies the provider's default size as its aspect ratio.
     */
    override fun onQuickStartAppChanged(bean: QuickStartAppBean) {
        findViewById<CurAppView>(R.id.curAppView).takeIf { it.visibility == View.VISIBLE }?.bindApp(bean)
        findViewById<PhotoSelectView>(R.id.photoSelectView).takeIf { it.visibility == View.VISIBLE }?.let {
            it.setAspectRatioIfNotNull(baseAppWidgetEditProvider?.getDefaultSize())
        }
    }

    /**
     * Stores the provider and passes this layout to it through setIconStyle before any callback
     * needs it. The refresh is posted so it runs after the inflation queued in init.
     */
    fun bindProvider(provider: WidgetBaseView) {
        this.baseAppWidgetEditProvider = provider
        provider.setIconStyle(this)
        post { refreshConfigViews() }
    }

    /**
     * Rebuilds the editor panel from the provider's configs. Each config type reveals and fills
     * its one editor, so two configs of the same type share a view and the later one's data wins.
     * An empty or missing list leaves every editor hidden.
     */
    private fun refreshConfigViews() {
        hideAllViews()
        val configs = baseAppWidgetEditProvider?.getEditConfigs() ?: emptyList()
        val widgetName = baseAppWidgetEditProvider?.store?.name ?: ""
        // Starts from the existing set for this name, so offered labels build up across refreshes
        // instead of being replaced.
        val titleSet = titleSets[widgetName] ?: HashSet()
        configs.forEach { cfg ->
            when (cfg) {
                is EditConfig.BackgroundColor -> {
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility = View.VISIBLE
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).selectColor(cfg)
                    // Besides the selected color, this editor gets the provider's preview size,
                    // which may be null.
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).updateAspectRatio(baseAppWidgetEditProvider?.getPreviewSize())
                }

                is EditConfig.TextColor -> {
                    findViewById<TextColorView>(R.id.textColorView).visibility = View.VISIBLE
                    findViewById<TextColorView>(R.id.textColorView).selectTextColor(cfg)
                }

                is EditConfig.Alpha -> {
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = View.VISIBLE
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).applyAlphaConfig(cfg)
                }

                is EditConfig.StudentGender -> {
                    findViewById<StudentGenderView>(R.id.studentGenderView).visibility = View.VISIBLE
                    findViewById<StudentGenderView>(R.id.studentGenderView).setGender(cfg)
                }

                is EditConfig.TimeFormat -> {
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = View.VISIBLE
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).setTimeFormat(cfg)
                }

                is EditConfig.PhotoSelect -> {
                    findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = View.VISIBLE
                    findViewById<PhotoSelectView>(R.id.photoSelectView).setAspectRatioIfNotNull(baseAppWidgetEditProvider?.getDefaultSize())
                }

                is EditConfig.IconColumnNum -> {
                    findViewById<IconColumnView>(R.id.iconColumView).visibility = View.VISIBLE
                    findViewById<IconColumnView>(R.id.iconColumView).applyIconColumnNum(cfg.iconColumnNumBean)
                }

                is EditConfig.IconCorner -> {
                    findViewById<IconCornerView>(R.id.iconCornerView).visibility = View.VISIBLE
                    findViewById<IconCornerView>(R.id.iconCornerView).applyIconCorner(cfg)
                }

                is EditConfig.AppSelect -> {
                    findViewById<CurAppView>(R.id.curAppView).visibility = View.VISIBLE
                    // The editor stays visible without an app when quickBean is null. The bound
                    // app and the local app list are only set when it is present.
                    cfg.quickBean?.let {
                        findViewById<CurAppView>(R.id.curAppView).bindApp(it)
                        findViewById<CurAppView>(R.id.curAppView).localAppList = baseAppWidgetEditProvider?.getQuickStartApps()
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = View.VISIBLE
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).bindPhotoSelect(cfg)
                    // Passes an empty list when the provider returns no preview sizes.
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).updateAspectRatios(baseAppWidgetEditProvider?.getPreviewSizes()?.toMutableList() ?: mutableListOf())
                }

                is EditConfig.PicturePollingInterval -> {
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = View.VISIBLE
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).setPollingInterval(cfg)
                }

                is EditConfig.PictureBorder -> {
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = View.VISIBLE
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).setSelectedBorder(cfg)
                }

                is EditConfig.CustomText -> {
                    findViewById<CustomTextInputView>(R.id.customTextInputView).visibility = View.VISIBLE
                    findViewById<CustomTextInputView>(R.id.customTextInputView).setConfig(cfg)
                }

                is EditConfig.SpecialEffects -> {
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = View.VISIBLE
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).selectEffect(cfg)
                }

                is EditConfig.WoodenFishSound -> {
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = View.VISIBLE
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).setWoodenFishSound(cfg)
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = View.VISIBLE
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).setMethod(cfg)
                }

                is EditConfig.MemorialDaySetting -> {
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = View.VISIBLE
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).bindSetting(cfg)
                }

                is EditConfig.DesktopAudioSetting -> {
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = View.VISIBLE
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).bindSetting(cfg)
                }

                is EditConfig.CustomAvatar -> {
                    findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = View.VISIBLE
                    findViewById<CustomAvatarView>(R.id.customAvatarView).setAvatarData(cfg, baseAppWidgetEditProvider?.getCustomAvatars() ?: ArrayList())
                    // Falls back to a single Size(4, 3) when the provider returns null. Only the
                    // first size is used.
                    val previewSizes = baseAppWidgetEditProvider?.getPreviewSizes() ?: CollectionUtils.singletonList(Size(4, 3))
                    // Guards against an empty list from the provider, where index 0 would throw.
                    if (previewSizes.isNotEmpty()) {
                        findViewById<CustomAvatarView>(R.id.customAvatarView).setPreviewSize(previewSizes[0])
                    }
                }

                is EditConfig.AirConditioner -> {
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = View.VISIBLE
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).bindConfig(cfg)
                }

                is EditConfig.CustomAreaWeather -> {
                    findViewById<CustomAreaView>(R.id.customAreaView).visibility = View.VISIBLE
                    findViewById<CustomAreaView>(R.id.customAreaView).bindWeather(cfg)
                }
            }

            // Offered-label rules: a CustomText adds its own title, a DesktopAudioSetting adds
            // four fixed labels, and every other type adds its descMapping entry if it has one.
            // Types not matched by the when above still get a label here.
            if (cfg is EditConfig.CustomText) {
                titleSet.add(cfg.title)
            } else if (cfg is EditConfig.DesktopAudioSetting) {
                titleSet.addAll(setOf(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            } else {
                EditConfig.descMapping[cfg.javaClass]?.let { titleSet.add(it) }
            }
        }
        // Reads the store name again after the loop and stores the set under it. When the name has
        // not changed, this writes back the same set read at the start, now with this refresh's
        // labels added.
        val widgetNameNew = baseAppWidgetEditProvider?.store?.name ?: ""
        titleSets[widgetNameNew] = titleSet
    }
}
