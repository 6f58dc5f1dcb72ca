/*
 * Watches accessibility events for the package name of the active window's root and forwards each
 * new name to CalendarWallpaperManager, then TextLockManager, then DesktopIslandManager. A name is
 * forwarded only when it is non-empty and differs from the last one forwarded. The lifecycle
 * callbacks only log.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.CalendarWallpaperManager
import unnamed.StringCodec

class DecorateAccessibilityService: AccessibilityService() {

    /**
     * Starts empty, so the first non-empty package name always gets through.
     */
    private var lastPackage = ""
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // If there is no active window root, or reading it fails, the result is an empty string
        // and the next check returns early.
        val currentPackageName = try {
            rootInActiveWindow.packageName.toString()
        } catch (e: Exception) {
            ""
        }
        try {
            if (TextUtils.isEmpty(currentPackageName)) return
            // Repeated events from the same app are dropped, so the managers run once per app
            // switch.
            if (lastPackage == currentPackageName) return
            // Set before the handlers run, so if one of them throws, that package is still treated
            // as handled.
            lastPackage = currentPackageName
            Tag.log(StringCodec.decode("") + currentPackageName)
            CalendarWallpaperManager.handleAction(currentPackageName)
            TextLockManager.onForegroundAppChanged(currentPackageName)
            DesktopIslandManager.handleKeyword(currentPackageName)
        } catch (e: Exception) {
            // An exception in any handler skips the handlers after it for this event.
            Tag.log(StringCodec.decode("") + e.message)
        }
    }

    override fun onInterrupt() {
        Tag.log(StringCodec.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.log(StringCodec.decode(""))
    }

    override fun onServiceConnected() {
        Tag.log(StringCodec.decode(""))
    }
}
