/*
 * Fetches widget, theme-tab, theme-page and theme-detail data from the server and hands the parsed
 * beans to listener objects. Each request builds a JSON parameter object and sends it through a
 * fresh ApiClient. On success it reads one string field from the response and parses it with
 * GsonUtils into beans. It then passes them to the matching listener. On failure it calls that
 * listener's onLoadFailed.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.ArrayList
import org.json.JSONObject

class ThemeRepository {

   /**
    * Listeners are read when the reply arrives, not when the request is sent. Replacing or
    * clearing one before then changes who is notified, and a null listener drops the result.
    */
   var widgetCallback: WidgetCallback? = null
   var tabCallback: TabCallback? = null
   var themeCallback: ThemeCallback? = null
   var themeDetailCallback: ThemeDetailCallback? = null

   /**
    * Each with-method stores its listener and returns this same repository so setup calls can be
    * chained. The tab listener is set only through its property.
    */
   fun withWidgetCallback(callback: WidgetCallback?): ThemeRepository {
       this.widgetCallback = callback
       return this
   }

   fun withThemeCallback(callback: ThemeCallback?): ThemeRepository {
       this.themeCallback = callback
       return this
   }

   fun withThemeDetailCallback(callback: ThemeDetailCallback?): ThemeRepository {
       this.themeDetailCallback = callback
       return this
   }

   /**
    * Puts five values into the request body, the last being the shared companion text.
    */
   fun requestWidgets(param: String, type: String, os: String, result: String = StringDecoder.decode("")) {
       val params = JSONObject()
       params.put(StringDecoder.decode(""), type)
       params.put(StringDecoder.decode(""), param)
       params.put(StringDecoder.decode(""), os)
       params.put(StringDecoder.decode(""), result)
       params.put(StringDecoder.decode(""), defaultText)
       ApiClient().sendChannelRequest(params, object : NetRequest.JsonCallback() {
           // If the response body is null or parsing yields null, neither the success listener nor
           // the failure listener is notified.
           override fun onSuccess(json: JSONObject?) {
               json?.optString(StringDecoder.decode(""))?.let {
                   GsonUtils.fromJson<ArrayList<WidgetBean>>(
                       it,
                       GsonUtils.getListType(WidgetBean::class.java)
                   )
               }?.let {
                   widgetCallback?.onWidgetsLoaded(it)
               }
           }

           override fun onFailure2(json: JSONObject?) {
               widgetCallback?.let { callback -> callback.onLoadFailed() }
           }
       })
   }

   fun requestThemeTabs() {
       val params = JSONObject()
       params.put(StringDecoder.decode(""), defaultText)
       ApiClient().fetchThemeTabs(params, object : NetRequest.JsonCallback() {
           override fun onSuccess(json: JSONObject?) {
               json?.optString(StringDecoder.decode(""))?.let {
                   GsonUtils.fromJson<ArrayList<ThemeTabBean>>(
                       it,
                       GsonUtils.getListType(ThemeTabBean::class.java)
                   )
               }?.let {
                   tabCallback?.onTabsLoaded(it)
               }
           }

           override fun onFailure2(json: JSONObject?) {
               tabCallback?.let { callback -> callback.onLoadFailed() }
           }
       })
   }

   /**
    * Page size defaults to 10. Because param follows it without a default, a positional call must
    * also pass pageSize; otherwise use a named argument.
    */
   fun requestThemePage(pageIndex: Int, pageSize : Int = 10, param: String) {
       // 获取主题列表信息
       val params = JSONObject()
       params.put(StringDecoder.decode(""), pageIndex)
       params.put(StringDecoder.decode(""), pageSize)
       params.put(StringDecoder.decode(""), defaultText)
       params.put(StringDecoder.decode(""), param)
       ApiClient().submitSettings(params, object : NetRequest.JsonCallback() {
           // Unlike the other requests, the response string is passed to the parser even when the
           // body is null.
           override fun onSuccess(json: JSONObject?) {
               (GsonUtils.fromJson<ArrayList<ThemeBean>>(
                   json?.optString(StringDecoder.decode("")),
                   GsonUtils.getListType(ThemeBean::class.java)
               ))?.let {
                  themeCallback?.onThemesLoaded(it)
               }
           }

           override fun onFailure2(json: JSONObject?) {
               themeCallback?.let { callback -> callback.onLoadFailed() }
           }
       })
   }

   fun requestThemeDetail(id: String) {
       // 获取主题详情信息
       val params = JSONObject()
       // Only the id is sent; this is the one request that omits the shared companion text.
       params.put(StringDecoder.decode(""), id)
       ApiClient().fetchThemeDetail(params, object : NetRequest.JsonCallback() {
           override fun onSuccess(json: JSONObject?) {
               json?.optString(StringDecoder.decode(""))?.let {
                   // The detail is parsed as a single object, not a list.
                   GsonUtils.fromJson(it, ThemeBean::class.java)
               }?.let {
                   themeDetailCallback?.onThemeDetailLoaded(it)
               }
           }

           override fun onFailure2(json: JSONObject?) {
               themeDetailCallback?.let { callback -> callback.onLoadFailed() }
           }
       })
   }

    companion object {

        /**
         * Decoded once when the companion is initialized and exposed to Java as a static field. It
         * is then reused by each request that sends it.
         */
        @JvmField
        val defaultText = StringDecoder.decode("")
    }
}
