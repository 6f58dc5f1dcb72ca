/*
 * Runs the home and browse screens' network calls and hands each parsed result to whichever view
 * or listener is registered for it. Each load method builds a JSONObject request body, sends it
 * through a new JsonRequestSender2 call, parses one string field of the reply with GsonUtils into
 * beans and passes the result on; a failure reply goes to that receiver's showError. Results go
 * either to a listener field set earlier by its bind or with method, or to the constructor's view
 * through type checks and casts. A listener left null makes the presenter drop that reply.
 * parseBeanList and parseBean turn a mixed array into different BaseBean subclasses, chosen by a
 * numeric type field.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.BaseView
import unnamed.Callback2
import unnamed.CategoryListView
import unnamed.DayRecommendView
import unnamed.GeneralView
import unnamed.GravityListContract
import unnamed.HomeView
import unnamed.HomeView2
import unnamed.HomeView3
import unnamed.JsonRequestSender2
import unnamed.LandingBeanListener
import unnamed.LandingView
import unnamed.MagicBeanCallback
import unnamed.MagicView
import unnamed.PopularListener
import unnamed.StringDecoder
import unnamed.TopicFollowView
import unnamed.TopicDataView
import unnamed.UserInfoView
import unnamed.WallPaperListCallback
import unnamed.WallPaperListView
import unnamed.WallPaperLoadListener
import unnamed.WallPaperPageListener
import unnamed.WallPaperListener
import unnamed.WallpaperListListener

/**
 * The optional view receives results for the methods that have no listener field of their own:
 * loadHomeItems, reportAction, loadWallPaperBatch, postRecommendInfo4HomeHeader, postSuggest and
 * loadCategoryItems. Some of these check its subtype before delivering; others cast it directly,
 * so it must already be that subtype when the reply arrives. Every field starts null, so any
 * listener must be bound before its load method's reply comes back, or that result is lost.
 */
class HomePresenter(var view: BaseView? = null) {

    var generalListener: GeneralView? = null

    fun bindGeneralListener(listener: GeneralView?) {
        generalListener = listener
    }

    /**
     * Unwraps each HomeItemBean into the WallPaperBean it carries. It stamps the requested page
     * number on the bean and rewrites the bean's type code from the item's type. Items with no
     * data are skipped, and the output keeps the input order. For example, items of type 1 and 6
     * on page 3 come out as wallpapers with type 5 and 11, both with pageNo 3.
     */
    private fun toWallPapers(
        data: ArrayList<HomeItemBean>,
        pageNo: Int
    ): ArrayList<WallPaperBean> {
        val result = ArrayList<WallPaperBean>()
        data.forEach {

            val wallPaperBean = it.data
            // The safe call lets this line run before the null check; when data is missing it does
            // nothing and the item is skipped just below.
            wallPaperBean?.pageNo = pageNo

            if (wallPaperBean == null) return@forEach

            // Item type 0 stays 0, and 1, 2, 3 and 6 become 5, 6, 8 and 11. Any other item type,
            // such as 4, adds the bean with whatever type it already had after JSON parsing.
            when (it.type) {
                0 -> wallPaperBean.type = 0
                1 -> wallPaperBean.type = 5
                2 -> wallPaperBean.type = 6
                3 -> wallPaperBean.type = 8
                6 -> wallPaperBean.type = 11
            }

            result.add(wallPaperBean)
        }

        return result
    }

