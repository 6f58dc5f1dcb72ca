/*
 * Shows a two-column grid of recommended items and forwards taps to clickListener. The host sets
 * selectedBean, recommendTag and scene before loading. First load maps scene to a type value,
 * fetches items by the bean's execId and tag, then fills the adapter and hides the loading view.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.BeanResultCallback
import unnamed.StringCodec
import unnamed.WallpaperApi

/*
* 设置成功推荐*/
class SetSuccessRecommendItemFragment : BaseFragment() {

    var selectedBean: BaseBean? = null
    var clickListener: BeanResultCallback? = null

    private var repository  = WallpaperApi()
    /**
     * Built on first access, which initView triggers, so recommendTag must be set before the view
     * is created; later changes to recommendTag never reach the adapter.
     */
    private val adapter by lazy(){
        SetSuccessRecommendListAdapter(recommendTag)
    }
    var recommendTag: String = ""

    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    override fun getLayoutId() = R.layout.fragment_set_success_recommend_item

    override fun onFirstLoad() {
        super.onFirstLoad()
        // With no selectedBean nothing is fetched and the loading view stays visible.
        selectedBean?.let {
            val typeEnum = when (scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> StringCodec.decode("")
                SetSuccessScene.TEXT_LOCK -> StringCodec.decode("")
                SetSuccessScene.DECORATE_WALLPAPER -> StringCodec.decode("")
                SetSuccessScene.DESKTOP_THEME -> StringCodec.decode("")
                else -> ""
            }
            // A null result is dropped, so the loading view stays shown.
            repository.fetchWallpapers(it.execId, recommendTag, typeEnum){pictures ->
                pictures?.let { showRecommendations(it) }
            }
        }
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            clickListener?.onBeanResult(item,recommendTag)
        }
    }

    private fun showRecommendations(list:List<BaseBean>) {
        // Runs from the fetch callback; hides loading before the adapter's list is replaced.
        loading.visibility = View.GONE
        adapter.setList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
