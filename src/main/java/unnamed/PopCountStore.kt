/*
 * Keeps a daily counter per key in SharedPreferences, stored as a Gson-serialized PopRecord that
 * holds a formatted date string and a count. incrementPopCount updates it. getPopCount only reads
 * it, and treats a record as current only when its date string equals today's.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 各类弹窗记录弹出次数
 */
object PopCountStore {
    @JvmField
    val PREF_KEY = StringDecoder.decode("")

    fun incrementPopCount(key: String) {
        val spUtils:SPUtils = SPUtils.getInstance()
        val jsonStr = spUtils.getString(key)
        val date = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        // With no stored value a new record starts at count 1, and the same happens below if
        // parsing returns null.
        val obj = if (TextUtils.isEmpty(jsonStr)) {
            PopRecord(date, 1)
        } else {
            val record = GsonUtils.fromJson(jsonStr, PopRecord::class.java)?.apply {
                Tag.logWithTag(StringDecoder.decode("") + this + StringDecoder.decode("") + date)
                // On the same day the count goes up by one, so a stored 2 becomes 3; any other
                // date string resets it to 1.
                if (this.date == date) {
                    this.popCount += 1
                } else {
                    this.date = date
                    this.popCount = 1
                }
            }
            if (record != null) {
                record
            } else {
                PopRecord(date, 1)
            }
        }
        spUtils.put(key, GsonUtils.toJson(obj))
    }

    fun getPopCount(key: String):Int {
        val spUtils:SPUtils = SPUtils.getInstance()
        val jsonStr = spUtils.getString(key)
        if (TextUtils.isEmpty(jsonStr)) {
            return 0
        } else {
            val record = GsonUtils.fromJson(jsonStr, PopRecord::class.java)
            val date = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
            Tag.logWithTag(StringDecoder.decode("") + record + StringDecoder.decode("") + date)
            // A record from an earlier day reads as 0 and is not rewritten here.
            return if (record.date == date) {
                record.popCount
            } else {
                0
            }
        }
    }
    /**
     * Because every parameter has a default, the class gets a no-argument constructor for Gson to
     * use.
     */
    data class PopRecord(var date: String = "", var popCount: Int = 0)
}
