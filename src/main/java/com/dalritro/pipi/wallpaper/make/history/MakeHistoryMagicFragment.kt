/*
 * Shows a magic list through the inherited MagicItemFragment flow, tagging every loaded item with
 * the elementGroup of the current magicBean; if no bean is set at first load, presenter2 fetches
 * details first.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicView

class MakeHistoryMagicFragment : MagicItemFragment(), MagicView {

    private var magicBean: MagicBean? = null
    /**
     * Separate from the inherited presenter; its magic listener is bound in prepareOnce.
     */
    private var presenter2 = HomePresenter(this)

    override fun onMagicBeanChanged(bean: MagicBean?) {
        magicBean = bean
        presenter.loadMagicBeans(page)
    }

    override fun onFirstLoad() {
        if (magicBean != null){
            presenter.loadMagicBeans(page)
        } else {
            presenter2.loadMagicDetail()
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        presenter2.bindMagicListener(this)
    }

    override fun onMagicBeansLoaded(magicBeans: ArrayList<MagicBean>) {
        val list = arrayListOf<MagicBean>()
        magicBeans.forEach {
            // Requires magicBean to be set, else this throws NullPointerException.
            it.elementGroup = magicBean!!.elementGroup
            list.add(it)
        }
        super.onMagicBeansLoaded(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
