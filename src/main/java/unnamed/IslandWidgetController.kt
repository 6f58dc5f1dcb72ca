/*
 * Fetches widget catalogs over the network and widget records from the local widget database, then
 * hands each result to whichever listener has been registered through the setters. The four
 * network loaders each build a JSONObject that includes sourceType, parse one string field of the
 * response with GsonUtils, and pass the parsed data to a single listener. The database methods run
 * their queries on ThreadUtils IO threads and deliver results from onSuccess. openWidget is the
 * unlock path: depending on VIP status it dispatches at once, shows a support dialog followed by a
 * rewarded ad, shows the ad directly, or navigates away. Every delivery goes through ?., so a
 * result meant for an unset listener is dropped without notice.
 */
package unnamed

import android.app.Activity

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

import org.json.JSONObject

class IslandWidgetController {

    /**
     * Sent as a request parameter by all four network loaders: loadIslandPets, loadAirpodsWidgets,
     * loadWidgetGroup and loadWidgetDetail.
     */
    private val sourceType = 109
    /**
     * Listener slots. Each stays null until its setter runs, and callbacks aimed at a null slot do
     * nothing.
     */
    private var petListView: PetListView? = null
    private var widgetItemsView: WidgetView? = null
    private var widgetDetailView: WidgetDetailCallback? = null
    private var airpodsView: ResultCallback4? = null
    private var widgetListCallback: WidgetListCallback? = null
    private var dialogCallback: DialogCallback? = null

