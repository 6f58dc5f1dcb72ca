/*
 * Builds two JSONObject payloads from a GravityBean, a config object and a detail object, whose
 * keys all come from StringDecoder.decode. Values mix bean fields (depth, fm, mb, id, sourceType,
 * xlist, imageGroup) with fixed literals. A sourceType of 1 switches to bean-supplied content: the
 * list array is parsed from bean.xlist and mask flags are read from imageGroup; any other
 * sourceType uses defaultXlistJson and adds no mask flags. Both builders catch any exception,
 * print its stack trace and return the object filled up to the failing put.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

class GravityJsonBuilder(val bean: GravityBean) {

    fun buildConfigJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), bean.depth)
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), bean.fm)
            json.put(StringDecoder.decode(""), bean.mb)
            // True only when sourceType is 1, matching the branch below.
            json.put(StringDecoder.decode(""), bean.sourceType == 1)
            json.put(StringDecoder.decode(""), true)
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), 1)
            if (bean.sourceType == 1) {
                // The template turns xlist into its string form, which is parsed as JSON array
                // text; text that doesn't parse throws and leaves this key out.
                json.put(StringDecoder.decode(""), JSONArray("${bean.xlist}"))
            } else {
                // The fallback text is parsed into a fresh JSONArray on every call.
                json.put(StringDecoder.decode(""), JSONArray(defaultXlistJson()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun buildDetailJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decode(""), bean.id)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), 9)
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), 1)
            json.put(StringDecoder.decode(""), 1653649935574L)
            // Depth thresholds: depth 1 gives false and false, depth 2 gives false and true, depth
            // 3 or more gives true and true.
            json.put(StringDecoder.decode(""), bean.depth >= 3)
            json.put(StringDecoder.decode(""), bean.depth >= 2)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), false)
            // The id's string form followed by a decoded suffix.
            json.put(StringDecoder.decode(""), bean.id.toString() + StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), 0)
            // Mask flags go in last, so an earlier failing put also leaves them out.
            putMaskFlags(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * For sourceType 1, each of the first three imageGroup entries with a non-empty maskUrl sets
     * its own flag to true; flags are left absent, not false, otherwise. Entries past index 2 are
     * ignored, and a null imageGroup throws at the loop, ending up in buildDetailJson's catch.
     */
    private fun putMaskFlags(json: JSONObject) {
        if (bean.sourceType == 1) {
            for (i in bean.imageGroup!!.indices) {
                val group = bean.imageGroup?.get(i)
                if (i == 0) {
                    if (!TextUtils.isEmpty(group?.maskUrl)) json.put(StringDecoder.decode(""), true)
                } else if (i == 1) {
                    if (!TextUtils.isEmpty(group?.maskUrl)) json.put(StringDecoder.decode(""), true)
                } else if (i == 2) {
                    if (!TextUtils.isEmpty(group?.maskUrl)) json.put(StringDecoder.decode(""), true)
                }
            }
        }
    }

    /**
     * The decoded text used as the list array when sourceType isn't 1.
     */
    private fun defaultXlistJson(): String {
        return StringDecoder.decode("")
    }
}
