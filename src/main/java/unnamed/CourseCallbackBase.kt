/*
 * Declares lifecycle, refresh, title, container and callback hooks as open no-op methods, so
 * subclasses override only the ones they need.
 */
package unnamed

import android.view.ViewGroup

abstract class CourseCallbackBase {

    open fun onResume() {
    }


    open fun onPause() {
    }


    open fun onStart() {
    }


    open fun onStop() {
    }

    open fun setTitle(title: String) {
    }

    open fun onDestroy() {
    }

    open fun onRefresh() {
    }

    open fun onReset() {
    }

    open fun onClear() {
    }

    open fun setContainer(container: ViewGroup? = null) {
    }

    open fun setCallback(callback: AdError2) {
    }
}
