/*
 * Runs the wallpaper search screen: a text field, a two-column grid of suggested keywords supplied
 * by WallpaperRepository, a wrapping list of past searches stored as JSON through SPUtils, and a
 * two-tab ViewPager2 holding two WallpaperList4SearchFragment instances. The keyboard search
 * action, a suggestion tap and a history tap all lead into search(). search() saves the keyword to
 * history, shows a progress bar and asks each fragment to search. SearchResultEvent messages
 * arrive on EventBus, and onMessageEvent records them in searchState. Once both tabs have
 * reported, it picks the tab to show and hides the progress bar. presenter is created in initView
 * and must exist before initData uses it.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.SearchGuessListener
import unnamed.SearchResultEvent
import unnamed.SearchState
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallpaperRepository

/**
 * Implements SearchGuessListener so that presenter can hand suggestion data back through
 * onGuessResult; onPositionChanged is left empty.
 */
class SearchActivity : BaseActivity(), SearchGuessListener {

    /**
     * Lazily built so it exists before initView fills it through replaceFragments and initWidgets
     * attaches it to vpSearch.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    private val guessAdapter by lazy { SearchGuessListAdapter() }

    private val historyAdapter by lazy { SearchHistoryListAdapter() }

    /**
     * Holds exactly two fragments, with source ids 0 and 1 in that order; pager positions and the
     * event types checked in onMessageEvent use the same 0 and 1.
     */
    private val fragments = mutableListOf<Fragment>()

    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Read by position inside the TabLayoutMediator callback, so it needs one entry per fragment.
     */
    private val tabTitles = arrayOf(StringCodec.decode(""), StringCodec.decode(""))

    /**
     * Assigned in initView; any use before that throws, because the property is lateinit.
     */
    private lateinit var presenter: WallpaperRepository

    /**
     * Calls overridePendingTransition after super.finish() so the custom animations apply to this
     * activity's exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so that events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches vpSearch and the progress bar. Type 0 sets
     * firstTab and type 1 sets secondTab, to 1 on success and 0 on failure. Events of any other
     * type change neither field, but they still reach the final check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchResultEvent) {
        if (event.type == 0) {
            if (event.isSuccess) {
                searchState.firstTab = 1
                Tag.logWithTag(StringCodec.decode(""))
            } else {
                searchState.firstTab = 0
                Tag.logWithTag(StringCodec.decode(""))
            }
        }
        if (event.type == 1) {
            if (event.isSuccess) {
                searchState.secondTab = 1
                Tag.logWithTag(StringCodec.decode(""))
            } else {
                searchState.secondTab = 0
                Tag.logWithTag(StringCodec.decode(""))
            }
        }
        // Waits until neither tab field is -1, meaning both tabs have reported. Only the case
        // "first failed, second succeeded" switches to tab 1. For example, both succeeding (1, 1)
        // or both failing (0, 0) leaves the user on tab 0.
        if (searchState.firstTab != -1 && searchState.secondTab != -1) {
            if (searchState.firstTab == 0 && searchState.secondTab == 1) {
                vpSearch.setCurrentItem(1, false)
                Tag.logWithTag(StringCodec.decode(""))
            } else {
                vpSearch.setCurrentItem(0, false)
                Tag.logWithTag(StringCodec.decode(""))
            }
            // The progress bar shown in search() is hidden only here, so it stays up until both
            // tabs have reported.
            UserManager.hideProgressBar(this@SearchActivity)
        }
    }

    /**
     * Tracks per-tab results for the current search; it is reset at the start of each search so
     * that results from the previous keyword are not counted.
     */
    var searchState = SearchState()

