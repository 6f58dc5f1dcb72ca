/*
 * Gives implementers empty default lifecycle methods to override. observeLifecycle registers an
 * anonymous observer whose annotated handlers forward each lifecycle event to the matching method.
 * Each call adds a new observer, so calling it twice on one owner delivers every event twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface BaseLifecycleReceiver {
    fun onCreate() {}
    fun onDestroy() {}
    fun onPause() {}
    fun onResume() {}
    fun onStart() {}
    fun onStop() {}

    /**
     * A newly added observer is brought up to the owner's current state, so onCreate and onStart
     * can fire at once if the owner is already started.
     */
    fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleObserver{
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                this@BaseLifecycleReceiver.onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                this@BaseLifecycleReceiver.onDestroy()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                this@BaseLifecycleReceiver.onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                this@BaseLifecycleReceiver.onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                this@BaseLifecycleReceiver.onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                this@BaseLifecycleReceiver.onStop()
            }
        })
    }
}
