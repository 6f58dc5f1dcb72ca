/*
 * A bound service whose binder owns the list of floating pet views and changes it for its callers.
 * addPet first runs a download and only on success builds and shows a view, stores the whole list
 * through PetManager and posts added and list-changed events. removePet dismisses matching views,
 * stores the list and posts a list-changed event. setPets only refills the list without showing
 * anything, so showAll must follow to put the pets on screen.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PayCallback
import unnamed.PetAddedEvent
import unnamed.PetDownloader
import unnamed.PetListChangedEvent
import unnamed.PetManager
import unnamed.StringDecoder
import java.util.Collections

class PetService : Service() {

    private var binder: PetBinder? = null

    /**
     * Each bind creates a new PetBinder and keeps only the latest one, so onDestroy reaches only
     * that one.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * It is an inner class so that its methods can pass the enclosing service as the Context for
     * the dialog, the pet views and the window-manager lookup.
     */
    inner class PetBinder : Binder() {
        // 宠物对象
        private var petViews: MutableList<PetView4Float> = Collections.synchronizedList(
            ArrayList<PetView4Float>()
        )

        var dialog: PetDialog? = null


        /**
         * Resolved lazily through the enclosing service the first time it is used.
         */
        private val winManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /***
         *  显示宠物动作列表
         */
        fun showDialog(bean: PetBean) {
            // The dialog is created once and reused for every later bean.
            if (null == dialog)
                dialog = PetDialog(this@PetService)
            dialog?.show(bean)
        }


        /**
         * 桌宠加入场景
         */
        fun addPet(bean: PetBean) {
            // Existing pets are shown before the download starts, whatever its outcome.
            showAll()
            PetDownloader(bean, object : PayCallback<PetBean, PetBean> {
                override fun onFailure(pet: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                // Builds the view from addPet's own bean, shows it and appends it, then persists
                // the whole list before notifying listeners.
                override fun onSuccess(pet: PetBean) {
                    val petView = PetView4Float(this@PetService, bean).show()
                    petViews.add(petView)
                    PetManager.savePets(petViews)
                    EventBus.getDefault().post(PetAddedEvent())
                    EventBus.getDefault().post(PetListChangedEvent())
                }
            }).start()
        }

        /**
         *  隐藏所有宠物
         */
        fun hideAll() {
            petViews.forEach {
                it.dismiss()
            }
        }

        /**
         *  替换宠物
         */
        fun replacePet(oldBean: PetBean, newBean: PetBean) {
            // The order matters: the old view is dismissed and dropped first, then the rest are
            // shown, and the new pet appears only if its download succeeds.
            removePet(oldBean)
            showAll()
            addPet(newBean)
        }

        /**
         *  初始化-设置所有宠物
         */
        fun setPets(pets: ArrayList<PetBean>) {
            // Replaces the list with views that are not yet shown, and nothing is persisted or
            // posted here.
            petViews.clear()
            pets.forEach { bean ->
                PetView4Float(this@PetService, bean).let {
                    petViews.add(it)
                }
            }
        }

        /**
         *  显示所有宠物
         */
        fun showAll() {
            petViews.forEach {
                it.show()
            }
        }

        /**
         * 移除宠物
         */
        fun removePet(bean: PetBean) {
            // Every view with a matching id is dismissed, but only the last match is removed from
            // the list. When nothing matches, the list is still saved and the event still posted.
            var target: PetView4Float? = null
            petViews.forEach {
                if (it.petBean.id == bean.id) {
                    it.dismiss()
                    target = it
                }
            }
            target?.let {
                petViews.remove(it)
            }
            PetManager.savePets(petViews)
            EventBus.getDefault().post(PetListChangedEvent())
        }

        /**
         * Returns the live list itself, so changes a caller makes alter the binder's state.
         */
        fun getPets() = petViews

        fun clearDialog() {
            dialog?.dismiss()
        }

        fun release() {
        }
    }

}
