/*
 * Enumerates the new widget kinds. Both code and getCode() return the constant's exact name, so
 * renaming or removing a constant changes its code. Any saved config or server value that still
 * carries the old name then no longer matches. valueOf with an unknown name throws
 * IllegalArgumentException, so lookups from stored or server strings must handle that case.
 */
package com.dalritro.pipi.wallpaper.widget_new

/** Kinds of the new widgets; the code stored in WidgetConfig.code and sent by the server is the constant name. */
enum class WidgetType {
    /**
     * Names are case-sensitive codes and must keep their exact spelling; for example,
     * Calender_Student_22 and Calendar_Regular_1 use different spellings and are matched as
     * written. Inserting a constant shifts ordinal() for every constant after it. Adding at the
     * end avoids that shift, although code itself does not depend on order.
     */
    Calendar_Regular_1, Calendar_Regular_2, Calendar_Worker_22, Calendar_Worker_42, Calender_Student_22, 
    Calender_Student_42, Clock_Dial_Simple, Clock_Kulomi_22, Clock_Kulomi_42, Clock_Simple_22, Clock_Simple_42, 
    Clock_Simple_44, Clock_Vitality_22, Clock_Vitality_42, Creativity_AirConditioner_22, Creativity_AirConditioner_42, 
    Creativity_DesktopAudio_22, Creativity_DesktopAudio_42, Creativity_Fan1_22, Creativity_Fan2_22, Creativity_Fan3_22, 
    Creativity_FerrisWheel_22, Creativity_FlyingSpaceman_22, Creativity_Record1_22, Creativity_Spell_Haoyun2_22, 
    Creativity_Spell_Haoyun_22, Creativity_Spell_Pingan_22, Creativity_Spell_Rich_22, Creativity_Spell_Taohua_22, 
    Creativity_WoodenFish2_22, Creativity_WoodenFish2_42, Creativity_WoodenFish_22, Creativity_WoodenFish_42, 
    Memorial_Birthday_42, Memorial_Cute_Rabbit_22, Memorial_Cute_Rabbit_42, Memorial_Love_22, Memorial_Love_42, 
    Picture_Carousel_Normal_22, Picture_Carousel_Normal_42, Picture_Carousel_Normal_44, Picture_Christmas_Atmosphere_22, 
    Picture_Christmas_Boy_22, Picture_Christmas_Boy_44, Picture_Christmas_Cake_22, Picture_Christmas_Cartoon_Old_Man_22, 
    Picture_Christmas_Cartoon_Old_Man_44, Picture_Christmas_Cute_22, Picture_Christmas_Cute_44, 
    Picture_Christmas_Photos_Frame_22, Picture_Christmas_Photos_Frame_44, Picture_Christmas_Tassel_22, 
    Picture_Christmas_Tassel_44, Picture_Christmas_Tree_22, Picture_Film_44, Picture_Loving_Couple_22, 
    Picture_Loving_Couple_44, Picture_MidAutumn_Day_44, Picture_National_Day_44, Picture_Polaroid_44, Picture_Scroll_42, 
    Picture_Shake_Avatar_22, Picture_Simple_Tv_44, Picture_Vertail_Album_44, Picture_Wall_Simple_42, 
    Quick_Start_Alipay_22, Quick_Start_Alipay_42, Quick_Start_Alipay_44, Quick_Start_Bar_12, Quick_Start_Bar_21, 
    Quick_Start_Bar_22, Quick_Start_Bar_42, Quick_Start_Bar_44, Quick_Start_Grid_22, Quick_Start_Grid_42, 
    Quick_Start_Grid_44, Quick_Start_WeChat_22, Quick_Start_WeChat_42, Quick_Start_WeChat_44, Super_Caihui_46, 
    Super_Cartoonbear_46, Super_Colorful_46, Super_ComicStyle_46, Super_Gossip_46, Super_Kulomi_46, Super_Marquee_46, 
    Super_Mianchaodahai_46, Super_QuasiObject_46, Super_Robot_46, Super_Simple_MoonNight_46, Super_Smart_Purple_46, 
    Super_Taikongren_46, Super_Weiniwu_46, Super_Yangyangyang_46, Super_iOS_46, Super_iOS_QuasiObject_46, 
    XPanel_Apple_Color_42, XPanel_Astronaut_22, XPanel_Astronaut_42, XPanel_Astronaut_44, XPanel_Classic_22, 
    XPanel_Classic_42, XPanel_Classic_44, XPanel_Cool_22, XPanel_Cool_42, XPanel_Cool_44, XPanel_Dial_AppleWatch, 
    XPanel_Dial_Broken_Screen, XPanel_Dial_Macaron, XPanel_Dial_Taikongren, XPanel_Dial_Vintage, XPanel_Dinosaur_22, 
    XPanel_Dinosaur_42, XPanel_Dinosaur_44, XPanel_Expression_12, XPanel_Expression_21, XPanel_Fat_Shark_22, 
    XPanel_Fat_Shark_42, XPanel_Fat_Shark_44, XPanel_Mlik_TEA_BEAR_22, XPanel_Panda, XPanel_Pill, 
    /**
     * The semicolon ends the constant list; Kotlin requires it because members follow.
     */
    XPanel_Simple_Weather_22, XPanel_Simple_Weather_42, XPanel_Smart_42, XPanel_Strange_Face;

    val code: String @JvmName("codeValue") get() = name
    /**
     * Returns the same value as code, for callers that expect a getCode() method.
     */
    fun getCode() = name
}
