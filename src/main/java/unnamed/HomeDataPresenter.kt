/*
 * Loads pages of tag groups, wallpapers and gravity items. Each method builds a JSON body of page,
 * page size and type, sends it through a new JsonRequestSender2, and parses one string field of
 * the reply into a typed list with GsonUtils. On success the list goes to the view, cast to the
 * view interface that shows that kind of item. On failure every method only calls toastError on
 * the view. The presenter holds no state but the view, which is a public var and can be swapped
 * between calls.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

class HomeDataPresenter(var view: BaseView){

    fun loadTagGroups(page: Int, pageSize: Int, type: Int = 0){
        JsonRequestSender2().sendTagGroups(
            JSONObject().apply {
                put(StringDecoder.decode(""), page)
                put(StringDecoder.decode(""), pageSize)
                put(StringDecoder.decode(""), type)
            },object :NetRequest.NetRequestListener{
                override fun onSuccess(json: JSONObject?) {
                    // A null reply yields a null list, which is still passed to showTagGroups;
                    // views that are not a MineView ignore the result.
                    val list : ArrayList<TagGroupBean>? = json?.let {
                        GsonUtils.fromJson(json?.optString(StringDecoder.decode("")),GsonUtils.getListType(
                            TagGroupBean::class.java))
                    }

                    //如果当前View是需要展示这种类型的
                    if (view is MineView) {
                        (view as MineView).showTagGroups(list)
                    }
                }

                // The failure payload is not read; only the view's error toast is shown.
                override fun onFailure2(json: JSONObject?) {
                    view.toastError()
                }
            })
    }

    fun loadWallPapers(page: Int, pageSize: Int, type: Int = 0){
        JsonRequestSender2().requestWallPapers(
            JSONObject().apply {
                put(StringDecoder.decode(""), page)
                put(StringDecoder.decode(""), pageSize)
                put(StringDecoder.decode(""), type)
            },object :NetRequest.NetRequestListener{
                override fun onSuccess(json: JSONObject?) {
                    // The view is cast without a type check, so it must be a MineHasView here, and
                    // the reply must be non-null because the list is asserted with !!.
                    val list : ArrayList<WallPaperBean>? = json?.let {
                        GsonUtils.fromJson(json?.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java))
                    }

                    (view as MineHasView).showWallPapers(list!!)
                }

                override fun onFailure2(json: JSONObject?) {
                    view.toastError()
                }
            })
    }

    fun loadWallPapersByCategory(page: Int, category: String, pageSize: Int = 10, type: Int = 0){
        // Picks the request command by matching category against fixed decoded keys; a category
        // matching none of them takes the else value.
        var command : String = when(category){
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> {
                StringDecoder.decode("")
            }
        }

        // Same page, size and type body as the other loaders, plus the chosen command to select
        // the request.
        JsonRequestSender2().sendKeyed(
            JSONObject().apply {
                put(StringDecoder.decode(""), page)
                put(StringDecoder.decode(""), pageSize)
                put(StringDecoder.decode(""), type)
            },command,object :NetRequest.NetRequestListener{
                override fun onSuccess(json: JSONObject?) {
                    val list : ArrayList<WallPaperBean>? = json?.let {
                        GsonUtils.fromJson(json?.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java))
                    }

                    // Only a WallPaperListView2 receives the result, and for it a null list throws
                    // at the !! assertion.
                    if (view is WallPaperListView2) {
                        (view as WallPaperListView2).showCategoryWallPapers(list!!)
                    }

                }

                override fun onFailure2(json: JSONObject?) {
                    view.toastError()
                }
            })
    }

    fun loadGravityBeans(page: Int, pageSize: Int, type: Int = 0){
        JsonRequestSender2().requestGravityBeans(
            JSONObject().apply {
                put(StringDecoder.decode(""), page)
                put(StringDecoder.decode(""), pageSize)
                put(StringDecoder.decode(""), type)
            },object :NetRequest.NetRequestListener{
                override fun onSuccess(json: JSONObject?) {
                    // As in loadWallPapers, the view must be a MineHas3DView and the reply
                    // non-null, or the cast or !! throws.
                    val list : ArrayList<GravityBean>? = json?.let {
                        GsonUtils.fromJson(json?.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(GravityBean::class.java))
                    }

                    (view as MineHas3DView).showGravityBeans(list!!)
                }

                // Failure handling matches the other loaders: a toast, with the reply ignored.
                override fun onFailure2(json: JSONObject?) {
                    view.toastError()
                }
            })
    }
}
