/*
 * Starts the push SDK, reports the device registration id to the server, and wraps the SDK's tag
 * calls. Both initPush and saveRegistrationId read a stored boolean and call reportEvent only
 * while it is false. Only the success callback of reportEvent stores true, so a report that fails
 * leaves nothing stored. Network replies come back through NetRequest.JsonCallback, and failures
 * are dropped silently.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.LinkedHashSet
import org.json.JSONObject

/**
 * 确保消息推送SDK初始化，且对上报事件进行统一包装。
 */
object PushManager {
  /**
   * Puts the id and the platform name under decoded keys in one JSON body. The platform name
   * defaults to an empty string.
   */
  fun reportEvent(regId: String, platformName: String = "") {
    val requestJson = JSONObject()

    requestJson.put(StringDecoder.decode(""), regId)
    requestJson.put(StringDecoder.decode(""), platformName)
    ApiClient()
        .sendPayloadWithFilterF(requestJson, object : NetRequest.JsonCallback() {
          override fun onSuccess(response: JSONObject?) {
            // The body of the response is not read. Only the fact that the call succeeded matters
            // here.
            Tag.logWithTag(StringDecoder.decode(""))

            // 记录已上报成功，避免重复上报
            BitmapLoader.keyValueStore().put(StringDecoder.decode(""), true)
          }

          override fun onFailure(response: JSONObject?) {
            
          }
        })
  }

  /** The push service gave this device an id: report it once. */
  fun saveRegistrationId(regId: String) {
    // A flag that was never written reads as false, so the first call on a device reports.
    if (!BitmapLoader.keyValueStore().getBoolean(StringDecoder.decode(""), false)) {
      reportEvent(regId)
    }
  }

  fun addTags(context: Context, tags: Set<String>) {
    JPushInterface.addTags(context, 1, tags)
  }

  fun addTag(context: Context, tag: String) {
    // The SDK call takes a set, so the single tag is wrapped in an insertion-ordered set.
    val tagSet = LinkedHashSet<String>()
    tagSet.add(tag)
    JPushInterface.addTags(context, 1, tagSet)
  }

  /**
   * Without a registration id, handle is never called. After success it receives an empty set, not
   * tags taken from the response. After failure it is not called.
   */
  fun fetchTags(context: Context, handle: (Set<String>) -> Unit) {
    val registrationID = JPushInterface.getRegistrationID(context)
    if (TextUtils.isEmpty(registrationID)) {
      return
    }

    ApiClient().sendProfileEmptyRequest(object : NetRequest.JsonCallback() {
      override fun onSuccess(response: JSONObject?) {
        Tag.logWithTag(StringDecoder.decode(""))
        val emptySet = LinkedHashSet<String>()
        handle(emptySet)
      }

      override fun onFailure(response: JSONObject?) {
        
      }
    })
  }

  fun initPush(context: Context) {
    // Location features of both SDK layers are turned off before init.
    JPushInterface.setLbsEnable(context, false)
    JCoreInterface.setImLBSEnable(context, false)

    // Debug mode follows the app setting and is set before init.
    JPushInterface.setDebugMode(SettingsHolder.isDebug())
    JPushInterface.init(context.applicationContext)

    // The id can be empty at this point. In that case nothing is reported here.
    val registrationID = JPushInterface.getRegistrationID(context)
    val hasUploadRecorded = BitmapLoader.keyValueStore().getBoolean(StringDecoder.decode(""), false)
    Tag.logWithTag(StringDecoder.decode("") + registrationID)

    // Clears the app icon's badge count.
    JPushInterface.setBadgeNumber(context.applicationContext, 0)

    // 仅在注册ID尚未上报成功时上报
    if (!TextUtils.isEmpty(registrationID) && !hasUploadRecorded) {
      reportEvent(registrationID)
    }
  }
}
