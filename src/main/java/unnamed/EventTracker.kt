package unnamed

import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Analytics facade. The builders turn a call's values into an event's properties (positional values are keyed
 * page, module, action, content, then argN; named values by their names); the senders hand each event, a name plus
 * its properties, to the registered listeners (the stats code). Events sent while no listener is registered wait
 * in a bounded queue and go to the first listener that registers, or to whoever drains them.
 */
object EventTracker {

    class Event(val name: String, val params: Map<String, Any?>)

    fun interface Listener {
        fun onEvent(event: Event)
    }

    private const val MAX_PENDING = 500
    private val POSITIONAL = arrayOf("page", "module", "action", "content")
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val pending = ArrayDeque<Event>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
        drain().forEach(listener::onEvent)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Takes the events that no listener has received yet. */
    @JvmStatic
    fun drain(): List<Event> = synchronized(pending) { pending.toList().also { pending.clear() } }

    /** The event name is the first text among the values, its properties the first map (or JSON object); else a lone value. */
    private fun emit(vararg values: Any?) {
        val name = values.firstOrNull { it is CharSequence }?.toString() ?: ""
        val props = LinkedHashMap<String, Any?>()
        when (val p = values.firstOrNull { it is Map<*, *> || it is JSONObject }) {
            is Map<*, *> -> p.forEach { (k, v) -> props[k.toString()] = v }
            is JSONObject -> p.keys().forEach { props[it] = p.opt(it) }
            else -> values.firstOrNull { it != null && it !is CharSequence }?.let { props["value"] = it }
        }
        val event = Event(name, props)
        if (listeners.isEmpty()) {
            synchronized(pending) {
                if (pending.size >= MAX_PENDING) pending.removeFirst()
                pending.addLast(event)
            }
        } else {
            listeners.forEach { it.onEvent(event) }
        }
    }

    private fun params(positional: Array<out Any?>, names: String, vararg named: Any?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        positional.forEachIndexed { i, value -> map[POSITIONAL.getOrElse(i) { "arg${i + 1}" }] = value }
        val keys = names.split(' ')
        named.forEachIndexed { i, value -> if (value != null) map[keys[i]] = value }
        return map
    }

    // senders
    @JvmStatic fun track(vararg v: Any?, objectParams: Any? = null, track: Any? = null, params: Any? = null, eventName: Any? = null, event: Any? = null, eventId: Any? = null, eventInfo: Any? = null, eventParams: Any? = null, propertyMap: Any? = null, message: Any? = null) = emit(*v, objectParams, track, params, eventName, event, eventId, eventInfo, eventParams, propertyMap, message)
    @JvmStatic fun trackEvent(vararg v: Any?, eventId: Any? = null, params: Any? = null, module: Any? = null, event: Any? = null, eventTracker: Any? = null, key: Any? = null) = emit(*v, eventId, params, module, event, eventTracker, key)
    @JvmStatic fun report(vararg v: Any?, evtCode: Any? = null, extParam: Any? = null, eventId: Any? = null, data: Any? = null, pageCode: Any? = null, event: Any? = null) = emit(*v, evtCode, extParam, eventId, data, pageCode, event)
    @JvmStatic fun send(vararg v: Any?) = emit(*v)
    @JvmStatic fun application(vararg v: Any?) = emit(*v)
    @JvmStatic fun submit(vararg v: Any?) = emit(*v)
    @JvmStatic fun onPageFunnelEvent(vararg v: Any?) = emit(*v)
    @JvmStatic fun trackMy(vararg v: Any?) = emit(*v)
    @JvmStatic fun sendEvent(vararg v: Any?) = emit(*v)
    @JvmStatic fun 最底层方法(vararg v: Any?) = emit(*v)
    @JvmStatic fun reportEvent(vararg v: Any?) = emit(*v)
    @JvmStatic fun setEvent(vararg v: Any?) = emit(*v)
    @JvmStatic fun onWidgetAction(vararg v: Any?) = emit(*v)
    @JvmStatic fun trackShow(vararg v: Any?) = emit(*v)

