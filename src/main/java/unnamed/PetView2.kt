package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The pet list page as MyPetPresenter sees it. */
interface PetView2 {
    fun showPetList(datas: ArrayList<PetBean>)
    fun onLoadError(dataType: Int) {}
}
