/*
 * Sends one analytics event whose JSON properties carry the package, activity, video title and
 * decoder.
 */
package unnamed

import org.json.JSONObject

object JsonEventReporter {

    /**
     * 数据上报相关
     */
    fun reportEvent(packageName: String, activityName: String, videoTitle: String, videoDecoder: String) {

        // JSONObject.put overwrites an existing key, so all four values survive only if the
        // decoded keys differ.
        val properties = JSONObject()
        properties.put(StringDecoder.decode(""), packageName)
        properties.put(StringDecoder.decode(""), activityName)
        properties.put(StringDecoder.decode(""), videoTitle)
        properties.put(StringDecoder.decode(""), videoDecoder)

        EventTracker.report(StringDecoder.decode(""), properties)

    }
}
