/*
 * Defines the base class for home-screen widget adapters, together with a factory that picks the
 * adapter class for a widget config's code. WidgetFactory.create builds an adapter from the
 * request's widget id and the config. start registers the adapter on the default EventBus when the
 * bus is enabled, then runs onStart. refresh stores the latest config and has the subclass render
 * it, and stop unregisters from the bus and runs onStop. During rendering, subclasses build
 * RemoteViews with createRemoteViews, attach click targets from createPendingIntent and push the
 * result with updateViews to the one widget id the adapter owns; broadcasts reach them through
 * onReceive, which forwards to handleIntent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 该类对应了所有不同类型的小组件的数据处理。
 */
abstract class WidgetAdapter(
    @JvmField protected val widgetId: Int,
    @JvmField protected var widgetConfig: WidgetConfig,
    private val eventBusEnabled: Boolean = true
) {

    /**
     * Returns the config last stored by the constructor, setWidgetConfig or refresh.
     * createPendingIntent reads this same field, so whatever is returned here is also what click
     * intents carry.
     */
    fun getWidgetConfig(): WidgetConfig {
        return widgetConfig
    }

    /**
     * Replaces the stored config without rendering. The widget on screen keeps showing the old
     * content until the next refresh or render call.
     */
    fun setWidgetConfig(config: WidgetConfig) {
        this.widgetConfig = config
    }

    /**
     * Stores the config before calling render so that helpers reading the field, such as
     * createPendingIntent, see the new config while render runs. If the two steps were swapped,
     * click intents built during rendering would carry the previous config.
     */
    fun refresh(context: Context, appWidgetManager: AppWidgetManager, widgetRequest: WidgetRequest, widgetConfig: WidgetConfig) {
        this.widgetConfig = widgetConfig
        render(context, appWidgetManager, widgetRequest, widgetConfig)
    }

    /**
     * Subclasses build and push the widget's views here. Through refresh the config argument is
     * the object just stored in the field; a direct caller may pass one that differs from the
     * field, and helpers would still use the field.
     */
    abstract fun render(context: Context, appWidgetManager: AppWidgetManager, widgetRequest: WidgetRequest, widgetConfig: WidgetConfig)

    /**
     * Fixed at construction; updateViews uses it to address the single widget instance this
     * adapter draws.
     */
    fun getWidgetId(): Int {
        return widgetId
    }

    fun isEventBusEnabled(): Boolean {
        return eventBusEnabled
    }

    fun start() {
        if (eventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        onStart()
    }

    /**
     * The isRegistered check means the bus is left untouched when start was never called or stop
     * already ran, while onStop still runs on every call. Unregistering comes first, so no events
     * arrive while onStop tears down.
     */
    fun stop() {
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onStop()
    }

    /**
     * 启动时的回调，子类按需重写
     */
    open fun onStart() {
    }

    /**
     * 停止时的回调，子类按需重写
     */
    open fun onStop() {
    }

    /**
     * The default body does nothing, so intents sent to a subclass that does not override this are
     * dropped without any effect.
     */
    open fun handleIntent(context: Context, intent: Intent) {
        // 子类可以重写这个方法来处理特定的intent
    }

    /**
     * Public entry point for broadcasts aimed at this widget; its only step is forwarding to
     * handleIntent, which is where subclasses react.
     */
    fun onReceive(context: Context, intent: Intent) {
        handleIntent(context, intent)
    }

    /**
     * The layout is resolved from the context's own package name, so layoutId must be a layout
     * resource packaged with this app.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * Gets a manager from the context instead of using the one passed to render. updateAppWidget
     * replaces the whole view set of this one widget id, so views must describe the complete
     * layout, not just the parts that changed.
     */
    fun updateViews(context: Context, views: RemoteViews) {
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, views)
    }

    /**
     * Offsets the request code by 1000 (for example 7 becomes 1007), but builds the activity
     * intent from the unshifted requestCode and the current widgetConfig field. Android tells
     * pending intents apart by request code and intent filter fields, not extras, so distinct
     * request codes yield separate entries. FLAG_UPDATE_CURRENT lets a repeat call with the same
     * code replace the earlier extras, and FLAG_IMMUTABLE stops the launcher from altering them;
     * newer Android versions require the mutability flag to be given.
     */
    fun createPendingIntent(context: Context, requestCode: Int): PendingIntent {
        return PendingIntent.getActivity(
            context,
            requestCode + 1000,
            WidgetDetailAct.createIntent(context, requestCode, widgetConfig),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * Stateless object. create returns a new adapter built from widgetRequest.widgetId and the
     * given config on every call, and it calls neither start nor render, so those steps are up to
     * the caller.
     */
    object WidgetFactory {
        fun create(context: Context, widgetRequest: WidgetRequest, widgetConfig: WidgetConfig): WidgetAdapter {
            // Branches are tested top to bottom and the first one listing the code wins, so a code
            // added to two branches reaches only the earlier one. A code listed nowhere falls
            // through to the else branch.
            return when (widgetConfig.code) {
                // These three decoded codes are matched before every WidgetType code and map to
                // the same class as the fallback.
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
                -> WidgetLayoutProvider(widgetRequest.widgetId, widgetConfig)
                // Codes that differ only in suffix share one adapter class, so the adapter has to
                // read the config it receives to tell those variants apart.
                WidgetType.XPanel_Astronaut_22.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_44.code
                -> XPanelAstronautAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.XPanel_Cool_22.code,
                WidgetType.XPanel_Cool_42.code,
                WidgetType.XPanel_Cool_44.code
                -> XPanelCoolAdapter(widgetRequest.widgetId, widgetConfig)

                // Six character codes with different suffixes all go to XPanelCharacterAdapter.
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Panda.code,
                WidgetType.XPanel_Strange_Face.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
                -> XPanelCharacterAdapter(widgetRequest.widgetId, widgetConfig)
                // Clock_Dial_Simple is grouped here with the XPanel dial codes, so it renders
                // through DialViewAdapter and not through ClockSimpleAdapter below.
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Clock_Dial_Simple.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code
                -> DialViewAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.XPanel_Smart_42.code
                -> XPanelSmartAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.XPanel_Dinosaur_22.code,
                WidgetType.XPanel_Dinosaur_42.code,
                WidgetType.XPanel_Dinosaur_44.code
                -> XPanelDinosaurAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code
                -> XPanelFatSharkAdapter(widgetRequest.widgetId, widgetConfig)
                // Two unrelated-looking codes, a color panel and a dial, share
                // XPanelWidgetProvider.
                WidgetType.XPanel_Apple_Color_42.code,
                WidgetType.XPanel_Dial_AppleWatch.code
                -> XPanelWidgetProvider(widgetRequest.widgetId, widgetConfig)
                WidgetType.XPanel_Simple_Weather_22.code,
                WidgetType.XPanel_Simple_Weather_42.code
                -> XPanelWeatherAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.Calender_Student_22.code,
                WidgetType.Calender_Student_42.code
                -> StudentCalendarAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.Calendar_Worker_22.code,
                WidgetType.Calendar_Worker_42.code
                -> WorkerCalendarAdapter(widgetRequest.widgetId, widgetConfig)
                // The trailing comma before the arrow is legal Kotlin and adds no extra condition;
                // several branches below use the same form.
                WidgetType.Calendar_Regular_1.code,
                WidgetType.Calendar_Regular_2.code,
                    -> {
                    CalendarRegularAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Clock_Kulomi_22.code,
                WidgetType.Clock_Kulomi_42.code
                -> ClockKulomiAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.Clock_Simple_22.code,
                WidgetType.Clock_Simple_42.code,
                WidgetType.Clock_Simple_44.code
                -> ClockSimpleAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.Clock_Vitality_22.code,
                WidgetType.Clock_Vitality_42.code
                -> ClockVitalityAdapter(widgetRequest.widgetId, widgetConfig)
                // Six codes across three suffixes and two app targets all go to
                // QuickStartAppAdapter.
                WidgetType.Quick_Start_Alipay_42.code,
                WidgetType.Quick_Start_WeChat_42.code,
                WidgetType.Quick_Start_Alipay_44.code,
                WidgetType.Quick_Start_WeChat_44.code,
                WidgetType.Quick_Start_WeChat_22.code,
                WidgetType.Quick_Start_Alipay_22.code,
                -> QuickStartAppAdapter(widgetRequest.widgetId, widgetConfig)
                // Five bar codes, including the 12 and 21 suffixes, share QuickStartBarAdapter.
                WidgetType.Quick_Start_Bar_12.code,
                WidgetType.Quick_Start_Bar_21.code,
                WidgetType.Quick_Start_Bar_22.code,
                WidgetType.Quick_Start_Bar_42.code,
                WidgetType.Quick_Start_Bar_44.code,
                    -> {
                    QuickStartBarAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Quick_Start_Grid_22.code,
                WidgetType.Quick_Start_Grid_42.code,
                WidgetType.Quick_Start_Grid_44.code
                -> QuickStartGridAdapter(widgetRequest.widgetId, widgetConfig)
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code
                -> CreativityFanAdapter(widgetRequest.widgetId, widgetConfig)
                // A single record code has its own branch.
                WidgetType.Creativity_Record1_22.code
                -> CreativityRecordAdapter(widgetRequest.widgetId, widgetConfig)

                // Both wooden fish designs and both of their suffixes share WoodenFishAdapter.
                WidgetType.Creativity_WoodenFish_22.code,
                WidgetType.Creativity_WoodenFish_42.code,
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code
                -> WoodenFishAdapter(widgetRequest.widgetId, widgetConfig)

                // The spell codes share CreativeWidgetProvider with three Picture_Christmas codes.
                // The remaining Picture_Christmas codes go to PictureCarouselWidget further down,
                // so moving a code between these groups changes its renderer.
                WidgetType.Creativity_Spell_Rich_22.code,
                WidgetType.Creativity_Spell_Taohua_22.code,
                WidgetType.Creativity_Spell_Pingan_22.code,
                WidgetType.Creativity_Spell_Haoyun_22.code,
                WidgetType.Creativity_Spell_Haoyun2_22.code,
                WidgetType.Picture_Christmas_Cake_22.code,
                WidgetType.Picture_Christmas_Atmosphere_22.code,
                WidgetType.Picture_Christmas_Tree_22.code
                -> CreativeWidgetProvider(widgetRequest.widgetId, widgetConfig)

                WidgetType.Creativity_DesktopAudio_22.code,
                WidgetType.Creativity_DesktopAudio_42.code,
                    -> {
                    DesktopAudioAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Creativity_FlyingSpaceman_22.code,
                    -> {
                    CreativityFlyingSpacemanAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Creativity_FerrisWheel_22.code,
                    -> {
                    CreativityFerrisWheelAdapter(widgetRequest.widgetId, widgetConfig)
                }

                // The _22 and _42 air-conditioner codes sit in separate branches, but both build
                // AirConditionerWidget, so that class receives either code.
                WidgetType.Creativity_AirConditioner_22.code,
                    -> {
                    AirConditionerWidget(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Creativity_AirConditioner_42.code,
                    -> {
                    AirConditionerWidget(widgetRequest.widgetId, widgetConfig)
                }

                // The largest group: twenty picture codes, including most of the Christmas ones,
                // all render through PictureCarouselWidget.
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,
                WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code,
                WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_National_Day_44.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code,
                    -> {
                    PictureCarouselWidget(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Picture_Wall_Simple_42.code,
                    -> {
                    PictureWallAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Picture_Shake_Avatar_22.code,
                    -> {
                    PictureShakeAvatarAdapter(widgetRequest.widgetId, widgetConfig)
                }

                // Picture_Vertail_Album_44 is the enum name as declared; it is the only code
                // routed to PictureVerticalAlbumAdapter.
                WidgetType.Picture_Vertail_Album_44.code,
                    -> {
                    PictureVerticalAlbumAdapter(widgetRequest.widgetId, widgetConfig)
                }

                // Picture_Scroll_42 alone goes to PictureAlbumWidgetProvider.
                WidgetType.Picture_Scroll_42.code -> {
                    PictureAlbumWidgetProvider(widgetRequest.widgetId, widgetConfig)
                }

                // Five memorial codes share MemorialAdapter.
                WidgetType.Memorial_Love_22.code,
                WidgetType.Memorial_Love_42.code,
                WidgetType.Memorial_Cute_Rabbit_22.code,
                WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Birthday_42.code,
                -> {
                    MemorialAdapter(widgetRequest.widgetId, widgetConfig)
                }

                // From here on, each Super_*_46 code has a branch of its own and a class of its
                // own.
                WidgetType.Super_Robot_46.code,
                    -> {
                    SuperRobotAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Weiniwu_46.code,
                    -> {
                    DeviceStatusWidgetProvider(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Colorful_46.code,
                    -> {
                    SuperColorfulAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Mianchaodahai_46.code -> {
                    MianchaoWidget(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Cartoonbear_46.code,
                    -> {
                    SuperCartoonbearAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Yangyangyang_46.code,
                    -> {
                    SuperYangyangyangAdapter(widgetRequest.widgetId, widgetConfig)
                }

                // Super_Caihui_46 builds CalendarWidget, while Super_Taikongren_46 below builds
                // CalendarWidgetProvider, a different class.
                WidgetType.Super_Caihui_46.code,
                    -> {
                    CalendarWidget(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Taikongren_46.code,
                    -> {
                    CalendarWidgetProvider(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_iOS_46.code,
                    -> {
                    SuperWidgetIosWidget(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_QuasiObject_46.code,
                    -> {
                    SuperQuasiObjectAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Kulomi_46.code,
                    -> {
                    SuperKulomiAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_ComicStyle_46.code,
                    -> {
                    SuperComicStyleAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Marquee_46.code,
                    -> {
                    SuperMarqueeAdapter(widgetRequest.widgetId, widgetConfig)
                }

                // Super_iOS_QuasiObject_46 goes to IosStyleWidgetProvider, not to
                // SuperQuasiObjectAdapter, which takes only Super_QuasiObject_46.
                WidgetType.Super_iOS_QuasiObject_46.code,
                    -> {
                    IosStyleWidgetProvider(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Smart_Purple_46.code -> {
                    SuperSmartPurpleAdapter(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Gossip_46.code -> {
                    GossipWidgetRenderer(widgetRequest.widgetId, widgetConfig)
                }

                WidgetType.Super_Simple_MoonNight_46.code -> {
                    SuperMoonNightAdapter(widgetRequest.widgetId, widgetConfig)
                }

                else -> {
                    // Any code not listed above falls back to WidgetLayoutProvider instead of
                    // throwing, so an unmatched code still yields an adapter.
                    WidgetLayoutProvider(widgetRequest.widgetId, widgetConfig)
                }
            }
        }
    }

}
