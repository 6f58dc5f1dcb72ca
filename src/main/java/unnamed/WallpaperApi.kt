/*
 * Wraps two network calls that post a JSON body through JsonRequestSender2 and pass parsed bean
 * lists to the caller's callback. fetchRecommendTabs sends the category and parses one response
 * field as a list of SetSuccessRecommendTabBean. fetchWallpapers sends the category, type and
 * page, and parses the response as ThemeBean or WallPaperBean depending on the type. Both calls
 * report a failure to their callback as null.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject
import unnamed.NetRequest.NetRequestListener

class WallpaperApi {
    fun fetchRecommendTabs(category: String, function: ((List<SetSuccessRecommendTabBean>?) -> Unit)) {
        val jsonObj = JSONObject().apply { put(StringCodec.decode(""), category) }
        JsonRequestSender2().sendObject(
            jsonObj,
            object : NetRequestListener {
                override fun onSuccess(json: JSONObject?) {
                    // When a successful response has a null body, the callback is not invoked at
                    // all.
                    json?.let {
                        // The list arrives as a JSON string inside one field: optString takes its
                        // text, and Gson parses that text with a list type of the bean class.
                        val fromJson: ArrayList<SetSuccessRecommendTabBean> = GsonUtils.fromJson<ArrayList<SetSuccessRecommendTabBean>>(
                            it.optString(StringCodec.decode("")),
                            GsonUtils.getListType(SetSuccessRecommendTabBean::class.java)
                        )
                        function(fromJson)
                    }
                }

                override fun onFailure2(json: JSONObject?) {
                    function(null)
                }
            },
        )
    }

    fun fetchWallpapers(
        category: String,
        type: String,
        page: String,
        function: ((List<BaseBean>?) -> Unit),
    ) {
        val jsonObj = JSONObject().apply {
            put(StringCodec.decode(""), category)
            put(StringCodec.decode(""), type)
            put(StringCodec.decode(""), page)
            // The extra field is added only when the type matches the same decoded constant that
            // selects theme parsing in onSuccess.
            if (type == StringCodec.decode("")) {
                put(StringCodec.decode(""), StringCodec.decode(""))
            }
        }
        JsonRequestSender2().sendNoteRequest(
            jsonObj,
            object : NetRequestListener {
                override fun onSuccess(json: JSONObject?) {
                    // The response is parsed as themes or as wallpapers depending on the requested type
                    val fromJson: List<BaseBean>? =
                        if (type == StringCodec.decode("")) {
                            json?.let {
                                val themes: ArrayList<ThemeBean> = GsonUtils.fromJson<ArrayList<ThemeBean>>(
                                    it.optString(StringCodec.decode("")),
                                    GsonUtils.getListType(ThemeBean::class.java)
                                )
                                themes
                            }
                        } else {
                            json?.let {
                                val wallpapers: ArrayList<WallPaperBean> = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                                    it.optString(StringCodec.decode("")),
                                    GsonUtils.getListType(WallPaperBean::class.java)
                                )
                                wallpapers
                            }
                        }

                    // Copying into a MutableList<BaseBean> lets both branches reach the callback
                    // as one type. A null body gives an empty list here, not null.
                    val out: MutableList<BaseBean> = mutableListOf()
                    fromJson?.forEach {
                        out.add(it)
                    }

                    function(out)
                }

                override fun onFailure2(json: JSONObject?) {
                    // Failure passes null, so the caller can tell it apart from an empty success
                    // list.
                    function(null)
                }
            },
        )
    }
}
