/*
 * Maps widget type codes to view objects, with two lookups that work the same way: each compares a
 * code string against `WidgetType` entries and builds a new object for the first match, or returns
 * null when nothing matches. `createEditProvider` reads the code from a `WidgetConfig` and returns
 * the `WidgetBaseView` that edits that widget, passing it the whole config. `createDetailView`
 * reads the code from a `WidgetInfoBean` and builds a `SuperWidgetDetailView` from a `Context`.
 * `createFullScreenDetailView` narrows `createDetailView` to a short list of codes and sizes the
 * result to the screen. No state is kept between calls, so the functions can be called in any
 * order.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.*
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * A Kotlin `object`, so there is one shared instance with no fields, and every call builds fresh
 * views. Adding a new widget type means adding its code to the matching `when` below, or the
 * lookup returns null for it.
 */
object WidgetViewFactory {
    /**
     * Picks the edit provider for one widget by its type code. Several size variants of a family
     * share one provider class, which receives the full `widgetConfig` to tell them apart. Callers
     * must handle a null result, which means the code is not listed in any branch.
     */
    fun createEditProvider(widgetConfig: WidgetConfig): WidgetBaseView? {
        val code = widgetConfig.code
        // A `when` with no subject tests its conditions from top to bottom, and the first true one
        // wins. If a code were ever listed in two branches, only the earlier provider would be
        // built, so check for duplicates before moving a code between branches.
        return when {
            code == XPanel_Classic_22.code
                    || code == XPanel_Classic_42.code
                    || code == XPanel_Classic_44.code -> {
                XPanelClassicEditProvider(widgetConfig)
            }

            code == XPanel_Pill.code
                    || code == XPanel_Panda.code
                    || code == XPanel_Strange_Face.code
                    || code == XPanel_Expression_12.code
                    || code == XPanel_Expression_21.code
                    || code == XPanel_Mlik_TEA_BEAR_22.code -> {
                // This branch and the ones for `XPanelClassicEditProvider`, `XPanelCoolWidget` and
                // `SpellRemoteWidget` use classes that resolve without an import, so they come
                // from this package.
                WidgetPowerConfig(widgetConfig)
            }

            code == XPanel_Cool_22.code
                    || code == XPanel_Cool_42.code
                    || code == XPanel_Cool_44.code -> {
                XPanelCoolWidget(widgetConfig)
            }

            code == XPanel_Astronaut_22.code
                    || code == XPanel_Astronaut_42.code
                    || code == XPanel_Astronaut_44.code -> {
                XPanelAstronautEditProvider(widgetConfig)
            }

            // Grouping goes by code, not by name prefix. A config whose code equals
            // `Clock_Dial_Simple.code` matches here and gets a `DialEditProvider`, not the
            // `ClockSimpleEditProvider` used for the `Clock_Simple_*` codes further down.
            code == XPanel_Dial_Macaron.code
                    || code == XPanel_Dial_Taikongren.code
                    || code == Clock_Dial_Simple.code
                    || code == XPanel_Dial_Vintage.code
                    || code == XPanel_Dial_Broken_Screen.code -> {
                DialEditProvider(widgetConfig)
            }
            code == XPanel_Smart_42.code -> {
                XPanelSmartEditProvider(widgetConfig)
            }
            code == XPanel_Dinosaur_22.code || code == XPanel_Dinosaur_42.code
                    || code == XPanel_Dinosaur_44.code -> {
                XPanelDinosaurEditProvider(widgetConfig)
            }
            code == XPanel_Fat_Shark_22.code || code == XPanel_Fat_Shark_42.code
                    || code == XPanel_Fat_Shark_44.code -> {
                XPanelFatSharkEditProvider(widgetConfig)
            }
            code == XPanel_Apple_Color_42.code || code == XPanel_Dial_AppleWatch.code -> {
                XPanelIOSStyleEditProvider(widgetConfig)
            }
            code == XPanel_Simple_Weather_22.code || code == XPanel_Simple_Weather_42.code -> {
                XPanelSimpleWeatherEditProvider(widgetConfig)
            }
            code == Calender_Student_22.code || code == Calender_Student_42.code -> {
                CalendarStudentEditProvider(widgetConfig)
            }
            code == Calendar_Worker_22.code || code == Calendar_Worker_42.code -> {
                CalendarWorkerEditProvider(widgetConfig)
            }

            code == Calendar_Regular_1.code || code == Calendar_Regular_2.code -> {
                CalendarRegularEditProvider(widgetConfig)
            }
            code == Clock_Kulomi_22.code || code == Clock_Kulomi_42.code -> {
                ClockKulomiEditProvider(widgetConfig)
            }
            code == Clock_Simple_22.code || code == Clock_Simple_42.code
                    || code == Clock_Simple_44.code -> {
                ClockSimpleEditProvider(widgetConfig)
            }
            code == Clock_Vitality_22.code
                    || code == Clock_Vitality_42.code -> {
                ClockVitalityEditProvider(widgetConfig)
            }
            // Both the Alipay and the WeChat quick-start codes, in all three sizes, go to one
            // provider, so that class is handed `widgetConfig` and must tell the two apps apart
            // itself.
            code == Quick_Start_Alipay_22.code || code == Quick_Start_Alipay_42.code ||
                    code == Quick_Start_Alipay_44.code ||
                    code == Quick_Start_WeChat_22.code || code == Quick_Start_WeChat_42.code ||
                    code == Quick_Start_WeChat_44.code -> {
                QuickStartAlipayOrWeChatEditProvider(widgetConfig)
            }
            code == Quick_Start_Bar_12.code || code == Quick_Start_Bar_21.code ||
                    code == Quick_Start_Bar_22.code || code == Quick_Start_Bar_42.code ||
                    code == Quick_Start_Bar_44.code -> {
                QuickStartBarEditProvider(widgetConfig)
            }
            code == Quick_Start_Grid_22.code || code == Quick_Start_Grid_42.code ||
                    code == Quick_Start_Grid_44.code -> {
                QuickStartGridProvider(widgetConfig)
            }
            code == Creativity_Fan1_22.code || code == Creativity_Fan2_22.code ||
                    code == Creativity_Fan3_22.code -> {
                CreativityFanEditProvider(widgetConfig)
            }
            code == Creativity_Record1_22.code -> {
                CreativityRecordEditProvider(widgetConfig)
            }

            code == Creativity_WoodenFish_22.code || code == Creativity_WoodenFish_42.code
                    || code == Creativity_WoodenFish2_22.code
                    || code == Creativity_WoodenFish2_42.code -> {
                CreativityWoodenFishEditProvider(widgetConfig)
            }
            // Three Christmas picture codes (Cake, Atmosphere and Tree) are routed to
            // `SpellRemoteWidget` together with the spell codes. The other `Picture_Christmas_*`
            // codes fall through to the carousel branch below, so moving a Christmas code changes
            // which editor it gets.
            code == Creativity_Spell_Rich_22.code || code == Creativity_Spell_Taohua_22.code ||
                    code == Creativity_Spell_Pingan_22.code || code == Creativity_Spell_Haoyun_22.code ||
                    code == Creativity_Spell_Haoyun2_22.code || code == Picture_Christmas_Cake_22.code
                    ||
                    code == Picture_Christmas_Atmosphere_22.code
                    ||
                    code == Picture_Christmas_Tree_22.code
            -> {
                SpellRemoteWidget(widgetConfig)
            }
            code == Creativity_DesktopAudio_22.code || code == Creativity_DesktopAudio_42.code -> {
                DesktopAudioEditProvider(widgetConfig)
            }
            code == Creativity_FlyingSpaceman_22.code -> {
                CreativityFlyingSpacemanEditProvider(widgetConfig)
            }
            code == Creativity_FerrisWheel_22.code -> {
                CreativityFerrisWheelEditProvider(widgetConfig)
            }
            code == Creativity_AirConditioner_22.code || code == Creativity_AirConditioner_42.code -> {
                CreativityAirConditionerEditProvider(widgetConfig)
            }
            // The largest group: carousel, couple, polaroid, film, TV, holiday and most Christmas
            // picture codes all share `PictureCarouselEditProvider`.
            code == Picture_Carousel_Normal_22.code || code == Picture_Carousel_Normal_42.code ||
                    code == Picture_Carousel_Normal_44.code || code == Picture_Loving_Couple_22.code ||
                    code == Picture_Loving_Couple_44.code || code == Picture_Polaroid_44.code ||
                    code == Picture_Film_44.code || code == Picture_Simple_Tv_44.code ||
                    code == Picture_MidAutumn_Day_44.code || code == Picture_National_Day_44.code ||
                    code == Picture_Christmas_Cartoon_Old_Man_22.code ||
                    code == Picture_Christmas_Cartoon_Old_Man_44.code ||
                    code == Picture_Christmas_Tassel_22.code ||
                    code == Picture_Christmas_Tassel_44.code ||
                    code == Picture_Christmas_Cute_22.code ||
                    code == Picture_Christmas_Cute_44.code ||
                    code == Picture_Christmas_Boy_22.code ||
                    code == Picture_Christmas_Boy_44.code ||
                    code == Picture_Christmas_Photos_Frame_22.code ||
                    code == Picture_Christmas_Photos_Frame_44.code

            -> {
                PictureCarouselEditProvider(widgetConfig)
            }
            code == Picture_Wall_Simple_42.code -> {
                PictureWallEditProvider(widgetConfig)
            }
            // Single-code branches are written without braces. They behave the same as the block
            // form above.
            code == Picture_Shake_Avatar_22.code -> PictureShakeAvatarEditProvider(widgetConfig)
            code == Picture_Vertail_Album_44.code -> PictureVerticalAlbumEditProvider(widgetConfig)
            code == Picture_Scroll_42.code -> PictureScrollEditProvider(widgetConfig)
            // Memorial codes (Love, Cute Rabbit and Birthday) share one provider and are the last
            // codes tried before the fallback.
            code == Memorial_Love_22.code || code == Memorial_Love_42.code
                    ||
                    code == Memorial_Cute_Rabbit_22.code ||
                    code == Memorial_Cute_Rabbit_42.code
                    ||
                    code == Memorial_Birthday_42.code
            -> MemorialEditProvider(widgetConfig)
            else -> {
                // Reached for any code not listed above, including new `WidgetType` entries that
                // have no branch yet.
                null
            }
        }
    }


