/*
 * Shows a full-screen preview card for a single `ThemeBean`, made up of its cover, author avatar,
 * title, author name, usage text and VIP badge. `onCreate` fills the views from `item`, binds the
 * handlers, then logs that the dialog was shown. Tapping the backdrop just closes the card.
 * Tapping the theme opens `ThemeDetailAct` for that theme's id and then closes. `onDismiss` sends
 * a tracking event on each dismissal, so both tap paths report it.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import kotlinx.android.synthetic.main.dialog_theme_list_hint_guide.view.*
import unnamed.AnalyticsHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_theme_list_hint_guide

    override fun onCreate() {
        super.onCreate()
        bindTheme()
        bindListeners()
        AnalyticsHelper.logThemeListShown()
    }

    /**
     * The event is sent before the base dismissal logic runs.
     */
    override fun onDismiss() {
        trackEvent(StringCodec.decode(""), StringCodec.decode(""))
        super.onDismiss()
    }

    private fun bindTheme() {
        Glide.with(context)
            .load(item.coverImg)
            .into(imgCover)

        // The avatar is requested only when both `author` and `headUrl` are non-null. Otherwise
        // `imgAuthor` is left untouched, and no placeholder is applied.
        item.author?.headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(imgAuthor)
        }

        // Null fields fall back to empty text, so the labels show blank instead of the text
        // "null".
        tvName.text = item.themeTitle ?: ""
        tvAuthor.text = item.author?.name ?: ""
        tvUseInfo.text = item.usedCountStr ?: ""
        // Only a `vipFeatures` value of exactly 1 shows the badge. Any other value, such as 0 or
        // 2, hides it and frees its space with GONE.
        if (item.vipFeatures == 1)
            vipLogo.visibility = View.VISIBLE else vipLogo.visibility = View.GONE
    }

    private fun bindListeners() {
        // Sent once per creation with a literal action, separate from the event that `onDismiss`
        // sends.
        trackEvent("", StringCodec.decode(""))
        dialogLayout.setOnClickListener {
            dismiss()
        }
        themeContainer.setOnClickListener {
            trackEvent(StringCodec.decode(""), StringCodec.decode(""))
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            // The id is passed as a string under the key that `ThemeDetailAct` supplies through
            // `idKey()`.
            intent.putExtra(ThemeDetailAct.idKey(), this.item.id.toString())
            mContext.startActivity(intent)
            // The activity is started before dismissing, so `onDismiss` fires after navigation has
            // begun.
            dismiss()
        }
    }

    /**
     * Assembles an event from two fixed decoded fields plus the given action and label, and
     * reports it under a decoded key.
     */
    private fun trackEvent(eventAction: String, eventLabel: String) {
        EventTracker.report(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                eventAction,
                eventLabel
            )
        )
    }
}
