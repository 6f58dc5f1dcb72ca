/*
 * Sends wallpaper search, search-guess and tag-group requests, then hands the parsed results to
 * listeners registered beforehand. Each request builds a new JsonRequestSender2 and a JSON body
 * whose keys come from StringDecoder. The response's payload string is read through Gson into
 * beans. Results only reach a listener if its setter ran before the response arrives.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class WallpaperRepository {

    /**
     * Receives search results and errors; while it is null, both are dropped.
     */
    private var wallpaperView: SearchView? = null
    /**
     * Receives guess results; while it is null, they are dropped.
     */
    private var searchView: SearchGuessListener? = null

    fun loadSearchGuess() {
        JsonRequestSender2().sendAltEmptyCommand(object : NetRequest.NetRequestListener {

            override fun onSuccess(response: JSONObject?) {
                // A null response yields a null bean, and that null is still forwarded, so the
                // listener gets the same null as on failure.
                val bean = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        SearchGuessParentBean::class.java
                    )
                }
                searchView?.onGuessResult(bean)
            }

            override fun onFailure2(response: JSONObject?) {
                searchView?.onGuessResult(null)
            }
        })
    }

    /**
     * With the defaults, the request asks for page 0 holding 10 items.
     */
    fun searchWallpapers(query: String, type: Int, pageSize: Int = 10, page: Int = 0) {
        val body = JSONObject().apply {
            put(StringDecoder.decode(""), query)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), page)
        }
        JsonRequestSender2().submitSearchRequest(body, object : NetRequest.NetRequestListener {

            override fun onSuccess(response: JSONObject?) {
                val list: ArrayList<WallPaperBean>? = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                // A null response is ignored here and does not call showError; only onFailure2
                // reports an error. The query is passed back with the list so the view can tie
                // results to the search.
                if (list != null) wallpaperView?.onSearchResult(list, query)
            }

            override fun onFailure2(response: JSONObject?) {
                wallpaperView?.showError()
            }
        })
    }

    fun setSearchView(view: SearchView) {
        wallpaperView = view
    }

    /**
     * With the defaults, the request asks for page 0 holding 4 groups.
     */
    fun loadTagGroups(id: Int, size: Int = 4, page: Int = 0) {
        val body = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), size)
        }
        JsonRequestSender2().submitRecord(body, object : NetRequest.NetRequestListener {

            override fun onSuccess(response: JSONObject?) {
                // The parsed list is not used.
                response?.let {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
            }

            override fun onFailure2(response: JSONObject?) { /* not surfaced */ }
        })
    }

    fun setGuessListener(listener: SearchGuessListener) {
        searchView = listener
    }
}
