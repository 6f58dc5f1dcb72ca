/*
 * Shows an editable shake-to-change-avatar widget from one lazily loaded ShakeAvatarConfig.
 * bindContent draws the avatar through onTap, then applies the background colour and the alpha.
 * Each of these setters calls super, stores the value in config, then updates the bg ImageView.
 * The avatar image comes from a file path first, then from a built-in avatar found by name, and is
 * otherwise cleared. getCustomAvatars builds the picker list: one itemType 0 entry, then one
 * itemType 1 entry for each ShakeAvatarEnum value.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import com.bumptech.glide.Glide
import unnamed.PictureWidgetHelper
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * 定义【摇一摇换头像小组件 4*3】编辑模式提供者
 */
class PictureShakeAvatarEditProvider(widgetConfig: WidgetConfig) :
    WidgetBaseView(widgetConfig) {

    private val config by lazy {
        // A stored config is used when present, otherwise a default built from the widget code;
        // being lazy, it is read once and each later edit changes that object.
        store.getConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.fromWidgetCode(store.code)
    }

    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    override fun onPostLoad() {
        super.onPostLoad()
        view.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }

    override fun getPreviewSizes(): List<Size> {
        // A single preview size of 4 by 3.
        return listOf(Size(4, 3))
    }

    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.alpha = alpha
        // 设置背景图片透明度
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // The alpha is applied only to the bg image, after it is saved in config.
        AlphaApplier.applyAlpha(bg, config.alpha)
    }

    override fun bindContent(context: Context) {
        // onTap is reused here to draw the avatar saved in config.
        onTap()
        setBackgroundColorChooser(config.backgroundColor)
        setCornerRadius(config.alpha)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        super.setBackgroundColorChooser(choose)
        config.backgroundColor = choose
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // The lambda passed to BackgroundLoader sets bg to the transparent colour resource.
        BackgroundLoader.applyBackground(view.context, bg, config.backgroundColor) {
            bg.setImageResource(R.color.transparent)
        }
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The first entry has only itemType 0 and no resource. With N enum values the list holds N
        // + 1 entries.
        val customAvatars = arrayListOf(
            CustomAvatarBean(
                itemType = 0
            )
        )
        // Each built-in avatar gives its resName and preview resource id, marked itemType 1.
        customAvatars.addAll(ShakeAvatarEnum.values().map { avatar ->
            CustomAvatarBean(
                resName = avatar.resName,
                resId = avatar.previewResId,
                itemType = 1
            )
        })
        return customAvatars
    }

    override fun onTap() {
        super.onTap()
        val customAvatarBean = config.avatar.customAvatarBean
        val ivAvatar = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivAvatar)
        // A file path wins over a resName. For example, if both are set, the file is loaded and
        // the name is ignored.
        if (customAvatarBean.filePath.isNotEmpty()) {
            // 自定义头像文件路径不为空，按文件路径加载
            Glide.with(view.context).load(customAvatarBean.filePath).into(ivAvatar)
        } else if (customAvatarBean.resName.isNotEmpty()) {
            // 自定义头像文件路径为空，按自定义头像名称查找自定义头像资源
            // 找到资源后按资源ID加载
            PictureWidgetHelper.findShakeAvatarByResName(customAvatarBean.resName)?.let {
                // If no built-in avatar matches the name, let is skipped and ivAvatar keeps
                // whatever image it showed before.
                Glide.with(view.context).load(it.previewResId).into(ivAvatar)
            }
        } else {
            // 文件路径为空且自定义头像名称为空，不显示头像
            ivAvatar.setImageDrawable(null)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The editor gets the avatar, the background colour and the alpha, read from the current
        // config.
        return listOf(
            config.avatar,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun resolveResourceId(resName: String): Int {
        // Returns the same preview layout whatever resName is passed.
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }
}