    /**
     * Picks the bean class from an integer field of one array element, then parses the whole
     * element into that class. Types 0 and 1 both give a WallPaperBean, 2 GravityBean, 3
     * MagicBean, 4 LandingBean, 6 TouchWallpaperBean and 7 AvatarBean. Type 5 and any unlisted
     * value give null, so the caller drops that element.
     */
    private fun parseBean(jsonObject: JSONObject): BaseBean? {

        // optInt returns 0 when the field is missing or not numeric, so an element without a type
        // is parsed as a WallPaperBean.
        val type = jsonObject.optInt(StringDecoder.decode(""))
        // Turns the element back into text because GsonUtils parses from a JSON string, not from a
        // JSONObject.
        val json = jsonObject.toString()

        try {
            return when (type) {
                0 -> GsonUtils.fromJson<WallPaperBean>(json, WallPaperBean::class.java)
                1 -> GsonUtils.fromJson<WallPaperBean>(json, WallPaperBean::class.java)
                2 -> GsonUtils.fromJson<GravityBean>(json, GravityBean::class.java)
                3 -> GsonUtils.fromJson<MagicBean>(json, MagicBean::class.java)
                4 -> GsonUtils.fromJson<LandingBean>(json, LandingBean::class.java)
                6 -> GsonUtils.fromJson<TouchWallpaperBean>(json, TouchWallpaperBean::class.java)
                7 -> GsonUtils.fromJson<AvatarBean>(json, AvatarBean::class.java)
                else -> return null
            }
        } catch (e: Exception) {
            // A parse failure is logged and turned into null, so one bad element is skipped
            // instead of ending the whole list.
            Tag.logTag.logInfo(StringDecoder.decode("") + e.message)
            return null
        }
    }

