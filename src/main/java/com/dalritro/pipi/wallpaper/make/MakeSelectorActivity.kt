package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import java.util.ArrayList
import java.util.LinkedHashMap

import unnamed.EventTracker
import unnamed.MediaPicker
import unnamed.PermissionHelper
import unnamed.RequestCodes
import unnamed.ResultCallback
import unnamed.StringDecoder

class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    private fun onVideoClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.request(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.openWithReport(
                    StringDecoder.decode(""),
                    activity, MakeVideoActivity::class.java, com.dalritro.pipi.wallpaper.make.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onPictureClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.request(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.open(
                    StringDecoder.decode(""),
                    activity, MakePictureActivity::class.java, com.dalritro.pipi.wallpaper.make.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onChargeClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.request(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.openWithReport(
                    StringDecoder.decode(""),
                    activity, MakeChargeoActivity::class.java, com.dalritro.pipi.wallpaper.make.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onWeChatClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.request(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.openWithReport(
                    StringDecoder.decode(""),
                    activity, MakeWeChatActivity::class.java, com.dalritro.pipi.wallpaper.make.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })


    }

    private fun onMagicClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.request(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.open(
                    StringDecoder.decode(""),
                    activity, MakeMagicActivity::class.java, com.dalritro.pipi.wallpaper.make.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onLandingClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.request(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.open(
                    StringDecoder.decode(""),
                    activity, MakeLandingActivity::class.java, com.dalritro.pipi.wallpaper.make.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onCloseClicked(activity: MakeSelectorActivity, view: View) {
        activity.finish()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun initWidgets() {
        findCachedView(R.id.makeVideo)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName)!!
            .let {
                it.setText(StringDecoder.decode(""))
            }


        findCachedView(R.id.makeLanding)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))


        findCachedView(R.id.makeMagic)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))

        findCachedView(R.id.makeWeChat)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))


        findCachedView(R.id.makeCharge)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))


        findCachedView(R.id.makePicture)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun onCancel() {

    }

    override fun handleResult(
        requestCode: Int,
        resultClass: Class<*>,
        list: ArrayList<LocalMedia>
    ) {
        if (requestCode == RequestCodes.getRequestCodeA()) {
            for (media in list) {
                val parameters = MakeWallpaperParameters()
                parameters.id = media.id.toString()
                parameters.path = media.path
                parameters.name = buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                val intent = Intent(this, resultClass)
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }

        } else if (requestCode == RequestCodes.getRequestCodeB()) {
            for (media in list) {
                val parameters = MakeWallpaperParameters()
                parameters.id = media.id.toString()
                parameters.path = media.path
                parameters.name = buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                val intent = Intent(this, resultClass)
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }

        }
    }

    override fun bindBackClick() {
        val activity = this
        findCachedView(R.id.makeVideo)!!.setOnClickListener {
            onVideoClicked(activity, it)
        }


        findCachedView(R.id.makePicture)!!.setOnClickListener {
            onPictureClicked(activity, it)
        }


        findCachedView(R.id.makeCharge)!!.setOnClickListener {
            onChargeClicked(activity, it)
        }


        findCachedView(R.id.makeWeChat)!!.setOnClickListener {
            onWeChatClicked(activity, it)
        }


        findCachedView(R.id.makeMagic)!!.setOnClickListener {
            onMagicClicked(activity, it)
        }


        findCachedView(R.id.makeLanding)!!.setOnClickListener {
            onLandingClicked(activity, it)
        }

        findCachedView(R.id.makeClose)!!.setOnClickListener {
            onCloseClicked(activity, it)
        }
    }

    // File name made of the media id, the device id, the current time and the extension of the MIME type
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val stringBuffer = StringBuffer()
        stringBuffer.append("${id}_")
        stringBuffer.append(DeviceInformation.getDeviceId())
        stringBuffer.append(StringDecoder.decode(""))
        stringBuffer.append(System.currentTimeMillis())
        stringBuffer.append(StringDecoder.decode(""))
        stringBuffer.append(extension)
        return stringBuffer.toString()
    }

    @JvmField
    val viewCache85: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache85.clear()
    }

    override fun findCachedView(resId: Int): View? {
        var view = viewCache85[resId]
        if (view == null) {
            view = findViewById<View>(resId) ?: return null
            viewCache85[resId] = view
        }
        return view
    }

    inner class NavigationResultHandler :
        ResultCallback<MediaPicker.ReportMode> {
        override fun call(result: MediaPicker.ReportMode) {
            handleResult(
                result.requestCode,
                result.resultClass,
                result.selectedList
            )
        }
    }
}
