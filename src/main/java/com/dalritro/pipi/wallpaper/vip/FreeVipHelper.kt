/*
 * Tracks which content the user may open without paying. Server-granted unlocks are kept only in
 * memory in unlockMap, keyed "type_configId". syncVipUnlocks or addUnlock fill that map, and
 * isBeanUnlocked reads it. Ad-watch counts are persisted as one JSON map in SharedPreferences:
 * every writer loads the whole map, replaces one entry and writes it all back. Three key builders
 * pick separate entries for the same id, so each reader sees only the counts saved by its matching
 * writer.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.StringCodec

/**
 * 免费的VIP
 */
object FreeVipHelper {

    /**
     * 解锁列表
     * key:类型_配置id
     * value:解锁bean
     */
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    /**
     * 播放记录在SP中的key
     * 值为 key -> RecordBean 的map
     */
    private val recordsKey = StringCodec.decode("")

    /**
     * 是否已经解锁
     */
    private fun isUnlocked(execId: String, beanType: Int): Boolean {
        Tag.logWithTag(StringCodec.decode("") + execId + StringCodec.decode("") + beanType + StringCodec.decode("") + unlockMap.keys)
        // Same "type_id" format as putUnlocks and addUnlock: type 5 with id "abc" gives "5_abc".
        val unlockKey = "${beanType}_$execId"
        return unlockMap.containsKey(unlockKey)
    }

    @Keep
    data class UnlockBean(var configId: String?, var type: Int)

    @Keep
    data class UnlockPostBean(var userUnlockList: ArrayList<UnlockBean>?)

    /**
     * Adds entries without clearing the map, so unlocks removed on the server stay until restart;
     * a null list adds nothing.
     */
    private fun putUnlocks(list: ArrayList<UnlockBean>?) {
        list?.forEach {
            val unlockKey = "${it.type}_${it.configId}"
            unlockMap[unlockKey] = it
        }
    }

