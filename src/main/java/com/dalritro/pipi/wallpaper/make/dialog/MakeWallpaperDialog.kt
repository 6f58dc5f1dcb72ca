/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options, and turns a tap into
 * the matching editor screen. A tap first asks for read/write permission. Once granted,
 * routeToMakeActivity compares the item's label against decoded strings and hands the chosen
 * editor class to ActivityNavigator with a MakeRequestListener. When the navigator reports back a
 * ReportMode, openMakeEditors wraps each picked LocalMedia in MakeWallpaperParameters, starts the
 * editor class once per item and dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.ActivityNavigator
import unnamed.Callback2
import unnamed.DefaultFlags
import unnamed.StringCodec

class MakeWallpaperDialog(var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Built lazily so dataList, declared below, is already filled when onCreate first reads this
     * property.
     */
    val adapter: Adapter by lazy {
        val adapter = Adapter()
        adapter.setList(dataList)
        adapter
    }

    /**
     * Six entries, each pairing a decoded label with an icon. The label is also the key matched in
     * routeToMakeActivity, so editing a label here changes which editor it opens.
     */
    var dataList = mutableListOf<Adapter.MakeWallpaperItem>().apply {
        add(Adapter.MakeWallpaperItem(StringCodec.decode(""), R.mipmap.ic_make_dongtai))
        add(Adapter.MakeWallpaperItem(StringCodec.decode(""), R.mipmap.ic_make_qq))
        add(Adapter.MakeWallpaperItem(StringCodec.decode(""), R.mipmap.ic_make_jingtai))
        add(Adapter.MakeWallpaperItem(StringCodec.decode(""), R.mipmap.ic_make_gravity))
        add(Adapter.MakeWallpaperItem(StringCodec.decode(""), R.mipmap.ic_make_finger))
        add(Adapter.MakeWallpaperItem(StringCodec.decode(""), R.mipmap.ic_make_battery))
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        // Three columns means the six entries fill two rows.
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(context, 3)
            // The qualifier is required because inside apply a bare adapter would resolve to the
            // RecyclerView's own adapter property.
            adapter = this@MakeWallpaperDialog.adapter
        }

        // Any exception from the permission request or routing is swallowed, so a failing tap does
        // nothing visible.
        adapter.setOnItemClickListener { adapter, view, position ->
            try {
                // The lambda's own adapter parameter shadows the field. Going through the dialog's
                // typed adapter gives data elements as MakeWallpaperItem without a cast.
                checkPermissionThenMake(this@MakeWallpaperDialog.adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    /**
     * Inner so the navigator's callback can reach this dialog's activity and openMakeEditors.
     */
    inner class MakeRequestListener : Callback2<ActivityNavigator.ReportMode> {
        override fun call(reportMode: ActivityNavigator.ReportMode) {
            openMakeEditors(reportMode.type, reportMode.activityClass, reportMode.mediaList)
        }
    }

    /**
     * The first branch whose decoded string equals item.name runs, and a name matching none starts
     * nothing. Three branches use navigateWithReport and three use navigate. Every branch passes a
     * fresh listener.
     */
    private fun routeToMakeActivity(item: Adapter.MakeWallpaperItem) {
        when (item.name) {
            StringCodec.decode("") -> {
                ActivityNavigator.navigateWithReport(StringCodec.decode(""), activity, MakeChargeoActivity::class.java, MakeRequestListener())
            }
            StringCodec.decode("") -> {
                ActivityNavigator.navigateWithReport(StringCodec.decode(""), activity, MakeVideoActivity::class.java, MakeRequestListener())
            }
            StringCodec.decode("") -> {
                ActivityNavigator.navigate(StringCodec.decode(""), activity, MakeMagicActivity::class.java, MakeRequestListener())
            }
            StringCodec.decode("") -> {
                ActivityNavigator.navigate(StringCodec.decode(""), activity, MakeLandingActivity::class.java, MakeRequestListener())
            }
            StringCodec.decode("") -> {
                ActivityNavigator.navigate(StringCodec.decode(""), activity, MakePictureActivity::class.java, MakeRequestListener())
            }
            StringCodec.decode("") -> {
                ActivityNavigator.navigateWithReport(StringCodec.decode(""), activity, MakeWeChatActivity::class.java, MakeRequestListener())
            }
        }
    }

    /**
     * On denial nothing happens: the popup stays open and no editor is started.
     */
    private fun checkPermissionThenMake(item: Adapter.MakeWallpaperItem) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                routeToMakeActivity(item)
            }

            override fun onDenied() {

            }
        })
    }


    /**
     * Only the picture and video mode types launch anything, and both build identical parameters.
     * Any other type, or an empty list, starts no activity, but the popup is still dismissed. With
     * two media items, two editor activities are started back to back.
     */
    private fun openMakeEditors(type: Int, clazz: Class<*>, data: ArrayList<LocalMedia>) {
        activity.run {
            if (type == DefaultFlags.getPictureMode()) {
                for (media in data) {
                    val parameters = MakeWallpaperParameters()
                    // The numeric media id is carried as a string.
                    parameters.id = media.id.toString()
                    parameters.path = media.path
                    parameters.name = buildFileName(media.id, media.mimeType)
                    parameters.size = media.size
                    parameters.mimeType = media.mimeType
                    val intent = Intent(this, clazz)
                    intent.putExtra(StringCodec.decode(""), parameters)
                    startActivity(intent)
                }
            } else if (type == DefaultFlags.getVideoMode()) {
                for (media in data) {
                    val parameters = MakeWallpaperParameters()
                    parameters.id = media.id.toString()
                    parameters.path = media.path
                    parameters.name = buildFileName(media.id, media.mimeType)
                    parameters.size = media.size
                    parameters.mimeType = media.mimeType
                    val intent = Intent(this, clazz)
                    intent.putExtra(StringCodec.decode(""), parameters)
                    startActivity(intent)
                }
            }

            // Runs after every launch loop, so one confirmed selection closes the picker.
            dismiss()
        }
    }

    /**
     * Joins the media id, an underscore, the device id, a decoded separator, the current epoch
     * milliseconds, another decoded separator and the extension. For id 42, the name starts "42_"
     * followed by the device id. If MimeTypeMap knows no extension for the type, StringBuffer
     * appends the text "null" in its place.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val fmm = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val sb = StringBuffer()
        sb.append(id.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringCodec.decode(""))
            .append(System.currentTimeMillis())
            .append(StringCodec.decode(""))
            .append(fmm)

        return sb.toString()
    }

    class Adapter : BaseQuickAdapter<Adapter.MakeWallpaperItem, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {

        /**
         * name is both the visible caption and the routing key.
         */
        data class MakeWallpaperItem(var name: String, var resId: Int)

        /**
         * Binds the icon resource and the caption into each grid cell.
         */
        override fun convert(holder: BaseViewHolder, item: MakeWallpaperItem, ) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }
    }
}
