/*
 * Base for widget views: subclasses supply the display name, edit options, content binding and a
 * layout resource id. This class inflates and caches the root view, offers default sizes and no-op
 * hooks, and fetches weather for a location. createView or setRootView must run before getView,
 * view, getRootView or fetchWeather, since all of them read the cached root and throw if it is
 * absent. Weather results arrive through onWeatherLoaded, which subclasses override.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class WidgetBaseView(val store: WidgetConfig) : WidgetConfigView {

    var scene: WidgetProviderScene? = null

    abstract fun getDisplayName(): String
    abstract fun getEditConfigs(): List<EditConfig>
    abstract fun bindContent(view: Context)
    abstract fun resolveResourceId(id: String): Int

    open fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        return ArrayList()
    }

    open fun getDefaultTitle(): String {
        return ""
    }

    /**
     * Preview size depends only on the config's category.
     */
    open fun getPreviewSize(): Size {
        return WidgetSizeTable.getAspectRatio(store.category)
    }

    open fun getDefaultSize(): Size {
        return Size(1, 1)
    }

    open fun isSupported(key: String): Boolean {
        return false
    }

    open fun getPreviewSizes(): List<Size> {
        return emptyList()
    }

    open fun getSpanCount(): Int {
        return 1
    }

    open fun onPostLoad() {}

    open fun onTap() {}

    open fun onSave() {}

    open fun onDataEmpty() {}

    @JvmField
    var rootView: View? = null

    /**
     * Inflates only once: later calls return the cached view and ignore the new context and
     * parent. The layout comes from resolveResourceId applied to store.code.
     */
    fun createView(context: Context, parent: ViewGroup): View {
        if (rootView == null) {
            val root = LayoutInflater.from(context).inflate(resolveResourceId(store.code), parent, false)
            setRootView(root)
        }
        return getView()
    }

    fun getView(): View {
        // Throws when neither createView nor setRootView has run yet.
        return rootView ?: throw UninitializedPropertyAccessException(StringCodec.decode(""))
    }

    fun getRootView(): View = getView()

    // The name subclasses use for the same view.
    val view: View @JvmName("viewValue") get() = getView()

    fun setRootView(view: View) {
        rootView = view
    }

    /**
     * True from the start of a fetch until its callback runs.
     */
    private var loading = false

    fun fetchWeather(locationInfo: LocationBean) {
        // Ignore requests while a fetch is still in progress
        if (loading) {
            return
        }
        // getView runs before loading is set, so a missing root throws without leaving the flag
        // stuck.
        val context = getView().context
        val weatherFetcher = WeatherFetcher(context)
        loading = true
        // The span count is passed to the fetcher with the location; the callback clears loading
        // on success or failure, and a failure reaches onWeatherLoaded as null.
        weatherFetcher.fetchWeather(locationInfo, getSpanCount()) { result ->
            loading = false
            onWeatherLoaded(result.getOrNull())
        }
    }

    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather?) {

    }

    fun loadStore(): WidgetConfig {
        val defaultTitle = getDisplayName()
        // Overwrites any existing config with the display name and returns the same store
        // instance.
        store.config = defaultTitle
        return store
    }
}
