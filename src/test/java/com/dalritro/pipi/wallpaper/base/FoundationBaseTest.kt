/*
 * Robolectric tests of base/ popups that attach to an activity's decor view. PopupManager's shared
 * state is cleared before each test, and popupsOn lists the popups attached to the activity. The
 * permission-hint test shows two hints, expects only the second to remain, then dismisses it and
 * expects both the decor view and PopupManager to be empty. The dialog test shows a GeneralDialog
 * through DialogFactory, taps its right or left button, and expects the matching callback and a
 * closed dialog.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.DialogFactory
import unnamed.PopupManager

/** Rules of base/ that the jobs rest on: popups over the activity and their callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FoundationBaseTest {

    /**
     * PopupManager outlives a test, so clearing it keeps an earlier test's popups out of hasViews.
     */
    @Before
    fun noPopupsYet() = PopupManager.clearViews()

    private fun activity(): Activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun popupsOn(activity: Activity): List<BasePopupView> {
        // Popups are looked for only as direct children of the decor view; nested ones are not
        // counted.
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }

    @Test
    fun permissionHintShowsOverTheActivityOneAtATime() {
        val activity = activity()
        PermissionHintDialog.show(activity, "storage")
        // A second show replaces the first: one popup is left, and its message is "camera".
        PermissionHintDialog.show(activity, "camera")
        val shown = popupsOn(activity)
        assertEquals(1, shown.size)
        assertEquals("camera", shown[0].findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        assertTrue(PopupManager.hasViews())

        PermissionHintDialog.dismiss()
        assertTrue(popupsOn(activity).isEmpty())
        assertFalse(PopupManager.hasViews())
    }

    @Test
    fun generalDialogReportsEitherCallbackFormAndCloses() {
        val activity = activity()
        var confirmed = false
        val confirm = GeneralDialog(activity).setCallback(object : GeneralDialog.Callback {
            override fun rightClick() { confirmed = true }
        })
        DialogFactory.DialogBuilder(activity).setDialog(confirm).show()
        // The right button fires rightClick and closes the dialog, so isShow is false afterwards.
        confirm.findViewById<TextView>(R.id.tvRight)!!.performClick()
        assertTrue(confirmed)
        assertFalse(confirm.isShow)

        var cancelled = false
        val cancel = GeneralDialog(activity).setCallback(object : GeneralDialog.Callback {
            override fun onCancel() { cancelled = true }
        })
        DialogFactory.DialogBuilder(activity).setDialog(cancel).show()
        // The left button reaches onCancel and removes the popup from the decor view.
        cancel.findViewById<TextView>(R.id.tvLeft)!!.performClick()
        assertTrue(cancelled)
        assertTrue(popupsOn(activity).isEmpty())
    }
}
