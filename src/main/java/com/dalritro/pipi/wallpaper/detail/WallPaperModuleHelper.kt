/*
 * Collects wallpaper helpers in one singleton. It builds storage and cache paths under the app's
 * external directories, keeps the chosen wallpaper bean and several counters in SharedPreferences
 * through SPUtils, and applies wallpapers in one of two ways: as a live video wallpaper through
 * VideoWallpaperService, or as static images through WallpaperManager. After a set succeeds,
 * callBySetSuccessful records counts, reports to the server and shows a success dialog, whose
 * confirm step posts EventBus events. checkVipAndPay gates paid content by falling through to
 * single-pay or open-VIP dialogs and reports the outcome through a PayCallback. Shared state lives
 * in a few fields (popupRef, detailFlag, cachedPath) and in SharedPreferences.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.AdConfigEvent
import unnamed.AdContainer2
import unnamed.AdPreloader
import unnamed.AdSlot2
import unnamed.AdListener5
import unnamed.AppForegroundAdManager
import unnamed.CommonCallBack
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ExecutableItem
import unnamed.FinishDetailEvent
import unnamed.FullAdHelper
import unnamed.JsonRequestSender2
import unnamed.PayCallback
import unnamed.PopCountStore
import unnamed.StringCodec
import unnamed.StringTag
import unnamed.AdCallback
import unnamed.BeanResultCallback
import unnamed.UserManager
import unnamed.WallpaperActionEvent
import unnamed.fromId
import unnamed.WallPaperListState

/**
 * 壁纸模块辅助类
 */
object WallPaperModuleHelper {
    
    /**
     * Held weakly so a dismissed dialog can still be garbage-collected; it is written and read
     * only through setPopupRef and getPopupRef.
     */
    private var popupRef: WeakReference<BasePopupView>? = null
    
    /**
     * Written by applyWallpaper and setDetailFlag and read through getDetailFlag; nothing in this
     * object acts on the value itself.
     */
    private var detailFlag = false
    
    /**
     * 获取本地壁纸目录路径
     * @param context 上下文环境
     * @return 返回本地壁纸目录绝对路径
     */
    fun getExternalFilesDirPath(context: Context): String {
        // When external storage is unavailable, getExternalFilesDir returns null and the template
        // turns it into the text "null" instead of throwing, so callers always get a non-empty
        // string.
        return "${context.getExternalFilesDir(StringCodec.decode(""))?.absolutePath}"
    }

    /**
     * 保存或者更新本地变量引用的本地文件路径类到本地
     * @param wallPaperBean 需要更新数据的壁纸对象
     * @return 本地路径类是否保存或者更新成功
     */
    private fun saveLocalPathBean(context: Context, wallPaperBean: WallPaperBean): Boolean {
        //如果该壁纸信息还没有关联的本地文件路径类，则进行创建
        val localPathBean = wallPaperBean.localPathBean ?: LocalPathBean(
            getLocalWallpaperPath(
                context,
                wallPaperBean
            )
        )
        // Type 0 means path is a plain file path and type 1 means it is a Uri string; any other
        // type skips the existence check, and the bean is saved as it is.
        if (localPathBean.type == 0) {
            //本地文件类型为文件
            if (!File(localPathBean.path).exists()) {
                // Returning false makes setWallpaperAndOpen stop before the video service is
                // touched, so a missing download never becomes the current wallpaper.
                return false
            }
        } else if (localPathBean.type == 1) {
            //本地文件类型为Uri
            if (!UriUtils.uri2File(Uri.parse(localPathBean.path)).exists()) {
                return false
            }
        }
        //更新壁纸对象信息
        wallPaperBean.apply { this.localPathBean = localPathBean }
        //更新本地壁纸对象保存信息
        SPUtils.getInstance().put(
            StringCodec.decode(""),
            GsonUtils.toJson(wallPaperBean)
        )
        // Reaching this point means the bean holds a path that existed when checked, and the bean
        // has been written to preferences as JSON that GsonUtils can parse back.
        return true
    }

