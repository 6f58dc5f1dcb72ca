/*
 * Feeds two pet views. loadPets with page arguments posts the request, then hands the attached
 * PetView2 either the parsed array or the page that failed. loadPets without arguments gives the
 * attached PetListView the locally recorded pets. recordPet stores those pets as a JSON list in
 * SPUtils, and recordedPets parses them back. Results go only to a view that has been attached.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

/**
 * Pet lists: the server's pets (PetAct/PetFragment, paged) and "my pets", the pets the user has opened
 * (MyPetAct), kept as JSON in SPUtils.
 */
class MyPetPresenter {
    private var petView: PetView2? = null
    private var listView: PetListView? = null

    fun attachView(view: PetView2): MyPetPresenter = apply { petView = view }

    fun attachView(view: PetListView): MyPetPresenter = apply { listView = view }

    fun loadPets(page: Int, pageSize: Int) {
        val params = JSONObject().put("page", page).put("pageSize", pageSize)
        JsonRequestSender2().post("fetchPetList", params, object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                val json = response?.optJSONArray(StringCodec.decode(""))?.toString()
                // A missing array becomes an empty list rather than a failure.
                petView?.showPetList(GsonUtils.fromJson(json ?: "[]", GsonUtils.getListType(PetBean::class.java)))
            }

            override fun onFailure2(response: JSONObject?) {
                petView?.onLoadError(page)
            }
        })
    }

    fun loadPets() {
        UserManager.hideProgressBar()
        listView?.showPets(recordedPets())
    }

    companion object {
        private const val KEY = "my_pet_list"

        fun recordedPets(): ArrayList<PetBean> {
            val json = SPUtils.getInstance().getString(KEY, "[]")
            // A null parse result becomes an empty list.
            return GsonUtils.fromJson(json, GsonUtils.getListType(PetBean::class.java)) ?: ArrayList()
        }

        /** Remembers a pet the user opened, newest first, once. */
        fun recordPet(bean: PetBean) {
            val list = recordedPets()
            // Removing the pet first and adding it again at index 0 keeps each equal pet once,
            // moved to the front. For example, [A,B,C] with B gives [B,A,C].
            list.remove(bean)
            list.add(0, bean)
            SPUtils.getInstance().put(KEY, GsonUtils.toJson(list))
        }
    }
}
