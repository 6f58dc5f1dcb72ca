/*
 * Drives a five-column grid of pets inside petView and keeps the selected position in step between
 * this class and its adapter, reporting each selection to one callback. setPetList preselects the
 * pet whose widgetCode matches the given code, falling back to the first, and reports it with
 * fromClick false. Taps on non-null items report with fromClick true. The see-more button hides
 * the mask and itself, then widens the panel to full width and wrapped height.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(val activity: Activity, val petView: View) {

    val adapter = IslandMainPetAdapter()
    var selectedIndex = 0

    /**
     * Starts as a no-op, so selections made before setListener are dropped; each setListener call
     * replaces the previous callback.
     */
    private var listener: (pet: Int, fromClick: Boolean) -> Unit = {_, _ ->}


    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler(){
        val layoutManager = GridLayoutManager(petView.context, 5)
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).layoutManager = layoutManager
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).adapter = adapter
    }

    private fun bindListeners(){
        adapter.setOnItemClickListener { _, _, position ->
            if(adapter.data[position] == null) return@setOnItemClickListener
            selectedIndex = position
            adapter.setSelectedPosition(position)
            // Reported only after both this class and the adapter hold the new position, so the
            // callback can call getSelectedPet.
            listener(position, true)
        }
        // Expand the panel to show every pet
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            val lp = petView.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            petView.layoutParams = lp
        }

    }

    fun setListener(listener: (petIndex: Int, fromClick: Boolean) -> Unit){
        this.listener = listener
    }

    fun setPetList(list: ArrayList<IslandPetBean>, petCode: String) {
        var selectedPos = list.indexOfFirst {
            it.pet.widgetCode == petCode
        }
        // indexOfFirst gives -1 when no widgetCode matches, for example an unknown petCode, so the
        // first pet is selected instead.
        if (selectedPos < 0) {
            selectedPos = 0
        }
        adapter.setList(list)
        selectedIndex = selectedPos
        adapter.setSelectedPosition(selectedPos)
        // Fires even for an empty list, with index 0 while getSelectedPet returns null.
        listener(selectedPos, false)
    }

    fun getSelectedPet(): IslandPetBean? {
        // After reset or an empty list the size is 0, so index 0 yields null rather than throwing.
        if (selectedIndex >= adapter.data.size) {
            return null
        }
        return adapter.data[selectedIndex]
    }

    /**
     * Clears data and selection without invoking the listener.
     */
    fun reset() {
        selectedIndex = 0
        adapter.setList(arrayListOf())
        adapter.setSelectedPosition(0)
    }
}