    /**
     * Returns a fresh empty map when nothing is stored, so writers can put into it and save
     * without a null check.
     */
    private fun loadRecordMap(): LinkedTreeMap<String, RecordBean> {
        val mapStr = SPUtils.getInstance().getString(recordsKey)
        if (TextUtils.isEmpty(mapStr)) {
            return LinkedTreeMap<String, RecordBean>()
        }
        return GsonUtils.fromJson<LinkedTreeMap<String, RecordBean>>(
            mapStr,
            GsonUtils.getMapType(
                String::class.java,
                RecordBean::class.java
            )
        )
    }

    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return isUnlocked(bean.getExecId(), bean.beanType.code)
    }

    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false,
    )

    /**
     * 支持的type
     */
    fun isSupportedType(beanType: Int): Boolean {
        /**
         * Compares raw type codes rather than BeanType values.
         */
        return (beanType == 0
                || beanType == 1
                || beanType == 2
                || beanType == 5
                )
    }

    /**
     * 是否已经买过
     */
    fun hasPaidAccess(bean: BaseBean): Boolean {
        // Wallpapers need a single-product purchase and themes need the current product; any other
        // type returns false.
        return ((bean.beanType == BeanType.WALLPAPER_DYNAMIC ||
                bean.beanType == BeanType.WALLPAPER_STATIC) &&
                PayManager.singleProduct != null
                ) ||
                (bean.beanType == BeanType.THEME &&
                        PayManager.currentProduct != null)
    }

    /**
     * 是否已经解锁或可以播放
     */
    fun isFreeOrUnlocked(key: String): Boolean {
        // Reads the entries written by updatePlayCount. A stored isFree flag wins; otherwise the
        // count is checked against the current threshold, so lowering the ad config can unlock
        // content at read time.
        val recordMap = loadRecordMap()
        val unlockKey = toUnlockKey(key)
        val playRecord = recordMap[unlockKey]
        val playVideoCount = playRecord?.playVideoCount ?: 0
        val result = playRecord?.isFree == true
        Tag.logWithTag(StringCodec.decode("") + key + StringCodec.decode("") + playVideoCount + StringCodec.decode("") + result)
        return if (result) {
            true
        } else {
            playVideoCount >= getAdUnlockCount()
        }
    }

    /**
     * 获取广告解锁数量
     */
    fun getAdUnlockCount(): Int {
        // Falls back to 3 when there is no ad config or its field is null.
        return AdManager.getAdConfig()?.adUnlockVipContent ?: 3
    }

    /**
     * 是否超过了可播放数量
     */
    fun hasExceededPlayLimit(key: String): Boolean {
        val recordMap = loadRecordMap()
        // Reads entries written by savePlayRecordAlt, not those from savePlayRecord.
        val playKey = toPlayKey(key)
        val playRecord = recordMap[playKey]
        val playVideoCount = playRecord?.playVideoCount ?: 0
        return playVideoCount >= getAdUnlockCount()
    }

    /**
     * Unlocks only for this process; nothing is sent or persisted here.
     */
    fun addUnlock(configId: String, beanType: BeanType) {
        val bean = UnlockBean(configId, beanType.code)
        val unlockKey = "${bean.type}_${bean.configId}"
        unlockMap[unlockKey] = bean
    }

    private fun toUnlockKey(id: String): String {
        return StringCodec.decode("") + id
    }


    private fun toPlayKey(id: String): String {
        return StringCodec.decode("") + id
    }

    /**
     * 看广告次数
     */
    fun savePlayRecord(key: String, count: Int) {
        val recordMap = loadRecordMap()
        val recordKey = toRecordKey(key)
        // isFree keeps its default false, and the record is replaced, not incremented, so count
        // must be the caller's running total.
        recordMap[recordKey] = RecordBean(key, count)
        val jsonStr = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(recordsKey, jsonStr)
    }

    private fun toRecordKey(key: String): String {
        return StringCodec.decode("") + key
    }

    /**
     * 更新播放次数
     */
    fun updatePlayCount(key: String, count: Int) {
        val recordMap = loadRecordMap()
        // Fixed at write time: with the default threshold 3, count 3 stores true, and a later
        // higher threshold does not clear it.
        val result = count >= getAdUnlockCount() // 是否可免费观看
        val unlockKey = toUnlockKey(key)
        recordMap[unlockKey] = RecordBean(key, count, result)
        val jsonStr = GsonUtils.toJson(recordMap)
        Tag.logWithTag(StringCodec.decode("")+key+StringCodec.decode("")+jsonStr)
        SPUtils.getInstance().put(recordsKey, jsonStr)
    }

    /**
     * 看广告次数是否已达到解锁数量
     */
    fun isPlayQuotaExhausted(key: String): Boolean {
        val recordMap = loadRecordMap()
        // Reads entries saved by savePlayRecord.
        val recordKey = toRecordKey(key)
        val playRecord = recordMap[recordKey]
        val playVideoCount = playRecord?.playVideoCount ?: 0
        return playVideoCount >= getAdUnlockCount()
    }

    fun getRecord(key: String, beanType: Int): RecordBean? {
        // Only type 1 returns a record, namely the entry written by updatePlayCount.
        if (beanType == 1) {
            val recordMap = loadRecordMap()
            val clipKey = toUnlockKey(key)
            val playRecord = recordMap[clipKey]
            return playRecord
        }
        return null
    }

    fun savePlayRecordAlt(key: String, count: Int) {
        val recordMap = loadRecordMap()
        val playKey = toPlayKey(key)
        recordMap[playKey] = RecordBean(key, count)
        val jsonStr = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(recordsKey, jsonStr)
    }

    fun syncVipUnlocks(removeWork : () -> Unit) {
        JsonRequestSender2().submitDefaultRecord(object : NetRequest.NetRequestListener{
            override fun onSuccess(response: JSONObject?) {
                val unlockData = response?.let {
                    GsonUtils.fromJson(
                       it.optString(StringCodec.decode("SVBHVA==")),
                        UnlockPostBean::class.java
                    )
                }
                unlockData?.let {
                    putUnlocks(it.userUnlockList)
                }
                // removeWork runs on both success and failure, so the caller's cleanup always
                // happens; a null response or null list leaves unlockMap unchanged.
                removeWork()
            }

            override fun onFailure(response: JSONObject?) {
                removeWork()
            }
        })
    }
}
