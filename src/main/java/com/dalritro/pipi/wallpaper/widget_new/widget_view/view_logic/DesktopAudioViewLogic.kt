/*
 * Applies a DesktopAudioConfig to an inflated desktop audio widget view: background image with a
 * fallback, background alpha, text color on every text view, and the avatar with its caption. Each
 * method finds its own views by id under the given root and keeps no state, so the methods can be
 * called separately and in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.DesktopOverlayManager
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class DesktopAudioViewLogic {

    fun updateBackground(
        root: View,
        context: Context,
        config: DesktopAudioConfig,
        defaultConfig: DesktopAudioConfig
    ) {
        val ivBg = root.findViewById<ImageView>(R.id.ivBg)
        BackgroundLoader.loadBackground(
            context, ivBg, config.backgroundColor
        ) {
            // Fallback that shows the default config's background resource; BackgroundLoader
            // decides when to call it.
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    fun updateAlpha(
        root: View,
        context: Context,
        newConfig: DesktopAudioConfig
    ) {
        val ivBg = root.findViewById<ImageView>(R.id.ivBg)
        // Alpha goes only on the background image, so text stays fully opaque.
        AlphaApplier.applyAlpha(ivBg, newConfig.alpha)
    }

    fun updateTextColor(
        root: View,
        context: Context,
        newConfig: DesktopAudioConfig
    ) {
        val textViews = ArrayList<TextView>()
        // Gathers the text views under root into the list, so one color reaches all of them.
        WidgetBitmapHelper.collectTextViews(root, textViews)
        for (view in textViews) {
            TextColorUtil.applyTextColor(view, newConfig.textColor) {
                // Fallback that sets the plain color value from the config.
                view.setTextColor(newConfig.textColor.color)
            }
        }
    }

    fun updateAvatar(
        root: View,
        config: DesktopAudioConfig
    ) {
        // The ids come from two different R classes.
        val flAvatar = root.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = root.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // Shown again first, so a reused view hidden by an earlier -1 reappears; item types
        // outside -1 to 2 keep the old image.
        flAvatar.visibility = View.VISIBLE
        val avatar = config.desktopAudio.avatar

        // -1: no avatar, 0: file image, 1: file image or bundled resource, 2: bundled resource
        when (avatar.itemType) {
            -1 -> flAvatar.visibility = View.GONE
            0 -> WidgetBitmapHelper.loadImageInto(avatar.filePath, ivAvatar)
            1 -> {
                // A file path wins over a resource name, and if both are empty the image is
                // cleared.
                if (avatar.filePath.isNotEmpty()) {
                    WidgetBitmapHelper.loadImageInto(avatar.filePath, ivAvatar)
                } else if (avatar.resName.isNotEmpty()) {
                    DesktopOverlayManager.findDesktopAudioAvatar(avatar.resName)?.let {
                        ivAvatar.setImageResource(it.resId)
                    }
                } else {
                    ivAvatar.setImageDrawable(null)
                }
            }

            2 -> {
                // If no avatar matches the name, the previous image stays.
                DesktopOverlayManager.findDesktopAudioAvatar(avatar.resName)?.let {
                    ivAvatar.setImageResource(it.resId)
                }
            }
        }

        // The caption is set even when the avatar frame is hidden.
        tvComponentText.text = config.desktopAudio.componentText
    }
}
