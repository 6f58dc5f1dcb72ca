/*
 * Network listener that, on success, parses one string field of the response as a JSON array of
 * WallPaperBean and passes the list to callback.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.StringCodec

class MulticlassWallpaperListAct1(val callback: (ArrayList<WallPaperBean>) -> Unit) : NetRequest.NetRequestListener {
    override fun onSuccess(reqJson: JSONObject?) {
        reqJson?.run {
            val list: ArrayList<WallPaperBean> = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                reqJson.optString(StringCodec.decode("")),
                GsonUtils.getListType(WallPaperBean::class.java)
            )
            callback(list)
        }
    }

    /**
     * On failure the callback is never called.
     */
    override fun onFailure(reqJson: JSONObject?) {}
}
