package unnamed

import android.view.View

/**
 * Defines an interface to provide a [View].
 */
interface ViewProvider {
    /**
     * Provides a view.
     */
    fun provideView(): View?
}
