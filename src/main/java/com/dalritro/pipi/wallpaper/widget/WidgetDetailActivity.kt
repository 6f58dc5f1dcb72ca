/*
 * Shows a preview of one home-screen widget style, chosen by the style number and title passed in
 * the intent extras, and records a tracking event with that title. Tapping the set button either
 * asks AppWidgetManager to pin the provider class matching the style or, on other devices, opens
 * WidgetCourseAct. A successful pin sends a broadcast with ACTION_WIDGET_UPDATE. The activity's
 * receiver, registered in initView and unregistered in onDestroy, answers it with a toast and
 * another tracking event. Back, whether from the title bar or the system, always opens
 * MainActivity and finishes this screen.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.EventTracker
import unnamed.StringCodec

class WidgetDetailActivity : BaseActivity() {

    /**
     * Callers put the style and title into the intent under these extra keys.
     */
    companion object {
        @JvmField
        val EXTRA_STYLE: String = StringCodec.decode("")
        @JvmField
        val EXTRA_TITLE: String = StringCodec.decode("")

        /**
         * The receiver's filter and the pin callback intent both use this action, so they must
         * stay equal or the callback is never received.
         */
        private val ACTION_WIDGET_UPDATE = StringCodec.decode("")
    }

    /**
     * Values 1 to 9 pick both the preview image and the provider class. Any other value shows no
     * preview image but still pins AppWidget1.
     */
    var style = 0

    /**
     * Only one instance exists per activity, so registering in initView and unregistering in
     * onDestroy must stay paired.
     */
    private val widgetReceiver = AppWidgetBroadcastReceiver()
    var title = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }

    /**
     * A reused activity reads the new extras and rebuilds its views. Missing extras fall back to
     * style 0. The receiver is not registered a second time.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        style = intent?.getIntExtra(EXTRA_STYLE, 0) ?: 0
        title = intent?.getStringExtra(EXTRA_TITLE) ?: StringCodec.decode("")
        initWidgets()
    }

    override fun initView() {
        super.initView()
        style = intent.getIntExtra(EXTRA_STYLE, 0)
        title = intent.getStringExtra(EXTRA_TITLE) ?: StringCodec.decode("")
        val filter = IntentFilter()
        filter.addAction(ACTION_WIDGET_UPDATE)
        registerReceiver(widgetReceiver, filter)
    }

    override fun initWidgets() {
        super.initWidgets()
        // The event carries the current title as its content, so it is sent again each time
        // onNewIntent rebuilds the widgets.
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.trackAttr(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode(""),
                content = title
            )
        )
        val tvTitle = findViewById<TextView>(R.id.tvTitle)

        tvTitle.text = title
        applyWidgetImage()
        applySubtitleSpans()
    }

    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            goToMain()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            onSetWidgetClick()
        }
    }

    private fun onSetWidgetClick() = addWidgetToHome()

    /**
     * For example, style 4 shows x4_tech. An unknown style leaves the ImageView unchanged.
     */
    private fun applyWidgetImage() {
        when (style) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
            else -> {}
        }
    }

    private fun applySubtitleSpans() {
        SpanUtils.with(findViewById<TextView>(R.id.tv2))
            .append(StringCodec.decode(""))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode(""))
            .create()

        SpanUtils.with(findViewById<TextView>(R.id.tv4))
            .append(StringCodec.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .create()
    }

    /**
     * Pinning is tried only on Android O and above, and only when the ROM is Huawei, Oppo or has a
     * name equal to the decoded constant. Every other device gets the course screen instead.
     */
    private fun addWidgetToHome() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCodec.decode("") == (RomUtils.getRomInfo().name)
            ) {
                requestPinWidget()
            } else {
                openCourseActivity()
            }
        } else {
            openCourseActivity()
        }
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            // For example, style 6 pins AppWidget6, while style 0 falls through to AppWidget1.
            val clazz = when (style) {
                1 -> AppWidget1::class.java
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            }
            val p = ComponentName(this, clazz)
            // The callback is built only when the launcher supports pinning. When it doesn't,
            // successCallback is null and the request below is skipped, so the tap does nothing.
            val successCallback: PendingIntent? = if (manager.isRequestPinAppWidgetSupported) {
                val intent = Intent()
                intent.action = ACTION_WIDGET_UPDATE
                intent.putExtra(StringCodec.decode(""), title)
                // The fixed request code 20001 with FLAG_UPDATE_CURRENT makes repeated taps reuse
                // one PendingIntent, with its title extra replaced by the latest title.
                PendingIntent.getBroadcast(
                    this, 20001, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                null
            }
            if (successCallback != null) {
                manager.requestPinAppWidget(p, null, successCallback)
            }
        }
    }

    private fun openCourseActivity() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    /**
     * It is a nested class, not an inner one, so it holds no reference to the activity. It reads
     * the title from the broadcast, using an empty string when the extra is missing, and tracks
     * it.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringCodec.decode(""))
            val title = intent.getStringExtra(StringCodec.decode("")) ?: ""
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.trackAttr(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    title
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in initView. Skipping it would leak the receiver
        // registration after the activity is gone.
        unregisterReceiver(widgetReceiver)
    }

    /**
     * super is not called, so back never simply pops this screen and always goes through goToMain.
     */
    override fun onBackPressed() {
        goToMain()
    }

    /**
     * MainActivity is started before finish, so leaving this screen always lands on the main page.
     */
    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
