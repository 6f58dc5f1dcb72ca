/*
 * Keeps one process-wide handle on a bound PetService and routes every desktop-pet operation
 * through its binder. init binds the service. Once it connects, the binder is kept weakly and the
 * pets saved in SharedPreferences as a JSON PetBean list are restored. Adding a pet first checks
 * the overlay permission, then picks between a direct add and a dialog based on the current pet
 * count. Each binder call is skipped silently while no binder is held.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

object PetManager {

    /**
     * Holds the Application passed to init, weakly, so this object does not keep it alive.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * Once this is cleared or unset, getBinder returns null. Every pet operation then does
     * nothing, and getPets returns an empty list.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null
    val layoutSizes = PetLayoutSizes()
    /**
     * addPetToService, replacePet and resumeAll set this to true, and stopAll sets it to false.
     * removePet leaves it unchanged.
     */
    var syncPending = false

    /**
     * savePets writes the pet list under this SharedPreferences key, and restorePets reads it
     * back.
     */
    val storageKey = StringCodec.decode("")

    /** Service 连接回调：绑定成功后保存 binder 并恢复桌宠 */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logWithTag(StringCodec.decode(""))
            // Restoring has to wait for this callback, because getBinder returns null until
            // binderRef is set here.
            binderRef = WeakReference((service as PetService.PetBinder))
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logWithTag(StringCodec.decode(""))
        }
    }

    /** 桌宠布局尺寸配置类，封装图标大小和间距参数 */
    class PetLayoutSizes {
        /**
         * Each size is converted to pixels once, when PetManager is first created, using the
         * display density at that moment.
         */
        val iconSize = ConvertUtils.dp2px(80f)
        val navBarHeight = BarUtils.getNavBarHeight()
        val maxWidth = ConvertUtils.dp2px(130f)
        val maxHeight = ConvertUtils.dp2px(130f)
        val margin = ConvertUtils.dp2px(50f)
        // the names the pet views use for these bounds
        val width get() = maxWidth
        val height get() = maxHeight
        /**
         * top and topMin both resolve to the 50dp margin. bottom and bottomMargin both resolve to
         * the navigation bar height.
         */
        val top get() = margin
        val bottom get() = navBarHeight
        val topMin get() = margin
        val bottomSpace get() = iconSize
        val bottomMargin get() = navBarHeight
    }


    /**
     * Call this before anything else. Until the service connects, adds, removals and queries act
     * on nothing.
     */
    fun init(application: Application) {
        contextRef = WeakReference(application)
        bindService(application)
    }

    private fun bindService(application: Application) {
        val intent = Intent(application, PetService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not already running.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun getBinder(): PetService.PetBinder? {
        return binderRef?.get()
    }

    // ========== 添加决策 ==========

    /** 检查权限后添加桌宠：Android M+ 检查悬浮窗权限，不足则弹窗申请 */
    fun addPetWithPermission(context: Context, petBean: PetBean, callback: Callback2<Int>? = null) {
        // Below Android M the overlay permission needs no runtime grant, so the pet is added
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                addPet(context, petBean, callback)
            } else {
                PopupHelper.DialogBuilder(context)
                    .attachDialog(RequestFloatPermissionDialog(context, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                        override fun onConfirm() {
                            AppForegroundAdManager.markSkipNextAd()
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
                                    // The callback can only be reached on the granted path. On
                                    // denial only a toast is shown.
                                    addPet(context, petBean, callback)
                                }

                                override fun onDenied() {
                                    ToastUtils.showShort(StringCodec.decode(""))
                                }
                            })
                        }
                    }, 0))
                    .show()
            }
        } else {
            addPet(context, petBean, callback)
        }
    }

    /** 根据当前宠物数量决定添加策略：0个直接添加、1个弹单宠对话框、2个弹双宠对话框 */
    private fun addPet(context: Context, petBean: PetBean, callback: Callback2<Int>? = null) {
        // Duplicates are matched by PetBean id alone, so a different bean that shares an id is
        // rejected with a toast.
        if (containsPet(petBean)) {
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }
        val views = getPets()
        // With no binder, getPets is empty, so case 0 calls addPetToService, which does nothing,
        // yet callback still receives 1. Three or more pets match no branch, so nothing happens
        // and the callback is not called.
        when (views.size) {
            0 -> {
                addPetToService(petBean)
                callback?.call(1)
            }
            1 -> {
                PopupHelper.DialogBuilder(context).attachDialog(AddPet4SingleDialog(context, petBean, callback)).show()
            }
            2 -> {
                PopupHelper.DialogBuilder(context).attachDialog(AddPet4DoubleDialog(context, petBean, callback)).show()
            }
        }
    }

    // ========== 桌宠管理 ==========

    fun getPets(): List<PetView4Float> {
        // A new empty list stands in when there is no binder, so callers can iterate without a
        // null check.
        return getBinder()?.getPets() ?: mutableListOf()
    }

    /** 检查桌宠列表中是否已包含指定 ID 的宠物 */
    fun containsPet(petBean: PetBean): Boolean {
        return getPets().any { it.petBean.id == petBean.id }
    }

    fun addPetToService(petBean: PetBean) {
        // The flag is set before the binder check, so it becomes true even when no binder is held.
        syncPending = true
        getBinder()?.addPet(petBean)
    }

    fun replacePet(removeBean: PetBean, newBean: PetBean) {
        syncPending = true
        getBinder()?.replacePet(removeBean, newBean)
    }

    fun removePet(petBean: PetBean) {
        getBinder()?.removePet(petBean)
    }

    fun stopAll() {
        syncPending = false
        getBinder()?.hideAll()
    }

    fun resumeAll() {
        syncPending = true
        getBinder()?.showAll()
    }

    // ========== 持久化 ==========

    fun savePets(views: List<PetView4Float>) {
        // An empty list stores a blank value, which TextUtils.isEmpty in restorePets treats as
        // nothing to restore.
        if (views.size <= 0) {
            SPUtils.getInstance().put(storageKey, "")
            return
        }
        val list = mutableListOf<PetBean>()
        for (petView in views) {
            list.add(petView.petBean)
        }
        // Only each view's PetBean is stored, in view order; for example, two views produce a
        // two-element JSON array.
        val json = GsonUtils.toJson(list)
        SPUtils.getInstance().put(storageKey, json)
    }

    /** 从 SharedPreferences 恢复桌宠列表 */
    fun restorePets() {
        // Any parse or storage exception is swallowed, which leaves the pets unrestored and posts
        // no event.
        try {
            val json = SPUtils.getInstance().getString(storageKey)
            if (TextUtils.isEmpty(json)) return
            // getListType supplies the generic list type, so the elements deserialize as PetBean
            // instead of maps.
            val list = GsonUtils.fromJson<ArrayList<PetBean>>(json, GsonUtils.getListType(PetBean::class.java))
            if (list != null && list.size > 0) {
                val binder = getBinder()
                // If the binder has been cleared, nothing is shown, but the sticky event below is
                // still posted.
                binder?.setPets(list)

                // The event is posted sticky, so subscribers that register after the restore still
                // receive it.
                EventBus.getDefault().postSticky(PetStickyEvent())
            }
        } catch (ignored: Exception) {
        }
    }


    // ========== 文件路径 ==========

    /** 获取某个宠物缓存目录下的动画文件 */
    fun getAnimFile(petBean: PetBean, type: PetAnimLottie): File {
        val dir = getPetCacheDir(petBean)
        val filename = getAnimName(type)
        // The directory string already ends with a separator, so plain concatenation gives
        // dir/filename.
        return File(dir + filename)
    }


    /** 获取某个宠物的缓存目录路径（位于外部缓存目录下） */
    fun getPetCacheDir(petBean: PetBean): String {
        return buildString {
            // If the application or its external cache dir is null, the text null is appended, and
            // the path then begins with null followed by a separator.
            append(MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath)
            append(File.separator)
            append(StringCodec.decode(""))
            append(File.separator)
            // Placing the pet id in the path gives each pet its own directory under a shared
            // parent segment.
            append(petBean.id)
            append(StringCodec.decode(""))
            append(File.separator)
        }
    }

    fun getAnimName(type: PetAnimLottie): String {
        // This when has no else branch, so it must cover every PetAnimLottie value. Adding a new
        // constant breaks compilation until it is mapped here.
        return when (type) {
            PetAnimLottie.DOWN_ANIM -> StringCodec.decode("")
            PetAnimLottie.UP_ANIM -> StringCodec.decode("")
            PetAnimLottie.LEFT_ANIM -> StringCodec.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringCodec.decode("")
        }
    }
}
