/*
 * Fills a horizontal list with the given elements. On a tap, it marks that item as selected,
 * stores the element's material number as the live name in WallpaperPathManager, and pauses and
 * then resumes the GL view. Call start before any tap, because start gives the adapter its list
 * and attaches the tap listener.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.strawberry.cmbz.R

/** The element picker under a magic preview: picking one makes it the effect drawn along the finger. */
class ElementController(private val root: View, private val elements: ArrayList<ElementBean>, private val glView: GLSurfaceView) {
    val adapter = ElementAdapter()

    fun start() {
        root.findViewById<RecyclerView>(R.id.elementList)?.apply {
            layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ElementController.adapter
        }
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position -> select(position) }
    }

    fun select(position: Int) {
        // A position outside the list is ignored. If materialNo is null, the item is still marked
        // but the method returns before the live name is set or the view is restarted.
        val element = elements.getOrNull(position) ?: return
        adapter.setSelectedPosition(position)
        WallpaperPathManager.setLiveName(element.materialNo ?: return)
        // Pausing and then resuming the view restarts its rendering after the live name has
        // changed.
        glView.onPause()
        glView.onResume()
    }
}
