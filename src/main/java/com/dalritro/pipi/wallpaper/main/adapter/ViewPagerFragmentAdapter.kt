/*
 * Supplies fragments to a ViewPager2 from an ordered list: createFragment returns the stored
 * instance at a position and getItemCount returns the list size. The secondary constructors use
 * the child manager of a fragment or the support manager of an activity. replaceFragments and
 * addFragment change the list and return the adapter so calls can be chained.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments: MutableList<Fragment> = mutableListOf()

    /** 构造器：使用fragment的getChildFragmentManager()及getLifecycle() */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    /** 构造器：使用activity的getSupportFragmentManager()及getLifecycle() */
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    /**
     * The position must lie in 0 until size; otherwise the list throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int) = fragments[position]

    override fun getItemCount() = fragments.size

    @SuppressLint("NotifyDataSetChanged")
    fun replaceFragments(newFragments: List<Fragment>): ViewPagerFragmentAdapter {
        // Clearing first leaves exactly newFragments, in their given order.
        fragments.clear()
        fragments.addAll(newFragments)
        return this
    }

    fun addFragment(fragment: Fragment) = this.apply { fragments.add(fragment) }

}