    /**
     * Requests the widget list and builds the pet list from the widgetList of the first
     * WidgetInfoDto only; any later groups are ignored. For example, if the first group holds
     * three widgets and one code has no matching pet, the view receives 1 default item plus 2
     * pets, 3 items in all.
     */
    fun loadIslandPets() {
        val params = JSONObject()
        params.put(StringCodec.decode(""),StringCodec.decode(""))
        params.put(StringCodec.decode(""), sourceType)

        JsonRequestSender2().sendModeRequest(params, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                val widgetListDto = response?.let { json ->
                        GsonUtils.fromJson(
                            json.optString(StringCodec.decode("")),
                            WidgetListDto::class.java
                        )
                }
                val items = ArrayList<IslandPetBean>()
                // The default bean sits at index 0 on both the success and failure paths, so the
                // pet view never receives an empty list.
                items.add(0, IslandPetBean.createDefault())

                val widgetInfoList = widgetListDto?.widgetInfoList ?: emptyList<WidgetInfoDto>()
                if (widgetInfoList.isNotEmpty()) {
                    val firstItem = widgetInfoList[0]
                    firstItem.widgetList?.forEach { widgetInfo ->
                        val code = widgetInfo.widgetCode ?: ""
                        val pet = IslandPetLookup.findByWidgetCode(code)
                        val bean = IslandPetBean().apply {
                            this.pet = pet
                            this.widgetInfoBean = widgetInfo
                        }
                        // A bean is built for every widget, but it is kept only when the lookup
                        // found a pet. Widgets whose code maps to IslandPetEnum.Null are
                        // discarded.
                        if (pet != IslandPetEnum.Null) {
                            items.add(bean)
                        }
                    }
                }

                petListView?.onItemsReceived(items)
            }

            override fun onFailure2(response: JSONObject?) {
                // On failure the view is first told to show its empty state and then still
                // receives the list holding only the default item.
                petListView?.showEmptyState()
                val items = ArrayList<IslandPetBean>()
                items.add(0, IslandPetBean.createDefault())
                petListView?.onItemsReceived(items)
            }
        })
    }
    /**
     * Sends the same request shape as loadIslandPets, but it adds no default item. Only widgets
     * from the first group whose code matches an AirpodsStyleEnum constant become items.
     */
    fun loadAirpodsWidgets() {
        val params = JSONObject()
        params.put(StringCodec.decode(""),StringCodec.decode(""))
        params.put(StringCodec.decode(""), sourceType)

        JsonRequestSender2().sendModeRequest(params, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                val widgetListDto = response?.let { json ->
                        GsonUtils.fromJson(
                            json.optString(StringCodec.decode("")),
                            WidgetListDto::class.java
                        )
                }
                val items = ArrayList<AirpodsItem>()

                val widgetInfoList = widgetListDto?.widgetInfoList ?: emptyList<WidgetInfoDto>()
                if (widgetInfoList.isNotEmpty()) {
                    val firstItem = widgetInfoList[0]
                    firstItem.widgetList?.forEach { widgetInfo ->
                        // Pick the first AirpodsStyleEnum whose widget code matches this widget.
                        var airpodsEnum: AirpodsStyleEnum? = null
                        val airpodsValues = AirpodsStyleEnum.values()
                        for (candidate in airpodsValues) {
                            if (widgetInfo.widgetCode == candidate.widgetCode) {
                                airpodsEnum = candidate
                                break
                            }
                        }
                        // Items keep the server order, and a widget with no matching style adds
                        // nothing.
                        airpodsEnum?.let { items.add(AirpodsItem(widgetInfo, it)) }
                    }
                }

                airpodsView?.onItemsReceived(items)
            }

            override fun onFailure2(response: JSONObject?) {
                // Failure is reported as an empty list rather than through a separate empty-state
                // call.
                airpodsView?.onItemsReceived(ArrayList())
            }
        })
    }
    /**
     * Unlike the pet and AirPods loaders, this passes the whole parsed WidgetListDto, including
     * every group, to the list callback. requestWidgetList and loadWidgets call it with the
     * default groupId.
     */
    fun loadWidgetGroup(groupId: String = "") {
        val params = JSONObject()
        params.put(StringCodec.decode(""), groupId)
        params.put(StringCodec.decode(""), sourceType)

        JsonRequestSender2().sendModeRequest(params, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                val widgetListDto = response?.let { json ->
                        GsonUtils.fromJson(
                            json.optString(StringCodec.decode("")),
                            WidgetListDto::class.java
                        )
                }
                // A null response or a parse that yields null leaves the callback uncalled.
                if (widgetListDto != null) {
                    widgetListCallback?.onWidgetListLoaded(widgetListDto)
                }
            }

            // Failure is ignored, so the list callback gets no notice on this path.
            override fun onFailure2(response: JSONObject?) {
            }
        })
    }
    /**
     * Uses sendJson rather than sendModeRequest and sends an extra integer parameter of 1 together
     * with widgetCode. A successful response without a widgetInfoList calls nothing, while a
     * failure shows the detail view's empty state.
     */
    fun loadWidgetDetail(widgetCode: String) {
        val params = JSONObject()
        params.put(StringCodec.decode(""), 1)
        params.put(StringCodec.decode(""), widgetCode)
        params.put(StringCodec.decode(""), sourceType)

        JsonRequestSender2().sendJson(params, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                val detailDto = response?.let { json ->
                        GsonUtils.fromJson(
                            json.optString(StringCodec.decode("")),
                            WidgetDetailInfoDto::class.java
                        )
                }
                val widgetInfoList = detailDto?.widgetInfoList
                if (widgetInfoList != null) {
                    widgetDetailView?.onWidgetInfoListLoaded(widgetInfoList)
                }
            }

            override fun onFailure2(response: JSONObject?) {
                widgetDetailView?.showEmptyState()
            }
        })
    }
    /**
     * Shows a progress bar, loads the ad for the chosen slot, and shows it once loaded. Because
     * closing the ad and failing to load it both end in dispatchCallback(type), the caller's flow
     * continues whether or not the ad was watched.
     */
    fun showRewardAd(activity: Activity, config: WidgetConfig?, fallback: WidgetInfoBean?, type: Int) {
        val mode = 1
        UserManager.showProgressBar(StringCodec.decode(""), mode, activity)
        // type 3, the pet-list code in dispatchCallback, uses AD_44025. Every other type, for
        // example 2 or 4, uses AD_44029.
        val slotId = if (type == 3) AdTag.AD_44025 else AdTag.AD_44029
        AdSlot2.Builder(slotId)
            .setAlwaysShow()
            .setContainer(AdContainer2())
            .setListener(object : AdListener5() {
                override fun onAdLoaded(ad: AdSlot2) {
                    // The progress bar is hidden on load and on click.
                    UserManager.hideProgressBar(activity)
                    ad.showAd(activity)
                }
                override fun onAdClicked(ad: AdSlot2) {
                    UserManager.hideProgressBar(activity)
                }
                override fun onAdClosed(ad: AdSlot2) {
                    // Closing after viewing follows the same route as onAdFailed below.
                    dispatchCallback(type)
                }
                override fun onAdFailed(ad: AdSlot2) {
                    dispatchCallback(type)
                }
            })
            .build()
            .loadAd(activity)
    }
    /**
     * Shows the support-author dialog with the event helper and runs showRewardAd with the same
     * arguments only when the dialog reports onPlayAd.
     */
    private fun requireLoginThen(activity: Activity, config: WidgetConfig?, fallback: WidgetInfoBean?, helper: EventHelper, type: Int) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, helper, object : AdCallback {
            override fun onPlayAd() {
                showRewardAd(activity, config, fallback, type)
            }
        })
    }
    // Routes the result to the view that belongs to the widget type.
    private fun dispatchCallback(resultCode: Int) {
        // 2 goes to the dialog callback, 3 to the pet list and 4 to the AirPods view. Any other
        // value, such as 0 or 1, goes to the detail view. The code itself is passed back as the
        // argument.
        when (resultCode) {
            2 -> dialogCallback?.onErrorCode(resultCode)
            3 -> petListView?.onErrorCode(resultCode)
            4 -> airpodsView?.onErrorCode(resultCode)
            else -> widgetDetailView?.onErrorCode(resultCode)
        }
    }
    /**
     * Both DAO calls run in one background task. Because the group query runs after markRemoved,
     * the list it returns reflects the DAO state after the mark.
     */
    fun replaceWidgetInGroup(config: WidgetConfig, groupId: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig>?>() {
            override fun doInBackground(): List<WidgetConfig>? {
                // Remove the widget row, then re-list the group.
                AppWidgetDatabase.database.getWidgetDao().markRemoved(config.id)
                return AppWidgetDatabase.database.getWidgetDao().getByCategory(groupId)
            }

            override fun onSuccess(list: List<WidgetConfig>?) {
                if (list != null) {
                    val widgetItemsView2 = widgetItemsView
                    if (widgetItemsView2 != null) {
                        // A new ArrayList is filled from the query result, so the view receives
                        // its own list instance.
                        val items = ArrayList<WidgetConfig>()
                        items.addAll(list)
                        widgetItemsView2.onItemsLoaded(items)
                    }
                }
            }

            // Cancellation and failure are ignored, so the items view is not told that the refresh
            // did not happen.
            override fun onCancel() {
            }

            override fun onFail(th: Throwable?) {
            }
        })
    }

    /**
     * Loads one widget row by id. A found row goes to onWidgetReady, and a missing row ends in
     * showState(0) on the detail view.
     */
    fun fetchWidgetById(widgetId: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig?>() {
            override fun doInBackground(): WidgetConfig? {
                val found = AppWidgetDatabase.database.getWidgetDao().findById(widgetId)
                if (found != null) {
                    return found
                }
                // Throwing inside doInBackground sends ThreadUtils to onFail, which turns a
                // missing id into the showState(0) path instead of a null success.
                throw IllegalStateException(StringCodec.decode("") + widgetId)
            }

            override fun onSuccess(widgetConfig: WidgetConfig?) {
                if (widgetConfig != null) {
                    widgetDetailView?.onWidgetReady(widgetConfig)
                }
            }

            override fun onCancel() {
            }

            override fun onFail(th: Throwable?) {
                widgetDetailView?.showState(0)
            }
        })
    }

    /**
     * Inserts the config, converts the returned row id to Int, and reads the stored row back. It
     * then hands that row to the detail view together with the caller's position.
     */
    fun notifyWidgetLoaded(config: WidgetConfig, position: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig?>() {
            override fun doInBackground(): WidgetConfig? {
                val newId = AppWidgetDatabase.database.getWidgetDao().insertPage(config)
                return AppWidgetDatabase.database.getWidgetDao().findById(newId.toInt())
            }

            override fun onSuccess(widgetConfig: WidgetConfig?) {
                if (widgetConfig != null) {
                    widgetDetailView?.onWidgetLoaded(widgetConfig, position)
                }
            }

            override fun onCancel() {
            }

            // Insert or read failures are ignored, so the detail view receives nothing.
            override fun onFail(th: Throwable?) {
            }
        })
    }

    /**
     * Lists rows by category key and hands a fresh copy to the items view, the same delivery used
     * by replaceWidgetInGroup.
     */
    fun loadWidgetsByKey(key: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig>?>() {
            override fun doInBackground(): List<WidgetConfig>? {
                return AppWidgetDatabase.database.getWidgetDao().getByCategory(key)
            }

            override fun onSuccess(list: List<WidgetConfig>?) {
                if (list != null) {
                    widgetItemsView?.let { view ->
                            val items = ArrayList<WidgetConfig>()
                            items.addAll(list)
                            view.onItemsLoaded(items)
                    }
                }
            }

            override fun onCancel() {
            }

            override fun onFail(th: Throwable?) {
            }
        })
    }

    /**
     * Queries listByCode with the given string and delivers the result the same way as
     * loadWidgetsByKey.
     */
    fun loadWidgetsByName(name: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetConfig>?>() {
            override fun doInBackground(): List<WidgetConfig>? {
                return AppWidgetDatabase.database.getWidgetDao().listByCode(name)
            }

            override fun onSuccess(list: List<WidgetConfig>?) {
                if (list != null) {
                    widgetItemsView?.let { view ->
                            val items = ArrayList<WidgetConfig>()
                            items.addAll(list)
                            view.onItemsLoaded(items)
                    }
                }
            }

            override fun onCancel() {
            }

            override fun onFail(th: Throwable?) {
            }
        })
    }

    /**
     * Writes config.config through the config DAO for config.id, then reads the row back through
     * the widget DAO. The result is delivered to onWidgetLoaded with a fixed position of 0.
     */
    fun saveWidget(config: WidgetConfig) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig?>() {
            override fun doInBackground(): WidgetConfig? {
                AppWidgetDatabase.database.getConfigDao().updateWidgetData(config.id, config.config)
                return AppWidgetDatabase.database.getWidgetDao().findById(config.id)
            }

            override fun onSuccess(widgetConfig: WidgetConfig?) {
                if (widgetConfig != null) {
                    widgetDetailView?.onWidgetLoaded(widgetConfig, 0)
                }
            }

            override fun onCancel() {
            }

            override fun onFail(th: Throwable?) {
            }
        })
    }

    /**
     * Delivers whatever saveOrUpdate returns to the dialog callback, but only when that result is
     * non-null.
     */
    fun updateWidget(config: WidgetConfig) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfig?>() {
            override fun doInBackground(): WidgetConfig? {
                return AppWidgetDatabase.database.getWidgetDao().saveOrUpdate(config)
            }

            override fun onSuccess(widgetConfig: WidgetConfig?) {
                if (widgetConfig != null) {
                    dialogCallback?.onWidgetSelected(widgetConfig)
                }
            }

            override fun onCancel() {
            }

            override fun onFail(th: Throwable?) {
            }
        })
    }

    /**
     * Each slot has a non-null setter and a nullable one. Passing null to the nullable setter
     * clears the slot, so later results for that slot are dropped.
     */
    fun setPetListView(view: PetListView) {
        petListView = view
    }

    fun setPetListViewOrNull(view: PetListView?) {
        petListView = view
    }

    fun setWidgetItemsView(view: WidgetView) {
        widgetItemsView = view
    }

    fun setWidgetItemsViewOrNull(view: WidgetView?) {
        widgetItemsView = view
    }

    fun setWidgetDetailView(view: WidgetDetailCallback) {
        widgetDetailView = view
    }

    fun setWidgetDetailViewOrNull(view: WidgetDetailCallback?) {
        widgetDetailView = view
    }

    fun setAirpodsView(view: ResultCallback4) {
        airpodsView = view
    }

    fun setAirpodsViewOrNull(view: ResultCallback4?) {
        airpodsView = view
    }

    fun setWidgetListCallback(callback: WidgetListCallback) {
        widgetListCallback = callback
    }

    fun setWidgetListCallbackOrNull(callback: WidgetListCallback?) {
        widgetListCallback = callback
    }

    fun setDialogCallback(callback: DialogCallback) {
        dialogCallback = callback
    }

    fun setDialogCallbackOrNull(callback: DialogCallback?) {
        dialogCallback = callback
    }

    /**
     * The getters return the current slot contents, which may be null.
     */
    fun getPetListView(): PetListView? = petListView

    fun getWidgetItemsView(): WidgetView? = widgetItemsView

    fun getWidgetDetailView(): WidgetDetailCallback? = widgetDetailView

    fun getAirpodsView(): ResultCallback4? = airpodsView

    fun getWidgetListCallback(): WidgetListCallback? = widgetListCallback

    fun getDialogCallback(): DialogCallback? = dialogCallback
    // The config's VIP status wins over the bean's; 2 when neither has one.
    // Names the screens call these by.
    fun attachView(callback: WidgetListCallback) = setWidgetListCallback(callback)
    /**
     * requestWidgetList and loadWidgets both run loadWidgetGroup with its default groupId.
     */
    fun requestWidgetList() = loadWidgetGroup()
    fun loadWidgets() = loadWidgetGroup()
    /**
     * Forwards to openWidget with promoteId as the flag, and openWidget decides whether any ad is
     * shown.
     */
    fun invokeShowRewardAd(act: Activity, config: WidgetConfig? = null, fallback: WidgetInfoBean? = null, promoteId: Int) = openWidget(act, config, fallback, promoteId)

    /**
     * The flag is used both to build the event helper and as the code later passed to
     * dispatchCallback.
     */
    fun openWidget(activity: Activity,config: WidgetConfig? = null, fallback: WidgetInfoBean? = null, flag: Int) {
        val effectiveVip = ((config?.vipStatus ?: fallback?.vipStatus) ?: 2)

        // Flag 3 sends the fallback bean with actionType 12. Any other flag builds a new
        // WidgetInfoBean from the config's code, name and vipStatus, or uses the fallback when
        // config is null, with actionType 13.
        val helper = if (flag == 3) {
            EventHelper().apply {
                bean = fallback
                actionType = 12
                fromPage = StringCodec.decode("")
            }
        } else {
            EventHelper().apply {
                bean = config?.let { WidgetInfoBean(widgetCode = it.code, widgetName = it.name, vipStatus = it.vipStatus) } ?: fallback
                actionType = 13
                fromPage = StringCodec.decode("")
            }
        }

        // A basic VIP user, or a widget whose effective status is 2, skips every gate and gets the
        // callback right away.
        val freeVipGranted = UserManager.hasBasicVip() || effectiveVip == 2
        if (freeVipGranted) {
            dispatchCallback(flag)
            return
        }
        // Status 0 always goes through an ad, either after the support dialog when isSupported()
        // is false or directly when it is true. Status 1 dispatches only if the feature is
        // available. Any other value, such as 3, does nothing. For example, with a null config, a
        // fallback vipStatus of 0, flag 3, no basic VIP and isSupported() true, AD_44025 is shown
        // and closing it calls petListView.onErrorCode(3).
        when (effectiveVip) {
            0 -> {
                val adAllowed = !NewAppWidgetManager.isSupported()
                if (adAllowed) {
                    requireLoginThen(activity, config, fallback, helper, flag)
                } else {
                    showRewardAd(activity, config, fallback, flag)
                }
            }
            1 -> {
                val vipAllowed = UserManager.isFeatureAvailable()
                if (vipAllowed) {
                    dispatchCallback(flag)
                } else {
                    // This branch navigates with the helper and does not call dispatchCallback, so
                    // no listener is notified here.
                    DetailNavigator.navigate(activity, helper)
                }
            }
        }
    }
}
