/*
 * Builds the landing screen by setting the title from a decoded constant and adding a
 * NatureLandingWallpaperFragment into the landing container when widgets are initialised.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringCodec

/**
 * 落地页
 */
class LandingActivity : BaseActivity() {
   override fun getLayoutId(): Int {
      return R.layout.activity_landing
   }

   override fun initWidgets() {
      findViewById<TextView>(R.id.tvTitle).text = StringCodec.decode("")
      supportFragmentManager.beginTransaction()
         .add(R.id.landingContainer, NatureLandingWallpaperFragment())
         .commit()
   }
}
