/*
 * Stateless helpers for home-screen widgets: they build the Intents that widgets attach to clicks,
 * render Views into bitmaps sized by the widget size table, and supply calendar figures, file and
 * image utilities and ROM checks. Most launch helpers share one path: getResolvedPackageName asks
 * the PackageManager for the default handler of an Intent, an empty package name yields null, and
 * otherwise createLaunchIntentForPackage builds an explicit launcher Intent. Every render helper
 * ends in renderViewToBitmap, which measures, lays out and draws a View, and the rounded variants
 * then pass the result through roundBitmapCorners. Many members are thin aliases that forward to
 * these core methods under other names.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.strawberry.cmbz.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Method
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * As a Kotlin object every member is reached through one shared instance; it has no backing
 * fields, so each property getter recomputes its value on every read.
 */
object WidgetBitmapHelper {
    /**
     * Explicit Intent to a fixed component with a boolean extra set to true; NEW_TASK lets it
     * start from a non-Activity context, and CLEAR_TOP removes activities above an existing
     * instance of the target.
     */
    @SuppressLint("WrongConstant")
    fun createComponentIntent(): Intent = Intent(StringCodec.decode("")).apply { component = ComponentName(StringCodec.decode(""), StringCodec.decode("")); putExtra(StringCodec.decode(""), true); flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP }
    /**
     * Targets this app's own MyLauncherActivity, taking the package name from the running
     * application, and carries WidgetFragment's class name as a string extra.
     */
    fun createLauncherIntent(): Intent = Intent(StringCodec.decode("")).apply { addCategory(StringCodec.decode("")); flags = Intent.FLAG_ACTIVITY_NEW_TASK; putExtra(StringCodec.decode(""), WidgetFragment::class.java.name); component = ComponentName(MainApplication.getCurrentApplication().applicationContext.packageName, MyLauncherActivity::class.java.name) }
    /**
     * The size is looked up by config.category, not config.code; the array holds width at index 0
     * and height at index 1, which is how the layout-params helpers read it.
     */
    fun getWidgetSize(context: Context, config: WidgetConfig): IntArray = getWidgetSizeByCode(context, config.category)

    fun getWidgetSizeByCode(context: Context, code: String): IntArray = WidgetSizeTable.getDimens(context, code)

    /**
     * Uses the same size lookup as renderWidgetBitmap, so a view laid out with these params
     * matches the bitmap rendered for the same config.
     */
    fun getWidgetLayoutParams(context: Context, config: WidgetConfig): ViewGroup.LayoutParams {
        val widgetSize = getWidgetSize(context, config)
        return ViewGroup.LayoutParams(widgetSize[0], widgetSize[1])
    }

    /**
     * Same as getWidgetLayoutParams but keyed by a size code directly; wrapViewCentered sizes its
     * wrapper with it.
     */
    fun createLayoutParamsForCode(context: Context, code: String): ViewGroup.LayoutParams {
        val widgetSize = getWidgetSizeByCode(context, code)
        return ViewGroup.LayoutParams(widgetSize[0], widgetSize[1])
    }

