/*
 * Activity for the charging animation screen: it only sets its content to the activity_charge_anim
 * layout and adds no logic of its own.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/**
 * 充电动画页面
 */
internal class ChargeAnimActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_anim)
    }
}
