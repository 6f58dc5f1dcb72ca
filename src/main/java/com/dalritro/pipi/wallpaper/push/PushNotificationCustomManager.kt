/*
 * Turns a JSON push payload into a custom-layout notification and later routes the tap to a page.
 * onMessage parses the payload and fills one RemoteViews, then chains callbacks: background color
 * or Glide image, then the first content image if any, then showNotification. Each stage calls the
 * next even when an image fails to load. The PendingIntent opens MyLauncherActivity with the raw
 * payload and the push flag, which openTargetPage reparses and isPushIntent checks.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppConfig
import unnamed.BackNavigator
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.CustomMessageHandler
import com.bumptech.glide.request.target.CustomTarget
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec
import com.bumptech.glide.request.transition.Transition

object PushNotificationCustomManager {

    //标记 Intent 来自推送通知的 extra key
    @JvmField
    val pushExtraKey = StringCodec.decode("")
    /**通知渠道*/
    private val channelId = StringCodec.decode("")

    /**
     * Incremented before each use and reset once past 10000, so PendingIntent request codes run
     * from 2 to 10001.
     */
    private var requestCode = 1;

    /**
     * 接收到消息后，显示通知
     */
    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, data: String) {
        // Unlike openTargetPage, nothing here catches a parse failure; the unparsed data string is
        // what later travels in the launch intent.
        val notificationCustomBean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)

        // This single RemoteViews is mutated by each later stage and then used as both the
        // collapsed and the expanded content.
        val remoteViews = RemoteViews(context.packageName,R.layout.custom_push_layout_1)
        remoteViews.setTextViewText(R.id.copywritingContent,notificationCustomBean.copywritingContent)


        // Second stage, run once the background stage finishes: loads only imageArrList[0] and
        // reaches showNotification on both load success and failure, so a bad image still shows
        // the text.
        val backDoRem = {
            //设置图片
            if (notificationCustomBean.imageArrList.size > 0) {
                var url = notificationCustomBean.imageArrList[0]
                loadImageIntoView(R.id.copywritingImage, url, remoteViews) {
                    showNotification(remoteViews,data)
                }
            } else {
                showNotification(remoteViews,data)
            }
        }
        //设置背景
        setRemoteViewBg(notificationCustomBean, remoteViews,backDoRem)

    }

    /**
     * Posts under the fixed id 101, so each new push replaces the one currently shown instead of
     * stacking.
     */
    private fun showNotification(notifyLayout: RemoteViews, data: String) {
        val context = AppConfig
        val notificationManager =
            context.appContext()
                .getSystemService(StringCodec.decode("")) as NotificationManager?
                ?: throw NullPointerException(StringCodec.decode(""))

        val builder = NotificationCompat.Builder(context.appContext())
        /**小图标*/
        builder.setSmallIcon(R.mipmap.icon)
        /**单击后，通知消除*/
        builder.setAutoCancel(true)
        /**设置优先级*/
        builder.priority = NotificationCompat.PRIORITY_MAX
        /**设置类别*/
        builder.setCategory(StringCodec.decode(""))
        /**设置通知级别*/
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        /**振动*/
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setCategory(StringCodec.decode(""))
        //8.0 必须要加通道ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every push; on API 26 and above a notification without an existing channel
            // is not shown, so the channel is created before notify.
            val notificationChannel = NotificationChannel(
                channelId,
                StringCodec.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        }


        //设置布局
        builder.setContent(notifyLayout)
        builder.setCustomBigContentView(notifyLayout)

        //设置显示动作
        attachLaunchIntent(builder, data)

        /**构建通知*/
        val build = builder.build()
        /**发送通知*/
        notificationManager.notify(101, build)

        EventTracker.track(
            eventName = StringCodec.decode(""),
            event = EventTracker.createEvent(
                k1 = StringCodec.decode(""),
                k2 = StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    /**
     * 加载图片并设置到 RemoteViews 的指定控件
     */
    private fun loadImageIntoView(
        viewId: Int,
        url: String,
        views: RemoteViews,
        function: () -> Unit
    ) {
        // The application context ties the request to no Activity lifecycle; corners are rounded
        // by 20 dp converted to pixels for the current density.
        Glide.with(MainApplication.getCurrentApplication()).asBitmap().load(url)
            .transform(RoundedCorners(SizeUtils.dp2px(20F)))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    views.setImageViewBitmap(viewId, resource)
                    function.invoke()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load still continues the chain, leaving the view with its layout
                    // default.
                    function.invoke()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    private fun setRemoteViewBg(
        notificationCustomBean: NotificationCustomBean,
        views: RemoteViews,
        call: () -> Unit
    ) {
        // Color takes priority: if both color and image are set, only the color is applied.
        // Color.parseColor accepts forms like #FF0000 or #80FF0000 and throws
        // IllegalArgumentException on an unknown string, which ends onMessage before any
        // notification.
        if (!TextUtils.isEmpty(notificationCustomBean.backgroundColor)) {
            views.setInt(
                R.id.pusRooView,
                StringCodec.decode(""),
                Color.parseColor(notificationCustomBean.backgroundColor)
            )

            call.invoke()
        } else if (!TextUtils.isEmpty(notificationCustomBean.backgroundImage)) {
            //加载背景图片
            loadImageIntoView(
                R.id.layoutBackground,
                notificationCustomBean.backgroundImage,
                views
            ) {
                call.invoke()
            }
        } else {
            call.invoke()
        }
    }

    /**
     * 打开跳转页面
     */
    fun openTargetPage(mainActivity: Activity, intent: Intent) {
        /**数据*/
        val isExtra = intent.getStringExtra(StringCodec.decode(""))
        // A parse failure is logged and becomes null, which below falls back to PageTag.MAIN and
        // an empty extra.
        var jpushCustomBean = try {
            GsonUtils.fromJson(isExtra, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val extra2 = jpushCustomBean?.extra ?: ""
        val targetPage2 = jpushCustomBean?.targetPage_2 ?: PageTag.MAIN
        // Only a MAIN target with MainActivity already running triggers the handler; other targets
        // skip it.
        if (targetPage2 == PageTag.MAIN && MainActivity.isRunning()) {
            CustomMessageHandler.handleMessage()
        }
        /**跳转到*/
        val intentSet = BackNavigator.createIntent(mainActivity, targetPage2.id)
        /**是来自推送的通知*/
        intentSet.putExtra(pushExtraKey, true)
        intentSet.putExtra(StringCodec.decode(""), true)
        /**开启一个新的task*/
        intentSet.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        /**有付加信息,才加*/
        if (!TextUtils.isEmpty(extra2)) {
            // Added only when non-empty, so a blank extra leaves the key absent instead of
            // carrying an empty string.
            intentSet.putExtra(StringCodec.decode(""), extra2)
        }
        mainActivity.startActivity(intentSet)
    }

    /**通知栏显示动作*/
    private fun attachLaunchIntent(notification: NotificationCompat.Builder, data: String) {
        // Explicit intent to MyLauncherActivity carrying the push flag and the raw JSON string.
        val args = Intent()
        /**是来自推送的通知*/
        args.putExtra(pushExtraKey, true)
        /**保留数据*/
        args.putExtra(StringCodec.decode(""), data)
        /**设置目标 Activity*/
        args.setClass(
            AppConfig.currentContext(),
            MyLauncherActivity::class.java
        )
        // Example: at 10000 the check fails and the code becomes 10001; on the next call it resets
        // to 1 and becomes 2. Distinct codes keep PendingIntents apart, so FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an older notification.
        if (requestCode > 10000) {
            requestCode = 1
        }
        requestCode++
        notification.setContentIntent(
            PendingIntent.getActivity(
                AppConfig.currentContext(),
                requestCode,
                args,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * 是否是推送的通知
     */
    fun isPushIntent(intent: Intent): Boolean {
        // Defaults to false, so any intent lacking the flag reads as not from a push.
        return intent.getBooleanExtra(pushExtraKey, false)
    }
}