    /**
     * Requests one page of mixed home items with classify, page, pageSize and sort in the body.
     * The reply list goes through toWallPapers with the same page number and is delivered only
     * when the view is a HomeView2; otherwise the parsed data is discarded.
     */
    fun loadHomeItems(
        classify: Int,
        page: Int,
        pageSize: Int = 10,
        sort: Int = 0,
        keyword: String? = ""
    ) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), pageSize)
        requestBody.put(StringDecoder.decode(""), sort)

        JsonRequestSender2().sendCommentRequest(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                // optString gives an empty string when the reply lacks the field, and that text
                // goes to Gson the same way as real content. The non-null assertion on the next
                // delivery line requires a parsed list to be present here.
                val homeList = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(HomeItemBean::class.java)
                )


                // The type check guards the cast that follows, so a view of any other type simply
                // gets nothing on success.
                if (view is HomeView2) {
                    (view as HomeView2).showWallPapers(toWallPapers(homeList!!, page))
                }

            }

            // A failure reaches the view whatever its type, unlike success, which needs HomeView2.
            override fun onFailure2(jsonObject: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * Five methods report to this one listener: loadWallPaperList, loadWallPapersFiltered,
     * loadFeaturedWallPapers, loadWallPaperSection and loadWallPapersByKeyword. When several run
     * at once, their lists arrive in reply order, and the listener cannot tell which request
     * produced each one.
     */
    var wallPaperListener: WallPaperListener? = null

    fun bindWallPaperListener(listener: WallPaperListener?) {
        wallPaperListener = listener
    }

    /**
     * Sends only the classify value and passes the parsed wallpaper list to wallPaperListener.
     */
    fun loadWallPaperList(classify: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)

        JsonRequestSender2().sendWallPaperListRequest(requestBody, object :
            NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val walls = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                // Unlike the methods that fall back to an empty list, this delivery asserts the
                // parsed list is non-null.
                wallPaperListener?.onWallPapersLoaded(walls!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperListener?.showError()
            }
        })
    }

    /**
     * Shared by loadLandingBeans, loadDefaultLanding and loadLandingPage, so the listener gets
     * lists from all three without telling them apart.
     */
    var landingListener: LandingView? = null

    fun bindLandingListener(listener: LandingView) {
        landingListener = listener
    }

    /**
     * classify is a String here, while most other calls take an Int. The third body entry is a
     * fixed 10 instead of a parameter.
     */
    fun loadLandingBeans(classify: String, page: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), 10)

        JsonRequestSender2().submitProfile(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<LandingBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(LandingBean::class.java)
                )


                // A missing or unparsable list becomes an empty one, so showLandingList always
                // gets a non-null list.
                landingListener?.showLandingList(data ?: arrayListOf())

            }

            override fun onFailure2(jsonObject: JSONObject?) {
                landingListener?.showError()
            }
        })
    }

    /**
     * Only loadWallPaperPage reports here, so its results are kept apart from the lists sent to
     * wallPaperListener.
     */
    var wallPaperPageListener: WallPaperPageListener? = null

    fun bindWallPaperPageListener(listener: WallPaperPageListener?) {
        wallPaperPageListener = listener
    }

    /**
     * Sends page, pageSize and sort with no classify value, and always delivers a list, falling
     * back to an empty one.
     */
    fun loadWallPaperPage(page: Int, pageSize: Int = 10, sort: Int = 0) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), pageSize)
        requestBody.put(StringDecoder.decode(""), sort)

        JsonRequestSender2().submitPayloadC(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val wallPapers = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )


                wallPaperPageListener?.onWallPapersLoaded(wallPapers ?: arrayListOf())

            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperPageListener?.showError()
            }
        })
    }

    //分类
    var categoryListener: CategoryListView? = null

    /**
     * Returns the presenter so binding and loading can be chained, for example
     * presenter.withCategoryListener(l).loadCategories().
     */
    fun withCategoryListener(listener: CategoryListView): HomePresenter {
        categoryListener = listener
        return this
    }

    /**
     * classify goes to the sender as a plain Int argument, not inside a JSON body. The parsed
     * categories, or an empty list, go to categoryListener.
     */
    fun loadCategories(classify: Int = 0) {

        JsonRequestSender2().sendIndexedUserRequest(classify, object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<CategoryBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(CategoryBean::class.java)
                )


                categoryListener?.showCategories(data ?: arrayListOf())
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                categoryListener?.showError()
            }
        })
    }

    /**
     * Sends two integers and, on success, tells the view to refresh its follow state without
     * reading the reply. The success path casts view to TopicFollowView without a check, so the
     * view must be that type when the reply arrives.
     */
    fun reportAction(keyword: Int, type: Int) {

        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), keyword)
        requestBody.put(StringDecoder.decode(""), type)

        JsonRequestSender2().sendPayload(requestBody, object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                (view as TopicFollowView).onFollowStatusChanged()
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * Has the same body shape as loadWallPaperPage but uses a different sender method and reports
     * to the shared wallPaperListener instead of wallPaperPageListener.
     */
    fun loadWallPapersFiltered(
        page: Int,
        pageSize: Int = 10,
        sort: Int = 0
    ) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), pageSize)
        requestBody.put(StringDecoder.decode(""), sort)

        JsonRequestSender2().submitSession(requestBody, object :
            NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {

                val wallPapers = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )


                wallPaperListener?.onWallPapersLoaded(wallPapers!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperListener?.showError()
            }
        })
    }

    /**
     * Turns a reply holding a mixed array into beans, keeping input order and dropping elements
     * that parseBean rejects. For example, elements with types 0, 5 and 3 give two beans, a
     * WallPaperBean and a MagicBean. A null reply gives an empty list. A missing array, or an
     * element that is not a JSONObject, ends in the catch below.
     */
    fun parseBeanList(jsonObject: JSONObject?): ArrayList<BaseBean> {
        val result = ArrayList<BaseBean>()

        jsonObject ?: return result

        try {
            val jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""))
            // Logs the raw array before parsing, so the log shows the server data even when a
            // later element is rejected.
            Tag.logTag.logInfo(StringDecoder.decode("") + jsonArray)
            // The assertion turns a missing array into an exception, which the surrounding catch
            // handles.
            val len = jsonArray!!.length()
            for (i in 0 until len) {
                val parseBean = parseBean(jsonArray.get(i) as JSONObject)
                parseBean?.let {
                    result.add(it)
                }
            }
        } catch (e: Exception) {
            // parseBean already handles its own Gson errors, so only array-level problems reach
            // here. They are rethrown as a new Exception, and the beans gathered so far are
            // discarded.
            throw Exception(StringDecoder.decode(""))
        }

        return result
    }

    /**
     * Despite its name, the page parameter is sent as the second body entry and defaults to 20.
     * The third entry is a fixed 0. Results go to the view, cast to WallPaperListView, and only
     * when a list was parsed.
     */
    fun loadWallPaperBatch(classify: Int, page: Int = 20) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), 0)

        JsonRequestSender2().sendWallPaperBatch(requestBody, object :
            NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {

                val wallPapers = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                // A null list is dropped silently, so the view gets neither data nor an error
                // call.
                if (wallPapers != null) {
                    (view as WallPaperListView).onWallPaperListLoaded(wallPapers)
                }
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * Only loadWallPaperFilter reports here.
     */
    var recommendListener: WallpaperListListener? = null

    fun bindRecommendListener(listener: WallpaperListListener?) {
        recommendListener = listener
    }

    /**
     * Takes no request body and parses a single HomeDayRecommendInfo object from the reply. It
     * shows that object on the view when the view is a HomeView2.
     */
    fun postRecommendInfo4HomeHeader() {
        JsonRequestSender2().sendFreshObjectCommand(object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val info = if (jsonObject == null) null
                else GsonUtils.fromJson<HomeDayRecommendInfo>(
                    jsonObject.optString(StringDecoder.decode("")),
                    HomeDayRecommendInfo::class.java
                )

                if (view is HomeView2) {
                    // The call to the view is posted through runOnMain. postSuggest is the only
                    // other method in this class that does the same; the other callbacks call
                    // their receivers directly.
                    runOnMain {
                        info?.let { (view as HomeView2).showDayRecommend(it) }
                    }
                }
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * Only loadMagicDetail reports here. The list methods use magicListListener.
     */
    var magicListener: MagicView? = null

    fun bindMagicListener(listener: MagicView) {
        magicListener = listener
    }

    /**
     * Sends an empty request and passes the parsed MagicBean to the listener as is, so the
     * listener must accept null when the field is missing.
     */
    fun loadMagicDetail() {
        JsonRequestSender2().sendEmptyRequest(object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val magic = if (jsonObject == null) null
                else GsonUtils.fromJson<MagicBean>(
                    jsonObject.optString(StringDecoder.decode("")),
                    MagicBean::class.java
                )

                magicListener?.showMagicBean(magic)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                magicListener?.showError()
            }
        })
    }

    /**
     * Only loadTopicWallPaper reports here.
     */
    var topicListener: TopicDataView? = null

    fun bindTopicListener(listener: TopicDataView?) {
        topicListener = listener
    }

    /**
     * Requests one page of a topic's wallpapers, 26 per page by default. pageSize goes into the
     * body before pageNo, the reverse of the order used by the other paged calls. The reply is
     * parsed as one TopicWallPaperBean, not as a list.
     */
    fun loadTopicWallPaper(topicId: Int, pageNo: Int, pageSize: Int = 26, sort: Int = 0) {

        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), topicId)
        requestBody.put(StringDecoder.decode(""), pageSize)
        requestBody.put(StringDecoder.decode(""), pageNo)
        requestBody.put(StringDecoder.decode(""), sort)

        JsonRequestSender2().sendTopicWallPaper(requestBody, object :
            NetRequest.JsonCallback() {


            override fun onSuccess(jsonObject: JSONObject?) {
                val topics = if (jsonObject == null) null
                else GsonUtils.fromJson<TopicWallPaperBean>(
                    jsonObject.optString(StringDecoder.decode("")),
                    TopicWallPaperBean::class.java
                )

                topicListener?.onTopicLoaded(topics!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                topicListener?.showError()
            }
        })
    }

    /**
     * Only loadHomeWallPapers reports here.
     */
    var homeListener: WallPaperListCallback? = null

    fun bindHomeListener(listener: WallPaperListCallback) {
        homeListener = listener
    }

    /**
     * Sends only the page number and asserts a list was parsed before calling homeListener.
     */
    fun loadHomeWallPapers(page: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), page)

        JsonRequestSender2().sendEmptyPayloadC(requestBody, object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                homeListener?.onWallPapersLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                homeListener?.showError()
            }
        })

    }

    /**
     * Only loadPopularRecommend reports here. This field has its own bind method, separate from
     * the other listeners.
     */
    var popularListener: PopularListener? = null

    fun bindPopularListener(listener: PopularListener) {
        popularListener = listener
    }

    /**
     * Sends classify with a fixed second value of 22 and logs the whole raw reply before parsing.
     * The list goes to the shared wallPaperListener.
     */
    fun loadFeaturedWallPapers(classify: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), 22)

        JsonRequestSender2().sendBody(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {

                Tag.logTag.logMessage(StringDecoder.decode("") + jsonObject)
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                wallPaperListener?.onWallPapersLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperListener?.showError()
            }
        })
    }

    /**
     * Uses the same body and logging as loadFeaturedWallPapers. It differs only in the sender
     * method, and its results reach the same wallPaperListener.
     */
    fun loadWallPaperSection(classify: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), 22)

        JsonRequestSender2().sendSectionBody(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {

                Tag.logTag.logMessage(StringDecoder.decode("") + jsonObject)
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                wallPaperListener?.onWallPapersLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperListener?.showError()
            }
        })
    }

    /**
     * Sends classify, the fixed 22, the keyword and the page, in that order. A matching list goes
     * to wallPaperListener.
     */
    fun loadWallPapersByKeyword(classify: Int, keyword: String, page: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), 22)
        requestBody.put(StringDecoder.decode(""), keyword)
        requestBody.put(StringDecoder.decode(""), page)

        JsonRequestSender2().sendKeywordRequest(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                wallPaperListener?.onWallPapersLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperListener?.showError()
            }
        })
    }

    /**
     * Only loadLandingDetail reports here. It receives a single LandingBean instead of a list.
     */
    var landingDetailListener: LandingBeanListener? = null

    fun bindLandingDetailListener(listener: LandingBeanListener) {
        landingDetailListener = listener
    }

    /**
     * Takes no body, parses one LandingBean from the reply and asserts it is present before
     * delivery.
     */
    fun loadLandingDetail() {


        JsonRequestSender2().sendLandingDetail(object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<LandingBean>(
                    jsonObject.optString(StringDecoder.decode("")),
                    LandingBean::class.java
                )

                landingDetailListener?.onLandingDataLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                landingDetailListener?.showError()
            }
        })
    }

    /**
     * Sends tag, page, pageSize and sort, and always hands recommendListener a list, falling back
     * to an empty one.
     */
    fun loadWallPaperFilter(tag: Int, page: Int, pageSize: Int = 10, sort: Int = 0, language: String? = "") {

        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), tag)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), pageSize)
        requestBody.put(StringDecoder.decode(""), sort)

        JsonRequestSender2().sendPayloadWithAuthD(requestBody, object :
            NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {

                val wallPapers = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                recommendListener?.onWallpapersLoaded(wallPapers ?: arrayListOf())
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                recommendListener?.showError()
            }
        })
    }

    /**
     * Only loadWallPaperGallery reports here.
     */
    var wallPaperListListener: WallPaperLoadListener? = null

    fun bindWallPaperListListener(listener: WallPaperLoadListener?) {
        wallPaperListListener = listener
    }

    /**
     * Uses the same body shape as loadWallPaperBatch: classify, the page value defaulting here to
     * 10, and a fixed 0. It calls a different sender method and delivers to wallPaperListListener
     * instead of the view.
     */
    fun loadWallPaperGallery(classify: Int, page: Int = 10) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), 0)

        JsonRequestSender2().sendGallery(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {

                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )


                wallPaperListListener?.onWallPapersLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                wallPaperListListener?.showError()
            }
        })
    }

    /**
     * Shared by loadMagicBeans and searchMagicBeans, so one listener gets both browse pages and
     * search pages.
     */
    var magicListListener: MagicBeanCallback? = null

    fun bindMagicListListener(listener: MagicBeanCallback) {
        magicListListener = listener
    }

    /**
     * Sends the page with a fixed second value of 16. It always delivers a list, using an empty
     * one when nothing parses.
     */
    fun loadMagicBeans(page: Int) {

        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), 16)

        JsonRequestSender2().sendMagicListRequest(requestBody, object :
            NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<MagicBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(MagicBean::class.java)
                )


                magicListListener?.onMagicBeansLoaded(data ?: arrayListOf())
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                magicListListener?.showError()
            }
        })
    }

    /**
     * Sends the keyword, the page, a fixed 16 and a fixed 0. Through org.json's put, a null
     * keyword removes that key, so the body goes out without a keyword entry.
     */
    fun searchMagicBeans(page: Int, keyword: String? = "") {

        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), keyword)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), 16)
        requestBody.put(StringDecoder.decode(""), 0)

        JsonRequestSender2().sendFeedRequest(requestBody, object :
            NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<MagicBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(MagicBean::class.java)
                )


                magicListListener?.onMagicBeansLoaded(data ?: arrayListOf())
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                magicListListener?.showError()
            }
        })
    }

    /**
     * Shared by loadTagGroups and loadTagGroupsById. Both always pass a non-null list.
     */
    var tagGroupListener: HomeView3? = null

    fun bindTagGroupListener(listener: HomeView3?) {
        tagGroupListener = listener
    }

    /**
     * Sends classify, page and useType, and falls back to an empty list when the reply has no
     * parsable groups.
     */
    fun loadTagGroups(classify: Int, page: Int, useType: Int = 0) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), classify)
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), useType)

        JsonRequestSender2().submitPayloadB(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val tags = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(TagGroupBean::class.java)
                )

                tagGroupListener?.onTagGroupsLoaded(tags ?: arrayListOf())
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                tagGroupListener?.showError()
            }
        })
    }

    /**
     * Uses the same sender and listener as loadLandingBeans but with fixed values: a decoded
     * string, page 1, and 4 in the entry where loadLandingBeans sends 10.
     */
    fun loadDefaultLanding() {

        val requestBody =
            JSONObject()
        // Both the key and the value here come from StringDecoder.
        requestBody.put(StringDecoder.decode(""), StringDecoder.decode(""))
        requestBody.put(StringDecoder.decode(""), 1)
        requestBody.put(StringDecoder.decode(""), 4)


        JsonRequestSender2().submitProfile(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<LandingBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(LandingBean::class.java)
                )

                landingListener?.showLandingList(data ?: arrayListOf())
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                landingListener?.showError()
            }
        })
    }

    /**
     * Only loadUserInfo reports here.
     */
    var userInfoListener: UserInfoView? = null

    fun bindUserInfoListener(listener: UserInfoView) {
        userInfoListener = listener
    }

    /**
     * Sends an empty command and asserts a UserInfoBean was parsed before calling showUserInfo.
     */
    fun loadUserInfo() {
        JsonRequestSender2().sendEmptyCommand(object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<UserInfoBean>(
                    jsonObject.optString(StringDecoder.decode("")),
                    UserInfoBean::class.java
                )


                userInfoListener?.showUserInfo(data!!)

            }

            override fun onFailure2(jsonObject: JSONObject?) {
                userInfoListener?.showError()
            }
        })
    }

    /**
     * Sends the page and a fixed 10 through submitAccount, a different sender from
     * loadLandingBeans. The results go to the same landingListener.
     */
    fun loadLandingPage(page: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), 10)

        JsonRequestSender2().submitAccount(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<LandingBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(LandingBean::class.java)
                )


                landingListener?.showLandingList(data ?: arrayListOf())

            }

            override fun onFailure2(jsonObject: JSONObject?) {
                landingListener?.showError()
            }
        })
    }

    /**
     * Sends only useType through another sender method. The tags reach the same tagGroupListener
     * used by loadTagGroups.
     */
    fun loadTagGroupsById(useType: Int = 0) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), useType)

        JsonRequestSender2().sendPowerRequest(requestBody, object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(TagGroupBean::class.java)
                )

                val tags = data ?: arrayListOf()

                tagGroupListener?.onTagGroupsLoaded(tags)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                tagGroupListener?.showError()
            }
        })
    }

    /**
     * Only loadGravityList reports here.
     */
    var gravityListener: GravityListContract? = null

    fun bindGravityListener(listener: GravityListContract) {
        gravityListener = listener
    }

    /**
     * Sends the tag with a fixed 21 and always delivers a list, which may be empty.
     */
    fun loadGravityList(tag: Int) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), tag)
        requestBody.put(StringDecoder.decode(""), 21)

        JsonRequestSender2().submitPayloadD(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<GravityBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(GravityBean::class.java)
                )


                gravityListener?.showGravityList(data ?: arrayListOf())

            }

            override fun onFailure2(jsonObject: JSONObject?) {
                gravityListener?.showError()
            }
        })
    }


    /**
     * Sends a single fixed 0 and parses one PopularRecommendBean. It asserts the bean is present
     * before calling popularListener.
     */
    fun loadPopularRecommend() {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), 0)

        JsonRequestSender2().sendPayloadWithQueryE(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<PopularRecommendBean>(
                    jsonObject.optString(StringDecoder.decode("")),
                    PopularRecommendBean::class.java
                )

                popularListener?.onPopularLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                popularListener?.showError()
            }
        })
    }

    /**
     * Submits the text and type, and calls onSubmitSuccess on the main thread only when the view
     * is a HomeView. The success reply's content is not read.
     */
    fun postSuggest(feedbackContent: String, type: Int = 0) {
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), feedbackContent)
        requestBody.put(StringDecoder.decode(""), type)

        JsonRequestSender2().sendPayloadWithCookieC(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                if (view is HomeView) {
                    runOnMain {
                        (view as HomeView).onSubmitSuccess()
                    }
                }
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * Only loadDayRecommendList reports here.
     */
    var dayRecommendListener: DayRecommendView? = null

    fun bindDayRecommendListener(listener: DayRecommendView) {
        dayRecommendListener = listener
    }

    /**
     * Sends the tag and parses one DayRecommendListBean, which it asserts is present before
     * calling onListLoaded.
     */
    fun loadDayRecommendList(tag: Int) {

        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), tag)

        JsonRequestSender2().sendSearchRequest(requestBody, object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<DayRecommendListBean>(
                    jsonObject.optString(StringDecoder.decode("")),
                    DayRecommendListBean::class.java
                )

                dayRecommendListener?.onListLoaded(data!!)
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                dayRecommendListener?.showError()
            }
        })
    }

    /**
     * Does the same work as loadCategories through sendStatusRequest instead. The categories go to
     * the view only when it is a HomeView, with an empty list as fallback.
     */
    fun loadCategoryItems(classify: Int = 0) {

        JsonRequestSender2().sendStatusRequest(classify, object : NetRequest.JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data = if (jsonObject == null) null
                else GsonUtils.fromJson<ArrayList<CategoryBean>>(
                    jsonObject.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(CategoryBean::class.java)
                )

                if (view is HomeView) {
                    (view as HomeView).showCategories(data ?: arrayListOf())
                }
            }

            override fun onFailure2(jsonObject: JSONObject?) {
                view?.showError()
            }
        })
    }

    //加载列表
    fun loadSearchPage(
        page: Int,
        pageSize: Int = 20,
        keyword: String,
        language: String,
        onEmpty: () -> Unit,
        onLoaded: (ArrayList<BaseBean>) -> Unit
    ) {

        // Loads one search page as mixed bean types through parseBeanList and reports through the
        // two lambdas instead of a listener. The body holds page, pageSize (default 20), keyword
        // and language.
        val requestBody =
            JSONObject()
        requestBody.put(StringDecoder.decode(""), page)
        requestBody.put(StringDecoder.decode(""), pageSize)
        requestBody.put(StringDecoder.decode(""), keyword)
        requestBody.put(StringDecoder.decode(""), language)

        JsonRequestSender2().sendPayloadDefault(requestBody, object :
            NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {

                // If parseBeanList throws on a malformed array, the exception leaves onSuccess and
                // neither lambda runs.
                val list = parseBeanList(jsonObject)
                // A reply with no usable elements goes to the onEmpty branch. That includes a null
                // reply and an array whose types parseBean all rejects.
                if (list.size == 0) {
                    onEmpty.invoke()
                } else {
                    onLoaded.invoke(list)
                }
            }

            // A failed request also calls onEmpty, so the caller handles "no results" and "request
            // failed" through the same callback.
            override fun onFailure2(jsonObject: JSONObject?) {
                onEmpty.invoke()
            }
        })
    }

    /**
     * Fetches the same kind of HomeDayRecommendInfo as postRecommendInfo4HomeHeader, through
     * sendListRequest. The result goes straight to the given callback, with no runOnMain switch.
     */
    fun loadDayRecommend(r: Callback2<HomeDayRecommendInfo>) {
        JsonRequestSender2().sendListRequest(object : NetRequest.JsonCallback() {

            override fun onSuccess(jsonObject: JSONObject?) {
                val bean = if (jsonObject == null) null
                else GsonUtils.fromJson<HomeDayRecommendInfo>(jsonObject.optString(StringDecoder.decode("")), HomeDayRecommendInfo::class.java)
                // The callback receives a non-null bean; the assertion requires the reply to
                // contain one.
                r.call(bean!!)
            }

            // A failure calls nothing, so r is never invoked.
            override fun onFailure2(jsonObject: JSONObject?) {}
        })
    }
}
