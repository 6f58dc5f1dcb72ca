/*
 * Shows a bottom popup listing audio items and keeps each row's playing and downloading flags
 * current from EventBus events. setAudioList wraps each DesktopAudioBean in a DesktopAudioModel
 * and hands the list to HotAudioAdapter, which binds the title, description, cover and a
 * DesktopAudioPlayView for each row. The dialog registers on the bus in onCreate and unregisters
 * in onDestroy, so events reach it only between those calls. An Apply tap locks the adapter until
 * unlockApplyClick or resetAdapter clears the lock.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioDownloadEvent
import unnamed.AudioPlayStateEvent
import com.google.android.exoplayer2.Player
import unnamed.DesktopAudioModel
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringCodec

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val callback: DesktopAudioPlayView.PlayCallback,
) : BaseBottomPopupView(context) {

    private val adapter = HotAudioAdapter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioPlayStateEvent) {
        // Finds the row by voiceId; an event for audio not in the current list is dropped.
        val data = adapter.data.find { it.bean.voiceId == event.voiceId } ?: return
        // type is the player's playback state: ready marks the item as playing, ended as not playing
        when (event.type) {
            Player.STATE_READY -> {
                data.setPlaying(true)
            }
            Player.STATE_ENDED -> {
                data.setPlaying(false)
            }
        }
        // States other than ready and ended change no flag, but the whole list is still redrawn.
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: AudioDownloadEvent) {
        val data = adapter.data.find { it.bean.voiceId == event.voiceId } ?: return
        // A finished download only clears the downloading flag and leaves the stored progress as
        // it was.
        if (event.isFinished()){
            data.setDownloading(false)
            adapter.notifyDataSetChanged()
            return
        }
        // Progress below 100 counts as downloading: 40 sets the flag and stores 40, while 100
        // clears the flag and stores 100.
        data.setDownloading(event.progress < 100)
        data.downloadProgress = event.progress
        adapter.notifyDataSetChanged()
    }

    override fun onCreate() {
        super.onCreate()
        // Records that the dialog was created, tagged with the detail activity's name and current
        // widget code; each falls back to an empty string when the activity info or the activity
        // itself is gone.
        EventTracker.track(
            eventId = StringCodec.decode(""),
            eventInfo = EventTracker.createEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                source = WidgetDetailAct.activityInfo?.weakAct?.get()
                    ?.fetchName().orEmpty(),
                source_conf_id = WidgetDetailAct.activityInfo?.currentWidgetCode.orEmpty()
            )

        )
        // Registration here pairs with the unregister in onDestroy, so the two event handlers
        // start receiving only from this point.
        EventBus.getDefault().register(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    override fun beforeShow() {
        super.beforeShow()
        // The layout manager and adapter are attached again every time the dialog is about to
        // show.
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }

    fun resetAdapter() {
        // Clearing the lock before dismissing lets the next showing accept an Apply tap.
        adapter.unlockClick()
        dismiss()
    }

    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val formatList = ArrayList<DesktopAudioModel>()
        formatList.addAll(list.map { DesktopAudioModel(it) })
        adapter.setList(formatList)
    }

    fun unlockApplyClick() {
        adapter.unlockClick()
    }

    inner class HotAudioAdapter :
        BaseQuickAdapter<DesktopAudioModel, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {

        /**
         * One flag is shared by all rows, so a tap on any row's Apply blocks Apply on every row.
         */
        private var clicked = false

        fun lockClick() {
            clicked = true
        }

        fun unlockClick() {
            clicked = false
        }

        override fun convert(holder: BaseViewHolder, item: DesktopAudioModel) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
                item.bean.voiceName.orEmpty()
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text =
                item.bean.voiceDesc.orEmpty()
            Glide.with(context)
                .load(item.bean.iconUrl.orEmpty())
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))

            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback =
                this@DesktopHotAudioDialog.callback

            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                // The first tap locks and passes the row's bean to the dialog callback's onPause;
                // later taps are ignored until the lock is cleared.
                if (clicked) return@setOnClickListener
                lockClick()
                callback.onPause(item.bean)
            }
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView)
                .setModel(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching a destroyed dialog.
        EventBus.getDefault().unregister(this)
    }
}
