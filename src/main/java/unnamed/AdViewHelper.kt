package unnamed

import android.widget.FrameLayout

/** The full-screen ads now on screen (by ad id) and the wrapping of a screen's FrameLayout as an ad container. */
object AdViewHelper {
    private val showing = LinkedHashMap<String, AdSlot2>()

    fun addShowing(adId: String, slot: AdSlot2) { showing[adId] = slot }

    fun removeShowing(adId: String) { showing.remove(adId) }

    fun hasShowing(): Boolean = showing.isNotEmpty()

    fun release() { showing.clear() }

    fun createContainer(layout: FrameLayout): AdContainer2 = AdContainer2(layout)

    fun toAdContainer(layout: FrameLayout): AdContainer2 = createContainer(layout)

    fun toContainer(layout: FrameLayout): AdContainer2 = createContainer(layout)

    fun wrapContainer(layout: FrameLayout): AdContainer2 = createContainer(layout)
}
