/*
 * Builds and posts one ongoing notification whose custom layout shows up to four wallpaper
 * previews, a sound toggle and a background. Its buttons send broadcasts to
 * OperateNotificationBroadcast, each marked with a PendingIntentEnum id. The constructor builds
 * the notification and sets an alarm 30 minutes ahead. Callers hand in data with setItems, then
 * call updatePreviews or showNotification; Glide loads images asynchronously into whichever
 * RemoteViews is current. The property declarations sit above the init block, so they are
 * initialized before initNotification runs; moving init higher would let it see uninitialized
 * fields.
 */
package unnamed

import android.app.AlarmManager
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
import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotificationManager(val context: Context) {
    private val channelId = StringDecoder.decode("")
    private var remoteViews: RemoteViews? = null
    private var notificationBuilder: NotificationCompat.Builder? = null


    private val items = ArrayList<WallpaperItem>()
    private var backgroundImageUrl: String = ""
    private var backgroundColor: String = ""
    private var currentIndex = 0

    /**
     * The extra carries the current flag, so the receiver learns which state the button was
     * showing when it was tapped.
     */
    private fun createSoundIntent(unableSound: Boolean): PendingIntent {
        val intent = Intent().also {
            it.action = context.packageName + StringDecoder.decode("")
            it.putExtra(StringDecoder.decode(""), PendingIntentEnum.Sound.id)
            it.putExtra(StringDecoder.decode(""), unableSound)
            it.setClass(SettingsHolder.appContext, OperateNotificationBroadcast::class.java)
        }
        // Each broadcast intent uses its own request code (98, 99, 100, 101), so the four
        // PendingIntents stay distinct. FLAG_UPDATE_CURRENT swaps in the newest extras, such as
        // the sound flag.
        return PendingIntent.getBroadcast(SettingsHolder.appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createTimeSwitchIntent(): PendingIntent {
        val intent = Intent().also {
            it.action = context.packageName + StringDecoder.decode("")
            it.putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
            it.setClass(SettingsHolder.appContext, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            SettingsHolder.appContext,
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent().also {
            it.action = context.packageName + StringDecoder.decode("")
            it.putExtra(StringDecoder.decode(""), PendingIntentEnum.SwitchPreview.id)
            it.setClass(SettingsHolder.appContext, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(SettingsHolder.appContext, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // Cycles through the items, starting over once the end is reached
    private fun nextItem(): WallpaperItem? {
        // Returns null only when there are no items; callers then fall back to an empty URL.
        if (isItemListEmpty()) {
            return null
        }

        // With 3 items, four calls return indices 0, 1, 2, 0 and leave currentIndex at 1. The next
        // round then starts from the second item.
        if (currentIndex >= items.size) {
            currentIndex = 0
        }

        return items[currentIndex++]
    }

    private fun updateRemoteViews() {
        // Each call builds a fresh RemoteViews, which drops any bitmaps set earlier. The builder
        // is re-pointed at it, and images must be loaded again afterwards.
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder?.setContent(remoteViews)
        if (RomUtils.isVivo()) {
            notificationBuilder?.setCustomBigContentView(remoteViews)
        }

        // The sound icon shows the opposite of the helper's notify setting.
        setSoundState(!WallPaperModuleHelper.isNotifyEnabled())
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())

        // A non-empty background colour takes priority over the background image URL. The image is
        // loaded only when no colour is set.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(R.id.layoutBackground, StringDecoder.decode(""), Color.parseColor(backgroundColor))
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            loadPreviewImage(R.id.layoutBackground, backgroundImageUrl)
        }
    }

    /**
     * The bitmap is applied to remoteViews as it is when loading finishes, not when it started.
     * With notify false, the image shows only at the next showNotification call.
     */
    private fun loadPreviewImage(viewId: Int, imgUrl: String, notify: Boolean = false) {
        Tag.logWithTag(StringDecoder.decode(""))
        Glide.with(context).asBitmap().load(imgUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                Tag.logWithTag(StringDecoder.decode(""))
                remoteViews?.setImageViewBitmap(viewId, resource)

                // With notify true, every finished image posts the notification again, so
                // updatePreviews can post up to four times.
                if(notify)showNotification()
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent().also {
            it.action = context.packageName + StringDecoder.decode("")
            it.putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id)
            it.setClass(SettingsHolder.appContext, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(SettingsHolder.appContext, 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        // The builder must exist before updateRemoteViews runs, because that call attaches the
        // content view through notificationBuilder.
        notificationBuilder = NotificationCompat.Builder(context).also {
            it.setSmallIcon(R.mipmap.csqx)
            it.setAutoCancel(false)
            it.setPriority(NotificationCompat.PRIORITY_MAX)
            it.setCategory(StringDecoder.decode(""))
            it.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            it.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            it.setCategory(StringDecoder.decode(""))
            it.setOngoing(true) // 设置为持久通知
            it.setContentIntent(createLayoutBackgroundIntent())
        }
        // At construction the item list is still empty, so only the sound button, preview button
        // and background are set up here.
        updateRemoteViews()
        scheduleNextUpdate()
        Tag.logWithTag(StringDecoder.decode(""))
    }

    fun showNotification() {
        // Posting again with the same id, 201, replaces the existing notification rather than
        // adding a new one.
        val notificationManager = context.getSystemService(StringDecoder.decode("")) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            val channel = NotificationChannel(channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH)
            // Creating a channel whose id already exists does not make a duplicate, so calling
            // this on every post is allowed.
            notificationManager.createNotificationChannel(channel)
            notificationBuilder?.setChannelId(channelId)
        }
        // 显示通知
        notificationManager.notify(201, notificationBuilder?.build())
        Tag.logWithTag(StringDecoder.decode(""))
    }

    fun updatePreviews(isFromUserRequest: Boolean = false) {
        // Returns before rebuilding the views when there is nothing to preview, so the current
        // layout is kept.
        if(items.isEmpty()) return
        Tag.logWithTag(StringDecoder.decode(""))
        // The layout is rebuilt first so that the four image loads target the new RemoteViews.
        updateRemoteViews()
        loadPreviewImage(
            R.id.wallpapersPreview1,
            nextItem()?.imgUrl ?: "",
            isFromUserRequest
        )
        loadPreviewImage(
            R.id.wallpapersPreview2,
            nextItem()?.imgUrl ?: "",
            isFromUserRequest
        )
        loadPreviewImage(
            R.id.wallpapersPreview3,
            nextItem()?.imgUrl ?: "",
            isFromUserRequest
        )
        loadPreviewImage(
            R.id.wallpapersPreview4,
            nextItem()?.imgUrl ?: "",
            isFromUserRequest
        )
    }

    /**
     * Copies the list into the owned items list and restarts the cycle at the first item. It does
     * not refresh the views; updatePreviews does that.
     */
    fun setItems(_items: ArrayList<WallpaperItem>, _backgroundImageUrl: String, _backgroundColor: String) {
        backgroundImageUrl = _backgroundImageUrl
        backgroundColor = _backgroundColor
        items.apply {
            clear()
            addAll(_items)
        }
        currentIndex = 0
    }

    fun scheduleNextUpdate() {
        // 30 × 60 × 1000 = 1,800,000 ms.
        val delayMillis = 30 * 60 * 1000L // 30 分钟
        val alarmManager = SettingsHolder.appContext.getSystemService(StringDecoder.decode("")) as AlarmManager
        val triggerTime = System.currentTimeMillis() + delayMillis
        val pendingIntent = createTimeSwitchIntent()
        // Cancelling the PendingIntent with the same request code first keeps at most one pending
        // time-switch alarm. Each call sets a single one-shot alarm.
        alarmManager.cancel(pendingIntent)
        // 设置下次闹钟时间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the alarm can fire even in Doze mode; from API 19 exact timing needs
            // setExact, and older versions fall back to set.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }
    }

    init {
        initNotification()
    }

    fun isItemListEmpty(): Boolean {
        return items.isEmpty()
    }

    /**
     * The button's click intent carries the same flag as the icon shown. Pass showNotification as
     * true to post the change at once; otherwise it appears at the next post.
     */
    fun setSoundState(unableSound: Boolean, showNotification: Boolean = false) {
        if (unableSound) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, com.strawberry.cmbz.R.mipmap.zznx);
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, com.strawberry.cmbz.R.mipmap.zzyp);
        }

        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(unableSound))

        if (showNotification)
            showNotification()
    }

}
