package com.dalritro.pipi.wallpaper

import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.NavigationCallback

/** Rules the start (S1/S2) rests on: how the privacy step's answer reaches the launcher. */
class StartBrowseRulesTest {
    private class Launcher : NavigationCallback {
        val seen = ArrayList<Int>()
        override fun onSelect(selectType: Int) { if (selectType == 2) seen.add(500) }
        override fun onSuccess() { seen.add(200) }
    }

    @Test
    fun agreeingGoesOnAndRefusingTurnsToGuestMode() {
        val agreed = Launcher().apply { onSelect(1); onSuccess() }
        assertEquals(listOf(200), agreed.seen)
        val refused = Launcher().apply { onSelect(2) }
        assertEquals(listOf(500), refused.seen)
    }
}