    // builders
    @JvmStatic fun article(vararg v: Any?, operationType: Any? = null) = params(v, "operationType", operationType)
    @JvmStatic fun build(vararg v: Any?, dialogKey: Any? = null, event: Any? = null, fromTag: Any? = null) = params(v, "dialogKey event fromTag", dialogKey, event, fromTag)
    @JvmStatic fun buildEvent(vararg v: Any?, pageName: Any? = null, module: Any? = null, elementType: Any? = null, wallpaperId: Any? = null, source: Any? = null, elementName: Any? = null, action: Any? = null, remark: Any? = null, extParam: Any? = null, contentType: Any? = null, eventAction: Any? = null, eventSegment: Any? = null, eventSceneId: Any? = null, eventObjectState: Any? = null, eventWallpaperType: Any? = null, setEventPropertiesId: Any? = null, eventOrderId: Any? = null, eventLabel: Any? = null, payTaskId: Any? = null, execId: Any? = null, actionType: Any? = null, contentName: Any? = null, code: Any? = null, page: Any? = null, label: Any? = null, eventCode: Any? = null, openType: Any? = null, activityLabel: Any? = null, finishType: Any? = null, objectState: Any? = null, activityEnter: Any? = null, orderId: Any? = null, entry: Any? = null, category: Any? = null, value: Any? = null, prop1: Any? = null, param1: Any? = null, param2: Any? = null, param3: Any? = null, param4: Any? = null, param5: Any? = null, eventId: Any? = null, eventType: Any? = null, extra: Any? = null, resourceName: Any? = null, status: Any? = null, eid: Any? = null, type: Any? = null, pay: Any? = null, item: Any? = null, eventName: Any? = null, detail: Any? = null, info: Any? = null, key: Any? = null, keyword: Any? = null, objectId: Any? = null, contentId: Any? = null, eventParams: Any? = null, others: Any? = null, result: Any? = null, touchId: Any? = null, id: Any? = null, pageTag: Any? = null, memberType: Any? = null, element: Any? = null, rid: Any? = null, dps: Any? = null, demandType: Any? = null, pageKey: Any? = null, locationKey: Any? = null, tabEm: Any? = null, tabKey: Any? = null, tabSrc: Any? = null, pageId: Any? = null, refPageId: Any? = null, moduleId: Any? = null, contentTag: Any? = null, content: Any? = null, wallpaperName: Any? = null, pageSource: Any? = null, actionName: Any? = null, action_key: Any? = null, page_key: Any? = null, container_id: Any? = null, element_key: Any? = null, wallpaper_name: Any? = null, scene: Any? = null, position: Any? = null, uId: Any? = null, widgetId: Any? = null, eventCategory: Any? = null, userOperation: Any? = null, authType: Any? = null, exposureType: Any? = null, unlockName: Any? = null, reportTag: Any? = null, endPage: Any? = null, widgetClass: Any? = null, traceInfo: Any? = null, traceRegion: Any? = null, widgetLabel: Any? = null, widgetCode: Any? = null, fromPage: Any? = null, maxCanSelectPictureAlbumNum: Any? = null, selectPictureAlbumNum: Any? = null, recordName: Any? = null, partner: Any? = null, recordWidgetInfo: Any? = null, unlockWay: Any? = null, sceneValue: Any? = null, item1: Any? = null, item2: Any? = null, desc: Any? = null, configJson: Any? = null, location_type: Any? = null, city: Any? = null, area: Any? = null, address: Any? = null, widget: Any? = null, maxNum: Any? = null, selectedNum: Any? = null, materialName: Any? = null, duration: Any? = null, widgetConfig: Any? = null, click: Any? = null, number: Any? = null, pageType: Any? = null, popupType: Any? = null, fabricType: Any? = null, clickElement: Any? = null, extraInfo: Any? = null, activityType: Any? = null, activityState: Any? = null, clickContent: Any? = null, goodsName: Any? = null, activityGoods: Any? = null, payWay: Any? = null, payScene: Any? = null, buttonName: Any? = null, widget_size: Any? = null, widget_id: Any? = null, widgetName: Any? = null, widgetOperation: Any? = null, manageWidgetName: Any? = null, tab: Any? = null, videoId: Any? = null, copywritingId: Any? = null, videoType: Any? = null, resourceId: Any? = null, errorCode: Any? = null, fromSource: Any? = null, count: Any? = null, matter: Any? = null, functionName: Any? = null, sceneParams: Any? = null, mark: Any? = null, state: Any? = null) = params(v, "pageName module elementType wallpaperId source elementName action remark extParam contentType eventAction eventSegment eventSceneId eventObjectState eventWallpaperType setEventPropertiesId eventOrderId eventLabel payTaskId execId actionType contentName code page label eventCode openType activityLabel finishType objectState activityEnter orderId entry category value prop1 param1 param2 param3 param4 param5 eventId eventType extra resourceName status eid type pay item eventName detail info key keyword objectId contentId eventParams others result touchId id pageTag memberType element rid dps demandType pageKey locationKey tabEm tabKey tabSrc pageId refPageId moduleId contentTag content wallpaperName pageSource actionName action_key page_key container_id element_key wallpaper_name scene position uId widgetId eventCategory userOperation authType exposureType unlockName reportTag endPage widgetClass traceInfo traceRegion widgetLabel widgetCode fromPage maxCanSelectPictureAlbumNum selectPictureAlbumNum recordName partner recordWidgetInfo unlockWay sceneValue item1 item2 desc configJson location_type city area address widget maxNum selectedNum materialName duration widgetConfig click number pageType popupType fabricType clickElement extraInfo activityType activityState clickContent goodsName activityGoods payWay payScene buttonName widget_size widget_id widgetName widgetOperation manageWidgetName tab videoId copywritingId videoType resourceId errorCode fromSource count matter functionName sceneParams mark state", pageName, module, elementType, wallpaperId, source, elementName, action, remark, extParam, contentType, eventAction, eventSegment, eventSceneId, eventObjectState, eventWallpaperType, setEventPropertiesId, eventOrderId, eventLabel, payTaskId, execId, actionType, contentName, code, page, label, eventCode, openType, activityLabel, finishType, objectState, activityEnter, orderId, entry, category, value, prop1, param1, param2, param3, param4, param5, eventId, eventType, extra, resourceName, status, eid, type, pay, item, eventName, detail, info, key, keyword, objectId, contentId, eventParams, others, result, touchId, id, pageTag, memberType, element, rid, dps, demandType, pageKey, locationKey, tabEm, tabKey, tabSrc, pageId, refPageId, moduleId, contentTag, content, wallpaperName, pageSource, actionName, action_key, page_key, container_id, element_key, wallpaper_name, scene, position, uId, widgetId, eventCategory, userOperation, authType, exposureType, unlockName, reportTag, endPage, widgetClass, traceInfo, traceRegion, widgetLabel, widgetCode, fromPage, maxCanSelectPictureAlbumNum, selectPictureAlbumNum, recordName, partner, recordWidgetInfo, unlockWay, sceneValue, item1, item2, desc, configJson, location_type, city, area, address, widget, maxNum, selectedNum, materialName, duration, widgetConfig, click, number, pageType, popupType, fabricType, clickElement, extraInfo, activityType, activityState, clickContent, goodsName, activityGoods, payWay, payScene, buttonName, widget_size, widget_id, widgetName, widgetOperation, manageWidgetName, tab, videoId, copywritingId, videoType, resourceId, errorCode, fromSource, count, matter, functionName, sceneParams, mark, state)
    @JvmStatic fun buildEventData(vararg v: Any?, page: Any? = null, pageFrom: Any? = null, click: Any? = null, source: Any? = null, item: Any? = null, subtitle: Any? = null, statusText: Any? = null, widgetCode: Any? = null) = params(v, "page pageFrom click source item subtitle statusText widgetCode", page, pageFrom, click, source, item, subtitle, statusText, widgetCode)
    @JvmStatic fun buildEventParams(vararg v: Any?, actionType: Any? = null) = params(v, "actionType", actionType)
    @JvmStatic fun buildParams(vararg v: Any?, content: Any? = null, action: Any? = null, activityType: Any? = null, pageTitle: Any? = null, actionType: Any? = null, goodsName: Any? = null, orderNumber: Any? = null, entrancePage: Any? = null, payMethod: Any? = null, buttonName: Any? = null, payStatus: Any? = null, execId: Any? = null, scene: Any? = null, abTest: Any? = null, sex: Any? = null, category: Any? = null, parm4: Any? = null, parm6: Any? = null, state: Any? = null, source: Any? = null, contentType: Any? = null, contentId: Any? = null, type: Any? = null, categoryName: Any? = null, event_key: Any? = null, fromSource: Any? = null, themeId: Any? = null, userId: Any? = null, from: Any? = null, title: Any? = null, tag: Any? = null, itemId: Any? = null, sourceTypes: Any? = null, configIds: Any? = null, element: Any? = null, textLockTag: Any? = null, extra: Any? = null, vipType: Any? = null, module: Any? = null, detail: Any? = null, count: Any? = null, progress: Any? = null, page_id: Any? = null, position: Any? = null, click_from: Any? = null, res_id: Any? = null, appInfo: Any? = null, showTabName: Any? = null, showName: Any? = null, actionValue: Any? = null, objectId: Any? = null, vipState: Any? = null, eventType: Any? = null, classifyFrom: Any? = null, materialId: Any? = null, kld: Any? = null, localId: Any? = null, status: Any? = null, magicId: Any? = null, change_type: Any? = null, widget_code: Any? = null, actTag: Any? = null, actDesc: Any? = null, colorType: Any? = null, styleType: Any? = null, widgetId: Any? = null, contentName: Any? = null, STest1: Any? = null, STest2: Any? = null, STest3: Any? = null, STest4: Any? = null, STest25: Any? = null, STest26: Any? = null, STest30: Any? = null, pageName: Any? = null, pageId: Any? = null, pagetag: Any? = null, speakerName: Any? = null, displayName: Any? = null, actionTag: Any? = null, clockType: Any? = null, note: Any? = null, widgetType: Any? = null, tabTitle: Any? = null, accountState: Any? = null, couponQuantity: Any? = null, productType: Any? = null, productName: Any? = null, action_type: Any? = null, pos: Any? = null, widgetCode: Any? = null) = params(v, "content action activityType pageTitle actionType goodsName orderNumber entrancePage payMethod buttonName payStatus execId scene abTest sex category parm4 parm6 state source contentType contentId type categoryName event_key fromSource themeId userId from title tag itemId sourceTypes configIds element textLockTag extra vipType module detail count progress page_id position click_from res_id appInfo showTabName showName actionValue objectId vipState eventType classifyFrom materialId kld localId status magicId change_type widget_code actTag actDesc colorType styleType widgetId contentName STest1 STest2 STest3 STest4 STest25 STest26 STest30 pageName pageId pagetag speakerName displayName actionTag clockType note widgetType tabTitle accountState couponQuantity productType productName action_type pos widgetCode", content, action, activityType, pageTitle, actionType, goodsName, orderNumber, entrancePage, payMethod, buttonName, payStatus, execId, scene, abTest, sex, category, parm4, parm6, state, source, contentType, contentId, type, categoryName, event_key, fromSource, themeId, userId, from, title, tag, itemId, sourceTypes, configIds, element, textLockTag, extra, vipType, module, detail, count, progress, page_id, position, click_from, res_id, appInfo, showTabName, showName, actionValue, objectId, vipState, eventType, classifyFrom, materialId, kld, localId, status, magicId, change_type, widget_code, actTag, actDesc, colorType, styleType, widgetId, contentName, STest1, STest2, STest3, STest4, STest25, STest26, STest30, pageName, pageId, pagetag, speakerName, displayName, actionTag, clockType, note, widgetType, tabTitle, accountState, couponQuantity, productType, productName, action_type, pos, widgetCode)
    @JvmStatic fun buildProperties(vararg v: Any?, wallpaperId: Any? = null, action: Any? = null, content: Any? = null) = params(v, "wallpaperId action content", wallpaperId, action, content)
    @JvmStatic fun commons(vararg v: Any?, actionContent: Any? = null) = params(v, "actionContent", actionContent)
    @JvmStatic fun constructMap(vararg v: Any?) = params(v, "")
    @JvmStatic fun copy(vararg v: Any?, adId: Any? = null, belong_window: Any? = null, click_type: Any? = null, pay_successs_type: Any? = null, elementId: Any? = null, elementName: Any? = null, action: Any? = null, target: Any? = null, page: Any? = null, module: Any? = null, identifier: Any? = null, type: Any? = null, state: Any? = null, title: Any? = null, subtitle: Any? = null, activityName: Any? = null, pageLabel: Any? = null, pageTitle: Any? = null, size: Any? = null, locationId: Any? = null, params: Any? = null, taskId: Any? = null, darkModel: Any? = null, widgetCode: Any? = null, activityNum: Any? = null, status: Any? = null, serItem: Any? = null, eventType: Any? = null, category_name: Any? = null, headpic_id: Any? = null, is_vip: Any? = null, belong_type: Any? = null) = params(v, "adId belong_window click_type pay_successs_type elementId elementName action target page module identifier type state title subtitle activityName pageLabel pageTitle size locationId params taskId darkModel widgetCode activityNum status serItem eventType category_name headpic_id is_vip belong_type", adId, belong_window, click_type, pay_successs_type, elementId, elementName, action, target, page, module, identifier, type, state, title, subtitle, activityName, pageLabel, pageTitle, size, locationId, params, taskId, darkModel, widgetCode, activityNum, status, serItem, eventType, category_name, headpic_id, is_vip, belong_type)
    @JvmStatic fun createEvent(vararg v: Any?, duration: Any? = null, pageInfo: Any? = null, wallpaperTypeName: Any? = null, wallpaperId: Any? = null, action: Any? = null, objectId: Any? = null, title: Any? = null, cover: Any? = null, resType: Any? = null, contentType: Any? = null, print: Any? = null, page: Any? = null, element: Any? = null, label: Any? = null, value: Any? = null, k1: Any? = null, k2: Any? = null, source: Any? = null, source_conf_id: Any? = null, progress: Any? = null, detail: Any? = null, min: Any? = null, timeInterval: Any? = null, borderId: Any? = null, cIe: Any? = null, cId: Any? = null, showGoodsId: Any? = null, cIb: Any? = null, originPage: Any? = null, pitColumn: Any? = null, elementType: Any? = null, state: Any? = null) = params(v, "duration pageInfo wallpaperTypeName wallpaperId action objectId title cover resType contentType print page element label value k1 k2 source source_conf_id progress detail min timeInterval borderId cIe cId showGoodsId cIb originPage pitColumn elementType state", duration, pageInfo, wallpaperTypeName, wallpaperId, action, objectId, title, cover, resType, contentType, print, page, element, label, value, k1, k2, source, source_conf_id, progress, detail, min, timeInterval, borderId, cIe, cId, showGoodsId, cIb, originPage, pitColumn, elementType, state)
    @JvmStatic fun createEventParams(vararg v: Any?, event: Any? = null, taskType: Any? = null, taskId: Any? = null) = params(v, "event taskType taskId", event, taskType, taskId)
    @JvmStatic fun createExecItem(vararg v: Any?, iconCorner: Any? = null, iconColumnNum: Any? = null, widgetType: Any? = null) = params(v, "iconCorner iconColumnNum widgetType", iconCorner, iconColumnNum, widgetType)
    @JvmStatic fun createParams(vararg v: Any?, action: Any? = null, pageSource: Any? = null, trackName: Any? = null, widgetType: Any? = null) = params(v, "action pageSource trackName widgetType", action, pageSource, trackName, widgetType)
    @JvmStatic fun createPreviewParams(vararg v: Any?, pType: Any? = null, moduleId: Any? = null, activityId: Any? = null, sourceId: Any? = null, classifyId: Any? = null, execId: Any? = null) = params(v, "pType moduleId activityId sourceId classifyId execId", pType, moduleId, activityId, sourceId, classifyId, execId)
    @JvmStatic fun getEvent(vararg v: Any?, action: Any? = null, content: Any? = null) = params(v, "action content", action, content)
    @JvmStatic fun newEvent(vararg v: Any?) = params(v, "")
    @JvmStatic fun pSameNormal(vararg v: Any?, action: Any? = null, categoryName: Any? = null, source: Any? = null, homeWallpaperId: Any? = null) = params(v, "action categoryName source homeWallpaperId", action, categoryName, source, homeWallpaperId)
    @JvmStatic fun renew(vararg v: Any?) = params(v, "")
    @JvmStatic fun trackAttr(vararg v: Any?, action: Any? = null, content: Any? = null) = params(v, "action content", action, content)
}
