/*
 * Binds each CustomizeQuickBean to a list row that shows the theme icon and name beside the
 * original app, and turns taps on that row into dialogs or a media picker. Tapping the original
 * icon opens the app-choose dialog and passes it the packages already used by rows. Tapping the
 * theme name opens the rename dialog. Tapping the theme icon runs a PermissionHelper request, then
 * opens a picker and loads the chosen image as a bitmap. Each edit is written into the bean and
 * reported through the listener's onItemChanged, and clearing goes to onItemCleared, so the
 * listener owns any change to the list itself. setActivity must be called before any tap, because
 * the dialogs and the picker assert activity non-null.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

import unnamed.ActivityNavigator
import unnamed.BitmapLoader
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ItemActionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.StringCodec

class CustomizeQuickIconAdapter(
    private val listener: ItemActionListener
) : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(
    R.layout.item_user_customize_quick_icon_list), EditAppNameDialog.AppNameCallback,
    CustomizeQuickAppChooseDlalog.OnAppSelectListener {

    /**
     * Set only by setActivity and null until then; every dialog or picker launch dereferences it
     * with !!.
     */
    private var activity: Activity? = null

    /**
     * Views are reset to defaults before bean values are applied, so a reused row view never keeps
     * an earlier item's icon or clear button.
     */
    override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        bindItemViews(holder, bean)
        bindClickListeners(holder, bean)
    }

    private fun bindItemViews(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // 重置图标和清除按钮
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        // Hidden by default and shown again below only when the bean has a non-empty appPackName.
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        // 设置主题应用图标
        bean.themeAppIcon?.let {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(it)
        }

        // 设置主题应用名称
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            // create() builds the underlined text and sets it on the TextView.
            SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName))
                .append(bean.themeAppName)
                .setUnderline()
                .create()
        }

        // 设置原始应用图标
        bean.appIcon?.let {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(it)
        }

        // 设置原始应用名称
        if (!TextUtils.isEmpty(bean.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = bean.appName
        }

        // 控制清除按钮的显示
        if (!TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // 原始应用图标点击事件 - 只有在未选择应用时设置
        if (TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener { v ->
                showAppChooser(this, holder, v)
            }
        }

        // 主题图标点击事件
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setOnClickListener { v -> onThemeIconClick(bean, this, holder, v) }

        // 主题名称点击事件
        holder.itemView.findViewById<TextView>(R.id.themeAppName)
            .setOnClickListener { v -> showEditNameDialog(bean, this, holder, v) }

        // 清除按钮点击事件
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear)
            .setOnClickListener { v -> onClearClick(this, holder, v) }
    }

    /**
     * Exposes the constructor listener to code outside the adapter.
     */
    val itemActionListener: ItemActionListener
        get() = listener

    /**
     * Called back by EditAppNameDialog with the position it was created with; the bean is updated
     * in place before the listener is notified.
     */
    override fun onNameChanged(position: Int, name: String) {
        val bean = getItem(position)
        bean.themeAppName = name
        listener.onItemChanged(position, bean)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Forwards the bean that the chooser dialog hands back, together with its position.
     */
    override fun onAppSelected(position: Int, bean: CustomizeQuickBean) {
        listener.onItemChanged(position, bean)
    }

    /**
     * These handlers take the adapter as a parameter because companion functions have no instance
     * of their own.
     */
    companion object {

        private fun showEditNameDialog(
            bean: CustomizeQuickBean,
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            v: View
        ) {
            // A name can only be edited once an app is chosen; otherwise a toast is shown and no
            // dialog opens.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringCodec.decode(""))
                return
            }
            DialogFactory.DialogBuilder(adapter.activity!!)
                .setCancelable(false)
                .asCustom(
                    EditAppNameDialog(
                        adapter.activity!!,
                        holder.layoutPosition,
                        bean.themeAppName,
                        adapter
                    )
                )
                .show()
        }

        private fun showAppChooser(
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            v: View
        ) {
            // Gathers the package of every row that has one, e.g. rows holding packages A and B
            // plus one empty row give [A, B].
            val selectedPackages = ArrayList<String>()
            for (b in adapter.data) {
                if (!TextUtils.isEmpty(b.appPackName)) {
                    selectedPackages.add(b.appPackName!!)
                }
            }
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            DialogFactory.DialogBuilder(adapter.activity!!)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setFullWidth(false)
                .asCustom(
                    CustomizeQuickAppChooseDlalog(
                        adapter.activity!!,
                        holder.layoutPosition,
                        selectedPackages,
                        adapter
                    )
                )
                .show()
        }

        private fun onThemeIconClick(
            bean: CustomizeQuickBean,
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            v: View
        ) {
            // Same guard as renaming: no icon can be picked until the row has an app package.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringCodec.decode(""))
                return
            }
            // layoutPosition is read at tap time and later used by the picker callback to find the
            // bean.
            adapter.requestPermissionThenPick(holder.layoutPosition)
        }

        private fun onClearClick(
            adapter: CustomizeQuickIconAdapter,
            holder: BaseViewHolder,
            v: View
        ) {
            // The adapter does not touch its data here; the listener decides how the row is reset
            // or removed.
            adapter.listener.onItemCleared(holder.layoutPosition)
        }
    }

    /**
     * 请求权限后，打开相册选择主题图标
     */
    private fun requestPermissionThenPick(position: Int) {
        // If permission is denied, onDenied does nothing, so the tap has no visible effect.
        PermissionHelper.requestPermission4RW(activity!!, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
                ActivityNavigator.openPicker(activity!!, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // Looks up the row by the position captured when the icon was tapped.
                        val bean = getItem(position)
                        // Only the first selected item is used.
                        val selectedPath = result!![0].getRealPath()
                        // The second argument is 16 dp converted to pixels, e.g. 48 px on a screen
                        // with density 3.
                        bean.themeAppIcon = BitmapLoader.load(
                            selectedPath,
                            ConvertUtils.dp2px(16f)
                        )
                        listener.onItemChanged(position, bean)
                    }

                    // A cancelled pick leaves the bean unchanged and does not notify the listener.
                    override fun onCancel() {}
                })
            }

            override fun onDenied() {}
        })
    }
}