    /**
     * 创建超级小组件的全屏View
     */
    fun createFullScreenDetailView(
        context: Context,
        bean: WidgetInfoBean
    ): SuperWidgetDetailView? {
        // Only these two codes get a full-screen view. Any other code returns null here even if
        // `createDetailView` could build a view for it. The list is rebuilt on every call.
        val fullscreenList = listOf(
            Super_Marquee_46.code,
            Super_iOS_QuasiObject_46.code
        )

        // A null `widgetCode` is replaced with an empty string so that `contains` receives a
        // non-null `String`.
        return if (fullscreenList.contains(bean.widgetCode ?: "")) {
            // Builds the view through `createDetailView`, so a code must also have a branch there.
            // `?.apply` skips the sizing and passes null through when no view is built, and
            // otherwise returns the same view after setting its layout params.
            createDetailView(context, bean)?.apply {
                // Sizes the view to the full screen in pixels, using the blankj `ScreenUtils`
                // width and height. These params replace any the view set for itself.
                layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
        }
        else null
    }



    /**
     * Builds the detail view for a super widget by matching `bean.widgetCode`. Each call creates a
     * new view bound to the given `context`, and nothing is cached. `createFullScreenDetailView`
     * reuses this function and then adds screen-sized layout params.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // A `when` with a subject compares `widgetCode` against each branch value in order with
        // equality. The first equal value picks the view, and if none is equal the result is null.
        return when (bean.widgetCode) {

            // These branch values come from `StringDecoder.decode` and are computed each time the
            // `when` reaches them, until a branch matches. Their order relative to the
            // `WidgetType` branches below decides which view wins if two values are ever equal.
            StringDecoder.decode("") -> {
                RobotWidgetDetailView(context)
            }

            StringDecoder.decode("") -> {
                JianyueLitiDetailView(context)
            }

            StringDecoder.decode("") -> {
                MainchaoDahaiDetailView(context)
            }

            StringDecoder.decode("") -> {
                TaikongrenDetailView(context)
            }

            StringDecoder.decode("") -> {
                YangyangyangDetailView(context)
            }

            StringDecoder.decode("") -> {
                ColorfulDetailView(context)
            }

            StringDecoder.decode("") -> {
                CaihuiDetailView(context)
            }

            StringDecoder.decode("") -> {
                KatongxiongDetailView(context)
            }

            // From here on, branch values are the `code` strings of `WidgetType` entries, the same
            // kind of codes `createEditProvider` compares.
            Super_iOS_46.code -> {
                iOSDetailView(context)
            }

            Super_QuasiObject_46.code -> {
                QuasiObjectDetailView(context)
            }

            Super_Kulomi_46.code -> {
                KulomiDetailView(context)
            }

            Super_ComicStyle_46.code -> {
                ComicStyleDetailView(context)
            }

            // Together with the `Super_iOS_QuasiObject_46` branch below, this matches one of the
            // two codes listed in `createFullScreenDetailView`, so these views are the ones that
            // can be shown full screen.
            Super_Marquee_46.code -> {
                MarqueeDetailView(context)
            }

            Super_iOS_QuasiObject_46.code -> {
                iOSQuasiObjectDetailView(context)
            }

            Super_Smart_Purple_46.code -> {
                SmartPurpleDetailView(context)
            }

            Super_Gossip_46.code -> {
                GossipDetailView(context)
            }

            Super_Simple_MoonNight_46.code -> {
                SimpleMoonNightDetailView(context)
            }

            else -> {
                // Returned for unknown codes, and passed through by `createFullScreenDetailView`,
                // so callers must check for null before adding the view.
                null
            }
        }
    }

}
