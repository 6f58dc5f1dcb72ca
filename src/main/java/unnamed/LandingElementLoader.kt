/*
 * Loads one landing element group. onDataLoaded receives the fetched group, calls loadImage for
 * each element with a path in the cache folder, then reports success through the base loader. A
 * null group reports failure code -1 instead. Only the first download failure is passed on to the
 * base class, and later ones are dropped.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/**
 * 登陆元素组合数据加载器,负责加载一整个组合类型的图片资源
 */
public class LandingElementLoader(private val position: Int, callback: LoadCallback) :
    BaseImageLoader(callback) {

    private val imagePrefix = WallPaperModuleHelper.getCacheFolderPath()
    /**
     * Cleared on the first failure, so each loader instance reports onFailure at most once.
     */
    private var firstLoad = true

    /**
     * 加载数据成功,开始下载一整个组合的图片资源
     *
     * @param landingElementGroupBean 返回的登陆元素组合数据
     */
    public fun onDataLoaded(landingElementGroupBean: LandingElementGroupBean?) {

        if (null == landingElementGroupBean) {
            callback.notifyLoadFailed(-1)
            return
        }

        downloadElements(landingElementGroupBean!!)
        // Called once loadImage has been invoked for every element.
        notifyLoaded()
    }

    override fun onFailure(gd: DownloadTask3?, e: Throwable?) {
        if (firstLoad) {
            firstLoad = false
            super.onFailure(gd, e)
        }
    }

    /**
     * 依次下载组合内的元素
     *
     * @param landingElementGroupBean 返回的登陆元素组合数据
     */
    private fun downloadElements(landingElementGroupBean: LandingElementGroupBean) {
        landingElementGroupBean.elements.forEach {
            // The target path is the cache folder, then the material number, then the decoded
            // suffix; a null element or null imgUrl throws here.
            loadImage(
                imagePrefix + it!!.materialNo + StringDecoder.decode(""),
                it.imgUrl!!,
                position
            )
        }
    }

    override fun getPosition(): Int {
        return position;
    }


}