    /**
     * 裁剪
     *
     * @param aspectX 宽的比例
     * @param aspectY 高的比例
     */
    private fun pickAndCrop(aspectX: Float, aspectY: Float, fragment: Fragment?,
        input: Uri?, output: Uri?, result: ArrayList<LocalMedia?>?,
        requestCode: Int) {
        // A missing fragment or Uri ends the call silently: no crop screen opens and nothing is
        // reported back to the picker.
        if (fragment == null || input == null || output == null) return
        val builder = CropBuilder.create(input, output, result)
        val options = CropBuilder.CropOptions()
        // The label truncates each ratio to an Int, so 16f by 9f is labelled 16:9, while 1.5f by
        // 1f is labelled 1:1 but still crops at the exact 1.5 to 1 ratio.
        val rat = AspectRatio("${aspectX.toInt()}:${aspectY.toInt()}", aspectX, aspectY)
        // Stored at index 0, so this ratio is the first entry in the crop options.
        options.setAspectRatio(0, rat)
        builder.setCropOptions(options)
        // The crop screen loads its previews with Glide into the given ImageView and skips the
        // load when any argument is null.
        builder.setImageEngine(object : ImageEngine {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                if (context == null || url == null || imageView == null) return
                Glide.with(context).load(url).into(imageView)
            }

            override fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int,
                callback: ImageEngine.Callback<Bitmap>?) {
            }
        })
        // Starting from the fragment routes the crop result back under requestCode, which the
        // picker passes through its EditAction.
        builder.start(fragment.requireContext(),
            fragment,
            requestCode)
    }

    /**
     * 将应用图标保存到本地文件
     */
    fun saveBitmapToFile(context: Context, bean: QuickStartAppBean) {
        // Nothing is written when the bean carries no bitmap.
        val bitmap = bean.bitmap ?: return
        // The file name comes from the package name after a substitution; loadAppIcon applies the
        // same substitution to the same resolver, so both must change together or saved icons can
        // no longer be found.
        val iconPath: String = AudioPathResolver.resolvePath(context,
            bean.appPackName.replace(StringCodec.decode(""), StringCodec.decode(""), false))
        // Deleting and then recreating gives a fresh empty file; if creation fails, only a debug
        // log line records the path.
        if (FileUtils.isFileExists(iconPath)) FileUtils.delete(iconPath)
        if (FileUtils.createOrExistsFile(iconPath)) {
            val f = File(iconPath)
            val out = FileOutputStream(f)
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } else Log.d(StringCodec.decode(""),
            StringCodec.decode("") + iconPath)
    }

    /**
     * Resolves a fixed action to its default handler's package and returns that package's launcher
     * Intent, or null when nothing resolves or the package has no launcher activity.
     */
    fun getHomeLauncherIntent(): Intent? {
        val packageName: String = getResolvedPackageName(Intent(StringCodec.decode("")))
        if (packageName.isEmpty()) return null
        return createLaunchIntentForPackage(packageName)
    }

    fun createNewTaskIntent(): Intent = Intent(StringCodec.decode("")).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
    /**
     * EXACTLY specs force the view to the given size whatever its own layout params say, and
     * layout must follow measure before draw. A width or height of zero makes Bitmap.createBitmap
     * throw.
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        view.draw(canvas)
        return bmp
    }

    /**
     * A path starting with the decoded prefix is parsed as a Uri and mapped to a file by UriUtils;
     * any other path is decoded as a file directly. The result is true whenever nothing threw,
     * even if decodeFile returned null and the view was cleared.
     */
    fun loadImageInto(path: String, view: ImageView): Boolean {
        var success = false
        try {
            val bitmap = if (path.startsWith(StringCodec.decode(""), false)) BitmapFactory.decodeFile(UriUtils.uri2File(Uri.parse(path)).path) else BitmapFactory.decodeFile(path)
            view.setImageBitmap(bitmap)
            success = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    fun createBroadcastIntent(): Intent = Intent(StringCodec.decode("")).apply { setPackage(StringCodec.decode("")); action = StringCodec.decode(""); flags = Intent.FLAG_ACTIVITY_CLEAR_TOP; putExtra(StringCodec.decode(""), StringCodec.decode("")) }
    fun createDialIntent(): Intent = Intent(StringCodec.decode(""), Uri.parse(StringCodec.decode("")))
    fun createSendIntent(): Intent = Intent(StringCodec.decode(""), Uri.parse(StringCodec.decode("")))

    // Names the widgets call these helpers by.
    fun getGalleryIntent(): Intent? = galleryIntent
    fun getDefaultHomeIntent(): Intent? = getHomeLauncherIntent()
    val homeLauncherIntent: Intent? @JvmName("homeLauncherIntentValue") get() = getHomeLauncherIntent()
    /**
     * NEW_TASK lets these settings screens start from a non-Activity context.
     */
    fun getWifiSettingsIntent(): Intent = Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    fun getCellularSettingsIntent(): Intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    fun createCameraIntent(): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    /**
     * Joins the RomUtils name and version with one space; unlike romVersions it adds no per-vendor
     * prefix.
     */
    fun getRomVersion(): String = RomUtils.getRomInfo().let { it.name + " " + it.version }
    fun renderBitmap(root: View, config: WidgetConfig): Bitmap = renderWidgetBitmap(root, config)
    fun viewToWidgetBitmap(root: View, config: WidgetConfig): Bitmap = renderWidgetBitmap(root, config)
    fun createWidgetBitmap(root: View, config: WidgetConfig): Bitmap = renderWidgetBitmap(root, config)
    fun createBorderBitmap(root: View, config: WidgetConfig): Bitmap = renderRoundedViewBitmap(root, config)
    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap = renderViewToBitmap(view, width, height)
    fun captureViewBitmap(view: View, width: Int, height: Int): Bitmap = renderViewToBitmap(view, width, height)
    val remainingDaysInMonth: Int @JvmName("remainingDaysInMonthValue") get() = getRemainingDaysInMonth()
    val monthProgressPercent: Int @JvmName("monthProgressPercentValue") get() = getMonthProgressPercent().toInt()

    /**
     * Counts days left after today: in a 30-day month on day 12 this gives 30 - 12 = 18, and on
     * the last day it gives 0.
     */
    fun getRemainingDaysInMonth(): Int {
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return lastDay - currentDay
    }

    /**
     * 距离今年结束剩余的天、小时、分钟
     */
    fun getRemainingYearTime(): IntArray {
        val now = Calendar.getInstance()
        // Month 11 is December because Calendar months count from 0; the end point is the last
        // millisecond of the year in the default time zone.
        val endOfYear: Calendar = Calendar.getInstance().apply { set(now[Calendar.YEAR], 11, 31, 23, 59, 59); set(Calendar.MILLISECOND, 999) }
        val diff: Long = endOfYear.timeInMillis - now.timeInMillis
        // Integer division splits the gap: 90,061,000 ms gives 1 day, the 3,661,000 ms remainder
        // gives 1 hour, and the 61,000 ms left gives 1 minute; seconds are dropped.
        return intArrayOf((diff / 86400000L).toInt(), (diff % 86400000L / 3600000L).toInt(),
            (diff % 3600000L / 1000 / 60).toInt())
    }

    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY // Set first day of week as Sunday
        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY // set the date to Sunday of the current week

        // Holds day-of-month numbers for Sunday through Saturday; add(DATE, 1) rolls past the
        // month end, so a week spanning two months gives values such as 29, 30, 31, 1, 2, 3, 4.
        val weekDays = IntArray(7)
        for (i in weekDays.indices) {
            weekDays[i] = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DATE, 1)
        }
        return weekDays
    }

    fun getWeekdayName(): String {
        val c = Calendar.getInstance()
        // Each standard DAY_OF_WEEK value has a branch, so the empty-string fallback runs only for
        // a value outside SUNDAY through SATURDAY.
        when (c[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> return StringCodec.decode("")
            Calendar.MONDAY -> return StringCodec.decode("")
            Calendar.TUESDAY -> return StringCodec.decode("")
            Calendar.WEDNESDAY -> return StringCodec.decode("")
            Calendar.THURSDAY -> return StringCodec.decode("")
            Calendar.FRIDAY -> return StringCodec.decode("")
            Calendar.SATURDAY -> return StringCodec.decode("")
        }
        return ""
    }

    fun getMonthLabel(month: Int): String {
        // Keys run from 1 to 12, while Calendar.MONTH counts from 0, so a caller reading Calendar
        // must add 1; any other value gives an empty string.
        val label: String? = mapOf(1 to StringCodec.decode(""),
            2 to StringCodec.decode(""),
            3 to StringCodec.decode(""),
            4 to StringCodec.decode(""),
            5 to StringCodec.decode(""),
            6 to StringCodec.decode(""),
            7 to StringCodec.decode(""),
            8 to StringCodec.decode(""),
            9 to StringCodec.decode(""),
            10 to StringCodec.decode(""),
            11 to StringCodec.decode(""),
            12 to StringCodec.decode(""))[month]
        return label ?: ""
    }

    fun createTaskIntent(): Intent = Intent(StringCodec.decode("")).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
    fun createUriIntent(): Intent = Intent(StringCodec.decode(""), Uri.parse(StringCodec.decode("")))

    /**
     * 是否支持请求固定桌面小组件
     */
    fun canPinWidget(): Boolean {
        val mAppWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(MainApplication.getCurrentApplication())
        // The SDK check comes first, so the pin-support property, added in API 26, is read only on
        // O or later; the ROM must also pass a RomUtils vendor check or match a decoded ROM name.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei() || RomUtils.isOppo() || StringCodec.decode("") == RomUtils.getRomInfo().name) && mAppWidgetManager.isRequestPinAppWidgetSupported
    }

    /**
     * 打开微信小程序
     */
    fun launchMiniProgram() {
        // Each call creates a new IWXAPI with a decoded id and sends one launch request for the
        // configured mini program.
        val api: IWXAPI = WXAPIFactory.createWXAPI(MainApplication.getCurrentApplication().applicationContext, StringCodec.decode(""))
        val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
        req.userName = StringCodec.decode("")
        req.miniprogramType = 0
        api.sendReq(req)
    }

    /**
     * Receives the real paths of the chosen images once the picker returns; it is not called on
     * cancel.
     */
    interface PathsCallback {
        fun onPathsSelected(paths: List<String>)
    }

    /**
     * 选择单个或者多个图片
     *
     * @param maxSelectSize 最大选择数量
     * @param x             截取的时候的宽比例
     * @param y             截取的时候的高比例
     * @param callback      返回的 Path 集合
     */
    fun pickImages(context: Context, maxSelectSize: Int, x: Float, y: Float, callback: PathsCallback) {
        // Shows one grid column when only a single image may be chosen, and two otherwise.
        val spanCount: Int = if (maxSelectSize == 1) 1 else 2
        // The camera entry is hidden and preview is on; the size cap passed is 1024 * 20 = 20480
        // in the picker's own unit.
        PickerFactory.create(context)
            .setMimeType(DefaultFlags.defaultFlags())
            .setMaxSelectCount(maxSelectSize)
            .setShowCamera(false)
            .setPreviewEnabled(true)
            .setMaxFileSize((1024 * 20).toLong())
            .setSpanCount(spanCount)
            .setUiStyle(PickerStyle.defaultStyle())
            .setCropAction(object : EditAction {
                // Each crop the picker requests goes to pickAndCrop with the x and y ratios given
                // to this call.
                override fun startEditAction(fragment: Fragment?, input: Uri?, output: Uri?, result: ArrayList<LocalMedia?>?, requestCode: Int) {
                    pickAndCrop(x, y, fragment, input, output, result, requestCode)
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null result skips the callback, the same as a cancel.
                    if (result == null) return
                    val paths: MutableList<String> = ArrayList(result.size)
                    for (obj: LocalMedia in result) {
                        paths.add(obj.realPath)
                    }
                    // Empty real paths are dropped, so the list handed to the callback can be
                    // shorter than the selection, or empty.
                    val filPaths: MutableList<String> = ArrayList()
                    for (url: String in paths) {
                        if (url.isNotEmpty()) filPaths.add(url)
                    }
                    callback.onPathsSelected(filPaths)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Same resolve-then-launch pattern as getHomeLauncherIntent, here for an action with a fixed
     * data Uri; resolveDataIntent and resolveDefaultIntent follow it too.
     */
    fun resolveUriIntent(): Intent? {
        val uri = Uri.parse(StringCodec.decode(""))
        val packageName: String = getResolvedPackageName(Intent(StringCodec.decode(""), uri))
        if (packageName.isEmpty()) return null else  return createLaunchIntentForPackage(packageName)
    }

    fun resolveDataIntent(): Intent? {
        val uri = Uri.parse(StringCodec.decode(""))
        val packageName: String = getResolvedPackageName(Intent(StringCodec.decode(""), uri))
        if (packageName.isEmpty()) return null else  return createLaunchIntentForPackage(packageName)
    }

    fun resolveDefaultIntent(): Intent? {
        val packageName: String = getResolvedPackageName(Intent(StringCodec.decode("")))
        if (packageName.isEmpty()) return null else  return createLaunchIntentForPackage(packageName)
    }

    /**
     * Returns the span for the item at index: Quick_Start_Grid_22 gives 2 and 3 for indices 2 and
     * 3, Quick_Start_Grid_42 gives 1, 2 and 3 for indices 4, 5 and 6, Quick_Start_Grid_44 gives 7
     * for index 7, and every other case gives 4.
     */
    fun getColumnSpan(config: WidgetConfig, index: Int): Int {
        return when (config.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (index) { 2 -> 2; 3 -> 3; else -> 4 }
            WidgetType.Quick_Start_Grid_42.code -> when (index) { 4 -> 1; 5 -> 2; 6 -> 3; else -> 4 }
            WidgetType.Quick_Start_Grid_44.code -> when (index) { 7 -> 7; else -> 4 }
            else -> 4
        }
    }

    val galleryIntent: Intent?
        @JvmName("galleryIntentValue") get() {
            // Finds the default handler for an action on the external images content Uri and
            // returns its launcher Intent or null; the @JvmName keeps this getter apart from
            // getGalleryIntent().
            val packageName: String = getResolvedPackageName(Intent(StringCodec.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            if (packageName.isEmpty()) return null else  return createLaunchIntentForPackage(packageName)
        }

    /**
     * 根据包名查找其启动 Activity 并生成启动 Intent，找不到时返回 null
     */
    fun createLaunchIntentForPackage(pckName: String): Intent? {
        // ShortcutsManager supplies the launcher activity name; an empty name returns null rather
        // than an Intent whose component has no class.
        val launcher: String = ShortcutsManager.findLauncherActivity(MainApplication.getCurrentApplication().applicationContext, pckName)
        var resetIntent: Intent? = null
        if (launcher.isNotEmpty()) resetIntent = Intent(StringCodec.decode("")).apply { addCategory(StringCodec.decode("")); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); component = ComponentName(pckName, launcher) }
        return resetIntent
    }

    /**
     * Divides by 1024 until the value drops below 1024 or the last of the five unit labels is
     * reached: 1,536 bytes becomes 1.5 with the second label, and larger values stay in the last
     * unit above 1024. The decoded format takes the number and then the label.
     */
    fun formatFileSize(bytes: Long): String {
        val units = arrayOf(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        var size = bytes.toDouble()
        var unitIndex = 0
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        return String.format(StringCodec.decode(""), size, units[unitIndex])
    }

    fun getResolvedPackageName(intent: Intent): String {
        // MATCH_DEFAULT_ONLY limits matches to activities in the default category; a missing
        // ResolveInfo or activityInfo yields an empty string, which every caller in this object
        // treats as no handler.
        val resolveInfo: ResolveInfo? = MainApplication.getCurrentApplication().getApplicationContext().getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        var packageName: String? = null
        if (resolveInfo != null && resolveInfo.activityInfo != null) packageName = resolveInfo.activityInfo.packageName
        if (packageName == null) return ""
        return packageName
    }

    /**
     * Sets an explicit component and a decoded action; unlike most launch helpers it adds no
     * NEW_TASK flag.
     */
    fun createWidgetSettingsIntent(): Intent = Intent().apply { component = ComponentName(StringCodec.decode(""), StringCodec.decode("")); action = StringCodec.decode("") }
    /**
     * Reads the icon from the path saveBitmapToFile writes; returns null when no file exists
     * there, and decodeFile can also return null for an unreadable file.
     */
    fun loadAppIcon(context: Context, bean: QuickStartAppBean): Bitmap? {
        val iconPath: String = AudioPathResolver.resolvePath(context,
            bean.appPackName.replace(StringCodec.decode(""), StringCodec.decode(""), false))
        val iconfile = File(iconPath)
        return if (iconfile.exists()) BitmapFactory.decodeFile(iconPath) else null
    }

    /**
     * Wraps root in a centered LinearLayout sized by a fixed widget code, so a smaller root sits
     * in the middle of that area.
     */
    fun wrapViewCentered(context: Context, root: View): View {
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = createLayoutParamsForCode(context, StringCodec.decode(""))
        linearLayout.gravity = Gravity.CENTER
        linearLayout.addView(root)
        return linearLayout
    }

    /**
     * Adds every TextView in the tree to out, recursing into nested groups, and returns the number
     * of non-group leaf views visited rather than the number of TextViews: a group holding one
     * TextView and one ImageView returns 2 and adds one. A null root returns 0, and a single
     * non-group root returns 1.
     */
    fun collectTextViews(root: View?, out: MutableList<TextView>): Int {
        if (root == null) return 0
        if (root !is ViewGroup) {
            if (root is TextView) out.add(root)
            return 1
        }
        var textSize = 0
        for (i in 0 until root.childCount) {
            val childAt = root.getChildAt(i)
            if (childAt is ViewGroup) {
                textSize += collectTextViews(root.getChildAt(i), out)
            } else {
                if (childAt is TextView) out.add(childAt)
                textSize++
            }
        }
        return textSize
    }

    fun applyAlpha(percent: Float, baseColor: Int): Int {
        // percent is a fraction scaled by 255 and clamped, so 0.5 gives 127 and 1.5 gives 255; the
        // new alpha replaces the top byte, so 0x00FF0000 at 0.5 becomes 0x7FFF0000.
        val alpha = Math.min(0xFF, Math.max(0x00, (percent * 255).toInt()))
        return (alpha shl 24) + (baseColor and 0x00FFFFFF)
    }

    /**
     * Chosen by overload resolution on the WidgetConfig argument; unlike the width-and-height
     * version of the same name, it takes its size from the table.
     */
    fun renderViewToBitmap(root: View, config: WidgetConfig): Bitmap = renderWidgetBitmap(root, config)

    fun renderWidgetBitmap(root: View, config: WidgetConfig): Bitmap {
        val context = root.context
        val widgetSize = getWidgetSize(context, config)
        return renderViewToBitmap(root, widgetSize[0], widgetSize[1])
    }

    /**
     * The default radius is the pcrp dimension in pixels, and the default alpha of 100 is mapped
     * by roundBitmapCorners to fully opaque.
     */
    fun renderRoundedBitmap(root: View, width: Int, height: Int, radius: Float = root.context.resources.getDimensionPixelSize(R.dimen.pcrp).toFloat(),
        alpha: Int = 100): Bitmap {
        return roundBitmapCorners(renderViewToBitmap(root, width, height), radius, alpha)
    }

    fun renderRoundedViewBitmap(root: View, config: WidgetConfig, radius: Float = root.context.resources.getDimensionPixelSize(R.dimen.pcrp).toFloat(),
        alpha: Int = 100): Bitmap {
        val context = root.context
        val widgetSize = getWidgetSize(context, config)
        return roundBitmapCorners(renderViewToBitmap(root, widgetSize[0], widgetSize[1]), radius, alpha)
    }

    // Names the widget adapters use for the same renders.
    fun createLayoutParams(context: Context, config: WidgetConfig) = getWidgetLayoutParams(context, config)
    /**
     * alpha is passed by name so that radius keeps its default.
     */
    fun createBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap = renderRoundedBitmap(view, width, height, alpha = alpha)
    fun createBackgroundBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap = createBitmap(view, width, height, alpha)
    fun createRoundedViewBitmap(view: View, width: Int, height: Int): Bitmap = renderRoundedBitmap(view, width, height)
    fun createBitmapFromConfig(view: View, widgetConfig: WidgetConfig): Bitmap = renderWidgetBitmap(view, widgetConfig)

    /**
     * Uses the view's current size, so it must run after layout; before that width and height are
     * 0 and Bitmap.createBitmap throws.
     */
    fun captureView(root: View): Bitmap {
        return renderViewToBitmap(root, root.width, root.height)
    }

    fun bindClickIntent(target: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?) {
        if (intent == null) return
        // requestCode keeps PendingIntents for different views apart when their Intents match
        // under filterEquals; FLAG_UPDATE_CURRENT replaces the extras of an existing match. A null
        // intent leaves the view's click unchanged.
        target.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
    }

    fun getMonthProgressPercent(): Float {
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Day 15 of a 30-day month gives 15 / 30 * 100 = 50.0, and the last day always gives 100.
        return currentDay.toFloat() / lastDay * 100
    }

    /**
     * 圆角处理，color 为透明度百分比（0-100）
     */
    fun roundBitmapCorners(bitmap: Bitmap, pixels: Float, color: Int): Bitmap {
        val newbm = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newbm)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(0f, 0f, bitmap.width * 1f, bitmap.height * 1f)
        paint.isAntiAlias = true
        // Starts fully transparent so the corners outside the rounded rectangle stay clear.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        // The black rounded rectangle serves only as a mask; its colour never appears in the
        // output.
        canvas.drawRoundRect(rectF, pixels, pixels, paint)
        // SRC_IN keeps bitmap pixels only where the mask was drawn, clipping the image to the
        // rounded shape.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // color is a percentage: 100 gives 255 and 50 gives 127 after integer division.
        paint.alpha = color * 255 / 100
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return newbm
    }

    private val isHarmonyOs: Boolean
        private get() {
            var isHarmonyOs = false
            try {
                // Looks up a decoded class and static method by reflection and compares the result
                // with a decoded string; any exception, such as a missing class, leaves the result
                // false.
                val c: Class<*> = Class.forName(StringCodec.decode(""))
                val get: Method = c.getMethod(StringCodec.decode(""))
                isHarmonyOs = StringCodec.decode("") == get.invoke(c)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return isHarmonyOs
        }

    private fun getEmuiVersionProperty(): String {
        try {
            val c: Class<*> = Class.forName(StringCodec.decode(""))
            val get: Method = c.getMethod(StringCodec.decode(""))
            // Passing the class as receiver works because the invoked method is static; any
            // exception, including a null result failing the String cast, returns an empty string.
            return get.invoke(c) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    val romVersions: String
        get() {
            // When RomUtils.isHuawei() and isHarmonyOs both hold, the reflected property is
            // returned with a decoded prefix. Otherwise each vendor branch adds its own prefix to
            // the RomUtils version, the isXiaomi branch keeps only the parsed number, isVivo uses
            // the version as is, and any other ROM yields an empty string.
            if (RomUtils.isHuawei() && isHarmonyOs) {
                return StringCodec.decode("") + getEmuiVersionProperty()
            }
            val info: RomUtils.RomInfo = RomUtils.getRomInfo()
            var versionInfo = ""
            if (RomUtils.isHuawei()) {
                versionInfo = StringCodec.decode("") + info.version
            } else if (RomUtils.isXiaomi()) {
                val prefix: String = StringCodec.decode("")
                val vr: String = info.version
                versionInfo = prefix + parseMiuiVersion(vr)
            } else if (RomUtils.isOppo()) {
                versionInfo = StringCodec.decode("") + info.version
            } else if (RomUtils.isVivo()) {
                versionInfo = info.version
            }
            return versionInfo
        }

    private fun parseMiuiVersion(version: String): String {
        // Takes capture group 1 of the first match and returns the part before the first delimiter
        // match; no match or a null group gives an empty string.
        val pattern: Pattern = Pattern.compile(StringCodec.decode(""))
        val matcher: Matcher = pattern.matcher(version)
        if (matcher.find()) {
            val versionNumber: String? = matcher.group(1)
            if (versionNumber == null) return ""
            val split: List<String> = versionNumber.split(StringCodec.decode("").toRegex())
            if (!split.isEmpty()) return split.get(0)
        }
        return ""
    }

}
