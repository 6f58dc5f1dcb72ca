/*
 * Fetches pages of a video community feed and opens the right detail or preview screen for a feed
 * item. fetchVideoList sends a paging payload and hands its callback either a parsed list or null.
 * jumpDetail picks a branch by the item's sourceType. Most branches call requestByConfigAndType,
 * which runs through sendRequest while a loading indicator shows, then take the first bean with
 * parseFirst and open a screen with it. A screen opens only inside the response callback, so
 * nothing opens when the request fails or no bean parses.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.JsonRequestSender2
import unnamed.LoadingHelper
import unnamed.NetRequest
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WidgetRouter

/**
 * Holds no state of its own; each call builds a fresh payload and a fresh JsonRequestSender2, so
 * calls do not share anything here.
 */
object VideoCommunityPresenter {

    /**
     * 分页查询视频列表
     */
    fun fetchVideoList(
        currentPage: Int,
        pageSize: Int,
        function: (fArrayList: ArrayList<VideoCommunityBean>?) -> Unit
    ) {
        // Two keys, one for the page number and one for the page size; the values are passed
        // through as given, with no range check here.
        val payload = JSONObject().apply {
            put(StringCodec.decode(""), currentPage)
            put(StringCodec.decode(""), pageSize)
        }
        // Uses dispatchPayload rather than the sendPayload path in sendRequest, and shows no
        // loading indicator.
        val request = JsonRequestSender2()
        request.dispatchPayload(payload, object : NetRequest.NetRequestListener {
            override fun onSuccess(json: JSONObject?) {
                // A null json gives a null list, so the callback gets null both on failure and on
                // an empty success body.
                val beanList = json?.let {
                    GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(
                        it.optString(StringCodec.decode("")),
                        GsonUtils.getListType(VideoCommunityBean::class.java)
                    )
                }
                // Called exactly once per success, even when the list is null.
                function.invoke(beanList)
            }

            override fun onFailure2(json: JSONObject?) {
                // Failure reaches the caller as null, the same value as a missing body, so callers
                // cannot tell the two apart.
                function.invoke(null)
            }

        })
    }

    /**
     * 根据配置id跳转资源类型获取
     */
    fun requestByConfigAndType(
        configId: String,
        sourceType: String,
        function: (result: JSONObject) -> Unit
    ) {
        // Keyed by configId; requestByIdAndType builds the same shape keyed by id instead.
        val payload = JSONObject().apply {
            put(StringCodec.decode(""), configId)
            put(StringCodec.decode(""), sourceType)
        }
        // The callback runs only on success with a non-null body; see sendRequest.
        sendRequest(payload, function)
    }

    /**
     * 根据id及资源类型获取
     */
    fun requestByIdAndType(
        id: String,
        sourceType: String,
        function: (result: JSONObject) -> Unit
    ) {
        // Only the multiclass aggregation branch of jumpDetail uses this id-based lookup.
        val payload = JSONObject().apply {
            put(StringCodec.decode(""), id)
            put(StringCodec.decode(""), sourceType)
        }
        sendRequest(payload, function)
    }

