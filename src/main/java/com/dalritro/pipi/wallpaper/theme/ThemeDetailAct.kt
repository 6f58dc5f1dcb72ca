/*
 * Loads a theme by the id passed to launch and builds its page once ThemeRepository calls back.
 * onThemeDetailLoaded keeps the bean, sets the title, creates the header preview and the wallpaper
 * picker, and routes the picker's choices to the header. The set and download buttons open their
 * pages with the bean as an extra, unless the theme needs a VIP the user lacks. ShortcutsManager
 * is registered in initView and unregistered in onDestroy, where the header's player is also
 * released.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.ThemeDetailCallback
import unnamed.ThemeRepository
import unnamed.UserManager

/** Theme detail: preview, wallpaper choice, then set (ThemeSetAct) or download (ThemeDownloadAct). */
class ThemeDetailAct : BaseActivity(), ThemeDetailCallback {

    companion object Launcher {
        /**
         * Extra key under which the loaded ThemeBean is passed on to the set and download pages.
         */
        const val requestKey = "theme_bean"
        private const val ID_KEY = "theme_id"
        private const val PAGE_KEY = "theme_page"

        /**
         * Both idKey and themeIdKey return the key that launch uses for the theme id.
         */
        fun idKey() = ID_KEY
        fun themeIdKey() = ID_KEY
        fun themeKey() = requestKey

        /**
         * fromDetail is ignored, and the page opens with no page tag.
         */
        fun start(activity: Activity, id: String, fromDetail: Boolean = false) = launch(activity, id)

        fun launch(context: Context, id: String?, pageTag: PageTag? = null) {
            context.startActivity(Intent(context, ThemeDetailAct::class.java).apply {
                putExtra(ID_KEY, id)
                // The page tag is sent as its enum name, and left out when it is null.
                pageTag?.let { putExtra(PAGE_KEY, it.name) }
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    var themeBean: ThemeBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    private val repository by lazy { ThemeRepository().withThemeDetailCallback(this) }

    override fun getLayoutId() = R.layout.activity_theme_detail

    override fun initView() {
        super.initView()
        ShortcutsManager.register(this)
    }

    override fun initData() {
        super.initData()
        // Without an id the activity finishes and no request is made.
        val id = intent.getStringExtra(ID_KEY) ?: return finish()
        repository.requestThemeDetail(id)
    }

    override fun onThemeDetailLoaded(bean: ThemeBean) {
        // The callback can arrive after finishing has begun, and then no views are built.
        if (isFinishing) return
        themeBean = bean
        val root = findViewById<View>(R.id.themeDetailRoot)
        findViewById<TextView>(R.id.tvThemeTitle).text = bean.themeTitle
        headerView = ThemeDetailHeaderView(this, root, bean)
        ThemeBgView(this, root, bean, object : Callback2<ThemeWallpaperBean> {
            override fun call(t: ThemeWallpaperBean) {
                headerView?.showWallpaper(t)
            }
        })
        findViewById<View>(R.id.tvThemeSet).setOnClickListener { openPage(ThemeSetAct::class.java) }
        findViewById<View>(R.id.tvThemeDownload).setOnClickListener { openPage(ThemeDownloadAct::class.java) }
    }

    override fun onLoadFailed() {
        ToastUtils.showShort("Failed to load theme details")
    }

    /** VIP themes open the VIP dialog for users without VIP. */
    private fun openPage(page: Class<out Activity>) {
        // Does nothing before the detail has loaded, because themeBean is still null then.
        val bean = themeBean ?: return
        // vipFeatures above 0 marks a VIP theme; a user without basic VIP gets the dialog instead
        // of the page.
        if (bean.vipFeatures > 0 && !UserManager.hasBasicVip()) {
            DialogFactory.DialogBuilder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        startActivity(Intent(this, page).putExtra(requestKey, bean))
    }

    override fun bindBackClick() {
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        headerView?.releasePlayer()
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }
}