    /**
     * 通过小米系统的壁纸设置页设置本地图片
     * @param path 本地壁纸素材的地址字符串
     */
    private fun setWallpaperViaXiaomi(context: Context, path: String) {
        // Any failure, such as no activity matching the explicit component, is printed and
        // swallowed, so the calling setStaticWallpaper still returns true.
        try {
            val file = File(path)
            if (!file.exists()) {
                return
            }

            // file2Uri gives a Uri another app can open, and the read-grant flag added below lets
            // the target settings screen read it.
            val uri = UriUtils.file2Uri(file)
            val xiaomiCompName = ComponentName(
                StringCodec.decode(""),
                StringCodec.decode("")
            )
            val intent = Intent(StringCodec.decode(""))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, StringCodec.decode(""))
            intent.putExtra(
                StringCodec.decode(""),
                StringCodec.decode("")
            )
            // The explicit component sends the intent to one fixed screen instead of letting the
            // system pick a handler.
            intent.component = xiaomiCompName
            // Only an Activity can receive a result, so there the screen is started with request
            // code 2 after a full-screen ad is preloaded; any other context just starts it.
            if (context is Activity) {
                FullAdHelper.preloadFullAd(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下载壁纸
     * @param activity 上下文环境
     * @param wallPaperBean 壁纸对象
     * @param position 壁纸所处列表位置索引
     * @param holder RecycleView列表对应item布局ViewHolder
     */
    fun downloadWallpaper(
        activity: Activity,
        wallPaperBean: WallPaperBean,
        position: Int = 0,
        holder: BaseViewHolder? = null
    ) {
        // The progress overlay is looked up only when a list holder is passed; with the default
        // null holder the download runs with nothing shown.
        val rlProgress = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        rlProgress?.visibility = View.VISIBLE
        // The callback hands back activity, bean and position, and position is reused as the
        // request code for setWallpaperAndOpen, so the system result comes back under that value.
        DownloadHelper.download(
            activity,
            wallPaperBean,
            object : DownloadHelper.DownloadCallback {
                override fun downloadSuccess(
                        activity: Activity,
                        wallPaperBean: WallPaperBean,
                        position: Int
                ) {
                    rlProgress?.visibility = View.GONE
                    setWallpaperAndOpen(wallPaperBean, activity, position)
                }

                // On error the overlay is only hidden; the wallpaper is not applied.
                override fun downloadError(exception: Throwable) {
                    rlProgress?.visibility = View.GONE
                }

                // Progress updates are ignored.
                override fun downloadProgress(
                        activity: Activity,
                        wallPaperBean: WallPaperBean,
                    aspect: Float,
                    position: Int
                ) {
                }
            },
            position
        )
    }

    /**
     * 本地素材文件地址
     * @param wallPaperBean 本地壁纸素材bean类
     * @return 本地素材文件保存地址
     */
    fun getLocalWallpaperPath(context: Context, wallPaperBean: WallPaperBean): String {
        // Uses three naming schemes. User creations are named by userMakeWallpaperId with no
        // suffix, for example id "abc" gives "<files dir>/abc". Made and plain wallpapers are
        // named by the numeric id plus a decoded suffix. userMakeWallpaper is checked first, so it
        // wins when make is also true.
        return when {
            //根据是否是用户创建我的创作id或者资源id设置创作字符串
            wallPaperBean.userMakeWallpaper -> "${getExternalFilesDirPath(context)}${File.separator}${wallPaperBean.userMakeWallpaperId}"
            wallPaperBean.make -> "${getExternalFilesDirPath(context)}${File.separator}${wallPaperBean.id}${StringCodec.decode("")}"
            else -> "${getExternalFilesDirPath(context)}${File.separator}${wallPaperBean.id}${StringCodec.decode("")}"
        }
    }

    /**
     * 获取缓存目录下的壁纸文件路径
     * @param wallPaperBean 壁纸对象
     * @return 壁纸文件路径
     */
    fun getLocalWallpaperFilePath(context: Context, wallPaperBean: WallPaperBean): String {
        // Uses the same id-plus-suffix naming as getLocalWallpaperPath, but inside the directory
        // that getCacheDirForWallpaper returns.
        return "${getCacheDirForWallpaper(context)}${File.separator}${wallPaperBean.id}${StringCodec.decode("")}"
    }

    /**
     * 获取缓存目录下的壁纸子目录路径
     */
    fun getCacheDirForWallpaper(context: Context): String {
        // externalCacheDir may be null; the template then produces a path starting with "null"
        // instead of failing.
        return "${context.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}"
    }

    /**
     * 获取视频社区视频的缓存文件路径
     */
    fun getVideoCommunityFilePath(context: Context, bean: VideoCommunityBean): String {
        // The file name comes from videoId, so two beans with the same videoId share one cache
        // file.
        return "${context.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}${bean.videoId}${StringCodec.decode("")}"
    }

    /**
     * 获取缓存目录下两级子路径
     */
    fun getCacheSubFilePath(context: Context): String {
        return "${context.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}${StringCodec.decode("")}"
    }

    /**
     * 按目录名和文件名拼出缓存文件路径
     */
    fun buildCacheFilePath(context: Context, dirName: String, fileName: String): String {
        // Fixed decoded parts are placed before dirName, before fileName and after fileName, so
        // callers pass bare names.
        return "${context.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}" +
                "${StringCodec.decode("")}${dirName}${File.separator}${StringCodec.decode("")}${fileName}${StringCodec.decode("")}"
    }

    /**
     * 获取本地壁纸文件存储路径
     * @param wallPaperBean 壁纸对象
     * @param srcAbsolutePath 文件后缀
     * @return 上下文环境子目录 + 壁纸ID + 源文件后缀
     */
    fun getWallpaperFilePath(
        context: Context,
        wallPaperBean: WallPaperBean,
        srcAbsolutePath: String
    ): String {
        // For made wallpapers a decoded string goes between id and srcAbsolutePath. Otherwise a
        // dot goes there, so srcAbsolutePath acts as an extension: id 42 with "mp4" gives "<files
        // dir>/42.mp4".
        return if (wallPaperBean.make) {
            "${getFilesDirPath(context)}${File.separator}${wallPaperBean.id}${StringCodec.decode("")}${srcAbsolutePath}"
        } else {
            "${getFilesDirPath(context)}${File.separator}${wallPaperBean.id}.${srcAbsolutePath}"
        }
    }

    /**
     * 获取外部文件目录路径
     * @param context 上下文环境
     */
    private fun getFilesDirPath(context: Context): String {
        // Built the same way as getExternalFilesDirPath, including the "null" text when the
        // directory is unavailable.
        return "${context.getExternalFilesDir(StringCodec.decode(""))?.absolutePath}"
    }

    /**
     * 向视频壁纸服务发送指令
     * @param context 上下文环境
     */
    fun startVideoService(context: Context) {
        // startVideoService and restartVideoService both send the service an Intent with one
        // string extra; which command it carries depends only on the decoded key and value.
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
        // If the service is already running, Android delivers this as another start command to the
        // same instance instead of creating a second one.
        context.startService(intent)
    }

    /**
     * 向视频壁纸服务发送指令
     * @param context 上下文环境
     */
    fun restartVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
        context.startService(intent)
    }

    /**
     * 根据壁纸视频本地地址开启播放
     * @param activity 上下文环境
     * @param wallPaperBean 视频壁纸对象
     * @param requestCode 是否需要回调的请求码
     */
    fun setWallpaperAndOpen(wallPaperBean: WallPaperBean, activity: Activity, requestCode: Int) {
        // The bean must first be persisted with a verified local file; if that fails, nothing else
        // happens and no result is set.
        if (!saveLocalPathBean(activity, wallPaperBean)) {
            return
        }
        // The mode is set before branching, so it is in place both when the running service is
        // restarted and when the user picks it in the system preview.
        VideoWallpaperService.CONTROL.setSingleMode()
        // If this app's video service is already the live wallpaper, it only needs restarting;
        // otherwise the user must confirm it in the system live-wallpaper screen, opened below.
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.CONTROL.startService(activity)
        } else {
            // The service's ComponentName is sent as an extra so the system screen opens on this
            // wallpaper directly instead of on a list.
            val intent = Intent(StringCodec.decode(""))
            intent.putExtra(
                StringCodec.decode(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                // Both ad calls run before the launch, so they take effect before the app leaves
                // the foreground for the system screen.
                AppForegroundAdManager.markSkipNextAd()
                FullAdHelper.preloadFullAd(activity)
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                // If the system screen cannot be opened, RESULT_OK is set on this activity anyway,
                // so whatever reads its result sees success.
                e.printStackTrace()
                //直接回调设置成功结果码
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Stores flag in detailFlag before applying. Because flag defaults to false, a call without it
     * clears any earlier true value.
     */
    fun applyWallpaper(
        wallPaperBean: WallPaperBean,
        activity: Activity,
        code: Int,
        flag: Boolean = false
    ) {
        detailFlag = flag
        setWallpaperAndOpen(wallPaperBean, activity, code)
    }

    /**
     * 获取当前设置的视频动态壁纸类
     * @return 视频播放类
     */
    fun getWallpaper(): WallPaperBean? {
        // A malformed stored value yields null instead of an exception; callers must handle null.
        return try {
            GsonUtils.fromJson(
                SPUtils.getInstance().getString(StringCodec.decode("")),
                WallPaperBean::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 读取开关值，默认值取决于是否为 IAA 模式
     */
    fun isLiveSetEnabled(): Boolean {
        // The default applies only when nothing is stored: 1 (on) in IAA mode, otherwise 0 (off).
        // Any stored non-zero value counts as enabled.
        val defaultValue: Int
        if (UserManager.isIaaMode()) {
            defaultValue = 1
        } else {
            UserManager.isIapMode()
            defaultValue = 0
        }
        return SPUtils.getInstance().getInt(StringCodec.decode(""), defaultValue) != 0
    }

    /**
     * 计数加1并保存
     */
    fun increaseDetailCount() {
        // Reads with a default of 0, so the first call on a fresh install stores 1.
        SPUtils.getInstance().apply {
            put(StringCodec.decode(""),
                getInt(StringCodec.decode(""), 0).plus(1)
            )
        }
    }

    /**
     * 计数大于0时减1
     */
    fun decreaseDetailCount() {
        // Basic VIP users never use up the count.
        if (UserManager.hasBasicVip()) {
            return
        }
        //获取本地暂存数
        val count = SPUtils.getInstance().getInt(
            StringCodec.decode(""),
            1
        )
        //如果大于0则减1
        if (count > 0) {
            // A missing entry reads as 1, so the first decrement on a fresh install stores 0. A
            // stored value of 0 or below is left alone, so this method never pushes the count
            // lower.
            SPUtils.getInstance().apply {
                put(StringCodec.decode(""),
                    count.minus(1)
                )
            }
        }
    }

    /**
     * 设置用户创作的壁纸
     * @param activity 上下文环境
     * @param id 创作类的素材id
     * @param position 请求码
     */
    fun openUserMakeWallpaper(activity: Activity, id: String, position: Int) {
        // Only userMakeWallpaper and its id are set, which is all getLocalWallpaperPath needs to
        // locate the file; if that file is missing, setWallpaperAndOpen does nothing.
        val wallPaperBean = WallPaperBean()
        wallPaperBean.userMakeWallpaper = true
        wallPaperBean.userMakeWallpaperId = id
        setWallpaperAndOpen(wallPaperBean, activity, position)
    }

    /**
     * 设置桌面静态壁纸
     * @param activity 上下文环境
     * @param path 本地壁纸素材的地址字符串
     * @param type 地址类型：0 文件路径，1 Uri
     */
    fun setSingleWallpaper(activity: Activity, path: String, type: Int = 0): Boolean {
        // Any type other than 0 or 1 gives File(""), which does not exist, so the method returns
        // false.
        val file = when (type) {
            0 -> {
                File(path)
            }
            1 -> {
                UriUtils.uri2File(Uri.parse(path))
            }
            else -> File("")
        }
        if (file.exists()) {
            // Suggesting exactly the screen size asks the launcher for a wallpaper with no extra
            // scroll width.
            WallpaperManager.getInstance(activity).also {
                val width = ScreenUtils.getScreenWidth()
                val height = ScreenUtils.getScreenHeight()
                it.suggestDesiredDimensions(width, height)
                val stringInputStream = FileInputStream(file)
                // From API 24 the crop rect and FLAG_SYSTEM limit the change to the home screen;
                // older releases only have the plain setStream, which sets the single system
                // wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.setStream(
                        stringInputStream, Rect(0, 0, width, height), false,
                        WallpaperManager.FLAG_SYSTEM
                    )
                } else {
                    it.setStream(stringInputStream)
                }
            }
        } else {
            return false
        }
        // True means the stream was handed to WallpaperManager; an IOException thrown by setStream
        // reaches the caller.
        return true
    }

    /**
     * 按类型设置锁屏、桌面或全部静态壁纸
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setStaticWallpaper(
        context: Context,
        path: String,
        type: SetupStaticWallpaperDialog.StaticWallpaperType
    ): Boolean {
        // Unlike setSingleWallpaper, path here is always treated as a plain file path.
        val file = File(path)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(width, height)
            val stream = FileInputStream(file)
            when (type) {
                SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                    // On Xiaomi ROMs the lock screen is set through the system settings screen
                    // instead of FLAG_LOCK.
                    if (RomUtils.isXiaomi()) {
                        setWallpaperViaXiaomi(context, path)
                    } else {
                        wallpaperManager.setStream(stream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK)
                    }
                }
                SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager.setStream(stream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
                    } else {
                        wallpaperManager.setStream(stream)
                    }
                }
                SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                    if (RomUtils.isXiaomi()) {
                        setWallpaperViaXiaomi(context, path)
                    } else if (!RomUtils.isHuawei() && StringCodec.decode("") != RomUtils.getRomInfo().name) {
                        wallpaperManager.setStream(
                            stream, Rect(0, 0, width, height), false,
                            WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                        )
                    } else {
                        // 部分系统不能一次同时设置，先设锁屏再单独设桌面
                        wallpaperManager.setStream(stream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK)
                        // The recursive DESKTOP call opens a fresh stream from the same path,
                        // because the stream above was consumed by the lock call. DESKTOP never
                        // recurses, so this nests only one level.
                        setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                    }
                }
                else -> {}
            }
            // True means a set was attempted, including when only the Xiaomi screen was launched
            // and when the type matched the empty else branch.
            return true
        }
        return false
    }

    /**
     * 设置创作的静态壁纸并弹出结果弹窗
     */
    @Throws(IOException::class)
    fun setMakeWallpaper(activity: Activity, path: String?) {
        val file = File(path)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(width, height)
            val stream = FileInputStream(file)
            // Same rule as setSingleWallpaper: home screen only from API 24, the single system
            // wallpaper before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(stream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
            } else {
                wallpaperManager.setStream(stream)
            }
            // Both result dialogs are non-cancelable, so the user must act inside the dialog; only
            // the success dialog gets the extra decoded string argument.
            DialogFactory.DialogBuilder(activity).setCancelable(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringCodec.decode("")))
                .show()
        } else {
            DialogFactory.DialogBuilder(activity).setCancelable(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
        }
    }

    /**
     * 弹出静态壁纸设置弹窗
     */
    fun showSetupStaticWallpaperDialog(activity: Activity, bean: WallPaperBean) {
        // setCancelable(false) keeps back presses and outside taps from dismissing the setup
        // dialog.
        DialogFactory.DialogBuilder(activity).setCancelable(false)
            .asCustom(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    /**
     * 弹出分享弹窗
     */
    fun showShareDialog(activity: Activity, bean: WallPaperBean?, type: Int) {
        // No setCancelable call is made here, so the builder's default dismiss behavior applies.
        DialogFactory.DialogBuilder(activity)
            .asCustom(ShareDialog(activity, type, bean))
            .show()
    }

    /**
     * 弹出支持作者弹窗
     */
    fun showSupportAuthorDialog(activity: Activity, helper: EventHelper, listener: AdCallback?) {
        DialogFactory.DialogBuilder(activity)
            .asCustom(SupportAuthorDialog(activity, listener, helper))
            .show()
    }

    /**
     * 从壁纸对象所在的推荐入口打开对应详情页
     */
    private fun openRecommendDetail(
        activity: FragmentActivity,
        bean: BaseBean,
        scene: SetSuccessScene,
        type: String
    ) {
        // Handles four recognised entry types. The first two fall through to the common detail
        // launch below. The next two open decorate or theme detail directly and return. Any other
        // type does nothing.
        when (type) {
            StringCodec.decode(""), StringCodec.decode("") -> {}
            StringCodec.decode("") -> {
                if (bean is WallPaperBean) {
                    finishDetailActivities()
                    // Earlier detail screens are finished first, so the new one does not stack on
                    // top of them.
                    DecorateDetailActivity.start(activity, bean, true)
                }
                return
            }
            StringCodec.decode("") -> {
                if (bean is ThemeBean) {
                    finishDetailActivities()
                    ThemeDetailAct.start(activity, bean.execId, true)
                }
                return
            }
            else -> return
        }
        // Only a WallPaperBean can be shown in the common detail list; other bean types are
        // ignored.
        if (bean is WallPaperBean) {
            val tag = if (type == StringCodec.decode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
            finishDetailActivities()
            val list = ArrayList<WallPaperBean>()
            list.add(bean)
            // The list has one item at index 0, so the detail page shows just this wallpaper.
            val listState = WallPaperListState(list, 0)
            // The starting tab depends on the type: [0] for one type, [1] for another, null
            // otherwise. One type also switches the target scene to SET_TEXT_LOCK.
            val tabs = if (type == StringCodec.decode("")) intArrayOf(0)
            else if (type == StringCodec.decode("")) intArrayOf(1) else null
            val targetScene = if (type == StringCodec.decode(""))
                DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
            DetailPresenter.DetailLauncher.launch(activity, listState, 0, tag, null, 0, tabs, targetScene)
        }
    }

    /**
     * 获取默认文件暂存目录
     */
    fun getCacheFolderPath(): String {
        // getCacheFolderPath, getCacheRootPath, getThemesPath and getOutputFolderPath differ only
        // in their decoded folder names. Each path ends with a separator so callers can append
        // file names directly. A null application or cache dir shows up as the text "null".
        return "${MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}"
    }

    fun getCacheRootPath(): String {
        return "${MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}"
    }

    fun getThemesPath(): String {
        return "${MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}"
    }

    fun getOutputFolderPath(): String {
        return "${MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${StringCodec.decode("")}${File.separator}"
    }

    /**
     * 保存是否允许通知的标签值
     * @param isAllow 是否允许
     */
    fun saveIsNotifyEnabled(isAllow: Boolean) {
        // isNotifyEnabled reads this flag with a default of true, so notifications count as
        // allowed until something saves false.
        SPUtils.getInstance().put(StringCodec.decode(""), isAllow)
    }

    /** The unlock pop-up now showing (support-author dialogs), so it can be found and closed. */
    @JvmName("updatePopupRef")
    fun setPopupRef(ref: WeakReference<BasePopupView>?) {
        // Passing null clears the held reference.
        popupRef = ref
    }
    /**
     * The JvmName annotations give Java callers the names updatePopupRef and currentPopupRef.
     */
    @JvmName("currentPopupRef")
    fun getPopupRef() = popupRef

    /**
     * 获取是否允许通知的标签值
     */
    fun isNotifyEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(StringCodec.decode(""), true)
    }
    //缓存路径
    private var cachedPath = ""
    /**
     * 获取缓存的路径
     */
    fun getCachedPath(): String {
        // Kept only in memory, so it returns "" again after the process restarts.
        return cachedPath
    }
    /**
     * 保存缓存的路径
     */
    fun setCachedPath(value: String) {
        this.cachedPath = value
    }

    /**
     * 当前动态壁纸是否为本应用的视频壁纸服务
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        // wallpaperInfo is null while a static image is set, which skips the block and returns
        // false. Class name and package are both compared ignoring case, so another app's service
        // with the same class name does not count.
        WallpaperManager.getInstance(context)?.wallpaperInfo?.run {
            if (context != null
                && VideoWallpaperService::class.java.name.equals(serviceName, true)
                && context.packageName.equals(packageName, true)
            ) {
                return true
            }
        }
        return false
    }

    fun setDetailFlag(value: Boolean) {
        this.detailFlag = value
    }

    fun getDetailFlag(): Boolean {
        return detailFlag
    }

    /**
     * 获取暂存的数量
     */
    fun getcount(): Int {
        // A missing entry reads as 0.
        return SPUtils.getInstance().getInt(StringCodec.decode(""), 0)
    }

    /**
     * 累加并保存计数
     */
    fun accumulateCount(count: Int) {
        // Example: with 3 stored and count 2, it logs the old value, the increment and the total,
        // then stores 5.
        val num = SPUtils.getInstance().getInt(StringCodec.decode(""), 0)
        Tag.logAccumulate(StringCodec.decode("") + num + StringCodec.decode("") + count + StringCodec.decode("") + num.plus(count))
        SPUtils.getInstance().put(StringCodec.decode(""), num.plus(count))
    }

    /**
     * 添加壁纸次数
     */
    private fun recordWallpaperCount(type: Int) {
        // Each set adds one to its own type's counter and one to the AllWallpaper total. Example:
        // a video set with stored counts 4 and 10 stores 5 and 11.
        val wallpaperType = fromId(type)
        with(getWallpaperCount(wallpaperType) + 1) {
            // 只累加该类型自己的计数；总数（AllWallpaper）只由下面累加
            if (wallpaperType != WallpaperEnumType.AllWallpaper) SPUtils.getInstance().put(countKey(wallpaperType), this)
        }
        if (wallpaperType != WallpaperEnumType.AllWallpaper) {
            with(getWallpaperCount(WallpaperEnumType.AllWallpaper) + 1) {
                SPUtils.getInstance().put(countKey(WallpaperEnumType.AllWallpaper), this)
            }
        }
    }

    /**
     * 返回Key
     */
    private fun countKey(type: WallpaperEnumType): String {
        // Keys are a decoded prefix plus typeName, so each type has its own entry.
        return "${StringCodec.decode("")}${type.typeName}"
    }

    /**
     * 获取该类型壁纸设置次数
     */
    fun getWallpaperCount(type: WallpaperEnumType): Int {
        return SPUtils.getInstance().getInt(countKey(type), 0)
    }

    /**
     * 显示壁纸设置成功弹窗
     */
    fun Activity.showSettingSuccessfulDialog(
        contentType: SetSuccessScene,
        item: ExecutableItem?,
        tag: PageTag = PageTag.UNKNOWN,
        confirmCallback: (Int) -> Unit = {}
    ) {
        // The event is reported before the assorted-page shortcut, so it is reported on every
        // call.
        reportSetSuccessEvent(contentType, item, tag)
        if (contentType == SetSuccessScene.DYNAMIC_WALLPAPER) {
            // 分类壁纸页可处理时直接交给它
            if (AssortedWallpaperActivity.accepts(item)) {
                AssortedWallpaperActivity.launch(this, item)
                return
            }
        }
        val builder = DialogFactory.DialogBuilder(this).setCancelable(false)
        // The decorate scene gets a dialog that receives confirmCallback. Every other scene gets
        // SettingSuccessfulDialog, whose lambda runs handleAfterSetSuccess; confirmCallback is not
        // passed to it.
        val dialog = if (SetSuccessScene.DECORATE_WALLPAPER == contentType)
            SettingSuccessful4DecorateDialog(this, contentType, item, confirmCallback)
        else SettingSuccessfulDialog(
            this,
            contentType,
            {
                handleAfterSetSuccess(this, contentType, item)
            }, item)
        builder.asCustom(dialog).show()
    }

    /**
     * 壁纸设置成功后的统计、计数与弹窗
     */
    fun Activity.callBySetSuccessful(
        contentType: SetSuccessScene,
        item: ExecutableItem? = null,
        tag: PageTag = PageTag.UNKNOWN,
        confirmCallback: (Int) -> Unit = {}
    ) {
        // 统计
        recordWallpaperCount(contentType.code)
        // Counts are recorded before the dialog opens, so handleAfterSetSuccess already sees the
        // updated video count, for example 1 after the first video set.
        consumeDetailCount(contentType)
        // An item whose execId is not an integer makes parseInt throw inside dispatch, and the
        // success dialog below is then never shown.
        dispatchWallpaperScene(contentType, item)
        showSettingSuccessfulDialog(contentType, item, tag, confirmCallback)
    }

    /** Likes (type 1) or collects (type 0) a wallpaper on the server; lists showing it hear WallpaperActionEvent. */
    fun submitUserAction(type: Int, id: Int) =
        sendUserAction(type, id, if (type == 1) WallpaperActionEvent.LIKE else WallpaperActionEvent.COLLECT)

    /**
     * Mirrors submitUserAction: type 1 cancels a like and any other type cancels a collect.
     */
    fun cancelUserAction(type: Int, id: Int) =
        sendUserAction(type, id, if (type == 1) WallpaperActionEvent.CANCEL_LIKE else WallpaperActionEvent.CANCEL_COLLECT)

    /**
     * The extra field is always 0, and the event is posted only when the sender reports back
     * through the callback.
     */
    private fun sendUserAction(type: Int, id: Int, action: Int) =
        reportThreeInts(type, id, 0, CommonCallBack { EventBus.getDefault().post(WallpaperActionEvent(id, action)) })

    /**
     * Plain-function form of callBySetSuccessful, for callers holding the activity as an argument.
     */
    fun onSetSuccess(
        activity: Activity, contentType: SetSuccessScene, item: ExecutableItem? = null,
        tag: PageTag = PageTag.UNKNOWN, confirmCallback: (Int) -> Unit = {}
    ) = activity.callBySetSuccessful(contentType, item, tag, confirmCallback)

    private fun consumeDetailCount(contentType: SetSuccessScene) {
        when (contentType) {
            // Touch wallpapers never use up the count; every other scene calls
            // decreaseDetailCount.
            SetSuccessScene.TOUCH_WALLPAPER -> {}
            else -> decreaseDetailCount()
        }
    }

    /**
     * 设置成功后按场景发送后续事件
     */
    private fun handleAfterSetSuccess(activity: Activity, contentType: SetSuccessScene, item: ExecutableItem?) {
        // The multiclass scene gets no log and no event.
        if (contentType == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.logWithTag(StringCodec.decode("") + contentType.info)
        when (contentType) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val type = WallpaperEnumType.VideoWallpaper
                // recordWallpaperCount has already run, so a count of 1 means the first video set.
                // For guests, the first set posts a refresh event and the second finishes detail
                // screens; later sets, and sets by logged-in users, post AdConfigEvent.
                if (getWallpaperCount(type) == 1 && !UserManager.isLoggedIn()) {
                    postRefreshEvent(activity)
                } else if (getWallpaperCount(type) == 2 && !UserManager.isLoggedIn()) {
                    postFinishDetailEvent()
                } else {
                    EventBus.getDefault().post(AdConfigEvent())
                }
            }
            SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D, SetSuccessScene.GRAVITY_WALLPAPER ->
                EventBus.getDefault().post(AdConfigEvent())
            // Text lock posts AdConfigEvent with argument 2; the other listed scenes use the
            // no-argument form.
            SetSuccessScene.TEXT_LOCK -> EventBus.getDefault().post(AdConfigEvent(2))
            else -> {}
        }
    }

    private fun reportSetSuccessEvent(contentType: SetSuccessScene, item: ExecutableItem?, tag: PageTag) {
        val s = StringCodec.decode("")
        val s1 = StringCodec.decode("")
        val s2 = StringCodec.decode("")
        val s3 = StringCodec.decode("")
        val s4 = StringCodec.decode("")
        val wallpaperType = contentType.info
        // A missing item is reported with an empty id.
        val s5 = item?.execId ?: ""
        EventTracker.report(s, EventTracker.buildEvent(s1, s2, s3, s4,
            wallpaperType, s5, 0, tag.info))
    }

    private fun dispatchWallpaperScene(
        setSuccessful: SetSuccessScene,
        item: ExecutableItem? = null
    ) {
        // Without an item nothing is reported to the server.
        val baseBean = item ?: return
        // Dynamic and static sets report type 3 through reportThreeInts, 3D sets report the id
        // alone, and other scenes report nothing.
        if (setSuccessful != SetSuccessScene.DYNAMIC_WALLPAPER && setSuccessful != SetSuccessScene.STATIC_WALLPAPER) {
            if (setSuccessful == SetSuccessScene.WALLPAPER_3D) {
                reportSingleInt(Integer.parseInt(baseBean.execId), CommonCallBack { })
            }
        } else {
            reportThreeInts(3, Integer.parseInt(baseBean.execId), 0, CommonCallBack { })
        }
    }

    private fun reportSingleInt(id: Int, callback: CommonCallBack? = null) {
        val json = JSONObject()
        json.put(StringCodec.decode(""), id)
        // Wrapping the callback lets callers pass null; it runs only when the sender calls back.
        JsonRequestSender2().sendSingle(json, CommonCallBack { callback?.onResult() })
    }

    fun reportThreeInts(type: Int, id: Int, extra: Int = 0, callback: CommonCallBack? = null) {
        val json = JSONObject()
        json.put(StringCodec.decode(""), type)
        json.put(StringCodec.decode(""), id)
        json.put(StringCodec.decode(""), extra)
        // The optional callback runs only when the sender invokes the wrapper.
        JsonRequestSender2().sendWithCallback(json, CommonCallBack { callback?.onResult() })
    }

    /**
     * Same payload as reportThreeInts, but sent through sendTriple with nothing done on
     * completion.
     */
    fun submitThreeInts(type: Int, id: Int, extra: Int = 0) {
        val json = JSONObject()
        json.put(StringCodec.decode(""), type)
        json.put(StringCodec.decode(""), id)
        json.put(StringCodec.decode(""), extra)
        JsonRequestSender2().sendTriple(json, CommonCallBack { })
    }

    /**
     * 上报后设置壁纸
     */
    fun reportThenSetWallpaper(activity: Activity, requestCode: Int, bean: WallPaperBean) {
        // The wallpaper is applied only inside the callback, so if the sender never calls back,
        // nothing is set.
        reportThreeInts(2, bean.id, 0, CommonCallBack {
            setWallpaperAndOpen(bean, activity, requestCode)
        })
    }

    private fun finishDetailActivities() {
        // ActivityUtils.finishActivity with a class finishes every open instance of it, covering
        // the three kinds of detail screen.
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * 会员用户直接执行，否则按入口类型展示广告后执行
     */
    private fun showAdThen(activity: Activity, scene: SetSuccessScene, type: String, function: () -> Unit) {
        // Any VIP user skips the ad and proceeds immediately.
        if (UserManager.hasAnyVip()) {
            function()
            return
        }
        // An unrecognised type falls back to the same ad tag as the first type.
        val tag = when (type) {
            StringCodec.decode("") -> AdTag.AD_44033
            StringCodec.decode("") -> AdTag.AD_44031
            StringCodec.decode("") -> AdTag.AD_44032
            StringCodec.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        // function runs when the ad fails or is closed, so the user reaches the content either
        // way.
        AdPreloader.prepare()
        AdSlot2.Builder(tag).setPreload().setContainer(AdContainer2())
            .setListener(object : AdListener5() {
                override fun onAdFailed(slot: AdSlot2) = function()
                override fun onAdClosed(slot: AdSlot2) = function()
            }).build().loadAd(activity)
    }

    private fun Activity.showSetSuccessRecommendDialog(
        contentType: SetSuccessScene,
        item: ExecutableItem?
    ) {
        val builder = DialogFactory.DialogBuilder(this)
            .setCancelable(false)

        // Both casts assume the receiver is a FragmentActivity and the item a non-null BaseBean;
        // anything else throws here.
        val activity = this as FragmentActivity
        val dialog = SetSuccessRecommendDialog(
            activity,
            contentType,
            item as BaseBean
        ).apply {
            // Clicking a recommendation goes through the ad gate first, then opens the matching
            // detail page.
            setSuccessRecommendClickCallback = BeanResultCallback { bean, type ->
                showAdThen(activity, contentType, type) {
                    openRecommendDetail(activity, bean, contentType, type)
                }
            }
        }

        builder.asCustom(dialog).show()
    }

    private fun postFinishDetailEvent() {
        Tag.logWithTag(StringCodec.decode(""))
        // Posting is all that happens here; subscribers to FinishDetailEvent decide what to close.
        EventBus.getDefault().post(FinishDetailEvent())
    }

    private fun postRefreshEvent(context: Activity) {
        Tag.logWithTag(StringCodec.decode(""))
        // Posts a bare StringTag event for whatever subscribes to it.
        EventBus.getDefault().post(StringTag())
    }

    /**
     * 判断当前用户是否可直接使用该内容，否则弹出单次付费或开通会员弹窗
     */
    fun Activity.checkVipAndPay(
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>
    )   {
            val bean = eventHelper.bean
            eventHelper.actionType
            // Checks run in order: any VIP, bean already unlocked, feature switch, then dialogs;
            // onSuccess(0) on the early paths means the content can be used.
            if (UserManager.hasAnyVip()) {
                callback.onSuccess(0)
                return
            }
            if (bean != null && bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
                callback.onSuccess(0)
                return
            }
            // When the feature switch is on, the outcome depends only on ads: onFailure(0) if an
            // ad can be shown, otherwise onSuccess(0).
            if (UserManager.isFeatureAvailable()) {
                if (AdManager.canShowAd()) {
                    callback.onFailure(0)
                } else {
                    callback.onSuccess(0)
                }
                return
            }
            // The single-pay dialog is only for guests in IAA mode whose bean is VIP-only and
            // passes hasPaidAccess; everyone else goes to popOpenVipDialog.
            if (UserManager.isIaaMode() && !UserManager.isLoggedIn() && bean != null
                && bean.execVipFeatures == 1 && bean is BaseBean && FreeVipHelper.hasPaidAccess(bean)
            ) {
                showSinglePayDialog(eventHelper, callback)
            } else {
                popOpenVipDialog(eventHelper, callback)
            }
        }

    /** 弹出开通会员弹窗，结果以 Int 回调 */
    private fun Activity.showOpenVipDialog(
        eventHelper: EventHelper,
        function: (Int) -> Unit
    ) {
        val builder = DialogFactory.DialogBuilder(this)
            .setCancelable(false)
        val vipBuilder = NewOpenVipDialog.Builder(this)
        vipBuilder.setEventHelper(eventHelper)
        // The dialog's result code is forwarded unchanged; callers map it to the PayCallback.
        vipBuilder.setCallback { function(it) }
        builder.asCustom(vipBuilder.build()).show()
    }

    /**
     * 弹出单次付费弹窗
     */
    private fun Activity.showSinglePayDialog(
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>
    ) {
        // When the single-pay dialog fires its callback, the flow continues into popOpenVipDialog
        // with the same PayCallback, which can still end in success.
        DialogFactory.DialogBuilder(this)
            .setCancelable(false)
            .asCustom(
                SinglePayDialog(this, SinglePayDialog.Scene.WALLPAPER, eventHelper, callback)
                    .also { dialog ->
                        dialog.setCallback { popOpenVipDialog(eventHelper, callback) }
                    }
            )
            .show()
    }

    /**
     * 免费或已解锁时直接成功，否则按登录状态和会员属性弹出开通会员弹窗或回调失败
     */
    private fun Activity.popOpenVipDialog(helper: EventHelper, s: PayCallback<Int, Int>) {
        val bean = helper.bean
        val type = helper.actionType
        // A free or already-unlocked bean of a supported action type succeeds without any dialog.
        if (bean != null && FreeVipHelper.isSupportedType(type) && FreeVipHelper.isFreeOrUnlocked(bean.execId)) {
            s.onSuccess(0)
            return
        }
        if (UserManager.isLoggedIn()) {
            if (bean != null && bean.execVipFeatures == 1) {
                // For logged-in users, result codes 1 and 2 are passed through to onSuccess, so
                // the caller can tell them apart; any other code fails with 0.
                showOpenVipDialog(helper) { v ->
                    when (v) {
                        1 -> s.onSuccess(1)
                        2 -> s.onSuccess(2)
                        else -> s.onFailure(0)
                    }
                }
            } else {
                // A logged-in user viewing a bean that is not VIP-only fails without a dialog.
                s.onFailure(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {
            showOpenVipDialog(helper) { v ->
                when (v) {
                    1, 2 -> s.onSuccess(0)
                    else -> s.onFailure(0)
                }
            }
        } else {
            // 只弹一次开通会员弹窗
            if (UserManager.isIapMode() && PopCountStore.getPopCount(StringCodec.decode("")) < 1) {
                // Guests with a bean that is not VIP-only, in IAA-style IAP mode checks aside, see
                // the dialog only while the stored pop count is below 1. This applies only in IAP
                // mode, and later calls fall through to onFailure(0).
                helper.isDetain4DetailVip = false
                showOpenVipDialog(helper) { v ->
                    when (v) {
                        1, 2 -> s.onSuccess(0)
                        else -> s.onFailure(0)
                    }
                }
                // The count is increased as soon as the dialog is shown, before the user answers,
                // so dismissing it still uses up the single showing.
                PopCountStore.incrementPopCount(StringCodec.decode(""))
                return
            }
            // Every remaining case fails with 0.
            s.onFailure(0)
        }
    }

}