    /**
     * 搜索
     */
    private fun search(keyword: String) {
        // An empty keyword only shows a toast; no progress bar, history entry or fragment search
        // happens.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(StringCodec.decode(""))
            return
        }
        UserManager.showProgressBar(StringCodec.decode(""), activity = this)
        //搜索内容命中关键词且功能不可用时，显示透明壁纸提示
        if (keyword.contains(StringCodec.decode("")) && !UserManager.isFeatureAvailable()) {
            // The transparent-wallpaper banner appears only when the keyword contains the
            // configured text and UserManager reports the feature as unavailable; otherwise it is
            // hidden again for each new search.
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }
        //重置两页的搜索结果状态
        searchState.reset()
        // Hides the preview panel, the soft keyboard and the cursor so that the result pager
        // becomes the focus after a search starts.
        includeSearchPreView.visibility = View.GONE
        KeyboardUtils.hideSoftInput(edtSearch)
        edtSearch.isCursorVisible = false
        // The keyword is saved to preferences on every non-empty search, including repeats, which
        // are moved to the front.
        saveSearchHistory(keyword)
        // Only WallpaperList4SearchFragment entries receive the keyword; the type check skips any
        // other fragment placed in the list.
        fragments.forEach {
            if (it is WallpaperList4SearchFragment) {
                it.search(keyword)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(edtSearch)
    }

    override fun initView() {
        super.initView();
        EventTracker.track(
            StringCodec.decode(""),
           EventTracker.buildEvent(
            category = StringCodec.decode(""),
            action = StringCodec.decode(""),
            source = StringCodec.decode("")
        )
        )
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events during
        // that span.
        EventBus.getDefault().register(this);
        presenter = WallpaperRepository()
        presenter.setGuessListener(this);

        // The ids 0 and 1 decide which tab each fragment fills; the order of the add calls fixes
        // the pager positions.
        fragments.add(WallpaperList4SearchFragment().withSourceId(0))
        fragments.add(WallpaperList4SearchFragment().withSourceId(1))

        pagerAdapter.replaceFragments(fragments)
    }

    override fun initData() {
        super.initData()
        // Relies on presenter from initView; the answer arrives later in onGuessResult.
        presenter.loadSearchGuess()
        loadSearchHistory()
        initEmptyState()

        loadAd()
    }

    override fun initWidgets() {
        super.initWidgets()
        // 初始化推荐和历史列表
        initRecyclerViews()

        // 初始化viewPager2
        vpSearch.adapter = pagerAdapter
        // With two pages, a limit of one keeps the neighbouring page created alongside the visible
        // one.
        vpSearch.offscreenPageLimit = 1

        // Builds a custom view for each tab. Position 0 starts in the selected style (indicator
        // visible, bold, selected colour) because the pager opens on page 0. After that, the
        // listener in bindBackClick restyles the tabs as the selection changes.
        tabLayoutMediator = TabLayoutMediator(
            tbSearch, vpSearch
        ) { tab, position ->
            val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle = tabTitles.get(position)
            view.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            view.tag = position
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCodec.decode("")))
                view.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCodec.decode("")))
            }
            tab.customView = view
        }

        // attach() must run after vpSearch.adapter is set, since the mediator reads the adapter's
        // item count to create the tabs.
        tabLayoutMediator.attach()
    }

    override fun bindBackClick() {
        super.bindBackClick()
        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }

        // Mirrors the initial styling from initWidgets: a selected tab shows its indicator in bold
        // with one colour, and an unselected tab hides the indicator in normal weight with
        // another. A tab without a custom view is skipped.
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(StringCodec.decode("Dnd1BHAEcgME"))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.INVISIBLE
                    val color = Color.parseColor(StringCodec.decode("DgYABHAEcgME"))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is consumed (returns true); other actions return
                // false so that default handling still runs.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trims the text before searching, so input made only of spaces becomes empty
                    // and triggers the toast in search().
                    val keyword = edtSearch.text.trim()
                        .toString()
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            category = StringCodec.decode(""),
                            action = StringCodec.decode(""),
                            label = StringCodec.decode(""),
                            source = StringCodec.decode(""),
                            keyword = keyword
                        )
                    )
                    this@SearchActivity.search(keyword)
                    true
                } else false
            }
        })

        imgSearchHistoryDelete.setOnClickListener {
            // Clears the stored history by writing an empty string. loadSearchHistory and
            // saveSearchHistory both treat that as having no history.
            SPUtils.getInstance().put(StringCodec.decode(""), "")
            groupHistory.visibility = View.GONE
        }

        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data.get(position) as SearchGuessItem

            // Type 0 always searches for the suggested name. Other types search only when
            // UserManager reports the feature as available. Otherwise type 1 opens
            // TransparentActivity, type 2 opens the touch wallpaper list, and any other type does
            // nothing.
            when (item.type) {
                0 -> {
                    val guessName = item.guessName
                    if (!TextUtils.isEmpty(guessName)) {
                        edtSearch.setText(guessName)
                        // setSelection puts the cursor at the end of the inserted text; the
                        // non-null assertion relies on the isEmpty check just above.
                        edtSearch.setSelection(guessName!!.length)

                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.buildEvent(
                                category = StringCodec.decode(""),
                                action = StringCodec.decode(""),
                                label = StringCodec.decode(""),
                                source = StringCodec.decode(""),
                                keyword = guessName
                            )
                        )

                        search(guessName)
                    }
                }

                else -> {
                    if (!UserManager.isFeatureAvailable()) {
                        when (item.type) {
                            1 -> {
                                // 透明壁纸页面
                                startActivity(Intent(this, TransparentActivity::class.java))
                            }
                            2 -> {
                                // 触屏壁纸页面
                                TouchWallpaperListAct.start(this, PageTag.SEARCH)
                            }
                        }
                    }else {
                        val guessName = item.guessName
                        if (!TextUtils.isEmpty(guessName)) {
                            edtSearch.setText(guessName)
                            edtSearch.setSelection(guessName!!.length)

                            EventTracker.track(
                                StringCodec.decode(""),
                                EventTracker.buildEvent(
                                    category = StringCodec.decode(""),
                                    action = StringCodec.decode(""),
                                    label = StringCodec.decode(""),
                                    source = StringCodec.decode(""),
                                    keyword = guessName
                                )
                            )

                            search(guessName)
                        }
                    }

                }
            }
        }

        // A tapped history entry is re-run, so search() moves it back to the front of the stored
        // history.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val name = (adapter.data.get(position) as SearchHistoryBean).name
            if (!TextUtils.isEmpty(name)) {
                edtSearch.setText(name)
                edtSearch.setSelection(name.length)
                search(name)
            }
        }

        edtSearch.setOnClickListener {
            edtSearch.isCursorVisible = true
        }

        // Clearing the field also restores the cursor and opens the keyboard, undoing what
        // search() hid.
        imgSearchInputClear.setOnClickListener {
            edtSearch.isCursorVisible = true
            edtSearch.setText("")
            KeyboardUtils.showSoftInput(edtSearch)
        }

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the clear button only while the field has text; this also runs when setText is
            // called from code.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }
        })

        imgSetTransparentWallpaper.setOnClickListener {
            startActivity(Intent(this, TransparentActivity::class.java))
        }
    }

    /**
     * 加载搜索推荐的数据
     */
    override fun onGuessResult(bean: SearchGuessParentBean?) {
        // A null result leaves the title, hint and suggestion grid as set in the layout. Empty
        // tips or an empty placeholder fall back to built-in text.
        if (bean != null) {
            val tips = bean.tips
            if (TextUtils.isEmpty(tips)) {
                tvGuessTitle.text = StringCodec.decode("")
            } else {
                tvGuessTitle.text = tips
            }

            val inputPlaceholder = bean.inputPlaceholder
            if (TextUtils.isEmpty(inputPlaceholder)) {
                edtSearch.hint = StringCodec.decode("")
            } else {
                edtSearch.hint = inputPlaceholder
            }

            val configHotWords = bean.configHotWords
            // Hides the whole suggestion group when the list is null or empty, instead of showing
            // an empty grid.
            if (configHotWords != null && configHotWords.size > 0) {
                groupGuessList.visibility = View.VISIBLE
                guessAdapter.setList(configHotWords)
            } else {
                groupGuessList.visibility = View.GONE
            }
        }
    }

    override fun onPositionChanged(position: Int) {

    }

    private fun initRecyclerViews() {
        // guess
        rcvGuessList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rcvGuessList.adapter = guessAdapter

        // history
        val layoutManager = FlexboxLayoutManager(this)
        // Row direction with wrapping lets history chips of different widths flow left to right
        // onto new lines.
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        rcvSearchHistoryList.layoutManager = layoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }

    private fun loadSearchHistory() {
        // Reads the same preference key that saveSearchHistory writes. An empty string, including
        // the one written by the delete button, leaves the history group with its layout
        // visibility.
        val string = SPUtils.getInstance().getString(StringCodec.decode(""))
        if (!TextUtils.isEmpty(string)) {
            groupHistory.visibility = View.VISIBLE

            val historyList = GsonUtils.fromJson<List<SearchHistoryBean>>(
                string,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            )
            // Copies into a mutable list before handing it to the adapter.
            historyAdapter.setList(historyList.toMutableList())
        }
    }

    private fun initEmptyState() {
    }

    /**
     * 加载广告
     */
    private fun loadAd() {
        // Uses slot AD_55002 and places the loaded ad inside flAd through the attached container.
        val builder = AdSlot2.Builder(AdTag.AD_55002).setAlwaysShow()
        val container = AdContainer2()
        container.attach(flAd)
        builder.setContainer(container).build().loadAd(this)
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory(keyword: String) {
        // A new entry is built for every search, even when the keyword is already stored, because
        // any old copy is removed below.
        var newBean = SearchHistoryBean()
        newBean.name = keyword

        val historyStr = SPUtils.getInstance().getString(StringCodec.decode(""))
        if (!TextUtils.isEmpty(historyStr)) {
            val historyList = GsonUtils.fromJson<List<SearchHistoryBean>>(
                historyStr,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            )
            //如果搜索历史中，已经保存过这条搜索内容，则把这条搜索内容移动到最顶层
            val mutableHistoryList = historyList.toMutableList()
            // Finds only the first stored entry equal to the keyword. For example, [a, b, c]
            // searched with b removes index 1 and then inserts at 0, giving [b, a, c].
            var haved = -1
            mutableHistoryList.forEachIndexed { index, bean ->
                if (haved == -1 && keyword == bean.name) {
                    haved = index
                }
            }
            if (haved != -1) {
                mutableHistoryList.removeAt(haved)
            }
            mutableHistoryList.add(0, newBean)
            //搜索历史最多10条，如果超过，就直接丢弃最旧的。
            var newList: List<SearchHistoryBean?>? = mutableHistoryList
            // Keeps the ten newest entries. With eleven, subList(0, 10) drops the last one, which
            // is the oldest.
            if (mutableHistoryList.size > 10) {
                newList = mutableHistoryList.subList(0, 10)
            }
            SPUtils.getInstance().put(
                StringCodec.decode(""), GsonUtils.toJson(
                newList
                )
            )
        } else {
            // When there is no stored history yet, the new keyword becomes a one-item JSON list.
            val historyList = ArrayList<SearchHistoryBean>()
            historyList.add(newBean)
            val newStr = GsonUtils.toJson(historyList)
            SPUtils.getInstance().put(StringCodec.decode(""), newStr)
        }
    }

}
