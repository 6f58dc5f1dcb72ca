/*
 * Provides an abstract base for widget screens that holds three strings, type, title and source,
 * read from intent extras under the companion keys. They are refreshed from the starting intent in
 * initView and from any later intent in onNewIntent. Subclasses override defaultType to supply the
 * type when that extra is absent. The class also shares updateButtonIcon, which picks the badge on
 * an AddWidgetButton from the user's VIP state and the widget's vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.StringCodec
import unnamed.UserManager

abstract class BaseWidgetActivity : BaseActivity() {

    companion object {
        @JvmField
        val titleKey = StringCodec.decode("")
        @JvmField
        val typeKey = StringCodec.decode("")
        @JvmField
        val sourceKey = StringCodec.decode("")
        @JvmField
        val widgetIdKey = StringCodec.decode("")
        @JvmField
        val extraKey1 = StringCodec.decode("")
        @JvmField
        val extraKey2 = StringCodec.decode("")
        @JvmField
        val extraKey3 = StringCodec.decode("")
        @JvmField
        val extraKey4 = StringCodec.decode("")
        @JvmField
        val extraKey5 = StringCodec.decode("")
    }

    /**
     * These stay empty until parseIntent runs. A missing extra also leaves title and source empty.
     */
    var title = ""
    var type = ""
    var source = ""

    /**
     * Returns an empty string unless overridden, and is used whenever the intent lacks the type
     * extra.
     */
    open fun defaultType(): String {
        return ""
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        parseIntent(intent)
    }

    override fun initView() {
        super.initView()
        val intent = intent
        // Runs after super.initView, so the fields are only filled once the base setup has
        // returned.
        parseIntent(intent)
    }

    /**
     * Each call overwrites all three fields, so values from an earlier intent never survive a
     * later one.
     */
    fun parseIntent(intent: Intent) {
        type = intent.getStringExtra(typeKey) ?: defaultType()
        title = intent.getStringExtra(titleKey) ?: ""
        source = intent.getStringExtra(sourceKey) ?: ""
    }

    // Shows a play or VIP badge on the button depending on the widget's VIP status and the user's state
    fun updateButtonIcon(bean: WidgetInfoBean, button: AddWidgetButton) {
        // The branches are checked in order. Any VIP user gets no badge. Otherwise, vipStatus 0
        // shows the play icon only when isSupported is true, and vipStatus 1 shows the VIP icon
        // only when isFeatureAvailable is false. For example, a non-VIP user with isSupported
        // false and vipStatus 0 falls to the else branch and gets no badge.
        if (UserManager.hasAnyVip()) {
            button.setIconVisible(View.GONE)
        } else if (NewAppWidgetManager.isSupported() && bean.vipStatus == 0) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_play_widget_detail)
        } else if (bean.vipStatus == 1 && !UserManager.isFeatureAvailable()) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            button.setIconVisible(View.GONE)
        }
    }

}
