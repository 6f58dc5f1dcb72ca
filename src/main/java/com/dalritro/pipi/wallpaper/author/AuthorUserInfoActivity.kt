/*
 * Shows an author's profile: the name and a circular avatar from the AuthorBean passed in the
 * launching intent, plus a two-tab pager holding a video fragment and a picture fragment, both
 * queried by the author's name. initView reads the bean and builds the fragment list and adapter.
 * initWidgets then binds the pager, header and tabs to that adapter, so initView must run before
 * it. initData sends the author's name in a request and rewrites both tab titles with the returned
 * counts, while a tab listener moves the selected look (indicator, colour, bold) between tabs.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.json.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.StringCodec

class AuthorUserInfoActivity : BaseActivity() {

    /**
     * Order matters: index 0 is the video page and index 1 the picture page, matching the tab
     * positions used for titles and counts.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Initial titles by tab position, shown until initData replaces them with counts.
     */
    private val tabTitles = arrayOf(StringCodec.decode(""), StringCodec.decode(""))
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    private var authorBean: AuthorBean? = null

    companion object {
        /**
         * Intent key under which start stores the AuthorBean and initView reads it back.
         */
        @JvmField
        val EXTRA_AUTHOR = StringCodec.decode("")
        /**
         * The bean travels as a Serializable extra, which initView reads back with
         * getSerializableExtra.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java).apply {
                putExtra(EXTRA_AUTHOR, bean)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_author_user_info

    override fun initView() {
        super.initView()
        authorBean = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        if (authorBean == null) {
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }
        // Both fragments get the author's name, or an empty string if it is null, as their query.
        fragments.add(AuthorVideoFragment(authorBean?.name ?: ""))
        fragments.add(AuthorPictureFragment(authorBean?.name ?: ""))
        pagerAdapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    // Loads the author's wallpaper counts and shows them in the tab titles
    override fun initData() {
        val jsonObject = JSONObject().apply {
            // If the bean or its name is null, return@initData leaves initData and no request is
            // sent.
            put(StringCodec.decode(""), authorBean?.name ?: return@initData)
        }
        JsonRequestSender2().sendAuthorInfo(jsonObject, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                // The response holds the counts as a JSON string under a decoded key; a missing
                // response or field leaves bean null and nothing is updated.
                val bean = response?.optString(StringCodec.decode(""))?.let { GsonUtils.fromJson(it, AuthorWallpaperBean::class.java) }
                bean?.let {
                    // Tab views are changed only through runOnUiThread, so the update runs on the
                    // main thread whatever thread the callback uses.
                    runOnUiThread {
                        // Tab 0 gets the dynamic count and tab 1 the static count, each appended
                        // to a decoded prefix; the safe calls skip any tab or custom view that is
                        // not there.
                        findViewById<TabLayout>(R.id.tbMine).getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                            text = StringCodec.decode("") + it.dynamicCount
                        }
                        findViewById<TabLayout>(R.id.tbMine).getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                            text = StringCodec.decode("") + it.staticCount
                        }
                    }
                }
            }

            // Failures are ignored, so the tabs keep their initial titles.
            override fun onFailure2(response: JSONObject?) {}
        })
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<ViewPager2>(R.id.vpMine).apply {
            adapter = pagerAdapter
            // A limit of 2 covers both pages, so once created they stay alive when the user
            // switches tabs.
            offscreenPageLimit = 2
        }
        findViewById<TextView>(R.id.authorName).text = authorBean?.name

        // A null head URL becomes an empty string before it reaches Glide; the image is cropped to
        // a circle.
        Glide.with(this)
            .load(authorBean?.headUrl ?: "")
            .transform(CircleCrop())
            .into(findViewById(R.id.authorAvatar))

        tabMediator = TabLayoutMediator(
            findViewById(R.id.tbMine),
            findViewById(R.id.vpMine)
        ) { tab, position ->
            val itemView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            itemView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            itemView.tag = position
            // Position 0 is drawn in the selected style and the other tab in the unselected style,
            // the same looks the listener in bindBackClick applies later.
            if (position == 0) {
                itemView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCodec.decode("")))
                itemView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                itemView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCodec.decode("")))
            }
            tab.customView = itemView
        }
        // attach creates the tabs through the callback above and keeps tab and page selection in
        // sync.
        tabMediator.attach()
    }

    /**
     * Besides the close button, this registers the listener that restyles tabs when the selection
     * changes.
     */
    override fun bindBackClick() {
        findViewById<ImageView>(R.id.authorClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val customView = tab.customView ?: return
                // Selected tab: indicator visible, decoded selected colour, bold title.
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val selectColor = Color.parseColor(StringCodec.decode("Dnd1BHAEcgME"))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectColor)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val customView = tab.customView ?: return
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does
                // not shift.
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                val unSelectColor = Color.parseColor(StringCodec.decode("DgYABHAEcgME"))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(unSelectColor)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
