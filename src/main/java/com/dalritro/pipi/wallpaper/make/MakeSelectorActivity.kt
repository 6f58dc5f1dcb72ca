/*
 * Shows six tiles, each given its own background, icon and label in initWidgets and wired to a
 * click handler in bindBackClick, plus a close control. Each tile handler first runs
 * PermissionHelper.requestPermission4RW. Once granted, it calls ActivityNavigator with a target
 * activity class and a new NavigationResultHandler. That handler passes the ReportMode's type,
 * activity class and media list into handleResult. For the picture or video mode code,
 * handleResult wraps each LocalMedia in MakeWallpaperParameters and starts the reported class with
 * it. onStart and the close control each record a tracking event.
 */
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
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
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
import unnamed.ActivityNavigator
import unnamed.Callback2
import unnamed.DefaultFlags
import unnamed.StringDecoder

/**
 * Extends OnResultCallbackListener<Any>, whose hooks initWidgets, getLayoutId, bindBackClick,
 * onCancel and handleResult are overridden below.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * Video, charge and WeChat use navigateWithReport, while picture, magic and landing use
     * navigate. Apart from that and the target class, the six tile handlers follow the same steps.
     */
    private fun onVideoClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            // Navigation runs only inside this callback, so it starts only after the read/write
            // permission request reports a grant.
            override fun onGranted() {
                ActivityNavigator.navigateWithReport(
                    StringDecoder.decode(""),
                    activity, MakeVideoActivity::class.java, activity.NavigationResultHandler()
                )

            }

            // Nothing is done on denial, so the selector stays open and no tracking or navigation
            // happens.
            override fun onDenied() {

            }
        })
    }

    private fun onPictureClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ActivityNavigator.navigate(
                    StringDecoder.decode(""),
                    activity, MakePictureActivity::class.java, activity.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onChargeClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ActivityNavigator.navigateWithReport(
                    StringDecoder.decode(""),
                    activity, MakeChargeoActivity::class.java, activity.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onWeChatClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ActivityNavigator.navigateWithReport(
                    StringDecoder.decode(""),
                    activity, MakeWeChatActivity::class.java, activity.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })


    }

    private fun onMagicClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ActivityNavigator.navigate(
                    StringDecoder.decode(""),
                    activity, MakeMagicActivity::class.java, activity.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    private fun onLandingClicked(activity: MakeSelectorActivity, view: View) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ActivityNavigator.navigate(
                    StringDecoder.decode(""),
                    activity, MakeLandingActivity::class.java, activity.NavigationResultHandler()
                )

            }

            override fun onDenied() {

            }
        })
    }

    /**
     * finish() only schedules teardown, so the tracking call after it still runs within this
     * click.
     */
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

    /**
     * Each tile container holds child views makeIcon and makeName, and the same three steps are
     * applied per tile. Every lookup uses !!, so a layout lacking any of these ids throws a
     * NullPointerException here.
     */
    override fun initWidgets() {
        findCachedView<View>(R.id.makeVideo)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        // The logo is set as the ImageView's background resource, not its image source.
        findCachedView<View>(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView<View>(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName)!!
            .let {
                it.setText(StringDecoder.decode(""))
            }


        findCachedView<View>(R.id.makeLanding)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView<View>(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView<View>(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))


        findCachedView<View>(R.id.makeMagic)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView<View>(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView<View>(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))

        findCachedView<View>(R.id.makeWeChat)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView<View>(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView<View>(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))


        findCachedView<View>(R.id.makeCharge)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView<View>(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView<View>(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))


        findCachedView<View>(R.id.makePicture)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView<View>(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView<View>(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName)!!
            .setText(StringDecoder.decode(""))
    }

    /**
     * This layout must contain makeVideo, makeLanding, makeMagic, makeWeChat, makeCharge,
     * makePicture and makeClose, because initWidgets and bindBackClick dereference each of them
     * with !!.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * onStart runs every time the activity becomes visible again, so this event is recorded on
     * each return, not once per creation. Unlike the close event, the third buildEvent argument is
     * null here.
     */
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

    /**
     * A cancelled selection does nothing and leaves the selector showing.
     */
    override fun onCancel() {

    }

    /**
     * Only a requestCode equal to DefaultFlags.getPictureMode() or getVideoMode() is acted on, and
     * any other code is ignored. Each media item starts its own activity, so an empty list starts
     * none and a list of 3 items starts 3 in turn.
     */
    override fun handleResult(
        requestCode: Int,
        resultClass: Class<*>,
        list: ArrayList<LocalMedia>
    ) {
        if (requestCode == DefaultFlags.getPictureMode()) {
            for (media in list) {
                val parameters = MakeWallpaperParameters()
                // The numeric media id is stored as a string. The same id also begins the
                // generated file name.
                parameters.id = media.id.toString()
                parameters.path = media.path
                parameters.name = buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                // The target is resultClass from the ReportMode, not the class given to
                // ActivityNavigator when the tile was tapped.
                val intent = Intent(this, resultClass)
                // putExtra only accepts a Serializable or Parcelable object here, so
                // MakeWallpaperParameters must be one of them.
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }

        } else if (requestCode == DefaultFlags.getVideoMode()) {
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

    /**
     * Despite its name, this hook wires every tile as well as the close control. Each lambda
     * passes the captured activity and the clicked view to its handler.
     */
    override fun bindBackClick() {
        val activity = this
        findCachedView<View>(R.id.makeVideo)!!.setOnClickListener {
            onVideoClicked(activity, it)
        }


        findCachedView<View>(R.id.makePicture)!!.setOnClickListener {
            onPictureClicked(activity, it)
        }


        findCachedView<View>(R.id.makeCharge)!!.setOnClickListener {
            onChargeClicked(activity, it)
        }


        findCachedView<View>(R.id.makeWeChat)!!.setOnClickListener {
            onWeChatClicked(activity, it)
        }


        findCachedView<View>(R.id.makeMagic)!!.setOnClickListener {
            onMagicClicked(activity, it)
        }


        findCachedView<View>(R.id.makeLanding)!!.setOnClickListener {
            onLandingClicked(activity, it)
        }

        findCachedView<View>(R.id.makeClose)!!.setOnClickListener {
            onCloseClicked(activity, it)
        }
    }

    // File name made of the media id, the device id, the current time and the extension of the MIME type
    private fun buildFileName(id: Long, mimeType: String): String {
        // getExtensionFromMimeType returns null for a MIME type it does not know.
        // StringBuffer.append of a null String then writes the text "null" at the end.
        val extension =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val stringBuffer = StringBuffer()
        // For id 42 the name starts "42_". Then come the device id, a decoded separator, the
        // current epoch milliseconds, another decoded separator and the extension. The timestamp
        // makes names differ between calls made at different milliseconds.
        stringBuffer.append("${id}_")
        stringBuffer.append(DeviceInformation.getDeviceId())
        stringBuffer.append(StringDecoder.decode(""))
        stringBuffer.append(System.currentTimeMillis())
        stringBuffer.append(StringDecoder.decode(""))
        stringBuffer.append(extension)
        return stringBuffer.toString()
    }

    /**
     * Declared inner so that call can reach the enclosing activity's handleResult and
     * startActivity. A new instance is created for each navigation.
     */
    inner class NavigationResultHandler :
        Callback2<ActivityNavigator.ReportMode> {
        /**
         * Passes the report's type, activityClass and mediaList unchanged into handleResult, which
         * picks the branch by type.
         */
        override fun call(result: ActivityNavigator.ReportMode) {
            handleResult(
                result.type,
                result.activityClass,
                result.mediaList
            )
        }
    }
}