    /**
     * 视频跳转
     */
    fun jumpDetail(context: Context, itemData: VideoConfigBean) {
        // The when compares sourceType against decoded strings in order, and the first equal
        // branch wins. A type with no branch falls to the empty else, and nothing happens.
        when (itemData.sourceType) {

            // 视频 墙纸壁纸,请求后跳转壁纸详情
            StringCodec.decode(
                ""
            ) -> {
                // The bean is wrapped in a one-item list at index 0, so the detail screen opens on
                // exactly that wallpaper. This branch passes wallpaperType 0.
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val wallListData = parseFirst<WallPaperBean>(result)
                    // If parseFirst returns null (empty list, missing key or parse error), no
                    // screen opens and the user sees nothing beyond the loading indicator closing.
                    wallListData?.let { bean ->
                        DetailPresenter.launch(
                            context,
                            WallPaperListState(listOf(bean), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 0
                        )
                    }
                }
            }

            // 视频 墙纸,请求后跳转壁纸详情
            StringCodec.decode(
                ""
            ) -> {
                // Same flow as the branch above, but with wallpaperType 1.
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val wallListData = parseFirst<WallPaperBean>(result)
                    wallListData?.let { bean ->
                        DetailPresenter.launch(
                            context,
                            WallPaperListState(listOf(bean), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 1
                        )
                    }
                }
            }

            // 视频 重力
            StringCodec.decode(
                ""
            ) -> {
                // The gravity preview takes a list holder rather than a bean, so a single-item
                // list is built.
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val gravityData = parseFirst<GravityBean>(result)
                    gravityData?.let { bena ->
                        GravityPreviewActivity.start(
                            context,
                            GravityBeanList().apply {
                                // With one item, position 0 is the only valid index.
                                listData = listOf(bena)
                                position = 0
                            },
                            PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            // 视频 魔法
            StringCodec.decode(
                ""
            ) -> {
                // The magic preview takes the bean directly, with no list wrapper.
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val magicIdData = parseFirst<MagicBean>(result)
                    magicIdData?.let { magicBean ->
                        MagicPreviewActicity.Launcher.launch(context, magicBean, pageTag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }

            // 视频 走马灯
            StringCodec.decode(
                ""
            ) -> {
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val landingData = parseFirst<LandingBean>(result)
                    landingData?.let { bean ->
                        LandingPreviewActivity.start(
                            context,
                            LandingBeanList().apply {
                                listData = listOf(bean)
                                position = 0
                            },
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            // 视频 宠物
            StringCodec.decode(
                ""
            ) -> {
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val petData = parseFirst<PetBean>(result)
                    petData?.let { bean ->
                        PetDetailAct.start(
                            context,
                            bean,
                            PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            // 跳转透明图标
            StringCodec.decode(
                ""
            ) -> {
                // Opens at once with no request and ignores configId.
                TransparentActivity.launcher.launch(
                    context,
                    PageTag.VIDEO_COMMUNITY
                )
            }

            // 视频 主题 直接带配置id跳转
            StringCodec.decode(
                ""
            ) -> {
                // Passes configId straight to the theme screen, which does its own loading; no
                // request or loading indicator here.
                ThemeDetailAct.Launcher.launch(
                    context,
                    itemData.configId,
                    pageTag = PageTag.VIDEO_COMMUNITY
                )
            }

            // 视频 小组件
            StringCodec.decode(
                ""
            ) -> {
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val widgetBean = parseFirst<WidgetInfoBean>(result)
                    widgetBean?.let { bean ->
                        val widgetCode = bean.widgetCode
                        val widgetCategory = bean.widgetCategory
                        // Both fields must be non-null and non-empty, because TextUtils.isEmpty is
                        // true for null. The !! on the next lines relies on this check. If either
                        // field is missing, nothing opens.
                        if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                            WidgetRouter.openDetail(
                                context,
                                widgetCode!!,
                                widgetCategory!!
                            )
                        }
                    }
                }
            }

            // 视频 充电动画
            StringCodec.decode(
                ""
            ) -> {
                // Same wallpaper detail screen as the first branch, but with targetScene
                // SET_CHARGE_ANIM.
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val wallListData = parseFirst<WallPaperBean>(result)
                    wallListData?.let { bean ->
                        DetailPresenter.launch(
                            context,
                            WallPaperListState(listOf(bean), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 0,
                            targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                        )
                    }
                }
            }

            // 视频 装扮
            StringCodec.decode(
                ""
            ) -> {
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val wallListData = parseFirst<WallPaperBean>(result)
                    wallListData?.let { bean ->
                        DecorateDetailActivity.start(
                            context,
                            bean,
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            // 视频 文字锁屏
            StringCodec.decode(
                ""
            ) -> {
                // Besides targetScene SET_TEXT_LOCK, this branch sets ext = 1 on the page tag.
                // apply returns its receiver, so the object that VIDEO_COMMUNITY yields is itself
                // modified and then passed.
                requestByConfigAndType(
                    itemData.configId,
                    itemData.sourceType
                ) { result ->
                    val wallListData = parseFirst<WallPaperBean>(result)
                    wallListData?.let { bean ->
                        DetailPresenter.launch(
                            context,
                            WallPaperListState(listOf(bean), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 },
                            wallpaperType = 0,
                            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                        )
                    }
                }
            }

            // 视频 多类壁纸聚合页 根据id及资源类型获取
            StringCodec.decode(
                ""
            ) -> {
                // Unlike the other branches, this one looks up by id and keeps the whole list
                // instead of only its first element. It parses outside parseFirst's try/catch.
                requestByIdAndType(
                    itemData.id,
                    itemData.sourceType
                ) { result ->
                    val wallListData =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            result.optString(StringCodec.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    // A null list opens nothing. A non-null list opens even when it is empty.
                    wallListData?.let { MulticlassWallpaperAct.openWithList(context, it, PageTag.VIDEO_COMMUNITY) }
                }
            }

            else -> {

            }
        }

    }

    /**
     * 请求返回结果解析为bean
     */
    inline fun <reified T> parseFirst(result: JSONObject): T? {
        // Any exception from the lookup or from Gson becomes null, so a malformed body reads the
        // same as an empty one.
        return try {
            val json = result.optString(StringCodec.decode(""))
            // The function is inline with a reified T, which lets T::class.java build the list
            // type at each call site. For example, parseFirst<PetBean> parses a list of PetBean.
            val beanList = GsonUtils.fromJson<ArrayList<T?>?>(json, GsonUtils.getListType(T::class.java))
            // For example, a list of three beans returns element 0, while [] or a null list
            // returns null. Element 0 may itself be null, since the list type allows null items.
            if (beanList?.isNotEmpty() == true) {
                beanList[0]
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

    }

    /**
     * 发送Json数据请求完成操作
     */
    private fun sendRequest(
        payload: JSONObject,
        function: (result: JSONObject) -> Unit
    ) {
        // Every path through the listener below hides the indicator again, on success and on
        // failure.
        LoadingHelper.showLoading()
        val request = JsonRequestSender2()
        request.sendPayload(payload, object : NetRequest.NetRequestListener {
            override fun onSuccess(json: JSONObject?) {
                LoadingHelper.hideLoading()
                // A success with a null body hides the loading indicator but never calls the
                // callback.
                json?.let { safeJson ->
                    function.invoke(safeJson)
                }
            }
            // Failure only hides the loading indicator. The callback is not called, so callers get
            // no signal of failure.
            override fun onFailure2(json: JSONObject?) {
                LoadingHelper.hideLoading()
            }
        })
    }
}
