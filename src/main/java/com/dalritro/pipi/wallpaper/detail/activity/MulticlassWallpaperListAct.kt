/*
 * Shows a two-column grid of the user's wallpapers from one of three lists, chosen by an int
 * extra, and opens a tapped entry in MultiWallpaperDetailAct. initWidgets reads the list type and
 * wires the grid before initData requests the list, so postType is already set when the request is
 * chosen. HISTORY goes through requestWallPapers and every other code through sendKeyed. Only
 * entries of type 0 reach the grid.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.JsonRequestSender2
import unnamed.StringDecoder

/**
 * The user's collected, downloaded or set-before videos, to pick one for the multi-wallpaper playlist:
 * a tap opens it in MultiWallpaperDetailAct.
 */
class MulticlassWallpaperListAct : BaseActivity() {

    /**
     * Codes carried in the intent extra; postTypeName maps any unknown code to COL.
     */
    enum class PostType(val code: Int) { COL(1), DOWNLOAD(2), HISTORY(3) }

    companion object {
        const val listKey = "multiclass_list_type"

        fun postTypeExtraKey(): String = listKey

        /**
         * Lowercased enum name for a code: 2 gives "download", while 7 matches nothing and gives
         * "col".
         */
        fun postTypeName(postType: Int): String =
            (PostType.values().firstOrNull { it.code == postType } ?: PostType.COL).name.lowercase()
    }

    private val wallpapers = ArrayList<WallPaperBean>()
    private val adapter by lazy { WallPaperListAdapter(this, wallpapers, showAd = false) }
    private var postType = PostType.COL.code

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initWidgets() {
        // A missing extra means the collected list (code 1).
        postType = intent.getIntExtra(listKey, PostType.COL.code)
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@MulticlassWallpaperListAct, 2)
            adapter = this@MulticlassWallpaperListAct.adapter
        }
        // The tapped entry travels as JSON, and the same list type is passed on under the same
        // extra key.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java)
                .putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(wallpapers[position]))
                .putExtra(postTypeExtraKey(), postType))
        }
    }

    override fun initData() {
        val body = JSONObject().put(StringDecoder.decode(""), 1).put(StringDecoder.decode(""), 30)
        // Entries whose type is not 0 are dropped before display, so the grid can hold fewer cells
        // than the response.
        val show: (ArrayList<WallPaperBean>) -> Unit = { list -> adapter.setList(list.filter { it.type == 0 }) }
        if (postType == PostType.HISTORY.code) {
            JsonRequestSender2().requestWallPapers(body, MulticlassWallpaperListAct2(show))
        } else {
            JsonRequestSender2().sendKeyed(body, StringDecoder.decode(""), MulticlassWallpaperListAct1(show))
        }
    }
}
