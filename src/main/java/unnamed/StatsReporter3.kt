/*
 * Flattens a settings entry into a nested JSON payload, logs it under Tag.COMMON, then uploads it
 * through StatsApi with callbacks that ignore both success and failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object StatsReporter3{

    fun report(event: StatsEvent) = reportStats(event.entry)

    fun reportStats(settings: SettingsEntry) {
        val root = JSONObject()
        root.put(StringDecoder.decode(""), StringDecoder.decode(""))
        val data = JSONObject()
        // Six fields of the entry go into the nested object; org.json drops a key whose value is
        // null instead of storing it.
        data.put(StringDecoder.decode(""), settings.name)
        data.put(StringDecoder.decode(""), settings.config.code)
        data.put(StringDecoder.decode(""), settings.owner.code)
        data.put(StringDecoder.decode(""), settings.title)
        data.put(StringDecoder.decode(""), settings.summary)
        data.put(StringDecoder.decode(""), settings.label)
        root.put(StringDecoder.decode(""), data)
        val tag = Tag.COMMON
        tag.log(root.toString(), StringDecoder.decode(""))

        StatsApi().upload(root, object : NetRequest.JsonCallback() {
            override fun onSuccess(obj: JSONObject?) {}

            override fun onFailure(errorMessage: JSONObject?) {}
        })
    }

}
