package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.pet.PetBean

/** A page listing pets: "my pets" (MyPetPresenter) or the island pets (IslandWidgetController). */
interface PetListView {
    fun showPets(list: ArrayList<PetBean>) {}
    fun showNoNetView(type: Int) {}
    fun onPetListLoaded(data: ArrayList<IslandPetBean>) {}
    fun onItemsReceived(items: ArrayList<IslandPetBean>) = onPetListLoaded(items)
    fun showEmptyState() {}
    fun onErrorCode(code: Int) = onIslandSettingsConfirmed(code)
    fun onIslandSettingsConfirmed(widgetType: Int) {}
    fun onWidgetDeleted(index: Int) {}
}
